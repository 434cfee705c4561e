/*
 * Reads xml/servers.xml through XStreamUtil.fromXML with both annotated classes registered. It
 * expects two server elements gathered into the implicit list, and the separator field of the
 * second one still holding its initial "/".
 */
package com.melmevex.op.util.xml;

import static org.junit.Assert.assertEquals;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

import org.junit.Test;

public class XStreamUtilTest {

	@XStreamAlias("servers")
	public static class Servers {
		@XStreamImplicit
		List<Server> servers;
	}

	@XStreamAlias("server")
	public static class Server {
		String name;
		String separator = "/";
	}

	@Test
	public void readsAnnotatedClassesAndKeepsFieldInitialisers() {
		Servers servers = XStreamUtil.fromXML(Servers.class, "xml/servers.xml",
				new Class<?>[] { Servers.class, Server.class });
		assertEquals(2, servers.servers.size());
		assertEquals("b", servers.servers.get(1).name);
		assertEquals("/", servers.servers.get(1).separator);
	}
}
