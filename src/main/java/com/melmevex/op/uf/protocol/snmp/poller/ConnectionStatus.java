package com.melmevex.op.uf.protocol.snmp.poller;

/**
 * @ClassName ConnectionStatus
 * @Description Enum of connect status, connectOk means connection ok; connectFail means connection failed.
 */
public final class ConnectionStatus {
    public static ConnectionStatus connectOk = new ConnectionStatus();
    public static ConnectionStatus connectFail = new ConnectionStatus();

    /**
     * The private constructor means connectOk and connectFail are the only instances, so callers
     * compare them with ==.
     */
    private ConnectionStatus() {

    }
}
