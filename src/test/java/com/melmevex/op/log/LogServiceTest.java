/*
 * Drives LogService against the live logback context. It attaches file appenders to loggers named
 * "logtest.*" and writes backdated files beside them. It then checks level changes, the listing,
 * moving and stopping of appenders, reconfiguration, and the deleting, compressing and packaging
 * of old log files. The file tests expect LogService to find those files through the directories
 * of the named logger's appenders, so each of them attaches an appender first. The @After hook
 * resets every logtest logger, because the logger context is shared by all tests in the JVM.
 */
package com.melmevex.op.log;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.encoder.PatternLayoutEncoder;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.FileAppender;

import com.melmevex.op.mbean.JmxManageCallException;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.Set;
import java.util.TreeSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.slf4j.LoggerFactory;

public class LogServiceTest {
	/** log files older than this date are chosen; the old files are dated 2020 */
	private static final String BEFORE = "2021 01 01";

	private static final long OLD = 1590969600000L; // 2020-06-01

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private final LoggerContext context = (LoggerContext) LoggerFactory.getILoggerFactory();

	private final LogService service = new LogService();

	@After
	public void detachAppenders() {
		for (Logger logger : context.getLoggerList()) {
			if (logger.getName().startsWith("logtest.")) {
				logger.detachAndStopAllAppenders();
				// A null level makes the logger inherit again, so a level set by one test does not
				// leak into the next.
				logger.setLevel(null);
			}
		}
	}

	/**
	 * Builds a file appender that writes only the message and a newline, and attaches it to the
	 * named logger whether or not it was started.
	 */
	private FileAppender<ILoggingEvent> appender(String logName, String name, File file, boolean start) {
		PatternLayoutEncoder encoder = new PatternLayoutEncoder();
		encoder.setContext(context);
		encoder.setPattern("%msg%n");
		encoder.start();
		FileAppender<ILoggingEvent> appender = new FileAppender<ILoggingEvent>();
		appender.setContext(context);
		appender.setName(name);
		appender.setFile(file.getPath());
		appender.setEncoder(encoder);
		if (start) {
			appender.start();
		}
		context.getLogger(logName).addAppender(appender);
		return appender;
	}

	/**
	 * Writes the file's own name as its content and sets its modification time back to OLD, so
	 * LogService's date filter counts it as old; the assertion stops the test if the file system
	 * refuses the new time.
	 */
	private File oldFile(File dir, String name) throws IOException {
		File file = new File(dir, name);
		Files.write(file.toPath(), name.getBytes());
		assertTrue(file.setLastModified(OLD));
		return file;
	}

	/**
	 * A TreeSet gives sorted, duplicate-free names, so the comparison ignores the order of entries
	 * in the zip.
	 */
	private static Set<String> entries(File zip) throws IOException {
		Set<String> names = new TreeSet<String>();
		try (ZipFile zipFile = new ZipFile(zip)) {
			for (ZipEntry entry : Collections.list(zipFile.entries())) {
				names.add(entry.getName());
			}
		}
		return names;
	}

	@Test
	public void setsAndReportsLevels() {
		service.setLoggerLevel("logtest.lvl", "WARN");
		assertEquals("WARN", service.getLoggerLevel("logtest.lvl"));
		// a logger with no level of its own reports the one it inherits
		assertEquals("WARN", service.getLoggerLevel("logtest.lvl.child"));
		// Names are trimmed before use, so " logtest.b " sets logtest.b.
		service.setLoggerLevels(new String[] { "logtest.a", " logtest.b " }, "ERROR");
		assertEquals("ERROR", service.getLoggerLevel("logtest.a"));
		assertEquals("ERROR", service.getLoggerLevel("logtest.b"));
	}

	@Test
	public void listsRepointsAndStopsAppenders() throws IOException {
		FileAppender<ILoggingEvent> first = appender("logtest.app", "F", tmp.newFile("a.log"), true);
		FileAppender<ILoggingEvent> second = appender("logtest.app", "G", tmp.newFile("g.log"), true);
		// One description per appender, in the order they were attached, so the first one is F.
		String[] destinations = service.getAppenderDestinations("logtest.app");
		assertEquals(2, destinations.length);
		assertTrue(destinations[0].startsWith("Appender Name : F; Appender classname : ch.qos.logback.core.FileAppender"));

		File moved = new File(tmp.getRoot(), "b.log");
		// The arguments are the new path, the appender name and then the logger name; only F
		// moves, and the next event lands in b.log.
		service.setAppenderDestinations(moved.getPath(), "F", "logtest.app");
		context.getLogger("logtest.app").error("to the new file");
		assertEquals("to the new file", Files.readAllLines(moved.toPath()).get(0));

		// With an appender name, only that appender stops; with only the logger name, all of its
		// appenders stop.
		service.stopLog("G", "logtest.app");
		assertTrue(first.isStarted());
		assertFalse(second.isStarted());
		service.stopLog("logtest.app");
		assertFalse(first.isStarted());
	}

