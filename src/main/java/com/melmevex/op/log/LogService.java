/*
 * JMX operations over the running Logback context: archive, package or delete old .log files in
 * the directories of a logger's file appenders, list or stop appenders, redirect a file appender,
 * change levels and reload configuration. Archiving goes through fireCompressLog, which opens one
 * zip and passes each file appender to handleFileAppender. There getChosenFiles picks .log files
 * modified before the date, and zip adds them. Compressing then deletes the zipped originals,
 * while packaging keeps them.
 */
package com.melmevex.op.log;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.joran.JoranConfigurator;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.classic.util.ContextInitializer;
import ch.qos.logback.core.Appender;
import ch.qos.logback.core.FileAppender;
import ch.qos.logback.core.joran.spi.JoranException;

import com.melmevex.op.mbean.JmxManageCallException;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.nio.file.Path;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipOutputStream;

import org.slf4j.LoggerFactory;

public class LogService implements LogServiceMBean {
    /**
     * LOGGER
     */
    private static final Logger LOGGER = (Logger) LoggerFactory.getLogger(LogService.class);

	/**
	 * LoggerContext
	 */
	private LoggerContext loggerContext = null;

	/**
	 * 文件分隔符
	 */
	private String fileSeparator = System.getProperty("file.separator");

	/**
	 * Constructor
	 */
	public LogService() {
		// The SLF4J factory is cast to Logback's LoggerContext, so this class requires Logback as
		// the bound backend.
		loggerContext = (LoggerContext) LoggerFactory.getILoggerFactory();
	}

	/************************************interface realize Start***********************************/
	@Override
	public void compressLog(String beforeDate, String logName, String destDirectory) throws JmxManageCallException {
		// A null appender name makes fireCompressLog process every appender of the logger and
		// delete the originals after zipping.
		fireCompressLog(beforeDate,null,logName,destDirectory,false);
	}

	@Override
	public void compressLog(String beforeDate, String appendName, String logName, String destDirectory) throws JmxManageCallException {
		// Here a null appender name ends the call instead of meaning all appenders.
		if (appendName == null) {
			return;
		}
		fireCompressLog(beforeDate,appendName,logName,destDirectory,false);
	}

	/**************************************************************************************
	 * 将日志文件压缩或打包到目标目录
	 **************************************************************************************/
	private void fireCompressLog(String beforeDate, String appendName, String logName, String destDirectory,boolean isPack) throws JmxManageCallException {
		Logger logger = null;
		Iterator<Appender<ILoggingEvent>> iterator = null;
		Appender<ILoggingEvent> appender = null;
		String destFileName = null;
		ZipOutputStream zipStream = null;
		// Directories already archived in this call, so two appenders writing to the same folder
		// do not add its files twice.
		Set<String> directories = new HashSet<String>();

		if (logName == null) {
			return;
		}
		if (destDirectory == null) {
			return;
		}

		try {
			logName = logName.trim();
			destDirectory = destDirectory.trim();

			// A trailing separator is needed because the zip path is built by plain string
			// concatenation.
			if (!destDirectory.endsWith(fileSeparator)) {
				destDirectory += fileSeparator;
			}
			File file = new File(destDirectory);
			if (!file.exists()) {
				file.mkdirs();
			}

			if(isPack){
				// Packing names the zip after the last dotted segment of the logger name. For
				// example com.a.Foo gives Foo_before_<beforeDate>_package.zip, while compressing
				// gives com.a.Foo_before_<beforeDate>_compress.zip.
				destFileName = getLogName(logName) + "_before_" + beforeDate + "_package.zip";
			}else{
				destFileName = logName + "_before_" + beforeDate + "_compress.zip";
			}
			File destFile = new File(destDirectory + destFileName);
			// The zip is created before the logger's appenders are looked at, so a logger without
			// file appenders still leaves an empty archive.
			zipStream = new ZipOutputStream(new FileOutputStream(destFile));

			logger = loggerContext.getLogger(logName.trim());
			if (logger != null) {
				if (appendName == null) {
					// 如果appendName为null,则遍历所有的appender,加以处理。
					iterator = logger.iteratorForAppenders();
					while (iterator.hasNext()) {
						appender = iterator.next();
						
						handleFileAppender(appender,isPack,beforeDate,zipStream,directories);
					}
				} else {
					appendName = appendName.trim();
					appender = logger.getAppender(appendName);
					if (appender != null) {
						
						handleFileAppender(appender,isPack,beforeDate,zipStream,directories);
					}
				}
			}
			// Closing here lets a failure while finishing the archive surface as the wrapped
			// exception. The second close in closeZip does nothing on an already closed stream.
			zipStream.close();
		} catch (Exception exception) {
			// Any failure, including an illegal date from getChosenFiles, is wrapped in one
			// JmxManageCallException.
			throw new JmxManageCallException("IO 操作异常", exception);
		} finally {
			closeZip(zipStream);
		}
	}
	
