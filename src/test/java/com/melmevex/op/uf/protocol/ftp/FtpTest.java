/*
 * Runs the FTP client, FtpUtil and FtpAvailbale against an embedded Apache FtpServer started once
 * for the class. startServer copies the user and password of the configured server "local" into
 * the embedded server, then rewrites that shared FTPInfo's port to the listener's real port, so
 * everything that looks up "local" through FtpFactory reaches this server. All tests share one
 * home directory and one temporary folder, so each uses its own remote paths. An Ftplet hangs up
 * on chosen commands to make transfers break mid-way, and helper methods log in fresh clients and
 * read and write small UTF-8 files.
 */
package com.melmevex.op.uf.protocol.ftp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.junit.Assume.assumeTrue;

import com.melmevex.op.core.ErrorCodeException;
import com.melmevex.op.core.OpErrorCode;
import com.melmevex.op.uf.protocol.ProtocolFactory;

import java.io.File;
import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.management.MBeanServer;
import javax.management.ObjectName;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.DefaultFtplet;
import org.apache.ftpserver.ftplet.FtpRequest;
import org.apache.ftpserver.ftplet.FtpSession;
import org.apache.ftpserver.ftplet.Ftplet;
import org.apache.ftpserver.ftplet.FtpletResult;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.impl.DefaultFtpServer;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * FTP client, FtpUtil and FtpAvailbale against an Apache FtpServer on a free port of 127.0.0.1,
 * whose user is the one of the configured server "local" (config/OP_ftp.xml).
 */
public class FtpTest {
	/**
	 * One folder for the whole class: it holds the server's home directory as well as the local
	 * source and destination files.
	 */
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	private static FtpServer server;
	private static int port;
	private static File home;
	/**
	 * The same instance FtpFactory hands out, so changing its port here changes it for FtpUtil and
	 * FtpAvailbale as well.
	 */
	private static FTPInfo local;

