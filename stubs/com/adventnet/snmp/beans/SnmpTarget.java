// Stands in for AdventNet's com.adventnet.snmp.beans.SnmpTarget: blocking GET, GETNEXT, GETBULK,
// SET and table walks against one agent, sent through SNMP4J. A failed call returns null and leaves
// its cause in getErrorCode()/getErrorString(): the agent's error status (1..18), TIMEOUT or
// LOCAL_ERROR (bad object name, I/O failure).
package com.adventnet.snmp.beans;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.event.ResponseEvent;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.util.DefaultPDUFactory;
import org.snmp4j.util.TableEvent;
import org.snmp4j.util.TableUtils;

import com.adventnet.snmp.snmp2.Snmp4jSupport;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.SnmpVarBind;

public class SnmpTarget extends SnmpBeanSettings {
	public static final int TIMEOUT = 20;
	public static final int LOCAL_ERROR = 21;

	private String[] objectIDList = new String[0];
	private int errorCode;
	private String errorString;
	private boolean loadFromCompiledMibs;

	public void setLoadFromCompiledMibs(boolean loadFromCompiledMibs) {
		this.loadFromCompiledMibs = loadFromCompiledMibs;
	}

	@Override
	public com.adventnet.snmp.mibs.MibOperations getMibOperations() {
		if (mibOps == null) {
			super.getMibOperations().setLoadFromCompiledMibs(loadFromCompiledMibs);
		}
		return mibOps;
	}

