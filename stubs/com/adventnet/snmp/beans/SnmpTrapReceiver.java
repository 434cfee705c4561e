// Stands in for AdventNet's com.adventnet.snmp.beans.SnmpTrapReceiver: listens for traps and
// informs on a UDP port (through SNMP4J; informs are answered) and hands each to its TrapListeners
// as a TrapEvent; its own MibOperations holds the MIBs the traps are read with. The port is opened
// when the first listener is added and closed by releaseResources().
package com.adventnet.snmp.beans;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.snmp4j.CommandResponder;
import org.snmp4j.CommandResponderEvent;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.security.UsmUser;
import org.snmp4j.smi.Address;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;

import com.adventnet.snmp.mibs.MibException;
import com.adventnet.snmp.mibs.MibOperations;
import com.adventnet.snmp.snmp2.Snmp4jSupport;
import com.adventnet.snmp.snmp2.SnmpPDU;

public class SnmpTrapReceiver {
	private static final Logger logger = LoggerFactory.getLogger(SnmpTrapReceiver.class);

	private final MibOperations mibOps = new MibOperations();
	private final List<TrapListener> listeners = new CopyOnWriteArrayList<TrapListener>();
	private String[] localAddresses;
	private int port = 162;
	private String community;
	private Snmp snmp;
	private boolean released;
	// v3: the user createUserEntry enters into the receiving USM
	private String principal;
	private int authProtocol = 20;
	private String authPassword;
	private int privProtocol;
	private String privPassword;
	private byte[] userEngineID;
	private byte userLevel;

	public void setLocalAddresses(String[] localAddresses) {
		this.localAddresses = localAddresses;
	}

	public void setPort(int port) {
		this.port = port;
	}

	/** v1/v2c traps with another community are dropped; null accepts any. */
	public void setCommunity(String community) {
		this.community = community;
	}

	/** Traps of every version are received. */
	public void setSnmpVersion(int version) {
	}

	/**
	 * This stub ignores the flag, unlike the AdventNet receiver, which prints debug messages while
	 * it is set.
	 */
	public void setDebug(boolean debug) {
	}

	public void setMibPath(String path) {
		mibOps.setMibPath(path);
	}

	public void loadMibs(String names) throws MibException, IOException {
		mibOps.loadMibModules(names);
	}

	public MibOperations getMibOperations() {
		return mibOps;
	}

	public void setPrincipal(String principal) {
		this.principal = principal;
	}

	public void setAuthProtocol(int authProtocol) {
		this.authProtocol = authProtocol;
	}

	public void setTrapAuthEnable(boolean enable) {
	}

	public void setAuthPassword(String authPassword) {
		this.authPassword = authPassword;
	}

	public void setPrivProtocol(int privProtocol) {
		this.privProtocol = privProtocol;
	}

	public void setPrivPassword(String privPassword) {
		this.privPassword = privPassword;
	}

	public void setContextName(String contextName) {
	}

	public void setContextID(byte[] contextID) {
	}

	/** Registers the principal for v3 traps from the engine engineID; level bit 1 auth, bit 2 priv. */
	public void createUserEntry(byte[] engineID, byte level) {
		this.userEngineID = engineID;
		this.userLevel = level;
	}

	public synchronized void addTrapListener(TrapListener listener) {
		listeners.add(listener);
		if (snmp == null && !released) {
			try {
				snmp = Snmp4jSupport.open(localAddresses, port, null, new Responder());
				if (principal != null) {
					OID auth = (userLevel & 1) != 0 ? Snmp4jSupport.authProtocol(authProtocol) : null;
					OID priv = (userLevel & 2) != 0 ? Snmp4jSupport.privProtocol(privProtocol) : null;
					// without an engine ID the user is localized to each sending engine
					snmp.getUSM().addUser(new OctetString(principal),
							userEngineID == null ? null : new OctetString(userEngineID),
							new UsmUser(new OctetString(principal), auth,
									auth == null ? null : new OctetString(authPassword), priv,
									priv == null ? null : new OctetString(privPassword)));
				}
			} catch (IOException e) {
				logger.error("cannot listen for traps on port {}", port, e);
			}
		}
	}

	/** Closes the trap port; the receiver does not open it again. */
	public synchronized void releaseResources() {
		released = true;
		if (snmp != null) {
			Snmp4jSupport.close(snmp);
			snmp = null;
		}
	}

	private class Responder implements CommandResponder {
		public <A extends Address> void processPdu(CommandResponderEvent<A> event) {
			SnmpPDU trap = Snmp4jSupport.toReceivedPDU(event);
			if (trap == null) {
				return;
			}
			if (trap.getVersion() != 3 && community != null && !community.equals(trap.getCommunity())) {
				logger.debug("trap with wrong community from {}", event.getPeerAddress());
				return;
			}
			event.setProcessed(true);
			if (event.getPDU().getType() == PDU.INFORM) {
				Snmp4jSupport.answer(event);
			}
			TrapEvent trapEvent = new TrapEvent(SnmpTrapReceiver.this, trap);
			for (TrapListener listener : listeners) {
				listener.receivedTrap(trapEvent);
			}
		}
	}
}