	private void handleFileAppender(Appender<ILoggingEvent> appender,boolean isPack,
			String beforeDate,ZipOutputStream zipStream,Set<String> directories){
		FileAppender<ILoggingEvent> fileAppender = null;
		String origLogDirectory = null;
		
		// Appenders that are not file appenders are skipped.
		if (appender instanceof FileAppender) {
			fileAppender = (FileAppender<ILoggingEvent>) appender;
			// Files are chosen from the appender's whole directory, not just its own file, so
			// other .log files there are archived as well.
			origLogDirectory = getDirectory(fileAppender.getFile());
			if (!directories.add(origLogDirectory)) {
				return; // another appender of this logger already zipped this directory
			}
			
			//获取要打包的文件列表
			File[] chosenFiles = getChosenFiles(beforeDate, origLogDirectory);
			//执行打包
			File[] zipped = zip(zipStream, chosenFiles);
						
			//不是文件打包，将删除原文件
			if(!isPack){
				//执行删除
				deleteChosenFiles(zipped);
			}
		}
	}
	
	/*
	 * 获取日志名中最后一个'.'之后的部分
	 */
	private String getLogName(String logName){
		// For example "com.a.Foo" gives "Foo", "Foo" stays "Foo", and both "com.a." and null give
		// an empty string.
		if (logName == null) {
			logName = "";
		} else {
			logName = logName.trim();
			if (logName.endsWith(".")) {
				logName = "";
			} else {
				int index = logName.lastIndexOf('.');
				if (index != -1) {
					logName = logName.substring(index + 1);
				}
			}
		}
		
		return logName;
	}
	
	/*
	 * 删除选中的文件
	 */
	private void deleteChosenFiles(File[] files){
		if(files == null){
			return;
		}
		
		for(int i = 0; i < files.length; i++){
			// The result of delete is ignored, so a file that cannot be removed stays on disk and
			// also remains in the archive.
			files[i].delete();
		}
	}

	/**************************************************************************
	 * add the files to the zip
	 **************************************************************************/
	private File[] zip(ZipOutputStream outputStream, File[] files) {
		if (files == null) {
			return null;
		}

		// Only files whose entry was written completely are returned, so only those can be deleted
		// afterwards.
		List<File> zipped = new ArrayList<File>();
		for (int i = 0; i < files.length; i++) {
			if (zip(outputStream, files[i])) {
				zipped.add(files[i]);
			}
		}
		return zipped.toArray(new File[zipped.size()]);
	}

	private void closeZip(ZipOutputStream outputStream) {
		if (outputStream != null) {
			try {
				outputStream.close();
			} catch (IOException exption) {
				LOGGER.error("IO 操作出错", exption);
			}
		}
	}

	/**************************************************************************
	 * zip file to out stream.
	 **************************************************************************/
	private boolean zip(ZipOutputStream outputStream, File file) {
		BufferedInputStream bufferedInputStream = null;
		byte[] buffer = new byte[1024];

		try {
			try {
				// Entries are first named by bare file name. A second file with the same name
				// makes putNextEntry throw ZipException.
				outputStream.putNextEntry(new ZipEntry(file.getName()));
			} catch (ZipException sameName) {
				// a file of that name from another appender's directory goes in under its whole path
				Path path = file.toPath().toAbsolutePath();
				// Relativizing against the root drops the drive or leading slash, so
				// /var/log/app.log becomes var/log/app.log, and separators become '/' as zip
				// entries expect.
				String name = path.getRoot().relativize(path).toString();
				outputStream.putNextEntry(new ZipEntry(name.replace(File.separatorChar, '/')));
			}
			bufferedInputStream = new BufferedInputStream(new FileInputStream(file));
			int length;
			while ((length = bufferedInputStream.read(buffer, 0, 1024)) != -1) {
				outputStream.write(buffer, 0, length);
			}
			// the entry's compressed data is written out here, so a failed write keeps the file
			outputStream.closeEntry();
			return true;
		} catch (FileNotFoundException exption) {
			LOGGER.error("不存在该文件", exption);
		} catch (IOException exption) {
			LOGGER.error("IO 操作出错", exption);
		} finally {
			try {
				if (bufferedInputStream != null) {
					bufferedInputStream.close();
				}
			} catch (IOException exption) {
				LOGGER.error("IO 操作出错", exption);
			}
		}
		// Reached only when opening or copying failed, which keeps this file out of the deletion
		// list.
		return false;
	}

