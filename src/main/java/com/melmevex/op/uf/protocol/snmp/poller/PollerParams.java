package com.melmevex.op.uf.protocol.snmp.poller;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * @ClassName PollerParams
 * @Description POJO class of poller. Contains params which need to initialize polling, such as: snmp poller parameters,
 *              ne poll list and net segments.
 */
public class PollerParams {

    /**
     * @Fields neList list of nes connection status to be polled.
     */
    private Map<String, ConnectionStatus> neList = new ConcurrentHashMap<String, ConnectionStatus>();

    /**
     * @Fields netSegments list of net segments.
     */
    private List<String> netSegments = new CopyOnWriteArrayList<String>();

    /**
     * @Fields pollerNode target oid node to be polled.
     */
    private String pollerNode;

    /**
     * @Fields pollerTimesToConfirmFail keep threshold times, configured when poller initialization.
     */
    private int pollerTimesToConfirmFail = 3;

    /**
     * @Fields pollerTimesToConfirmSuccess keep threshold times, configured when poller initialization.
     */
    private int pollerTimesToConfirmSuccess = 3;

    /**
     * @Fields pollerInterval poller polling interval, configured when poller initialization. [unit: sec]
     */
    private int pollerInterval = 5;

    /**
     * @Fields opType request operation type, 0 for get, otherwise set.
     */
    private int opType = 1;

    /**
     * @Fields nodeValue if opType != 0, nodeValue is the value need to set, the default value is "1".
     */
    private String nodeValue = "1";

    /**
     * @Fields statusChangeHandler poller status change handler
     */
    private StatusChangeHandler statusChangeHandler;

    /**
     * Every value is stored as given and none is checked. A confirm count of 0 or 1 lets a single
     * result change the status.
     */
    public PollerParams(String pollerNode, int timesToConfirmSuccess, int timesToConfirmFail, int pollerInterval,
            int opType, String nodeValue) {
        this.pollerNode = pollerNode;
        this.pollerTimesToConfirmFail = timesToConfirmFail;
        this.pollerTimesToConfirmSuccess = timesToConfirmSuccess;
        this.pollerInterval = pollerInterval;
        this.opType = opType;
        this.nodeValue = nodeValue;
    }

    public Map<String, ConnectionStatus> getNeList() {
        return neList;
    }

    /**
     * A ConcurrentHashMap is kept as is, so later edits by the caller reach the poller. Any other
     * map is copied. The result handler casts this map to ConcurrentHashMap, so the map must stay
     * of that type.
     */
    public void setNeList(Map<String, ConnectionStatus> aneList) {
        if (aneList instanceof ConcurrentHashMap) {
            this.neList = aneList;
        } else {
            this.neList = new ConcurrentHashMap<String, ConnectionStatus>(aneList);
        }
    }

    public List<String> getNetSegments() {
        return netSegments;
    }

    /**
     * The list is stored without copying. Passing a list that is not thread safe gives up the
     * copy-on-write default.
     */
    public void setNetSegments(List<String> segments) {
        this.netSegments = segments;
    }

    public String getPollerNode() {
        return pollerNode;
    }

    public void setPollerNode(String pollerNode) {
        this.pollerNode = pollerNode;
    }

    public int getPollerInterval() {
        return pollerInterval;
    }

    public void setPollerInterval(int pollerInterval) {
        this.pollerInterval = pollerInterval;
    }

    /**
     * The handler must be registered before a status change can occur, or the result handler calls
     * dealStatusChange on null.
     */
    public void registerStautsChangeHandler(StatusChangeHandler statusChangeHandler) {
        this.statusChangeHandler = statusChangeHandler;
    }

    public StatusChangeHandler getStatusChangeHandler() {
        return statusChangeHandler;
    }

    public String getNodeValue() {
        return nodeValue;
    }

    public void setNodeValue(String nodeValue) {
        this.nodeValue = nodeValue;
    }

    public int getOpType() {
        return opType;
    }

    public void setOpType(int opType) {
        this.opType = opType;
    }

    public int getPollerTimesToConfirmFail() {
        return pollerTimesToConfirmFail;
    }

    public void setPollerTimesToConfirmFail(int pollerTimesToConfirmFail) {
        this.pollerTimesToConfirmFail = pollerTimesToConfirmFail;
    }

    public int getPollerTimesToConfirmSuccess() {
        return pollerTimesToConfirmSuccess;
    }

    public void setPollerTimesToConfirmSuccess(int pollerTimesToConfirmSuccess) {
        this.pollerTimesToConfirmSuccess = pollerTimesToConfirmSuccess;
    }

}
