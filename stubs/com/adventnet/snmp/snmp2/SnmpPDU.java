// Stands in for the AdventNet SNMP API's SnmpPDU: a plain holder of an SNMP message's fields and variable bindings.
package com.adventnet.snmp.snmp2;

import java.io.Serializable;
import java.net.InetAddress;
import java.util.Vector;

public class SnmpPDU implements Serializable {
    static final String TRAP_OID = ".1.3.6.1.6.3.1.1.4.1.0";

    private byte command;
    private int version;
    private int reqid;
    private int errstat;
    private int errindex;
    private String community = "public";
    private String remoteHost;
    private int remotePort = 161;
    private InetAddress address;
    private int timeout;
    private int retries;
    private long roundTripDelay;
    private UDPProtocolOptions protocolOptions;
    private Vector<SnmpVarBind> varbinds = new Vector<SnmpVarBind>();
    private SnmpOID enterprise;
    private int trapType;
    private int specificType;
    private long upTime;

    public SnmpPDU() {
    }

    public byte getCommand() { return command; }
    public void setCommand(byte command) { this.command = command; }
    public int getVersion() { return version; }
    public void setVersion(int version) { this.version = version; }
    public int getReqid() { return reqid; }
    public void setReqid(int reqid) { this.reqid = reqid; }
    public int getErrstat() { return errstat; }
    public void setErrstat(int errstat) { this.errstat = errstat; }
    public int getErrindex() { return errindex; }
    public void setErrindex(int errindex) { this.errindex = errindex; }
    public String getCommunity() { return community; }
    public void setCommunity(String community) { this.community = community; }
    /** A label kept with the PDU; it does not change the protocol options' remote address. */
    public String getRemoteHost() { return remoteHost; }
    public void setRemoteHost(String remoteHost) { this.remoteHost = remoteHost; }
    public int getRemotePort() { return remotePort; }
    public void setRemotePort(int remotePort) { this.remotePort = remotePort; }
    public InetAddress getAddress() { return address; }
    public void setAddress(InetAddress address) { this.address = address; }
    public int getTimeout() { return timeout; }
    public void setTimeout(int timeout) { this.timeout = timeout; }
    public int getRetries() { return retries; }
    public void setRetries(int retries) { this.retries = retries; }
    /**
     * This stub has no setter for this field and nothing here assigns it, so the delay is always
     * 0; in the AdventNet API a response PDU carries the measured time between request and
     * response.
     */
    public long getRoundTripDelay() { return roundTripDelay; }
    public UDPProtocolOptions getProtocolOptions() { return protocolOptions; }
    public void setProtocolOptions(UDPProtocolOptions protocolOptions) { this.protocolOptions = protocolOptions; }
    public SnmpOID getEnterprise() { return enterprise; }
    public void setEnterprise(SnmpOID enterprise) { this.enterprise = enterprise; }
    public int getTrapType() { return trapType; }
    public void setTrapType(int trapType) { this.trapType = trapType; }
    public int getSpecificType() { return specificType; }
    public void setSpecificType(int specificType) { this.specificType = specificType; }
    public long getUpTime() { return upTime; }
    public void setUpTime(long upTime) { this.upTime = upTime; }

    public Vector<SnmpVarBind> getVariableBindings() {
        return varbinds;
    }

    public void addVariableBinding(SnmpVarBind varbind) {
        varbinds.addElement(varbind);
    }

    /** The OID of the binding at index, or null when there is none. */
    public SnmpOID getObjectID(int index) {
        return index >= 0 && index < varbinds.size() ? varbinds.elementAt(index).getObjectID() : null;
    }

    /** The value of snmpTrapOID.0 in a v2c/v3 notification, or null. */
    public SnmpOID getTrapOID() {
        for (SnmpVarBind vb : varbinds) {
            if (TRAP_OID.equals(String.valueOf(vb.getObjectID())) && vb.getVariable() instanceof SnmpOID) {
                return (SnmpOID) vb.getVariable();
            }
        }
        return null;
    }

    /** The error status as text. */
    public String getError() {
        return SnmpException.exceptionString((byte) errstat);
    }
}
