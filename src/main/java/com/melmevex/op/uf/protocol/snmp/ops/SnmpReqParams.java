package com.melmevex.op.uf.protocol.snmp.ops;

/**
 * Parameters of one SNMP request: the target address, the object names (MIB names such as
 * sysDescr.0 or numeric OIDs) and, for SET, the values in the same order.
 */
public class SnmpReqParams
{
    private String ipAddr;

    /**
     * Both arrays are stored and returned as the same objects, so the SET conversion in
     * SnmpOpsWrapper rewrites the caller's value array in place. attrValues[i] belongs to
     * attrNames[i].
     */
    private String[] attrNames;

    private String[] attrValues;

    public SnmpReqParams()
    {
    }

    /**
     * attrValues may be null for every operation except SET.
     */
    public SnmpReqParams(String ipAddr, String[] attrNames, String[] attrValues)
    {
        this.ipAddr = ipAddr;
        this.attrNames = attrNames;
        this.attrValues = attrValues;
    }

    public String getIpAddr()
    {
        return ipAddr;
    }

    public void setIpAddr(String ipAddr)
    {
        this.ipAddr = ipAddr;
    }

    public String[] getAttrNames()
    {
        return attrNames;
    }

    public void setAttrNames(String[] attrNames)
    {
        this.attrNames = attrNames;
    }

    public String[] getAttrValues()
    {
        return attrValues;
    }

    public void setAttrValues(String[] attrValues)
    {
        this.attrValues = attrValues;
    }
}
