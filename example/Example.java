/*
 * Takes host, port and MIB directory from the command line, builds SnmpProperties and an
 * SnmpManager, and runs one synchronous GET through the manager's ops wrapper. A non-null result
 * array means success, and its first element is the value of the first requested name; otherwise
 * the error code and string are printed. The manager is shut down in finally, so it also happens
 * when the GET throws.
 */
import com.melmevex.op.uf.protocol.snmp.SnmpManager;
import com.melmevex.op.uf.protocol.snmp.SnmpProperties;
import com.melmevex.op.uf.protocol.snmp.ops.SnmpOpsResult;
import com.melmevex.op.uf.protocol.snmp.ops.SnmpReqParams;
import com.melmevex.op.uf.protocol.snmp.poller.PollerParams;

/**
 * Reads sysDescr.0 from an SNMP v2c agent (community public).
 * Arguments: host port mibDirectory (the directory holding SNMPv2-MIB and the modules it imports).
 */
public class Example {
    public static void main(String[] args) {
        String host = args[0];
        int port = Integer.parseInt(args[1]);
        SnmpProperties props = new SnmpProperties(args[2], "SNMPv2-MIB", 5, 10162, port, "public",
                SnmpProperties.VERSION2C);
        SnmpManager manager = new SnmpManager(props, new PollerParams("sysDescr.0", 1, 1, 30, 0, null));
        try {
            SnmpOpsResult result = manager.getSnmpOpsWrapper()
                    .doSynGet(new SnmpReqParams(host, new String[] { "sysDescr.0" }, null));
            if (result.getResult() != null) {
                System.out.println("sysDescr.0 = " + result.getResult()[0]);
            } else {
                System.out.println("error " + result.getErrorCode() + ": " + result.getErrorString());
            }
        } finally {
            manager.shutdown();
        }
    }
}
