/*
 * Copies one SnmpProperties onto an SNMP bean, either a request server or a target, turning
 * protocol names into the integer codes the bean setters take. Both static methods are
 * synchronized on the class, so calls to either one run one at a time. Each sets the common fields
 * first, sets the bulk fields only when they are not -1, and sets the SNMPv3 security fields only
 * for VERSION3. The v3 part ends with create_v3_tables. On error the request-server variant logs
 * and rethrows, while the target variant logs and returns false.
 */
package com.melmevex.op.uf.protocol.snmp.utils;

import com.adventnet.snmp.beans.ResultAdapter;
import com.adventnet.snmp.beans.SnmpRequestServer;
import com.adventnet.snmp.beans.SnmpTarget;
import com.melmevex.op.uf.protocol.snmp.SnmpProperties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Copies one SnmpProperties onto an SNMP bean; the request-server variant logs and throws on error,
 * the target variant reports failure as false.
 */
public class SnmpServerUtils {

	private static Logger logger = LoggerFactory.getLogger(SnmpServerUtils.class);

	/**
	 * 初始化SNMPRequestServer
	 * 
	 * @param snmpProperties
	 * @param requestServer
	 * @param listener
	 */
	public static synchronized void initSnmpRequestServer(final SnmpProperties snmpProperties,
			SnmpRequestServer requestServer, ResultAdapter listener) {
		try {
			requestServer.setMibOperations(snmpProperties.getMibOper());
			requestServer.setSnmpVersion(snmpProperties.getSnmpVersion());
			requestServer.setTargetPort(snmpProperties.getOpPort());
			requestServer.setCommunity(snmpProperties.getCommunity());
			requestServer.setTimeout(snmpProperties.getTimeout());
			requestServer.setSendTimeoutEvents(true);
			// The server delivers a result once to each listener, even when the listener is also
			// the request's destination.
			requestServer.addResultListener(listener);
			requestServer.setDebug(true);

			// 批量
			if (-1 != snmpProperties.getNonRepeaters()) {
				// -1 marks a bulk field as unset for both nonRepeaters and maxRepititions, and
				// then the bean is left as it was.
				requestServer.setNonRepeaters(snmpProperties.getNonRepeaters());
			}

			if (-1 != snmpProperties.getMaxRepititions()) {
				requestServer.setMaxRepetitions(snmpProperties.getMaxRepititions());
			}

			// v3
			if (SnmpProperties.VERSION3 == snmpProperties.getSnmpVersion()) {

				// A null principal is skipped, so the bean keeps whatever principal it already
				// had.
				if (snmpProperties.getPricipal() != null) {
					requestServer.setPrincipal(snmpProperties.getPricipal());
				}

				// As in initSnmpTarget, a null auth protocol means no authentication.
				if (null == snmpProperties.getAuthProtocol() || "NONE".equals(snmpProperties.getAuthProtocol())) {
					logger.debug("no auth protocol provided!");
				} else {
					String authProtocol = snmpProperties.getAuthProtocol();

					// authProtocol cannot be null in this branch because of the check above, so
					// the inner null test always passes. Any name other than SHA or MD5 falls
					// through to code 20 instead of failing.
					int auth = 0;
					if (authProtocol != null) {
						if (authProtocol.equals("SHA")) {
							auth = 22;
						} else if (authProtocol.equals("MD5")) {
							auth = 21;
						} else {
							auth = 20;
						}
						requestServer.setAuthProtocol(auth);
					}
					// The password is checked only after setAuthProtocol has run, so a failure
					// here leaves the server already holding the auth code when the exception
					// propagates.
					if (null == snmpProperties.getAuthPassword()) {
						logger.error("no auth password provided, init failed");
						// Thrown inside the try; the catch below logs it and throws it on.
						throw new IllegalArgumentException("no auth password provided");
					}

					requestServer.setAuthPassword(snmpProperties.getAuthPassword());
				}
				// Only the exact string NO_PRIV takes this branch. A null priv protocol goes to
				// the else branch, where the null test skips every setter, so privacy stays unset
				// either way, just without the debug log.
				if ("NO_PRIV".equals(snmpProperties.getPrivProtocol())) {
					logger.debug("no priv protocol provided!");
				} else {
					String privProtocol = snmpProperties.getPrivProtocol();
					int priv = 0;
					if (privProtocol != null) {
						if (privProtocol.equals("CFB_AES_128")) {
							priv = 49;
						} else if (privProtocol.equals("CFB_AES_192")) {
							priv = 48;
						} else if (privProtocol.equals("CFB_AES_256")) {
							priv = 47;
						} else if (privProtocol.equals("CBC_3DES")) {
							priv = 46;
						} else if (privProtocol.equals("CBC_DES")) {
							priv = 50;
						} else {
							// Unlike the auth names, an unknown priv name is rejected rather than
							// mapped to a default code.
							logger.error(" Invalid PrivProtocol {}", privProtocol);
							throw new IllegalArgumentException("Invalid PrivProtocol:" + privProtocol);
						}
						requestServer.setPrivProtocol(priv);

						// As with auth, the password is checked after setPrivProtocol, so the
						// protocol is already applied when this throws.
						if (null == snmpProperties.getPrivPassword()) {
							logger.error("no priv password provided, init failed");
							throw new IllegalArgumentException("no priv password provided");
						}
						requestServer.setPrivPassword(snmpProperties.getPrivPassword());
					}

				}

				if (snmpProperties.getContextName() != null) {
					requestServer.setContextName(snmpProperties.getContextName());
				}

				if (snmpProperties.getContextID() != null) {
					requestServer.setContextID(snmpProperties.getContextID());
				}

				// Kept after every v3 setter so the tables are built from the principal,
				// protocols, passwords and context set above.
				requestServer.create_v3_tables();
			}

		} catch (Exception e) {
			// Every exception, including the IllegalArgumentExceptions above, is logged and thrown
			// on, so the caller does not use a partly configured server.
			logger.error("IOException occurs.", e);
			throw e;
		}
	}

