package com.adventnet.snmp.mibs;

import com.adventnet.snmp.mibs.mibparser.MIBConstants;
import com.adventnet.snmp.snmp2.SnmpAPI;
import com.adventnet.snmp.snmp2.SnmpException;
import com.adventnet.snmp.snmp2.SnmpInt;
import com.adventnet.snmp.snmp2.SnmpIpv6Address;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpPDU;
import com.adventnet.snmp.snmp2.SnmpString;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.SnmpVarBind;
import com.adventnet.utils.SnmpLoggerImpl;
import com.adventnet.utils.SnmpUtils;
import com.melmevex.op.uf.protocol.snmp.ISnmpValueLowConvert;
import com.melmevex.op.uf.protocol.snmp.SnmpManager;

import java.applet.Applet;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class MibOperations implements MIBConstants,Serializable
{
  private boolean ignoreSpecificControlCodes = false;
  /**
     * A <CODE>String</CODE> representation of this <CODE>MibOperations</CODE> object.
     *@param pdu A <CODE>SnmpPDU</CODE> object.
     *@return A <CODE>String</CODE> representation of this <CODE>MibOperations</CODE> object <CODE>pdu</CODE>.
     */
    public String toString(SnmpPDU pdu)
    {
        // Both flags are read once, so the start and end logging of a call stay paired; t1 is set
        // and used only when performance logging is on.
        boolean isLog=isPerformanceLog(1);
        boolean isDeb=isDebugLog(1);
        long t1=0;
        if(isLog)
            t1=System.currentTimeMillis();
        if(isDeb)
        {
            String message = SnmpUtils.getString("Input is SnmpPDU");
            debugLogging("toString1","MibOps",message);
        }

        StringBuffer buf = new StringBuffer();
    
        // The command codes are the ASN.1 PDU tags 0xA0 to 0xA8 read as signed bytes, so 0xA0 is
        // -96 and 0xA8 is -88; any other value is reported as unknown.
        if (pdu.getCommand() == -96) {
            buf.append(SnmpUtils.getString("SNMP Get Request PDU") + "\n");
        } else if (pdu.getCommand() == -95) {
            buf.append(SnmpUtils.getString("SNMP Get Next Request PDU") + "\n");
        } else if (pdu.getCommand() == -94) {
            buf.append(SnmpUtils.getString("SNMP Get Response PDU") + "\n");
        } else if (pdu.getCommand() == -93) {
            buf.append(SnmpUtils.getString("SNMP Set Request PDU") + "\n");
        } else if (pdu.getCommand() == -92) {
            buf.append(SnmpUtils.getString("SNMP Trap PDU") + "\n");
        } else if (pdu.getCommand() == -91) {
            buf.append(SnmpUtils.getString("SNMP Get Bulk Request PDU") + "\n");
        } else if (pdu.getCommand() == -90) {
            buf.append(SnmpUtils.getString("SNMP Inform Request Request PDU") + "\n");
        } else if (pdu.getCommand() == -89) {
            buf.append(SnmpUtils.getString("SNMP V2 Trap PDU") + "\n");
        } else if (pdu.getCommand() == -88) {
            buf.append(SnmpUtils.getString("SNMP Report PDU") + "\n");
        }
        else {
            buf.append(SnmpUtils.getString("SNMP PDU (type unknown/unspecified)") + "\n");
        }
            // Version 0 is SNMPv1 and 1 is SNMPv2c, as carried in the message version field; a
            // value without a label is printed as the raw number.
            if (pdu.getVersion() == 0) {
            buf.append(SnmpUtils.getString("SNMP Version: Version 1") + "\n");
        } else if(pdu.getVersion() == 1) {
            buf.append(SnmpUtils.getString("SNMP Version: Version 2C") + "\n");
        } else if(pdu.getVersion() == 2) {
            buf.append(SnmpUtils.getString("SNMP Version: Version 2") + "\n");
        }
        else {
            buf.append(SnmpUtils.getString("SNMP Version:") + " " + pdu.getVersion() + "\n");
        }
            if (pdu.getRemoteHost() != null) {
            buf.append(SnmpUtils.getString("Remote Host:") + " " + pdu.getRemoteHost() + "\n");
        }
        else if (pdu.getAddress() != null) {
            buf.append(SnmpUtils.getString("Remote Address:") + " " + pdu.getAddress() + "\n");
        }
        buf.append(SnmpUtils.getString("Remote Port:") + " " + pdu.getRemotePort() + "\n");
    
        buf.append(SnmpUtils.getString("Community:") + " " + pdu.getCommunity() + "\n");
        buf.append(SnmpUtils.getString("Request ID:") + " " + pdu.getReqid() + "\n");
        buf.append(SnmpUtils.getString("Timeout:") + " " + pdu.getTimeout() + "\n");
        buf.append("Retries: " + pdu.getRetries() + "\n");
        // Enterprise, trap type, specific type and uptime exist only in the SNMPv1 Trap PDU.
        if (pdu.getCommand() == -92) {
            buf.append(SnmpUtils.getString("Enterprise:") + " " + pdu.getEnterprise() + "\n");
            buf.append(SnmpUtils.getString("Trap Type:") + " " + pdu.getTrapType() + "\n");
            buf.append(SnmpUtils.getString("Specific Type:") + " " + pdu.getSpecificType() + "\n");
            buf.append(SnmpUtils.getString("UpTime:") + " " + pdu.getUpTime() + "\n");
        }
        // Round trip delay is printed only for a response.
        if(pdu.getCommand()== -94){
            buf.append(SnmpUtils.getString("Round Trip Delay:")+" "+pdu.getRoundTripDelay()
                        +" ms"+"\n");
        }
        // Error status 0 is noError; the error index is printed only when an error is set.
        if (pdu.getErrstat() == 0) {
            buf.append(SnmpUtils.getString("Error Status: no error") + "\n");
        } else {
            buf.append(SnmpUtils.getString("Error Status:") + " " + SnmpException.exceptionString((byte)pdu.getErrstat()) + "\n");
    
            buf.append(SnmpUtils.getString("Error Index:") + " " + pdu.getErrindex() + "\n");
        }
        buf.append(varBindsToString(pdu));
            
        String repString = buf.toString();
        if(isLog)
        {
            long t2 = System.currentTimeMillis();
            performanceLogging("toString(SnmpPDU)","MibOps",t2-t1);
        }
        if(isDeb)
        {
            String message = repString;
            debugLogging("toString1","MibOps",message);
        }
        return repString;
    }
  
    /**
     * Returns a String for the <CODE>SnmpVar</CODE> object. It performs the necessary transformation 
     * based on what kind of object it is converts it to String. For example if it is an <CODE>IpAddress</CODE> 
     * it converts it to DNS style or dot style, If it is a <CODE>DisplayString</CODE> it converts it 
     * to corresponding ASCII/UTF string, similarly in the case of other primitive data types too.
     *
     *@param var A <CODE>SnmpVar</CODE>object.
     *@param oid A <CODE>SnmpOID</CODE> object.
     *@return A <CODE>String</CODE> representation of this <CODE>MibOperations</CODE> object <CODE>var</CODE>.
    */
    public String toString(SnmpVar var, SnmpOID oid)
    {  
        boolean isLog=isPerformanceLog(1);
        boolean isDeb=isDebugLog(1);
        long t1=0;
        if(isLog)
            t1=System.currentTimeMillis();
        if(isDeb)
        {
            String message = "";
            debugLogging("toString3","MibOps",message);
        }

        // A null var gives null; the node is looked up inside because needMibNode is true.
        String str = null;
        if(var !=null)
                str =toString(var, oid, null,true);
        if(isLog)
        {
            long t2 = System.currentTimeMillis();
            performanceLogging("toString(SnmpVar, SnmpOID)","MibOps",t2-t1);
        }
        if(isDeb)
        {
            String message = "";
            debugLogging("toString3","MibOps",message);
        }
        return str;
       }

    private String toString(SnmpVar var, SnmpOID oid, MibNode mibObj, boolean needMibNode) {
		String displayFormat = "";
		if (var == null) {
			return null;
		} else if (var instanceof SnmpOID) {
			return toString((SnmpOID) var);
		}

		// The node is looked up only when the caller has not passed one and allows a lookup. It is
		// looked up only for integer and OCTET STRING (tag 4) values, the only types whose
		// rendering below depends on the node's syntax.
		if (mibObj == null && needMibNode) {
			boolean obtainNode = false;

			// only integer and octet string values need the node's syntax
			if (var instanceof SnmpInt) {
				obtainNode = true;
			} else if (var.getType() == 4) {
				obtainNode = true;
			}

			if (obtainNode) {
				mibObj = getMibNode(oid);
			}

		}
		// Without a node, the value is formatted without any MIB knowledge.
		if (mibObj == null) {
			return getVarString(var, false);
		}

		if (mibObj.isLeaf()) {
			LeafSyntax lsynt = mibObj.getSyntax();
			if ((Object) lsynt instanceof MibTC) displayFormat = ((MibTC) (Object) lsynt).getDisplayHint();
			if (var instanceof SnmpInt) {
				if (lsynt.isEnumerated()) {
					int val = ((SnmpInt) var).intValue();
					// A value with no enumeration label is not returned here and falls through to
					// the later formatting.
					String enum_value = lsynt.getLabel(val);
					if (enum_value != null) return enum_value + "(" + val + ")";
				} else {
					// DISPLAY-HINT formatting is applied only when displayHintFlag is set and the
					// syntax is a textual convention with a non-empty hint. An invalid hint is
					// printed and the plain value is used instead.
					if ((!displayFormat.equals("")) && displayHintFlag) {
						try {
							String intString = ((SnmpInt) var).toString();
							return integerDisplay(intString, displayFormat);
						} catch (MibException m) {
							System.out.println(m);
						}
					}
				}
			}
			if (var.getType()==4) {
				// use a configured low-level value converter for this syntax, if any
		        if (SnmpManager.isSnmpValueLowConvertsConfigured()) {	       	
					String nodeName = lsynt.getName();			
					ISnmpValueLowConvert snmpValueConvert = SnmpManager.getSnmpValueLowConvert(nodeName);			
					if (null != snmpValueConvert) {
						return snmpValueConvert.toBusinessValue(var);
					}
		        }
				
				// The syntax chain is walked up until the syntax named BITS is reached, and that
				// syntax supplies the labels read below.
				if (lsynt.getEquivname().equals("BITS")) {
					while (!(lsynt.getName().equals("BITS"))) {
						lsynt = lsynt.getSyntax();
					}
				}
				String node_name = lsynt.getName();
				if (node_name.equals("BITS")) {
					byte b[] = var.toBytes();
					int numbytes = b.length;
					Vector bits = new Vector();
					byte byte_val = 0;
					int pos = 0;
					String bitString = "";
					// BITS values are read most significant bit first, so position 0 is the top
					// bit of the first byte. For the single byte 0xA0, positions 0 and 2 are set
					// and the result is "label(0) , label(2)", using the labels of the syntax.
					for (int i = 0; i < numbytes; i++) {
						byte_val = b[i];
						for (int j = 0; j < 8; j++) {
							if ((byte_val & 0x80) == 0x80) {
								bitString = bitString + lsynt.getLabel(pos) + "(" + pos + ")" + " , ";
							}
							// The cast keeps the shifted value within 8 bits, so the 0x80 test
							// always sees the next bit.
							byte_val = (byte) (byte_val << 1);
							pos++;
						}
					}
					// Drops the trailing " , " (three characters). When no bit is set, the string
					// stays empty and the value falls through to the remaining octet string
					// checks.
					if (!bitString.equals("")) {
						bitString = bitString.substring(0, bitString.length() - 3);
						return bitString;
					}
				}

				if (node_name.equals("MacAddress") ) {
					return getVarString(var, true);
				} else if(node_name.equals("DisplayString"))
				{
				   return var.toString();
				}else if (node_name.equals("DateAndTime")) {
					SnmpDateAndTime date_time = null;
					try {

						// The String form is tried first; the byte array constructor is attempted
						// only when it throws.
						date_time = new SnmpDateAndTime(new String(var.toBytes()));

					} catch (Exception e) {
						try {
							date_time = new SnmpDateAndTime(var.toBytes());
						} catch(Exception e1) {

						}

					}
					// If both DateAndTime constructors fail, the raw string is returned only when
					// toBytes is false. Otherwise the value continues to the display hint check
					// and the final fallback.
					if (date_time != null) {

						return date_time.toString();
					}
					else if(!toBytes) {
						return var.toString();}
				}
				if (node_name.equals("Ipv6Address") ||
						node_name.equals("InetAddressIPv6") ||
						node_name.equals("InetAddress") ) {

					SnmpIpv6Address ipv6Addr = null;
					try {
						ipv6Addr = new SnmpIpv6Address(var.toBytes());
					} catch (Exception e) {
					}
					// Same rule as for DateAndTime: a parse failure returns the raw string unless
					// toBytes is set.
					if (ipv6Addr != null)
						return ipv6Addr.toString();
					else if(!toBytes)
						return var.toString();
				} else {
					// Other octet string syntaxes use the DISPLAY-HINT when enabled; a var of type
					// 4 must be an SnmpString for the cast below.
					if (displayHintFlag && (!displayFormat.equals(""))) {
						try {
							String stringValue = ((SnmpString) var).toString();
							return stringDisplay(stringValue, displayFormat);
						} catch (MibException m) {
							System.out.println("\nInvalid DISPLAY-HINT format\n" + m);
						}
					}
				}
			}
		}
		// Common fallback for every value that no syntax-specific rule returned.
		return getVarString(var, false);
	}

    /**
     * Returns a String for the <CODE>SnmpVarBind</CODE>. It performs the necessary transformation
     * based on what kind of object it is converts it to String. For example if it is an <CODE>IpAddress</CODE>
     * it converts it to DNS style or dot style, If it is a <CODE>DisplayString</CODE> it converts it
     * to corresponding ASCII/UTF string, similarly in the case of other primitive data types too.
     * After the transformation it conatenates the name of the node of the OID and the string value and
     * returns it.
     *
     *@param varbind A <CODE>SnmpVarBind</CODE>object.
     *@return A <CODE>String</CODE> representation of this <CODE>MibOperations</CODE> object <CODE>varbind</CODE>.
     * @see com.adventnet.snmp.snmp2.SnmpVar
     * @see com.adventnet.snmp.mibs.MibNode
     * @see com.adventnet.snmp.mibs.mibparser.LeafSyntax
    */
	public String toString(SnmpVarBind varbind) {
        boolean isLog=isPerformanceLog(1);
        boolean isDeb=isDebugLog(1);
        long t1=0;
        if(isLog)
         	t1=System.currentTimeMillis();
        
		if(isDeb)
	{
    		String message = SnmpUtils.getString("Input is SnmpVarBind");
	    	debugLogging("toString2","MibOps",message);
	}
		
		String str = null;
		if (varbind != null) {
			SnmpVar var = varbind.getVariable();
			SnmpOID oid = varbind.getObjectID();
			// The node is looked up once and used for both the name and the value, so the value
			// call passes needMibNode false to avoid a second lookup. The result has the form
			// "name:-->value"; a null varbind gives null.
			MibNode mibObj = getMibNode(oid);
			StringBuffer strBuf = new StringBuffer(toShortString(oid, mibObj)).append(":-->");
			strBuf = strBuf.append(toString(var, oid, mibObj, false));

			str = strBuf.toString();
		}
		if(isLog)
		{
	    	long t2 = System.currentTimeMillis();
        	performanceLogging("toString(SnmpVarBind)","MibOps",t2-t1);
		}
		if(isDeb)
		{
    		String message = str;
	    	debugLogging("toString2","MibOps",message);
		}
        return str;
	}
    
    
     /**
     * Returns a String for the <CODE>varbind</CODE>. It performs the necessary transformation
     * based on what kind of object it is converts it to String. For example
     * <BR>if it is an <CODE>IpAddress</CODE> object then overrides MibOperations.toString(SnmpVar)
     * and converts it to DNS style or dot style.
     * <BR>If it is a <CODE>DisplayString</CODE> object then it converts it to corresponding ASCII/UTF string.
     * <BR>Similarly in the case of other primitive data types too. Finally returns the string containing &lt;<CODE>name of the node
     * </CODE>&gt  &lt;tab&gt; &lt;<CODE>leaf syntax</CODE> &gt &lt;tab&gt;
     * &lt;<CODE>var</CODE> String&gt.
     *
     *@param varbind A <CODE>SnmpVarBind</CODE> object.
     *@return A <CODE>String</CODE> representation of this <CODE>MibOperations</CODE> object <CODE>varbind</CODE>.
     * @see com.adventnet.snmp.snmp2.SnmpVar
     * @see com.adventnet.snmp.mibs.MibNode
     * @see com.adventnet.snmp.mibs.mibparser.LeafSyntax
     */
    public String toTagString(SnmpVarBind varbind)
    {
        boolean isLog=isPerformanceLog(1);
        boolean isDeb=isDebugLog(1);
        long t1=0;
        if(isLog)
            t1=System.currentTimeMillis();
        if(isDeb)
        {
            String message = SnmpUtils.getString("Input is varbind");
            debugLogging("toTagStr1","MibOps",message);
        }

        String str = null;
        if(varbind != null)
        {
            SnmpVar var = varbind.getVariable();
            SnmpOID oid = varbind.getObjectID();
    
            StringBuffer strBuf = new StringBuffer();
    
            // Uses getNearestNode rather than getMibNode, and the same node serves both the OID
            // text and the value formatting.
            MibNode mibObj = getNearestNode(oid);
            strBuf.append(SnmpUtils.getString("Object ID:")+" " + toString(oid, mibObj)+"\n");
    
            // var is used without a null check, so every varbind must carry a variable.
            strBuf.append(var.getTypeString()+": "+toString(var,oid, mibObj, false)+"\n");
            str= strBuf.toString();
        }
        if(isLog)
        {
            long t2= System.currentTimeMillis();
            performanceLogging("toTagString(SnmpVarBind)","MibOps",t2-t1);
        }
        if(isDeb)
        {
            String message = str;
            debugLogging("toTagStr1","MibOps",message);
        }
        return str;
    }
    /**
     * Generates a <CODE>Vector</CODE> containing individual elements of <CODE>String</CODE> <CODE>s</CODE> created from splitting the 
     * oid String by "." (dot) as a delimiter.
     * @param s <CODE>String</CODE> representation of the oid
     * @return <CODE>Vector</CODE> containing the elements of the oid obtained split by "." as the delimiter.
     */
    Vector toVector(String s)
    {
        Vector tokenVector = new Vector();
        // s must be non-empty, because charAt(0) throws on an empty string. An OID without a
        // leading dot gets SnmpAPI.Standard_Prefix in front.
        if(s.charAt(0)!='.')
        {
            s=new String(SnmpAPI.Standard_Prefix + s);
        } 
        // StringTokenizer skips empty tokens, so the leading dot adds no empty element: ".1.3.6"
        // gives "1", "3", "6".
        StringTokenizer st = new StringTokenizer(s,".");
        while(st.hasMoreTokens())
        {
            tokenVector.addElement(st.nextToken());
        }
        return tokenVector;
    }


  /**
     * Unloads all the MIB modules in the JVM
     * @see com.adventnet.snmp.mibs.MibOperations#unloadMibModule(String)
     */
    public void unloadAllMibModules(){
				// In jdbc mode the database copy is unloaded first, and the in-memory modules are
				// then cleared as well.
				if(jdbc){
			                jMibOps.unloadAllMibModules();
				 }
        Enumeration enum0 = getMibModuleNames();
        MibModule mod=null;

        while(enum0.hasMoreElements()){
            String name = (String) enum0.nextElement();
            // Each module's nodes leave the node list before the module itself is removed from
            // modules.
            removeFromNodeList(name);
            mod = (MibModule)modules.remove(name);
        }
        // revisionFileNames is maintained only in non-jdbc mode.
        if(!jdbc)
            revisionFileNames.removeAllElements();
    }

    private String unloadAllMibs(String mibFile)  throws FileNotFoundException, IOException , MibException{
                   String moduleName;
                   String []moduleNames = getModuleNameDefinitions(mibFile);
                    for(int j=0;j<moduleNames.length;j++){
                      moduleName=moduleNames[j];
    				   // Modules named in the file are unloaded from the database only when
    				   // overWriteDataBase is set; the file name is returned unchanged either way.
    				   if(overWriteDataBase){
			            jMibOps.unloadMibModule(moduleName);
				       }
    
                   }
    		return mibFile;
    }

    /**
     * Unloads the <CODE>MibModule</CODE> <CODE>mod</CODE> from the JVM.
     * @return <CODE>true</CODE> if the module was successfully unloaded, else <CODE>false</CODE>
     */
    public boolean unloadMibModule(MibModule mod){
        // mod must be non-null in non-jdbc mode. The result is true only when a module of that
        // name was loaded and removed.
        if(jdbc)
            return jMibOps.unloadMibModule(mod);
        return (unloadMibModule(mod.getName())!=null);
    }
  /**
     * Unloads the MIB module that corresponds to the MODULE-DEFINITION
     * <CODE>moduleName</CODE> from the JVM.
     * @return <CODE>MibModule</CODE> that was unloaded.
     * Input : Module Definition String
     **/
    public MibModule unloadMibModule(String moduleName){
        // In jdbc mode the database handles the unload and the in-memory tables are left as they
        // are.
        if(jdbc){
            return jMibOps.unloadMibModule(moduleName);
         } 

        removeFromNodeList(moduleName);
        // Returns null when no module of that name is loaded; removeFromNodeList above runs either
        // way.
        MibModule mod = (MibModule)modules.remove(moduleName);
	if(mod != null){
            if(!jdbc){
            revisionFileNames.removeElement(mod.filename);
			}
		}
        return mod;
    
    }
  /**
     * Copies the OID string and the numbered OID string of each macro's node
     * into the macro definitions of a module.
     */
    private void updateOIDString(MibModule module){
      ModuleIdentity modId = null;
      Hashtable modIdenTable = module.getModIdenTable();
      Enumeration enum0 = modIdenTable.keys();
      String key=null;
      MibNode node = null;
      while(enum0.hasMoreElements()){
          // Every key in these tables must name a node that getMibNode resolves; an unknown name
          // throws NullPointerException on the following lines.
          key = (String)enum0.nextElement();
          node =  getMibNode(key);
          modId = (ModuleIdentity)modIdenTable.get(key);
          modId.OIDString = node.getOIDString();
          modId.numOid = node.getNumberedOIDString();
      }
      ModuleCompliance modCom = null;
      Hashtable modComTable = module.getModComTable();
      enum0 = modComTable.keys();
      key = null;

        while(enum0.hasMoreElements()){
            key = (String)enum0.nextElement();
            node =  getMibNode(key);
            modCom = (ModuleCompliance) modComTable.get(key);
            modCom.OIDString = node.getOIDString();
            modCom.numOid = node.getNumberedOIDString();
        }
    
        NotificationType noty = null;
        Hashtable notiTypeTable = module.getNotiTypeTable();
        enum0 = notiTypeTable.keys();
        key=null;

        while(enum0.hasMoreElements()){
            key = (String) enum0.nextElement();
            node =  getMibNode(key);
            noty = (NotificationType) notiTypeTable.get(key);
            noty.OIDString = node.getOIDString();
            noty.numOid = node.getNumberedOIDString();
        }
    
        NotificationGroup notGrp = null;
        Hashtable notGrpTable = module.getNotiGrpTable();
        enum0=notGrpTable.keys();
        key=null;
        while(enum0.hasMoreElements()){
            key = (String) enum0.nextElement();
            node =  getMibNode(key);
            notGrp = (NotificationGroup) notGrpTable.get(key);
            notGrp.OIDString = node.getOIDString();
            notGrp.numOid = node.getNumberedOIDString();
        }
        ObjectGroup objGrp = null;
        Hashtable objGrpTable = module.getObjGrpTable();
        enum0 = objGrpTable.keys();
        key = null;
        while(enum0.hasMoreElements()){
            key = (String) enum0.nextElement();
            node =  getMibNode(key);
            objGrp = (ObjectGroup)objGrpTable.get(key);
            objGrp.OIDString = node.getOIDString();
            objGrp.numOid = node.getNumberedOIDString();
        }
    }

        
    /**
     * used to validate the URLConnection.
     */
    private boolean validateUrl(HttpURLConnection connection)
    throws IOException
    {
	    // Only 200 counts as valid, so redirects and other 2xx codes return false. getResponseCode
	    // may throw IOException when the connection fails.
	    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK){
	        return false;
	    }
	    return true;
    }
    /**
     * Returns a String that summarizes this <CODE>MibOperations</CODE> object <CODE>pdu</CODE>.
	 * @param pdu an instance of SnmpPDU
	 * @return a <CODE>String</CODE> containing the PDU Variable Bindings
	 * @see com.adventnet.utils.SnmpLogger#debugLogging(String,String,String)
	 * @see com.adventnet.utils.SnmpLogger#performanceLogging(String,String,long)
     */
    public String varBindsToString(SnmpPDU pdu)
    {
        boolean isLog=isPerformanceLog(1);
        boolean isDeb=isDebugLog(1);
        long t1=0;
        if(isLog)
            t1=System.currentTimeMillis();

        if(isDeb)
        {
            String message = SnmpUtils.getString("Input is SnmpPDU");
            debugLogging("varBindsToStr","MibOps",message);
        }
        String str = null;
        // A null pdu gives null; otherwise each binding is appended in order through toTagString.
        if(pdu !=null)
        {
            StringBuffer strBuf = new StringBuffer();
            strBuf.append(SnmpUtils.getString("SNMP PDU Variable Bindings:")+" \n");
            Enumeration varVect = pdu.getVariableBindings().elements();
            while (varVect.hasMoreElements()) {
                strBuf.append(toTagString((SnmpVarBind) varVect.nextElement()));
            }
            str= strBuf.toString();
        }
        if(isLog)
        {
            long t2 = System.currentTimeMillis();
            performanceLogging("varBindsToString(SnmpPDU)","MibOps", t2-t1);
        }
        if(isDeb)
        {
            String message = str;
            debugLogging("varBindsToStr","MibOps",message);
        }
        return str;
    }

    static boolean errMsg = false;
    boolean serializeMibs;
    boolean justParse;
    boolean overWrite;
    boolean overWriteCMI;
    boolean loadFromSerializedMibs;
    boolean isLoadedFromApplURL;
    /**
     * When true, DateAndTime and IPv6 values that fail to parse are not returned as raw strings
     * and fall through to the later formatting.
     */
    boolean toBytes;
    boolean isDescRead;
    boolean throwFileNotFound;
    boolean endsWithCMI;
    /**
     * When true, unloading is delegated to jMibOps and revisionFileNames is not maintained.
     */
    boolean jdbc;
    boolean moduleParsed;
    boolean moduleFileNameMatch;
    boolean showImportedIndex;
    private boolean searching;
    boolean canSerialize;
    boolean database;
    boolean loadedFromJar;
    /**
     * DISPLAY-HINT formatting of integers and octet strings is applied only when this is true.
     */
    boolean displayHintFlag;
    static boolean loggingFlag = false;
    boolean loadDirect;
    boolean overWriteSer;
    String extensionNames;
    String sfName;
    String serializedFileName;
    String mibFileDir;
    String mibFileName;
    String searchPath;
    String moduleDefinition;
    String cdsFile;
    String cdsFileName;
    String multipleRevision;
    String revisionString;
    Vector userLabel;
    Vector searchPathDir;
    Vector standardNodes;
    Vector revisionFileNames;
    Vector multipleRevisionModuleNames;
    Vector moduleNameVector;
    Vector loadedModules;
    Vector impModVect;
    Vector collectedModules;
    String[] extensionName;
    MibNode[] starters;
    ImportResolver resolver;
    int[] oidNums = {3, 6, 1, 1, 2, 3, 4, 6, 1, 1, 1, 2, 3, 10};
    File cmiFile;
    Hashtable modNameDefnTable;
    public static final int ALL_MESSAGES = 0;
    public static final int WARNING_MESSAGES = 1;
    public static final int SERIOUS_MESSAGES = 2;
    public static final int CRITICAL_MESSAGES = 3;
    public static final byte MYSQL = 1;
    public static final byte ORACLE = 2;
    static int allowedLevel = 2;
    public static final byte LENIENT = 0;
    public static final byte NORMAL = 1;
    public static final byte SERIOUS = 2;
    public static final byte CRITICAL = 3;
    JdbcMibOperations jMibOps;
    Statement stmt;
    byte dbType;
    byte parsingLevel;
    byte importsParsingLevel;
    Hashtable entryTable;
    Hashtable genericTcList;
    Hashtable modules;
    Hashtable globalImports;
    static Hashtable equivName = new Hashtable();
    Hashtable errIndexTable;
    Hashtable errAugNotEntryTable;
    Hashtable errRecrAugEntryTable;
    Hashtable errOctetStrSizeTable;
    Hashtable errDispHintTable;
    Hashtable errNamesTable;
    Hashtable errDiffSizeTable;
    Hashtable errImpliedTable;
    Hashtable errTrapNumTable;
    Hashtable errInAppDefvalTable;
    byte[] checks;
    byte[] removedChecks;
    MibParserConstants mibParserConstants;
    Applet applet;
    private byte[] writerVer;
    static final byte[] readerVer = {0, 1};
    boolean overWriteDataBase;
    MibNode indxNode;
    LeafSyntax syntax;
    private static SnmpLoggerImpl loggerImpl = null;
    private Hashtable allNodeList;

    public static void main(String[] args) {
        MibOperations mibop = new MibOperations();
        try {
            // Errors while loading are only printed.
            mibop.loadMibModules("AC-OPENMIB-CMCC-2010-Commercial-aceway");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (MibException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
