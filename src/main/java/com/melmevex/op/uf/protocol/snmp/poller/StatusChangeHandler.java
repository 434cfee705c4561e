package com.melmevex.op.uf.protocol.snmp.poller;

/**
 * @ClassName StatusChangeHandler
 * @Description This interface is used to define status change handler.
 */
public interface StatusChangeHandler {

    /**
     * <p>
     * Title: dealStatusChange
     * </p>
     * <p>
     * Description: alarm dispatch method, describes how to dispatch an alarm when ne status change from fail to success
     * or from success to fail.
     * </p>
     * 
     * @param neip
     * @param status new status: connectFail for poller fail, connectOk for poller success.
     */
    public void dealStatusChange(String neip, ConnectionStatus status);
}
