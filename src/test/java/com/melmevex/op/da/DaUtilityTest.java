/*
 * Starts an RMI registry and a JMX connector server on the loopback address and a free port. It
 * registers a LogService MBean through DaUtility, opens a connection to it with DaUtility and
 * drives it through a typed proxy. It then checks that closing the connector makes that connection
 * fail. The finally block stops the server, unexports the registry and unregisters the MBean, so
 * the platform MBean server is left as it was for other tests.
 */
package com.melmevex.op.da;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import com.melmevex.op.log.LogService;
import com.melmevex.op.log.LogServiceMBean;

import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.RMIServerSocketFactory;
import java.rmi.server.UnicastRemoteObject;
import java.util.HashMap;
import java.util.Map;

import javax.management.JMX;
import javax.management.MBeanServer;
import javax.management.MBeanServerConnection;
import javax.management.ObjectName;
import javax.management.remote.JMXConnectorServer;
import javax.management.remote.JMXConnectorServerFactory;
import javax.management.remote.JMXServiceURL;
import javax.management.remote.rmi.RMIConnectorServer;

import org.junit.Test;

public class DaUtilityTest {

	@Test
	public void registersAnMBeanAndReachesItThroughAConnector() throws Exception {
		// RMI stubs carry this host name, so clients dial the same loopback address the sockets
		// listen on.
		System.setProperty("java.rmi.server.hostname", "127.0.0.1");
		RMIServerSocketFactory loopback = port -> new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		int port;
		// Port 0 asks the system for a free port, and the probe socket is closed at once so the
		// registry can bind that number.
		try (ServerSocket free = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
			port = free.getLocalPort();
		}
		Registry registry = LocateRegistry.createRegistry(port, null, loopback);
		Map<String, Object> env = new HashMap<String, Object>();
		// The connector server's own RMI objects use the same loopback-only factory as the
		// registry.
		env.put(RMIConnectorServer.RMI_SERVER_SOCKET_FACTORY_ATTRIBUTE, loopback);
		MBeanServer mBeanServer = ManagementFactory.getPlatformMBeanServer();
		JMXConnectorServer server = JMXConnectorServerFactory.newJMXConnectorServer(new JMXServiceURL(
				"service:jmx:rmi://127.0.0.1/jndi/rmi://127.0.0.1:" + port + "/jmxrmi"), env, mBeanServer);
		ObjectName name = new ObjectName("com.melmevex.op:type=LogService,name=logtest");
		server.start();
		try {
			DaUtility.registerMbean(new LogService(), name.toString());

			MBeanServerConnection conn = DaUtility.getMBeanSvrConnection("127.0.0.1", String.valueOf(port));
			assertNotNull(conn);
			LogServiceMBean logService = JMX.newMBeanProxy(conn, name, LogServiceMBean.class);
			logService.setLoggerLevel("logtest.jmx", "DEBUG");
			assertEquals("DEBUG", logService.getLoggerLevel("logtest.jmx"));

			DaUtility.closeJMXConnector(conn);
			// After closeJMXConnector, any call on the connection is expected to throw
			// IOException.
			try {
				conn.getMBeanCount();
				fail();
			} catch (IOException expected) {
				// closed
			}
		} finally {
			server.stop();
			UnicastRemoteObject.unexportObject(registry, true);
			if (mBeanServer.isRegistered(name)) {
				mBeanServer.unregisterMBean(name);
			}
		}
	}
}
