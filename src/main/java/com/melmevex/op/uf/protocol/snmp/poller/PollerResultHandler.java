/*
 * Receives the asynchronous SNMP responses of the poller and turns unbroken runs of successes or
 * failures per ne into status changes. setResult keys each response by the ne's remote address and
 * routes it to handleSuccess or handleFail. Each of these raises its own streak counter and clears
 * the opposite one, so only consecutive results count. When a run reaches its configured
 * threshold, the ne's status in the shared neList is flipped and the registered
 * StatusChangeHandler is told once. The counter maps and the per-ne request server map are shared
 * with whoever built the handler, and an ne no longer in neList has its counter and server dropped
 * here.
 */
package com.melmevex.op.uf.protocol.snmp.poller;

import com.adventnet.snmp.beans.ResultAdapter;
import com.adventnet.snmp.beans.ResultEvent;
import com.adventnet.snmp.beans.SnmpRequestServer;
import com.adventnet.snmp.snmp2.SnmpPDU;
import com.adventnet.snmp.snmp2.UDPProtocolOptions;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @ClassName PollerResultHandler
 * @Description Result Handler class for polling request call back.
 */
public class PollerResultHandler extends ResultAdapter {

    /**
     * @Fields failCounters contains failed polling count for every ne
     */
    private Map<String, Integer> failCounters;

    /**
     * @Fields successCounters contains successful polling count for every ne
     */
    private Map<String, Integer> successCounters;

    /**
     * @Fields pollerParams contains params for polling, configured when initialization
     */
    private PollerParams pollerParams;

    /**
     * @Fields nePollers contains SnmpRequestServer for every ne
     */
    private Map<String, SnmpRequestServer> nePollers;

    /**
     * @Fields logger logger for PollerResultHandler
     */
    private static Logger logger = LoggerFactory.getLogger(PollerResultHandler.class);

    /**
     * The maps are stored as given, not copied, so updates made here and by the caller act on the
     * same maps.
     */
    public PollerResultHandler(Map<String, Integer> failCounters, Map<String, Integer> successCounters,
        PollerParams pollerParams, Map<String, SnmpRequestServer> nePollers) {
        this.failCounters = failCounters;
        this.successCounters = successCounters;
        this.pollerParams = pollerParams;
        this.nePollers = nePollers;
    }

    public void setResult(ResultEvent evt) {
        SnmpPDU pdu = (SnmpPDU) evt.getResponse();
        // The ne is looked up by this address string in neList; if the string differs from the key
        // used there, the ne takes the removal branch.
        String neip = ((UDPProtocolOptions) pdu.getProtocolOptions()).getRemoteAddressAsString();
        if (evt.isSuccess()) {
            // A response that arrived but carries a nonzero error status counts as a failure, the
            // same as an unsuccessful event.
            if (pdu.getErrstat() == 0) {
                this.handleSuccess(failCounters, successCounters, neip, pollerParams);

                logger.debug("set ne : {} IPOA succeed", neip);
            }

            else {
                this.handleFail(failCounters, successCounters, neip, pollerParams,
                    "Errstat is " + pdu.getErrstat() + " Error is " + pdu.getError());
                logger.debug("set ne: " + neip + " IPOA failed! Errstat is " + pdu.getErrstat() + " Error is "
                    + pdu.getError());
            }
        } else {
            // ne connection failed.
            this.handleFail(failCounters, successCounters, neip, pollerParams, evt.getErrorString());
            logger.debug("set ne: " + neip + " IPOA failed! " + evt.getErrorString());
        }
    }