	/************************************************
	 * 
	 * @param beforeDate
	 * @throws JmxManageCallException
	 ************************************************/
	private long getDateTime(String beforeDate) throws JmxManageCallException {
		Date date = null;
		// The pattern is year, month and day separated by single spaces. The parsed time is
		// midnight of that day in the default time zone.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy MM dd", Locale.getDefault());

		try {
			date = simpleDateFormat.parse(beforeDate);
		} catch (ParseException except) {
			throw new JmxManageCallException("Date Format illegal", except);
		}

		return date.getTime();
	}

	@Override
	public void deleteLog(String beforeDate, String logName)
			throws JmxManageCallException {
		Logger logger = null;
		Iterator<Appender<ILoggingEvent>> iterator = null;
		Appender<ILoggingEvent> appender = null;
		String filePath = null;
		String directoryPath = null;
		File[] chosenFiles = null;
		// Parsing first means a bad date fails before any file is touched.
		long dateTime = getDateTime(beforeDate);

		logger = loggerContext.getLogger(logName.trim());
		if (logger != null) {
			iterator = logger.iteratorForAppenders();
			while (iterator.hasNext()) {
				appender = iterator.next();
				if (appender instanceof FileAppender) {
					filePath = ((FileAppender<?>) appender).getFile();
					directoryPath = getDirectory(filePath);

					// getChosenFiles already filters by the same cutoff that doDelete checks
					// again. There is no directory de-duplication here, so a shared directory is
					// scanned once per appender.
					chosenFiles = getChosenFiles(beforeDate, directoryPath);
					doDelete(chosenFiles, dateTime);
				}
			}
		}
	}
	
	private String getDirectory(String filePath){
		// The absolute form is taken first so that a relative path such as app.log still has a
		// parent, the working directory.
		return new File(filePath).getAbsoluteFile().getParent();
	}

	private File[] getChosenFiles(String beforeDate, String directoryPath)
			throws JmxManageCallException {
		final long dateTime = getDateTime(beforeDate);
		File[] chosenFiles = null;
		File file = new File(directoryPath);
		// A missing directory yields null, which zip and doDelete treat as nothing to do.
		if (file.isDirectory()) {

			chosenFiles = file.listFiles(new FileFilter() {
				@Override
				public boolean accept(File pathname) {
					String fileName = pathname.getName();
					// Only .log or .LOG suffixes match, so files such as app.log.1 or app.log.gz
					// are left alone.
					if (fileName.endsWith(".log") || fileName.endsWith(".LOG")) {
						// The comparison is strictly earlier than the cutoff midnight, so a file
						// modified on the given day is kept.
						if (pathname.lastModified() < dateTime) {
							return true;
						} else {
							return false;
						}
					} else {
						return false;
					}
				}
			});
		}
		return chosenFiles;
	}

	private void doDelete(File[] chosenFiles, long dateTime) {
		if (chosenFiles == null) {
			return;
		}

		for (int i = 0; i < chosenFiles.length; i++) {
			/**
			 * 1. 如果文件最后一次修改时间是在删除时间之前则删除之
			 */
			if (chosenFiles[i].lastModified() < dateTime) {
				chosenFiles[i].delete();
			}

		}
	}

	@Override
	public String[] getAppenderDestinations(String logName)
			throws JmxManageCallException {
		Logger logger = null;
		Iterator<Appender<ILoggingEvent>> iterator = null;
		Appender<ILoggingEvent> appender = null;
		String description = null;
		List<String> list = new ArrayList<String>();

		logger = loggerContext.getLogger(logName.trim());
		if (logger != null) {
			iterator = logger.iteratorForAppenders();
			while (iterator.hasNext()) {
				appender = iterator.next();
				// Each entry reads like "Appender Name : FILE; Appender classname :
				// ch.qos.logback.core.FileAppender". Only appenders attached directly to this
				// logger are listed.
				description = "Appender Name : " + appender.getName()
						+ "; Appender classname : "
						+ appender.getClass().getName();
				list.add(description);
			}
		}

		String[] tmpArray = new String[list.size()];
		for(int i = 0; i < tmpArray.length; i++ ){
			tmpArray[i] = list.get(i);
		}
		
		return tmpArray;
	}

	@Override
	public void packageLog(String[] logNames, String beforeDate, String destDirectory)
			throws JmxManageCallException {
		if (logNames == null) {
			return;
		}
		
		/*
		 * 循环对每个日志文件执行打包
		 */
		for(int i=0;i < logNames.length;i++){
			// Originals are kept. An exception on one logger stops the remaining loggers from
			// being packaged.
			fireCompressLog(beforeDate,null,logNames[i],destDirectory,true);
		}
		
	}

