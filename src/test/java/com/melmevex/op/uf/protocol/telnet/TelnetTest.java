/*
 * Runs the telnet client from ProtocolFactory and FtpUtil against Shell, a fake login shell on
 * 127.0.0.1. Shell accepts on its own daemon thread and serves each connection on a new thread. It
 * counts each ended connection, so awaitClosed can check that clients hang up. Canned outputs are
 * keyed by exact command strings, so FtpUtil must send exactly NETSTAT and FTPWHO to get the
 * connection count and the per-host list.
 */
package com.melmevex.op.uf.protocol.telnet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.junit.Assume.assumeNoException;

import com.melmevex.op.core.ErrorCodeException;
import com.melmevex.op.core.OpErrorCode;
import com.melmevex.op.uf.protocol.ProtocolFactory;
import com.melmevex.op.uf.protocol.ftp.FtpUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

/**
 * TelnetApacheClient, and FtpUtil's commands over telnet, against a small shell-like server on
 * 127.0.0.1 that knows the users op/op (the configured FTP server's) and root/secret.
 */
public class TelnetTest {
	/**
	 * Shell answers this exact command with "       2", which FtpUtil should read as two
	 * connections.
	 */
	private static final String NETSTAT = "netstat -na | grep \"127.0.0.1.21 \"| wc -l";
	private static final String FTPWHO = "/usr/sbin/ftpwho  | grep ftpd: ";

	@Test
	public void logsInAndSendsCommands() throws Exception {
		// Port 0 gives an ephemeral port, read back through port().
		Shell shell = new Shell(0);
		GeneralTelnetClient c = ProtocolFactory.getInstance().createTelnetClient();
		try {
			assertTrue(c.connect("127.0.0.1", shell.port()));
			assertTrue(c.login("op", "op"));
			assertEquals("op", c.send("whoami"));
			assertArrayEquals(new String[] { "op", "sh: ls: not found", "" }, c.batchSend("whoami", "ls", " "));
			// a second login starts a new connection
			c.setPrompt("-bash-3.00# ");
			assertTrue(c.login("root", "secret"));
			assertEquals("root", c.send("whoami"));
			assertTrue(c.disconnect());
			// The connection is already closed, so a second disconnect reports false.
			assertFalse(c.disconnect());

			TelnetApacheClient bad = new TelnetApacheClient();
			assertTrue(bad.connect("127.0.0.1", shell.port(), 300));
			// After a wrong password, Shell asks for the login again, so the client waits until
			// this 1000 ms timeout and fails.
			bad.setLoginTimeout(1000);
			assertFalse(bad.login("op", "wrong"));
			// the timed-out connection is closed, like the two of c
			shell.awaitClosed(3);
			bad.disconnect();
			// the shell hangs up on the user "close"
			assertTrue(c.connect("127.0.0.1", shell.port()));
			// Shell closes the connection as soon as it reads the user "close", so login fails
			// without a password prompt.
			assertFalse(c.login("close", "x"));
		} finally {
			shell.close();
		}
	}

	@Test
	public void countsFtpConnectionsOverTelnet() throws Exception {
		Shell shell = null;
		try {
			// The default telnet port usually needs privileges or may be taken; assumeNoException
			// skips the test instead of failing it.
			shell = new Shell(GeneralTelnetClient.TELNET_DEFAULT_PORT);
		} catch (IOException e) {
			assumeNoException(e);
		}
		try {
			assertEquals(2, FtpUtil.getServerFtpConnectionNum("127.0.0.1", "root", "secret"));
			// Counts ftpwho lines per host: hostA twice and hostB once; the blank line and the
			// scoreboard message add nothing.
			Map<String, Integer> status = FtpUtil.getServerStatus("127.0.0.1", null, null);
			// A TreeMap gives a sorted toString, so the comparison does not depend on the order of
			// the returned map.
			assertEquals("{hostA=2, hostB=1}", new java.util.TreeMap<String, Integer>(status).toString());
			// Both FtpUtil calls must have closed their telnet sessions.
			shell.awaitClosed(2);
			try {
				FtpUtil.getServerStatus("nohost", null, null);
				fail();
			} catch (ErrorCodeException e) {
				assertEquals(OpErrorCode.FTP_NOT_CONFIG, e.getErrorCode());
			}
			try {
				// Shell resets the connection for the user "reset", and FtpUtil reports that as
				// error code 105.
				FtpUtil.getServerFtpConnectionNum("127.0.0.1", "reset", "secret");
				fail();
			} catch (ErrorCodeException e) {
				assertEquals(105, e.getErrorCode());
			}
		} finally {
			shell.close();
		}
	}

