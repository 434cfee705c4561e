package com.melmevex.op.uf.protocol.snmp.poller;

import com.adventnet.snmp.beans.RequestEvent;
import com.adventnet.snmp.beans.ResultAdapter;
import com.adventnet.snmp.beans.SnmpRequestServer;
import com.melmevex.op.uf.protocol.snmp.SnmpProperties;
import com.melmevex.op.uf.protocol.snmp.utils.SnmpServerUtils;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @ClassName SnmpPollerWrapper
 * @Description Snmp poller wrapper class. Run polling thread.
 */
public class SnmpPollerWrapper implements Runnable {
    /**
     * All of this state is owned by one run loop and is shared with the single PollerResultHandler
     * created in run().
     */
    private PollerParams pollerParams;

    private SnmpProperties snmpProperties;

    private Map<String, Integer> failCounters = new ConcurrentHashMap<String, Integer>();

    private Map<String, Integer> successCounters = new ConcurrentHashMap<String, Integer>();

    private Map<String, SnmpRequestServer> nePollers = new ConcurrentHashMap<String, SnmpRequestServer>();

    /**
     * Volatile, so the loop sees the value that shutdown() writes from another thread and ends
     * after its current sleep.
     */
    private volatile boolean running = true;

    private static Logger logger = LoggerFactory.getLogger(SnmpPollerWrapper.class);

    public SnmpPollerWrapper(SnmpProperties snmpProperties, PollerParams pollerParams) {
        this.snmpProperties = snmpProperties;
        this.pollerParams = pollerParams;
    }

    @Override
    public void run() {
        Map<String, ConnectionStatus> neList = pollerParams.getNeList();

        RequestEvent request = null;
        // A single request object is built once and queued to every ne in every cycle.
        if (pollerParams.getOpType() == 0) {
            // use get (PDU type 0xA0) to gather request result.
            request = new RequestEvent(this, pollerParams.getPollerNode(), (byte) -96);
        } else {
            // set the node value to gather request result.
            request = new RequestEvent(this, pollerParams.getPollerNode(), pollerParams.getNodeValue());
        }

        ResultAdapter resultHandler = new PollerResultHandler(failCounters, successCounters, pollerParams, nePollers);

        request.setDestination(resultHandler);
        SnmpRequestServer requestServer = null;

        try {

            while (running) {
                long start = System.currentTimeMillis();

                // The key set is walked live, so nes added or removed during a cycle may or may
                // not be polled in that cycle. A cycle that shutdown() interrupts stops at its next ne.
                for (Iterator<String> it = neList.keySet().iterator(); running && it.hasNext();) {
                    String neip = it.next();
                    if (nePollers.containsKey(neip)) {
                        // reuse SnmpRequestServer.
                        requestServer = nePollers.get(neip);
                    } else {
                        // new SnmpRequestServer for new ne for polling.
                        requestServer = new SnmpRequestServer();
                        requestServer.setTargetHost(neip);
                        // Every new server gets the same result handler, so replies from all nes
                        // meet in the same counter maps.
                        SnmpServerUtils.initSnmpRequestServer(snmpProperties, requestServer, resultHandler);
                        ((ConcurrentHashMap<String, SnmpRequestServer>) nePollers).putIfAbsent(neip, requestServer);
                    }
                    // add polling request to request queue
                    requestServer.addRequest(request);
                }
                // An ne removed from the list gets no more requests, so no reply of its releases its
                // server: it is released here.
                for (Iterator<String> it = nePollers.keySet().iterator(); it.hasNext();) {
                    String neip = it.next();
                    if (!neList.containsKey(neip)) {
                        requestServer = nePollers.remove(neip);
                        if (requestServer != null) {
                            requestServer.releaseResources();
                        }
                    }
                }
                // sleep poller interval times before polling cycle.
                long end = System.currentTimeMillis();
                // The interval is measured from the start of one cycle to the start of the next.
                // With a 5 s interval and a 1200 ms cycle, the loop sleeps 3800 ms. If a cycle
                // overruns, the next one starts at once.
                if (((pollerParams.getPollerInterval() * 1000) + start - end) > 0) {
                    Thread.sleep((pollerParams.getPollerInterval() * 1000) + start - end);
                }
            }
        } catch (InterruptedException e) {
            if (logger != null) {
                logger.error("poller thread interrupted", e);
            }
        }
    }

    /**
     * <p>
     * Title: shutdown
     * </p>
     * <p>
     * Description: release resource before shutdown poller.
     * </p>
     */
    public void shutdown() {
        // The loop is stopped before resources are released, so no new cycle starts on released
        // servers, and a cycle that is still running queues no request after its current ne.
        running = false;
        for (Iterator<SnmpRequestServer> it = nePollers.values().iterator(); it.hasNext();) {
            SnmpRequestServer requestServer = it.next();
            requestServer.releaseResources();
        }
    }

}
