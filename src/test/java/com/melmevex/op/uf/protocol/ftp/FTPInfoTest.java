/*
 * Checks that FTPInfo splits an ftp URL into user, password, IP, home directory and file list, and
 * that toString rebuilds the same URL, including a bracketed list of several files.
 */
package com.melmevex.op.uf.protocol.ftp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;

import org.junit.Test;

public class FTPInfoTest {
	@Test
	public void parsesUrlsAndPrintsThemBack() {
		String url = "ftp://user:pw@127.0.0.1/dir/sub/file.txt";
		FTPInfo info = new FTPInfo(url);
		assertEquals("user", info.getUser());
		assertEquals("pw", info.getPassword());
		assertEquals("127.0.0.1", info.getIp());
		assertEquals("dir/sub", info.getHomedir());
		assertEquals(Arrays.asList("file.txt"), info.getFile());
		assertEquals(url, info.toString());
		// A bracketed, comma-separated last segment becomes a list of file names, and the home
		// directory is whatever comes before it.
		url = "ftp://user:pw@127.0.0.1/dir/[a.txt, b.txt]";
		info = new FTPInfo(url);
		assertEquals(Arrays.asList("a.txt", "b.txt"), info.getFile());
		assertEquals(url, info.toString());
		// A host name in place of a dotted address gives no IP.
		assertNull(new FTPInfo("ftp://user:pw@localhost/dir/file.txt").getIp());
	}

	@Test
	public void parsesAFileUnderTheRoot() {
		FTPInfo info = new FTPInfo("ftp://u:p@127.0.0.1/x.txt");
		assertEquals("127.0.0.1", info.getIp());
		// A file directly under the root leaves the home directory null rather than empty.
		assertNull(info.getHomedir());
		assertEquals(Arrays.asList("x.txt"), info.getFile());
	}
}
