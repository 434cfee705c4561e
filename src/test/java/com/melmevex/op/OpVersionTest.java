/*
 * Checks that OpVersion loads the version name, the major number and a full version string that
 * must end in an eight-digit release stamp.
 */
package com.melmevex.op;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melmevex.op.core.version.Version;

import org.junit.Test;

public class OpVersionTest {

	@Test
	public void loadsVersionFromItsPropertiesFile() {
		Version version = OpVersion.getVersion();
		assertEquals("OP", version.getVersionName());
		assertEquals("1", version.getMajorVersion());
		assertTrue(version.getFullVersion(), version.getFullVersion().matches("OP\\(melmevex\\)1\\.0\\.0 release_\\d{8}"));
	}
}
