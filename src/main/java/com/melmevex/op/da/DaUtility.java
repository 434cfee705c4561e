/*
 * Opens remote JMX connections over RMI and registers objects with the platform MBean server. Each
 * connector that yields an MBeanServerConnection is kept in a shared map keyed by that connection.
 * closeJMXConnector uses the map to close the connector from the connection alone, so callers must
 * pass it the same connection object they were given. Failures are logged rather than thrown:
 * connecting returns null and registration returns normally.
 */
package com.melmevex.op.da;

import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.management.MBeanServer;
import javax.management.MBeanServerConnection;
import javax.management.ObjectName;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Da的帮助类
 *
 */
public class DaUtility{
   
    private static Logger logger = LoggerFactory.getLogger(DaUtility.class);
    
    /**
     * Static and concurrent because it is shared by all callers and threads. An entry is removed
     * only by closeJMXConnector, so a connection that is never closed stays here.
     */
    private static Map<MBeanServerConnection,JMXConnector> connectors = 
        new ConcurrentHashMap<MBeanServerConnection,JMXConnector>();

    
    /**
     * 获取到mbeanSvr的连接
     * @param agentIP
     * @param port
     * @return
     */
    public static MBeanServerConnection getMBeanSvrConnection(String agentIP,
            String port) {
        // A null password still goes into the credentials array as {"controlRole", null}.
        return getMBeanSvrConnection(agentIP, port, null);
    }
    
    public static void closeJMXConnector(MBeanServerConnection conn) {
    	if (null != conn){
    		try {
    	        // If close throws, the remove below is skipped and the entry stays in the map.
    	        JMXConnector jmxConn = connectors.get(conn);
    	        if (jmxConn != null) {
    	            jmxConn.close();
    	        }
    	        connectors.remove(conn);
    	    } catch (IOException e) {
    	        logger.error("closeJMXConnector error");
    	    }
    	}
        
    }
    
    /**
     * 获取到mbeanSvr的连接
     * @param agentIP
     * @param port
     * @param password 
     * @return
     */
    public static MBeanServerConnection getMBeanSvrConnection(String agentIP,
            String port, String password) {

        String[] parameter = {DaUtility.class.getSimpleName(), agentIP, port };
        logger.debug("{} getMBeanSvrConnection start agentIP = {}, port = {}: ", parameter);
        String url = "service:jmx:rmi://" + agentIP + "/jndi/rmi://" + agentIP
                + ":" + port + "/jmxrmi";

        JMXConnector jmxConn = null;
        MBeanServerConnection conn = null;
        if(conn != null) {
        	return conn;
        }
        try {
            // Sent under the standard "jmx.remote.credentials" environment key with the fixed user
            // name "controlRole".
            String[] credentials = new String[] {"controlRole", password};
            Map<String, String[]> props = new HashMap<String, String[]>();
            props.put("jmx.remote.credentials", credentials);
            JMXServiceURL jmxUrl = new JMXServiceURL(url);
            jmxConn = JMXConnectorFactory.connect(jmxUrl, props);
            conn = jmxConn.getMBeanServerConnection();
            
            // Recorded so closeJMXConnector can later find and close this connector.
            connectors.put(conn, jmxConn);
            
            // The finally block still runs, but conn is non-null here, so the connector is left
            // open.
            return conn;
        } catch (MalformedURLException e) {
            logger.error("url is: {}", url);
        } catch (IOException e) {
            logger.error(e.getMessage(), e);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        } finally {
            // a connector whose server connection could not be had is not recorded, so close it here
            if (jmxConn != null && conn == null) {
                try {
                    jmxConn.close();
                } catch (IOException e) {
                    logger.error("closeJMXConnector error");
                }
            }
        }
        // Reached only after one of the exceptions above was caught and logged, so the caller gets
        // null and must check for it.
        logger.debug("{} getMBeanSvrConnection end ", DaUtility.class.getSimpleName());
        return null;
    }
    
    /**
     * 注册mbean
     * @param obj
     * @param objName 对象名称
     */
    public static void registerMbean(Object obj, String objName) {
        Object[] objs = {DaUtility.class.getSimpleName(), obj, objName};
        logger.debug("{} registerMbean start obj = {}, objName = {}: ", objs);
        try {
            MBeanServer mBeanServer = ManagementFactory.getPlatformMBeanServer();
            ObjectName objectName = new ObjectName(objName);
            // Any failure, such as an invalid name or one already registered, is only logged, so
            // the caller cannot detect it.
            mBeanServer.registerMBean(obj, objectName);
        } catch (Exception e) {
            logger.error("register mbean ", e);
        }
        logger.debug("{} registerMbean end", DaUtility.class.getSimpleName());
    }
    
}
