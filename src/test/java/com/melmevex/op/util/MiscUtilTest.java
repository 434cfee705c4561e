/*
 * Starts a second JVM running this class's main, marked by a random -Dop.mark value, and polls
 * MiscUtil.getPidByName with that mark every 200 ms for up to 20 s, expecting the child's pid. It
 * then checks that getHostIp returns a dotted IPv4 form.
 */
package com.melmevex.op.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.UUID;

import org.junit.Test;

public class MiscUtilTest {

	/** The JVM whose pid the test looks up: it only waits. */
	public static void main(String[] args) throws InterruptedException {
		Thread.sleep(60000);
	}

	@Test
	public void findsAJvmByNameAndTheHostIp() throws Exception {
		String mark = "opmark" + UUID.randomUUID().toString().replace("-", "");
		Process child = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
				"-Dop.mark=" + mark, "-cp", System.getProperty("java.class.path"), MiscUtilTest.class.getName()).start();
		try {
			String pid = "";
			long deadline = System.currentTimeMillis() + 20000;
			while (pid.isEmpty() && System.currentTimeMillis() < deadline) {
				pid = MiscUtil.getPidByName(mark);
				if (pid.isEmpty()) {
					Thread.sleep(200);
				}
			}
			assertEquals(String.valueOf(child.pid()), pid);
		} finally {
			// Runs even when the assertion fails, so the sleeping child never outlives the test.
			child.destroyForcibly().waitFor();
		}
		assertTrue(MiscUtil.getHostIp(), MiscUtil.getHostIp().matches("\\d+\\.\\d+\\.\\d+\\.\\d+"));
	}
}