    /**
     * @param failCounters failed polling count
     * @param successCounters successful polling count
     * @param neip current polling ne ip
     * @param pollerParams poller params
     *            <p>
     *            Title: handleSuccess
     *            </p>
     *            <p>
     *            Description: handle success result.
     *            </p>
     */
    private void handleSuccess(Map<String, Integer> failCounters, Map<String, Integer> successCounters, String neip,
        PollerParams pollerParams) {

        Map<String, ConnectionStatus> neList = pollerParams.getNeList();
        StatusChangeHandler statusChangeHandler = pollerParams.getStatusChangeHandler();
        int pollerTimesToConfirmSuccess = pollerParams.getPollerTimesToConfirmSuccess();

        // A first success for a listed ne starts the streak at 1 without touching its status.
        if (successCounters.get(neip) == null && neList.get(neip) != null) {
            successCounters.put(neip, 1);
            logger.debug("set ne " + neip + " IPOA success! first time ");

        } else if (neList.get(neip) == null) {
            successCounters.remove(neip);
            SnmpRequestServer requestServer = nePollers.get(neip);
            if (requestServer != null) {
                requestServer.releaseResources();
            }
            nePollers.remove(neip);
            logger.debug("ne has been removed !!");

        } else if ((successCounters.get(neip) != null) && (neList.get(neip) != null)) {
            // Example with pollerTimesToConfirmSuccess 3: replies set the counter to 1, then 2,
            // and the third reply sees 2 >= 2 and flips connectFail to connectOk. The counter then
            // stays at 2, so later successes reach this branch but change nothing while the ne is
            // already connectOk.
            if (successCounters.get(neip) >= pollerTimesToConfirmSuccess - 1) {
                // ConcurrentHashMap.replace writes only if the key is still mapped, so an ne
                // removed from neList meanwhile is not put back; the cast holds because
                // PollerParams only ever stores a ConcurrentHashMap.
                if (neList.get(neip) == ConnectionStatus.connectFail) {
                    ((ConcurrentHashMap<String, ConnectionStatus>) neList).replace(neip, ConnectionStatus.connectOk);
                    logger.debug("set ne " + neip + " IPOA success! last time ");
                    // dispatch alarm.
                    statusChangeHandler.dealStatusChange(neip, ConnectionStatus.connectOk);
                }
            } else {
                // poller continues...
                int count = successCounters.get(neip) + 1;
                logger.debug("ne connected , time count: " + count);
                successCounters.put(neip, successCounters.get(neip) + 1);
            }
        }
        // Any success ends a failure streak, so the next failure starts counting again at 1.
        failCounters.remove(neip);
    }

    /**
     * @param failCounters failed polling count
     * @param successCounters successful polling count
     * @param neip current polling ne ip
     * @param pollerParams poller params
     * @param result error info when request failed.
     *            <p>
     *            Title: handleFail
     *            </p>
     *            <p>
     *            Description: handle fail result.
     *            </p>
     */
    private void handleFail(Map<String, Integer> failCounters, Map<String, Integer> successCounters, String neip,
        PollerParams pollerParams, String result) {

        // Mirrors handleSuccess with the failure threshold: with pollerTimesToConfirmFail 3, the
        // third consecutive failure flips connectOk to connectFail and notifies the handler once.
        int pollerTimesToConfirmFail = pollerParams.getPollerTimesToConfirmFail();
        Map<String, ConnectionStatus> neList = pollerParams.getNeList();
        StatusChangeHandler statusChangeHandler = pollerParams.getStatusChangeHandler();
        if (failCounters.get(neip) == null && neList.get(neip) != null) {
            failCounters.put(neip, 1);
            logger.debug("set ne " + neip + " IPOA失败!" + " first time " + result);
        } else if (neList.get(neip) == null) {
            failCounters.remove(neip);
            SnmpRequestServer requestServer = nePollers.get(neip);
            if (requestServer != null) {
                requestServer.releaseResources();
            }
            nePollers.remove(neip);
            logger.debug("ne been removed");

        } else if ((failCounters.get(neip) != null) && (neList.get(neip) != null)) {
            if (failCounters.get(neip) >= pollerTimesToConfirmFail - 1) {
                if (neList.get(neip) == ConnectionStatus.connectOk) {
                    ((ConcurrentHashMap<String, ConnectionStatus>) neList).replace(neip, ConnectionStatus.connectFail);
                    logger.debug("set ne " + neip + " IPOA failed! last time " + result);
                    // dispatch alarm.
                    statusChangeHandler.dealStatusChange(neip, ConnectionStatus.connectFail);
                }
            } else {
                // poller continues...
                int count = failCounters.get(neip) + 1;
                logger.debug("ne disconnected , time count: " + count);
                failCounters.put(neip, failCounters.get(neip) + 1);
            }
        }
        // Any failure ends a success streak.
        successCounters.remove(neip);
    }

}