	@Test
	public void reconfiguresFromAFileAndFromTheDefault() throws IOException {
		File config = tmp.newFile("logback-conf.xml");
		Files.write(config.toPath(), ("<configuration><appender name=\"R\" class=\"ch.qos.logback.core.FileAppender\">"
				+ "<file>" + new File(tmp.getRoot(), "r.log") + "</file><encoder><pattern>%msg%n</pattern></encoder>"
				+ "</appender><logger name=\"logtest.conf\" level=\"DEBUG\"><appender-ref ref=\"R\"/></logger></configuration>")
				.getBytes());
		try {
			service.reconfigure(config.getPath());
			assertNotNull(context.getLogger("logtest.conf").getAppender("R"));
			assertEquals("DEBUG", service.getLoggerLevel("logtest.conf"));
		} finally {
			// With no argument, reconfigure reloads the default configuration. That removes R and
			// leaves the root logger with an appender. It sits in finally so that a failed
			// assertion cannot leave the test configuration active.
			service.reconfigure();
		}
		assertNull(context.getLogger("logtest.conf").getAppender("R"));
		assertTrue(context.getLogger(Logger.ROOT_LOGGER_NAME).iteratorForAppenders().hasNext());
	}

	@Test
	public void deletesOnlyOldLogFiles() throws IOException {
		File dir = tmp.newFolder("d");
		appender("logtest.del", "D", new File(dir, "current.log"), true);
		File oldLog = oldFile(dir, "old.log");
		File oldText = oldFile(dir, "old.txt");
		// Only old files with the .log extension go: the backdated .txt file stays, and the
		// appender's recent current.log is kept as well.
		service.deleteLog(BEFORE, "logtest.del");
		assertFalse(oldLog.exists());
		assertTrue(oldText.exists());
		assertTrue(new File(dir, "current.log").exists());
	}

	@Test
	public void deleteLogAcceptsAFileWithNoDirectoryPart() {
		// not started, so nothing is written to the working directory; nothing there is older than 2000
		appender("logtest.rel", "REL", new File("logtest-relative.log"), false);
		// The appender's file has no parent directory, so the test passes only if deleteLog
		// handles that case without throwing.
		service.deleteLog("2000 01 01", "logtest.rel");
	}

	@Test
	public void compressesAllAppendersIntoOneZip() throws IOException {
		File x = tmp.newFolder("x");
		File y = tmp.newFolder("y");
		appender("logtest.zip", "X", new File(x, "current.log"), true);
		appender("logtest.zip", "Y", new File(y, "current.log"), true);
		// two old files of one name: the second goes in under its whole path
		File oldX = oldFile(x, "2020-01-01.log");
		File oldY = oldFile(y, "2020-01-01.log");
		File out = new File(tmp.getRoot(), "out");

		service.compressLog(BEFORE, "logtest.zip", out.getPath());

		// The zip is named from the logger name, the date string and "_compress", and is placed in
		// an output directory that compressLog itself has to create.
		File zip = new File(out, "logtest.zip_before_" + BEFORE + "_compress.zip");
		// The clashing file's expected entry is its absolute path without the leading separator
		// and with '/' separators.
		String path = oldY.getAbsolutePath().substring(1).replace(File.separatorChar, '/');
		assertEquals(new TreeSet<String>(Arrays.asList("2020-01-01.log", path)), entries(zip));
		assertFalse(oldX.exists());
		assertFalse(oldY.exists());
		assertTrue(new File(x, "current.log").exists());
	}

	@Test(expected = JmxManageCallException.class)
	public void compressWithABadDateThrows() throws IOException {
		appender("logtest.bad", "B", tmp.newFile("b.log"), true);
		// A dashed date does not match the spaced form that BEFORE uses, and compressLog is
		// expected to report this as JmxManageCallException.
		service.compressLog("2021-01-01", "logtest.bad", tmp.newFolder("out").getPath());
	}

	@Test
	public void packagesADottedLoggerAndKeepsTheFiles() throws IOException {
		File dir = tmp.newFolder("p");
		appender("logtest.pkg.svc", "P", new File(dir, "current.log"), true);
		// a second appender in the same directory: each old file still goes in once
		appender("logtest.pkg.svc", "Q", new File(dir, "other.log"), true);
		File old = oldFile(dir, "old.log");
		File out = new File(tmp.getRoot(), "out");

		// packageLog names its zip from the last dot-separated part of the logger name, "svc"
		// here, and leaves the old files in place.
		service.packageLog(new String[] { "logtest.pkg.svc" }, BEFORE, out.getPath());

		File zip = new File(out, "svc_before_" + BEFORE + "_package.zip");
		// Both appenders share one directory, yet old.log appears only once, so the directories
		// are gathered without duplicates.
		assertArrayEquals(new Object[] { "old.log" }, entries(zip).toArray());
		assertTrue(old.exists());
	}
}
