/*
 * Hands out JDBC connections for the scheduler from one of two sources, chosen by a properties
 * file read once when the class loads. In container mode the connection comes from a DataSource
 * looked up by JNDI name, through a naming context built from the configured server URL. Otherwise
 * it comes from Quartz's connection manager under the job store's data source name. Failures on
 * either path reach the caller as a JobException.
 */
package com.melmevex.op.scheduler.util;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.sql.DataSource;

import com.melmevex.op.scheduler.initial.SchedulerFactory;

import org.quartz.utils.DBConnectionManager;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JDBCUtil {
	private static Logger logger = LoggerFactory.getLogger(JDBCUtil.class);
	private final static String quartzconfigFile ="config/OP_Quartz.properties";
	private static String dataSourceName=null;
	private static boolean isContainerDS=false;
	private static String containerDS=null;
	private static String defaultServerName=null;

	static{
		// If the file can't be loaded, the error is only logged and every setting keeps its
		// default, so isContainerDS stays false and getConnection takes the Quartz branch.
		Properties props=new Properties();
		InputStream in = null;
		try {
			in = JDBCUtil.class.getClassLoader().getResourceAsStream(quartzconfigFile);
			props.load(in);
			dataSourceName=props.getProperty("org.quartz.jobStore.dataSource");
			// parseBoolean yields true only for the text true in any letter case, so a missing key
			// gives false.
			isContainerDS=Boolean.parseBoolean(props.getProperty("isContainerDS"));
			containerDS=props.getProperty("containerDS");
			defaultServerName=props.getProperty("defaltServerName");
		} catch (Exception e) {
			logger.error("init org.quartz.jobStore.dataSource fail: ", e);
		}
		
	}

	
	public static Connection getConnection() throws JobException
	{
		Connection conn = null;
		try {
			if (isContainerDS) {
				// In container mode, lookup and connection errors are logged and thrown as a
				// JobException carrying the cause.
				try{
					//采用容器获取方式
					Context ctx=getRealContext();
					// If the lookup returns null, conn stays null and getConnection returns null
					// rather than throwing.
					DataSource ds = (DataSource)ctx.lookup(containerDS);
					if(null != ds){
						conn = ds.getConnection();
					}
				} catch(Exception e){
					logger.error("DataSource {} error",containerDS);
					throw new JobException("DataSource " + containerDS + " error", e);
				} 
			} else {
				// building the scheduler registers the data source with Quartz's connection manager
				SchedulerFactory.getInstance();
				conn = DBConnectionManager.getInstance().getConnection(dataSourceName);
			}	
		} catch (SQLException e) {
			logger.error("get Connection fail: ", e);
			throw new JobException("get Connection fail: ", e);
		}
		return conn;
	}
	
	/**
	 * 获取容器的环境
	 * 
	 * @return
	 */
	private static Context getRealContext() {
        // Returns null when the context can't be built. ctx.lookup in getConnection then fails
        // inside its catch, and the caller gets a JobException.
        Context context = null;
		try {
			
			Properties props = new Properties();
			props.setProperty("java.naming.factory.initial", "org.jnp.interfaces.NamingContextFactory");
			props.setProperty("java.naming.factory.url.pkgs", "org.jboss.naming:org.jnp.interfaces");
			props.setProperty("java.naming.provider.url", defaultServerName);
	        context = new InitialContext(props);
		} catch (Exception e) {
			logger.error("fail to get the context when quatz start: ",e);
		}
        return context;
    }
}