	/** The objects (MIB names or numeric OIDs) of the next GETNEXT, GETBULK, SET or table walk. */
	public void setObjectIDList(String[] objectIDList) {
		this.objectIDList = objectIDList;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorString() {
		return errorString;
	}

	/** Requests go through a shared session, so there is nothing of this target's own to free. */
	public void releaseResources() {
	}

	public SnmpVar[] snmpGetList(SnmpOID[] oids) {
		try {
			PDU pdu = pdu(PDU.GET);
			for (SnmpOID oid : oids) {
				pdu.add(new VariableBinding(oid(oid == null ? "" : oid.toString())));
			}
			PDU response = send(pdu);
			if (response == null) {
				return null;
			}
			SnmpVar[] vars = new SnmpVar[response.size()];
			for (int i = 0; i < vars.length; i++) {
				VariableBinding vb = response.get(i);
				if (vb.getVariable().isException()) {
					return fail(2, vb.getOid() + ": " + vb.getVariable());
				}
				vars[i] = Snmp4jSupport.toSnmpVar(vb.getVariable());
			}
			return vars;
		} catch (Exception e) {
			return fail(LOCAL_ERROR, e.getMessage());
		}
	}

	public SnmpVarBind[] snmpGetNextVariableBindings() {
		PDU response = sendFor(PDU.GETNEXT);
		if (response == null) {
			return null;
		}
		SnmpVarBind[] binds = new SnmpVarBind[response.size()];
		for (int i = 0; i < binds.length; i++) {
			binds[i] = bind(response.get(i));
		}
		return binds;
	}

	/**
	 * Row i holds the bindings returned for the i-th object: one for each non-repeater, one per
	 * repetition (up to the end of the MIB view) for the others.
	 */
	public SnmpVarBind[][] snmpGetBulkVariableBindings() {
		PDU response = sendFor(PDU.GETBULK);
		if (response == null) {
			return null;
		}
		int n = objectIDList.length;
		int nonrep = Math.min(Math.max(nonRepeaters, 0), n);
		SnmpVarBind[][] rows = new SnmpVarBind[n][];
		for (int i = 0; i < n; i++) {
			List<SnmpVarBind> row = new ArrayList<SnmpVarBind>();
			int step = i < nonrep ? response.size() : n - nonrep;
			for (int k = i; k < response.size() && !response.get(k).getVariable().isException(); k += step) {
				row.add(bind(response.get(k)));
			}
			rows[i] = row.toArray(new SnmpVarBind[0]);
		}
		return rows;
	}

	/** Sets the objects of setObjectIDList to these values, typed from their MIB syntax. */
	public String[] snmpSetList(String[] values) throws DataException {
		PDU pdu = pdu(PDU.SET);
		try {
			for (int i = 0; i < objectIDList.length; i++) {
				OID oid = oid(objectIDList[i]);
				pdu.add(new VariableBinding(oid, value(oid, objectIDList[i], values[i])));
			}
		} catch (IllegalArgumentException e) {
			fail(LOCAL_ERROR, e.getMessage());
			throw new DataException(e.getMessage());
		} catch (DataException e) {
			fail(LOCAL_ERROR, e.getMessage());
			throw e;
		}
		PDU response = send(pdu);
		if (response == null) {
			return null;
		}
		String[] result = new String[response.size()];
		for (int i = 0; i < result.length; i++) {
			SnmpVarBind vb = bind(response.get(i));
			result[i] = render(vb.getVariable(), vb.getObjectID());
		}
		return result;
	}

	/** Walks the columns of setObjectIDList: result[row][column], null for a missing cell. */
	public String[][] snmpGetAllList() {
		try {
			OID[] columns = new OID[objectIDList.length];
			for (int i = 0; i < columns.length; i++) {
				columns[i] = oid(objectIDList[i]);
			}
			PDU template = pdu(snmpVersion == 0 ? PDU.GETNEXT : PDU.GETBULK);
			DefaultPDUFactory factory = new DefaultPDUFactory(template.getType());
			if (template instanceof org.snmp4j.ScopedPDU) {
				factory.setContextName(((org.snmp4j.ScopedPDU) template).getContextName());
				factory.setContextEngineID(((org.snmp4j.ScopedPDU) template).getContextEngineID());
			}
			List<TableEvent> events = new TableUtils(client(), factory).getTable(target(), columns,
					null, null);
			List<String[]> rows = new ArrayList<String[]>();
			for (TableEvent event : events) {
				if (event.isError()) {
					return fail(event.getStatus() == TableEvent.STATUS_TIMEOUT ? TIMEOUT : LOCAL_ERROR,
							event.getErrorMessage());
				}
				VariableBinding[] cells = event.getColumns();
				String[] row = new String[columns.length];
				for (int i = 0; cells != null && i < cells.length; i++) {
					if (cells[i] != null) {
						SnmpVarBind vb = bind(cells[i]);
						row[i] = render(vb.getVariable(), vb.getObjectID());
					}
				}
				rows.add(row);
			}
			errorCode = 0;
			errorString = null;
			return rows.toArray(new String[0][]);
		} catch (Exception e) {
			return fail(LOCAL_ERROR, e.getMessage());
		}
	}

	private PDU sendFor(int type) {
		try {
			PDU pdu = pdu(type);
			for (String name : objectIDList) {
				pdu.add(new VariableBinding(oid(name)));
			}
			return send(pdu);
		} catch (IllegalArgumentException e) {
			return fail(LOCAL_ERROR, e.getMessage());
		}
	}

	/** Sends and waits; null (with the error set) on timeout, error status or I/O failure. */
	private PDU send(PDU pdu) {
		try {
			Snmp snmp = client();
			ResponseEvent<?> event = snmp.send(pdu, target());
			PDU response = event.getResponse();
			if (response == null) {
				return fail(TIMEOUT, "Request timed out to " + targetHost + ":" + targetPort);
			}
			if (response.getErrorStatus() != 0) {
				return fail(response.getErrorStatus(), response.getErrorStatusText() + " (index "
						+ response.getErrorIndex() + ")");
			}
			errorCode = 0;
			errorString = null;
			return response;
		} catch (IOException e) {
			return fail(LOCAL_ERROR, e.getMessage());
		}
	}

	private <T> T fail(int code, String text) {
		errorCode = code;
		errorString = text;
		return null;
	}

	private static SnmpVarBind bind(VariableBinding vb) {
		return new SnmpVarBind(new SnmpOID("." + vb.getOid().toDottedString()),
				Snmp4jSupport.toSnmpVar(vb.getVariable()));
	}
}
