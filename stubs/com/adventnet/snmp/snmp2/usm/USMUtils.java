// Stands in for AdventNet's com.adventnet.snmp.snmp2.usm.USMUtils: RFC 3414 key localization
// (password to key for an engine ID), computed by SNMP4J's security protocols.
package com.adventnet.snmp.snmp2.usm;

import java.util.Arrays;

import org.snmp4j.smi.OctetString;

import com.adventnet.snmp.snmp2.Snmp4jSupport;

public final class USMUtils {
	private USMUtils() {
	}

	/** The authentication key of the password for the engine (auth codes 21 MD5, 22 SHA). */
	public static byte[] password_to_key(int authProtocol, byte[] password, int length, byte[] engineID) {
		return Snmp4jSupport.protocols().passwordToKey(Snmp4jSupport.authProtocol(authProtocol),
				new OctetString(Arrays.copyOf(password, length)), engineID);
	}

	/** The privacy key of the password for the engine, as long as the privacy protocol needs. */
	public static byte[] password_to_key(int authProtocol, byte[] password, int length, byte[] engineID,
			int privProtocol) {
		return Snmp4jSupport.protocols().passwordToKey(Snmp4jSupport.privProtocol(privProtocol),
				Snmp4jSupport.authProtocol(authProtocol), new OctetString(Arrays.copyOf(password, length)), engineID);
	}
}
