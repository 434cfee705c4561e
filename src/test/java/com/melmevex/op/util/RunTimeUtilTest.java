/*
 * Runs shell commands through RunTimeUtil.exec locally and through RunTimeUtil.rexec against an
 * in-process RexecServer, checking exit values and the captured standard output and error.
 */
package com.melmevex.op.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.melmevex.op.scheduler.util.JobException;
import com.melmevex.op.util.RunTimeUtil.CmdInfo;

import org.junit.Test;

import rexecd.RexecServer;

public class RunTimeUtilTest {

	@Test
	public void runsLocalCommands() {
		CmdInfo info = RunTimeUtil.exec("echo hello");
		assertEquals(0, info.getExitValue());
		assertEquals("hello\n", info.getOutputStreamInfo());

		// The expected output shows that the second argument reaches cat's standard input.
		assertEquals("typed\n", RunTimeUtil.exec("cat", "typed").getOutputStreamInfo());

		info = RunTimeUtil.exec("ls /no/such/dir");
		assertNotEquals(0, info.getExitValue());
		assertTrue(info.getErrorStreamInfo().length() > 0);
	}

	@Test
	public void runsCommandsThroughRexec() throws Exception {
		// RExecClient connects to the rexec port, 512
		try (RexecServer server = new RexecServer(512, "op", "secret").start()) {
			CmdInfo info = RunTimeUtil.rexec("127.0.0.1", "op", "secret", "echo out; echo err 1>&2");
			assertTrue(info.getOutputStreamInfo(), info.getOutputStreamInfo().contains("out"));
			// The remote command's standard error is expected in getOutputStreamInfo too, beside
			// its standard output.
			assertTrue(info.getOutputStreamInfo(), info.getOutputStreamInfo().contains("err"));
			try {
				RunTimeUtil.rexec("127.0.0.1", "op", "wrong", "echo out");
				fail();
			} catch (JobException expected) {
				// the server refused the login
			}
		}
	}
}