	@Override
	public void reconfigure(String logfile) throws JmxManageCallException {
		URL url = null;

		File file = new File(logfile);
		URI uri = file.toURI();
		try {
			url = uri.toURL();
		} catch (MalformedURLException excep) {
			throw new JmxManageCallException("file not valida", excep);
		}

		if (url != null)
			reloadByURL(url);
	}

	@Override
	public void reconfigure() throws JmxManageCallException {
		ContextInitializer ci = new ContextInitializer(loggerContext);
		URL url = ci.findURLOfDefaultConfigurationFile(true);

		reloadByURL(url);
	}

	private void reloadByURL(URL url) {
		// Reset removes every current appender and level setting before the new file is applied.
		loggerContext.reset();
		
		try {
			JoranConfigurator configurator = new JoranConfigurator();

			configurator.setContext(loggerContext);
			configurator.doConfigure(url);
		} catch (JoranException excep) {
			// JmxManageCallException is thrown here without a throws clause, so it must be
			// unchecked.
			throw new JmxManageCallException("Parse xml wrong", excep);
		}
	}

	@Override
	public void stopLog(String appendName, String logName)
			throws JmxManageCallException {
		Logger logger = null;
		Appender<ILoggingEvent> appender = null;

		if (logName == null) {
			return;
		}
		if (appendName == null) {
			return;
		}

		logger = loggerContext.getLogger(logName.trim());
		if (logger != null) {
			appender = logger.getAppender(appendName);
			if (appender != null) {
				// The appender stays attached to the logger; only its started state changes.
				appender.stop();
			}
		}
	}

	@Override
	public void stopLog(String logName) throws JmxManageCallException {
		Logger logger = null;

		if (logName == null) {
			return;
		}

		logger = loggerContext.getLogger(logName.trim());
		if (logger != null) {
			Iterator<Appender<ILoggingEvent>> iterator = null;
			Appender<ILoggingEvent> appender = null;

			iterator = logger.iteratorForAppenders();
			while (iterator.hasNext()) {
				appender = iterator.next();
				appender.stop();
			}
		}
	}

	@Override
	public String getLoggerLevel(String logName)
			throws JmxManageCallException {
		if (logName == null) {
			return null;
		}
		logName = logName.trim();

		Logger logger = loggerContext.getLogger(logName);
		if (logger != null) {
			// An unset level is inherited from the nearest ancestor that has one, and that
			// inherited value is what is reported.
			return logger.getEffectiveLevel().toString();
		}
		return null;
	}

	@Override
	public void setLoggerLevel(String logName, String level)
			throws JmxManageCallException {
		if (logName == null) {
			return;
		}
		if (level == null) {
			return;
		}
		logName = logName.trim();
		level = level.trim();

		Logger logger = loggerContext.getLogger(logName);
		if (logger != null) {
			// Level.toLevel falls back to DEBUG for an unrecognized name, so a misspelled level
			// changes the logger rather than failing.
			logger.setLevel(Level.toLevel(level));
		}
	}

	@Override
	public void setLoggerLevels(String[] logNames, String level)
			throws JmxManageCallException {
		Level levelInfo = null;
		Logger logger = null;

		if (logNames == null) {
			return;
		}
		if (level == null) {
			return;
		}

		levelInfo = Level.toLevel(level);
		for (int i = 0; i < logNames.length; i++) {
			// Names are trimmed in place, so the caller's array is modified.
			logNames[i] = logNames[i].trim();
			logger = loggerContext.getLogger(logNames[i]);

			if (logger != null) {
				logger.setLevel(levelInfo);
			}
		}
	}

	@Override
	public void setAppenderDestinations(String destFile, String appendName, String logName) throws JmxManageCallException {
		Logger logger = null;
		Appender<ILoggingEvent> appender = null;
		FileAppender<ILoggingEvent> fileAppender = null;

		if (logName == null) {
			return;
		}
		if (appendName == null) {
			return;
		}
		if (destFile == null) {
			return;
		}
		logName = logName.trim();
		appendName = appendName.trim();
		destFile = destFile.trim();

		logger = loggerContext.getLogger(logName);
		if (logger != null) {
			appender = logger.getAppender(appendName);
			if (appender instanceof FileAppender) {
				fileAppender = (FileAppender<ILoggingEvent>) appender;
				// The appender is stopped before setFile and then started again, so that start
				// opens the new file.
				fileAppender.stop();
				fileAppender.setFile(destFile);
				fileAppender.start();
			}
		}
	}

	/************************************interface realize End*************************************/

}