	/**
	 * Asks for login and password, then answers a few commands, each followed by the prompt. Resets
	 * the connection of the user "reset" and closes that of the user "close".
	 */
	static class Shell extends Thread {
		private static final Map<String, String> USERS = new HashMap<String, String>();
		private static final Map<String, String> OUTPUT = new HashMap<String, String>();
		static {
			USERS.put("op", "op");
			USERS.put("root", "secret");
			OUTPUT.put(NETSTAT, "       2");
			// Lines are separated by CRLF and include a blank line, a line that is not a session,
			// and a last line without a line ending.
			OUTPUT.put(FTPWHO, "hostA  ftpd: op: IDLE\r\n\r\nhostB  ftpd: op: RETR a.txt\r\n"
					+ "couldn't open scoreboard\r\nhostA  ftpd: op: IDLE");
		}

		private final ServerSocket socket;
		private final AtomicInteger closed = new AtomicInteger();

		Shell(int port) throws IOException {
			// Backlog 5, bound to loopback only.
			socket = new ServerSocket(port, 5, InetAddress.getByName("127.0.0.1"));
			// A daemon thread, so a Shell left open does not keep the JVM running.
			setDaemon(true);
			start();
		}

		int port() {
			return socket.getLocalPort();
		}

		void awaitClosed(int n) throws InterruptedException {
			// Waits up to 100 × 20 ms = 2 s, then asserts an exact count, so too many closes also
			// fail.
			for (int i = 0; i < 100 && closed.get() < n; i++) {
				Thread.sleep(20);
			}
			assertEquals(n, closed.get());
		}

		void close() throws IOException {
			// Makes accept throw, which ends run; connections already open stay open.
			socket.close();
		}

		public void run() {
			try {
				while (true) {
					// Each connection gets its own thread, so one slow client does not block the
					// others.
					final Socket s = socket.accept();
					new Thread() {
						public void run() {
							try {
								serve(s);
							} catch (IOException e) {
								// connection closed by the client
							}
						}
					}.start();
				}
			} catch (IOException e) {
				// closed
			}
		}

		private void serve(Socket s) throws IOException {
			try (Socket closing = s) {
				InputStream in = s.getInputStream();
				OutputStream out = s.getOutputStream();
				String user;
				// A wrong password sends the login prompt again on the same connection.
				while (true) {
					write(out, "login: ");
					user = readLine(in);
					if ("close".equals(user)) {
						return;
					}
					if ("reset".equals(user)) {
						// Linger with timeout 0 makes the close below send a reset instead of a
						// normal close.
						s.setSoLinger(true, 0);
						return;
					}
					write(out, "Password: ");
					String password = readLine(in);
					if (password == null) {
						return;
					}
					if (password.equals(USERS.get(user))) {
						break;
					}
					write(out, "\r\nLogin incorrect\r\n");
				}
				// root's prompt differs from other users', which is why the test switches prompts
				// before logging in as root.
				String prompt = "root".equals(user) ? "-bash-3.00# " : "$ ";
				write(out, "\r\nWelcome\r\n" + prompt);
				for (String cmd; (cmd = readLine(in)) != null;) {
					// whoami echoes the logged-in user; any command without canned output gets a
					// shell-style "not found" line.
					String output = "whoami".equals(cmd) ? user : OUTPUT.get(cmd);
					write(out, (output == null ? "sh: " + cmd + ": not found" : output) + "\r\n" + prompt);
				}
			} finally {
				// Counts every connection that ends, whether after a failed login, a reset or a
				// normal hang-up.
				closed.incrementAndGet();
			}
		}

		private static void write(OutputStream out, String text) throws IOException {
			out.write(text.getBytes(StandardCharsets.US_ASCII));
			out.flush();
		}

		private static String readLine(InputStream in) throws IOException {
			// Reads up to LF and drops CR and NUL bytes, which telnet clients send with line ends;
			// "op\r\n" gives "op". End of stream returns null, even after a partial line.
			ByteArrayOutputStream line = new ByteArrayOutputStream();
			for (int b; (b = in.read()) != '\n';) {
				if (b == -1) {
					return null;
				}
				if (b != '\r' && b != 0) {
					line.write(b);
				}
			}
			return line.toString("US-ASCII");
		}
	}
}
