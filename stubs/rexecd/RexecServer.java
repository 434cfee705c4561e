/*
 * Stand-in for a rexec daemon (rexecd, TCP 512), which no package here provides. It listens on
 * 127.0.0.1, reads "errport\0user\0password\0command\0", answers \0 (or \1 and a message when a
 * user/password was set and they do not match), runs the command with /bin/sh -c and sends its
 * output; the error output goes to the client's second connection when it asked for one (errport
 * not 0), else into the same stream.
 *
 * By hand:  java -cp target/classes rexecd.RexecServer [port [user password]]   (port 512 by default)
 */
package rexecd;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class RexecServer implements Closeable {
	private final ServerSocket serverSocket;

	private final String user;

	private final String password;

	/**
	 * Binds 127.0.0.1:port (0 for a free port). With a null user every login is accepted.
	 */
	public RexecServer(int port, String user, String password) throws IOException {
		// Binds only the loopback address, unlike rexecd, which serves every interface; a null
		// user skips the password check rexecd makes against system accounts.
		this.serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		this.user = user;
		this.password = password;
	}

	public int getPort() {
		return serverSocket.getLocalPort();
	}

	/** Accepts connections on a daemon thread until close. */
	public RexecServer start() {
		Thread acceptor = new Thread(() -> {
			while (!serverSocket.isClosed()) {
				try {
					Socket socket = serverSocket.accept();
					Thread handler = new Thread(() -> serve(socket), "rexecd-session");
					handler.setDaemon(true);
					handler.start();
				} catch (IOException e) {
					// closed
				}
			}
		}, "rexecd-accept");
		acceptor.setDaemon(true);
		acceptor.start();
		return this;
	}

	@Override
	public void close() throws IOException {
		serverSocket.close();
	}

	private void serve(Socket socket) {
		Socket errSocket = null;
		try (Socket s = socket) {
			InputStream in = s.getInputStream();
			OutputStream out = s.getOutputStream();
			String errPort = readField(in);
			if (errPort.length() > 0 && Integer.parseInt(errPort) > 0) {
				errSocket = new Socket(s.getInetAddress(), Integer.parseInt(errPort));
			}
			String u = readField(in);
			String p = readField(in);
			String command = readField(in);
			if (user != null && !(user.equals(u) && String.valueOf(password).equals(p))) {
				out.write(1);
				out.write("Login incorrect.\n".getBytes(StandardCharsets.US_ASCII));
				return;
			}
			out.write(0);
			out.flush();
			// Uses /bin/sh, not the user's login shell as rexecd does.
			Process process = new ProcessBuilder("/bin/sh", "-c", command)
					.redirectErrorStream(errSocket == null).start();
			process.getOutputStream().close();
			Thread errCopy = null;
			if (errSocket != null) {
				OutputStream errOut = errSocket.getOutputStream();
				errCopy = new Thread(() -> {
					try {
						process.getErrorStream().transferTo(errOut);
						errOut.flush();
					} catch (IOException e) {
						// client gone
					}
				});
				errCopy.start();
			}
			process.getInputStream().transferTo(out);
			out.flush();
			if (errCopy != null) {
				errCopy.join();
			}
			process.waitFor();
		} catch (IOException | RuntimeException | InterruptedException e) {
			System.err.println("rexecd: " + e);
		} finally {
			if (errSocket != null) {
				try {
					errSocket.close();
				} catch (IOException e) {
					// ignore
				}
			}
		}
	}

	/** Reads up to the next \0. */
	private static String readField(InputStream in) throws IOException {
		ByteArrayOutputStream field = new ByteArrayOutputStream();
		int b;
		while ((b = in.read()) > 0) {
			field.write(b);
		}
		if (b < 0) {
			throw new IOException("connection closed before the request was complete");
		}
		return field.toString(StandardCharsets.UTF_8);
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 512;
		RexecServer server = new RexecServer(port, args.length > 2 ? args[1] : null, args.length > 2 ? args[2] : null);
		server.start();
		System.out.println("rexec stand-in listening on 127.0.0.1:" + server.getPort());
		Thread.currentThread().join();
	}
}
