/*
 * A singleton that builds protocol clients: FTP, TFTP and Telnet clients on Apache
 * implementations, and SNMP managers from the given properties and poller parameters. Each create
 * call returns a new object, and the factory keeps no state apart from its one instance.
 */
package com.melmevex.op.uf.protocol;

import com.melmevex.op.uf.protocol.ftp.FtpApacheClient;
import com.melmevex.op.uf.protocol.ftp.GeneralFtpClient;
import com.melmevex.op.uf.protocol.ftp.TftpApacheClient;
import com.melmevex.op.uf.protocol.ftp.TftpClient;
import com.melmevex.op.uf.protocol.snmp.SnmpManager;
import com.melmevex.op.uf.protocol.snmp.SnmpProperties;
import com.melmevex.op.uf.protocol.snmp.poller.PollerParams;
import com.melmevex.op.uf.protocol.telnet.GeneralTelnetClient;
import com.melmevex.op.uf.protocol.telnet.TelnetApacheClient;

public final class ProtocolFactory {
	/**
	 * Built when the class loads, so getInstance needs no locking.
	 */
	private static ProtocolFactory instance = new ProtocolFactory();

	public static ProtocolFactory getInstance() {
		return instance;
	}

	/**
	 * Private, so getInstance is the only way to get the factory.
	 */
	private ProtocolFactory() {
	}

	/**
	 * Uses FtpApacheClient's single-argument constructor, which fills in FTP_DEFAULT_PORT.
	 */
	public GeneralFtpClient createFtpClient(String host) {
		return new FtpApacheClient(host);
	}

	public GeneralFtpClient createFtpClient(String host, int port) {
		return new FtpApacheClient(host, port);
	}

	public TftpClient createTftpClient() {
		return new TftpApacheClient();
	}

	public GeneralTelnetClient createTelnetClient() { 
		return new TelnetApacheClient();
	}

	public SnmpManager createSnmpManager(SnmpProperties snmpProperties, PollerParams pollerParams) {
		return new SnmpManager(snmpProperties, pollerParams);
	}
	
	public SnmpManager createSnmpManager(SnmpProperties snmpProperties, PollerParams pollerParams, int threadNum) {
		return new SnmpManager(snmpProperties, pollerParams, threadNum);
	}

}