	@BeforeClass
	public static void startServer() throws Exception {
		local = FtpFactory.getFtp("local");
		// Confirms the configured port before it is overwritten at the end of this method.
		assertEquals("21", local.getPort());
		home = tmp.newFolder("home");
		FtpServerFactory factory = new FtpServerFactory();
		ListenerFactory listener = new ListenerFactory();
		listener.setServerAddress("127.0.0.1");
		// Port 0 lets the system pick a free port, which is read back from the listener only after
		// start.
		listener.setPort(0);
		factory.addListener("default", listener.createListener());
		UserManager users = new PropertiesUserManagerFactory().createUserManager();
		BaseUser user = new BaseUser();
		user.setName(local.getUser());
		user.setPassword(local.getPassword());
		user.setHomeDirectory(home.getAbsolutePath());
		// Write permission is needed for the store, mkdir, rename and delete calls the tests make.
		user.setAuthorities(Collections.<Authority> singletonList(new WritePermission()));
		users.save(user);
		factory.setUserManager(users);
		// hangs up on "MKD drop", "RETR drop" and "STOR drop", so the client's read of the reply fails
		Map<String, Ftplet> ftplets = new HashMap<String, Ftplet>();
		ftplets.put("drop", new DefaultFtplet() {
			public FtpletResult beforeCommand(FtpSession session, FtpRequest request) {
				// The command must be one of the three words and the argument exactly "drop"; any
				// other request takes the server's default handling.
				return "MKD RETR STOR".contains(request.getCommand()) && "drop".equals(request.getArgument())
						? FtpletResult.DISCONNECT : FtpletResult.DEFAULT;
			}
		});
		factory.setFtplets(ftplets);
		server = factory.createServer();
		server.start();
		port = factory.getListener("default").getPort();
		// From here on, any client built from "local" connects to the embedded server instead of
		// the configured port.
		local.setPort(String.valueOf(port));
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Test
	public void factoryReadsTheConfiguredServers() {
		// The factory returns the same object it lists, and "local" is its only entry.
		assertSame(local, FtpFactory.getFtps().get("local"));
		assertEquals(1, FtpFactory.getFtps().size());
		assertEquals("127.0.0.1", local.getIp());
		assertEquals("/", local.getSeparator());
		assertNull(FtpFactory.getFtp("none"));
	}

	@Test
	public void clientTransfersAndManagesFiles() throws Exception {
		GeneralFtpClient c = login();
		// Storing under missing parent directories still succeeds, which shows the client creates
		// a/b itself.
		assertTrue(c.storeFile("a/b/c.txt", write("src.txt", "hello").getPath()));
		assertEquals("hello", read(new File(home, "a/b/c.txt")));
		File dst = new File(tmp.getRoot(), "dst.txt");
		assertTrue(c.retrieveFile("a/b/c.txt", dst.getPath()));
		assertEquals("hello", read(dst));
		assertTrue(c.rename("a/b/c.txt", "a/b/d.txt"));
		assertFalse(c.isRemoteFileExist("a/b/c.txt"));
		assertTrue(c.isRemoteFileExist("a/b/d.txt"));
		// Retrieving the old name after the rename fails, and no empty destination file is left
		// behind.
		assertFalse(c.retrieveFile("a/b/c.txt", dst.getPath()));
		assertFalse(dst.exists());
		assertTrue(c.makeDirectory("e/f"));
		assertTrue(c.isRemoteFileExist("e/f"));
		assertTrue(c.changeDirectory("e"));
		// The working directory is reported relative to the user's home, so the server root
		// appears as "/".
		assertEquals("/e", c.printWorkingDirectory());
		assertTrue(c.removeDirectory("f"));
		assertFalse(new File(home, "e/f").exists());
		assertTrue(c.changeDirectory("/"));
		assertTrue(c.deleteFile("a/b/d.txt"));
		// A second delete of the same file fails, and a second logout after a successful one also
		// returns false.
		assertFalse(c.deleteFile("a/b/d.txt"));
		assertTrue(c.logout());
		assertFalse(c.logout());
	}

	@Test
	public void listsSortedAndFilteredInEveryMode() throws Exception {
		GeneralFtpClient c = login();
		for (String name : new String[] { "b.txt", "a.txt", "c.log" }) {
			assertTrue(c.storeFile("l/" + name, write(name, "12345").getPath()));
		}
		assertTrue(c.makeDirectory("l/d"));
		List<GeneralFtpFile> inc = c.listFiles("l", FtpApacheClient.SORT_ORDER_INC);
		assertEquals("[a.txt, b.txt, c.log, d]", names(inc));
		assertEquals("[d, c.log, b.txt, a.txt]", names(c.listFiles("l", FtpApacheClient.SORT_ORDER_DEC)));
		// A bare "txt" matches no name, while ".*\\.txt" at the next listing matches both text
		// files, so the filter has to match the whole name.
		assertEquals("[]", names(c.listFiles("l", FtpApacheClient.SORT_ORDER_INC, "txt")));
		GeneralFtpFile a = inc.get(0);
		assertTrue(a.isFile() && !a.isDirectory() && !a.isLink());
		assertEquals(5, a.getSize());
		// The expected path has a doubled separator between the listed directory and the name.
		assertEquals("l//a.txt", a.getAbsolutePath());
		assertNotNull(a.getModifiedTime());
		assertTrue(inc.get(3).isDirectory());

		assertTrue(c.setTransforMode(FtpApacheClient.TRANSFER_MODE_ASCII));
		assertEquals(FtpApacheClient.TRANSFER_MODE_ASCII, c.getTransferMode());
		// Active mode takes no address or port here; the descending, filtered listing still works
		// over it.
		assertTrue(c.setClientMode(FtpApacheClient.LOCAL_ACTIVE_MODE, null, 0));
		assertEquals("[b.txt, a.txt]", names(c.listFiles("l", FtpApacheClient.SORT_ORDER_DEC, ".*\\.txt")));
		assertTrue(c.setClientMode(FtpApacheClient.REMOTE_PASSIVE_MODE, null, 0));
		assertEquals(FtpApacheClient.REMOTE_PASSIVE_MODE, c.getClientMode());
		try {
			// An unknown mode number throws, and the catch confirms the previous mode is kept.
			c.setClientMode(9, null, 0);
			fail();
		} catch (IllegalArgumentException e) {
			assertEquals(FtpApacheClient.REMOTE_PASSIVE_MODE, c.getClientMode());
		}
		c.logout();
	}

	@Test
	public void loginErrorsCarryTheirCodes() throws Exception {
		assertLoginFails(port, "wrong", OpErrorCode.FTP_LOGIN_FAILED);
		// Nothing listens on the port closedPort returns, so the connection itself fails and the
		// socket error code is expected rather than the login one.
		assertLoginFails(closedPort(), local.getPassword(), OpErrorCode.FTP_ERROR_CODE_SOCKET);
	}

	@Test
	public void makeDirectoryFailsWhenTheConnectionBreaks() {
		// The Ftplet drops the connection on "MKD drop", and makeDirectory reports false instead
		// of throwing.
		assertFalse(login().makeDirectory("drop"));
	}

	@Test
	public void transfersThatBreakCloseTheLocalFile() throws Exception {
		// isOpen reads /proc/self/fd, so the test is skipped on systems that lack it.
		assumeTrue(new File("/proc/self/fd").isDirectory());
		GeneralFtpClient c = login();
		File dst = new File(tmp.getRoot(), "broken.txt");
		assertFalse(c.retrieveFile("drop", dst.getPath()));
		// After the broken download, the destination must neither exist nor still be held open by
		// this process.
		assertFalse(dst.exists() || isOpen(dst));
		File src = write("unsent.txt", "data");
		assertFalse(c.storeFile("drop", src.getPath()));
		assertFalse(isOpen(src));
	}

	@Test
	public void listingsWithoutAConnectionAreNull() {
		// The client is created but never logged in, and both listing overloads return null.
		GeneralFtpClient c = ProtocolFactory.getInstance().createFtpClient("127.0.0.1", port);
		assertNull(c.listFiles("l", FtpApacheClient.SORT_ORDER_INC));
		assertNull(c.listFiles("l", FtpApacheClient.SORT_ORDER_INC, ".*"));
	}

	@Test
	public void nonAsciiDirectories() {
		// The client sends names in GBK; the GBK bytes of 目录 are valid UTF-8 too, which the server reads.
		GeneralFtpClient c = login();
		assertTrue(c.makeDirectory("目录"));
		assertTrue(c.isRemoteFileExist("目录"));
		assertTrue(c.makeDirectory("目录/目录"));
		assertTrue(c.isRemoteFileExist("目录/目录"));
		// The single-argument listing of the outer directory returns just the nested directory.
		assertEquals("[目录]", names(c.listFiles("目录")));
		assertTrue(c.changeDirectory("目录"));
		String pwd = c.printWorkingDirectory();
		assertTrue(c.isRemoteFileExist("目录"));
		// Checking a name relative to the current directory must not leave the client in another
		// directory.
		assertEquals(pwd, c.printWorkingDirectory());
		c.logout();
	}

	@Test
	public void ftpUtilUsesTheConfiguredPort() throws Exception {
		File up = write("up.txt", "data");
		assertTrue(FtpUtil.upload(local, "u/up.txt", up.getPath(), true));
		// With the flag true, a successful upload deletes the local source; uploadWithMKDir with
		// false keeps it.
		assertFalse(up.exists());
		assertEquals("data", read(new File(home, "u/up.txt")));
		up = write("up.txt", "data");
		assertTrue(FtpUtil.uploadWithMKDir(local, "v/w/up.txt", up.getPath(), false));
		assertTrue(up.exists() && new File(home, "v/w/up.txt").isFile());
		File down = new File(tmp.getRoot(), "down.txt");
		assertTrue(FtpUtil.download(local, "u/up.txt", down.getPath(), true));
		assertEquals("data", read(down));
		// Downloading with true removes the remote file.
		assertFalse(new File(home, "u/up.txt").exists());
		assertTrue(FtpUtil.deleteFtpFiles(local, "v/w/up.txt"));
		// Deleting a file that is already gone reports false.
		assertFalse(FtpUtil.deleteFtpFiles(local, "v/w/up.txt"));
		FtpUtil.setHomeDir(local);
		// setHomeDir stores the server's working directory after login, which is the user's home
		// and shows as "/".
		assertEquals("/", local.getHomedir());

		GeneralFtpClient c = login();
		FtpUtil.preUpload(c, local, "p/q/r.txt");
		FtpUtil.preUploadDir(c, "/", "s/t/u.txt");
		c.logout();
		assertTrue(new File(home, "p/q").isDirectory() && new File(home, "s/t").isDirectory());
		// preUpload and preUploadDir create only the parent directories of the given path, never
		// the file.
		assertFalse(new File(home, "p/q/r.txt").exists() || new File(home, "s/t/u.txt").exists());

		assertTrue(FtpUtil.checkFtpService("127.0.0.1", null));
		// every session of this class has ended
		for (int i = 0; i < 100 && sessions() > 0; i++) {
			Thread.sleep(20);
		}
		assertEquals(0, sessions());
		try {
			FtpUtil.checkFtpService("nohost", null);
			fail();
		} catch (ErrorCodeException e) {
			assertEquals(OpErrorCode.FTP_NOT_CONFIG, e.getErrorCode());
		}
	}

	@Test
	public void failedTransfersKeepTheSource() throws Exception {
		assertTrue(new File(home, "k/dir").mkdirs());
		File up = write("keep.txt", "keep");
		// The remote path is an existing directory, so both uploads fail, and with the delete flag
		// true the local source still has to survive.
		assertFalse(FtpUtil.upload(local, "k/dir", up.getPath(), true));
		assertFalse(FtpUtil.uploadWithMKDir(local, "k/dir", up.getPath(), true));
		assertTrue(up.exists());
		Files.write(new File(home, "k/r.txt").toPath(), "r".getBytes(StandardCharsets.UTF_8));
		// The local parent directory "no" does not exist, so the download fails and the remote
		// file is not removed.
		assertFalse(FtpUtil.download(local, "k/r.txt", new File(tmp.getRoot(), "no/r.txt").getPath(), true));
		assertTrue(new File(home, "k/r.txt").exists());
	}

	@Test
	public void availabilityCheckAlsoAsMBean() throws Exception {
		assertTrue(new FtpAvailbale().available());
		MBeanServer mbeans = ManagementFactory.getPlatformMBeanServer();
		ObjectName name = new ObjectName("test:type=FtpAvailbale");
		// Registering the bean shows it works over JMX; invoke with null parameters and signature
		// calls the no-argument available.
		mbeans.registerMBean(new FtpAvailbale(), name);
		FTPInfo down = new FTPInfo("127.0.0.1", null, "op", "op");
		down.setName("down");
		down.setPort(String.valueOf(closedPort()));
		try {
			assertEquals(Boolean.TRUE, mbeans.invoke(name, "available", null, null));
			FtpFactory.getFtps().put("down", down);
			// One configured server on a closed port is enough to turn the result false.
			assertEquals(Boolean.FALSE, mbeans.invoke(name, "available", null, null));
		} finally {
			// The shared map is restored and the bean unregistered even if an assertion fails, so
			// other tests still see only "local".
			FtpFactory.getFtps().remove("down");
			mbeans.unregisterMBean(name);
		}
	}

	/**
	 * Passes only when login throws FTPRuntimeException with the expected code; a successful login
	 * fails the test.
	 */
	private static void assertLoginFails(int port, String password, int code) {
		try {
			ProtocolFactory.getInstance().createFtpClient("127.0.0.1", port).login(local.getUser(), password);
			fail();
		} catch (FTPRuntimeException e) {
			assertEquals(code, e.getErrorCode());
		}
	}

	private static int sessions() {
		// The cast to DefaultFtpServer is what gives access to the server's connection statistics.
		return ((DefaultFtpServer) server).getServerContext().getFtpStatistics().getCurrentConnectionNumber();
	}

	/**
	 * Looks for any descriptor of this process whose link target starts with the file's canonical
	 * path.
	 */
	private static boolean isOpen(File f) throws IOException {
		try (DirectoryStream<Path> fds = Files.newDirectoryStream(Paths.get("/proc/self/fd"))) {
			for (Path fd : fds) {
				try {
					// A descriptor can vanish between listing and reading its link; such an entry
					// is skipped.
					if (Files.readSymbolicLink(fd).toString().startsWith(f.getCanonicalPath())) {
						return true;
					}
				} catch (IOException e) {
					// closed meanwhile
				}
			}
		}
		return false;
	}

	private static int closedPort() throws IOException {
		try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
			return socket.getLocalPort();
		}
	}

	/**
	 * Each call opens a new connection as the configured user; callers are expected to log out.
	 */
	private static GeneralFtpClient login() {
		GeneralFtpClient c = ProtocolFactory.getInstance().createFtpClient("127.0.0.1", port);
		c.login(local.getUser(), local.getPassword());
		return c;
	}

	private static String names(List<GeneralFtpFile> files) {
		List<String> names = new ArrayList<String>();
		for (GeneralFtpFile f : files) {
			names.add(f.getName());
		}
		return names.toString();
	}

	private static File write(String name, String text) throws IOException {
		File f = new File(tmp.getRoot(), name);
		Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return f;
	}

	private static String read(File f) throws IOException {
		return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
	}
}