	/**
	 * 初始化SNMPTarget
	 * 
	 * @param target
	 * @param snmpProperties
	 * @return true：初始化成功 false：初始化失败
	 */
	public static synchronized boolean initSnmpTarget(SnmpTarget target, SnmpProperties snmpProperties) {

		try {
			// Only the target variant loads from compiled MIBs; initSnmpRequestServer does not set
			// this.
			target.setLoadFromCompiledMibs(true);
			target.setMibOperations(snmpProperties.getMibOper());
			target.setSnmpVersion(snmpProperties.getSnmpVersion());
			target.setTargetPort(snmpProperties.getOpPort());
			target.setCommunity(snmpProperties.getCommunity());
			target.setTimeout(snmpProperties.getTimeout());

			if (-1 != snmpProperties.getNonRepeaters()) {
				target.setNonRepeaters(snmpProperties.getNonRepeaters());
			}

			if (-1 != snmpProperties.getMaxRepititions()) {
				target.setMaxRepetitions(snmpProperties.getMaxRepititions());
			}

			if (SnmpProperties.VERSION3 == snmpProperties.getSnmpVersion()) {

				if (snmpProperties.getPricipal() != null) {
					target.setPrincipal(snmpProperties.getPricipal());
				}

				if (null == snmpProperties.getAuthProtocol() || "NONE".equals(snmpProperties.getAuthProtocol())) {
					logger.debug("no auth protocol provided!");

					// No authentication is applied explicitly here: the protocol code used for
					// unrecognised names and an empty password. initSnmpRequestServer leaves both
					// untouched in this case.
					target.setAuthProtocol(20);

					target.setAuthPassword("");

				} else {
					String authProtocol = snmpProperties.getAuthProtocol();

					int auth = 0;
					if (authProtocol != null) {
						if (authProtocol.equals("SHA")) {
							auth = 22;
						} else if (authProtocol.equals("MD5")) {
							auth = 21;
						} else {
							auth = 20;
						}
						target.setAuthProtocol(auth);
					}
					// Returning false does not undo the setters already run, so the target keeps
					// the settings applied so far, including the auth code.
					if (null == snmpProperties.getAuthPassword()) {
						logger.error("no auth password provided, init failed");
						return false;
					}
					target.setAuthPassword(snmpProperties.getAuthPassword());

				}

				// Unlike initSnmpRequestServer, a null priv protocol is handled here together with
				// NO_PRIV.
				if (null == snmpProperties.getPrivProtocol() || "NO_PRIV".equals(snmpProperties.getPrivProtocol())) {
					logger.debug("no priv protocol provided");

				} else {
					String privProtocol = snmpProperties.getPrivProtocol();
					int priv = 0;
					if (privProtocol != null) {
						if (privProtocol.equals("CFB_AES_128")) {
							priv = 49;
						} else if (privProtocol.equals("CFB_AES_192")) {
							priv = 48;
						} else if (privProtocol.equals("CFB_AES_256")) {
							priv = 47;
						} else if (privProtocol.equals("CBC_3DES")) {
							priv = 46;
						} else if (privProtocol.equals("CBC_DES")) {
							priv = 50;
						} else {
							logger.error(" Invalid PrivProtocol {}", privProtocol);
							// An unknown priv name returns false where initSnmpRequestServer would
							// throw IllegalArgumentException.
							return false;
						}
						target.setPrivProtocol(priv);
						if (null == snmpProperties.getPrivPassword()) {
							logger.error("no priv password provided, init failed");
							return false;
						}
						target.setPrivPassword(snmpProperties.getPrivPassword());

					}

				}

				if (snmpProperties.getContextName() != null) {
					target.setContextName(snmpProperties.getContextName());
				}

				if (snmpProperties.getContextID() != null) {
					target.setContextID(snmpProperties.getContextID());
				}

				target.create_v3_tables();
			}

			return true;
		} catch (Exception e) {
			// Any runtime failure from the bean setters or create_v3_tables ends up here and then
			// falls through to the false return below.
			logger.error("init SnmpTarget error", e);
		}

		return false;
	}
}
