/*
 * Front end for get, get-next, get-bulk, set and table-walk SNMP requests that share one set of
 * SnmpProperties. The asynchronous methods build a fresh SnmpRequestServer per call, queue one
 * RequestEvent and return at once, so results reach only the supplied ResultAdapter. The
 * synchronous methods wrap the request in a SynOpsProcess, run it on a shared cached thread pool
 * and block until it finishes. Both paths first check the parameters with validReqParams and throw
 * IllegalArgumentException when the check fails. The set paths then rewrite the values through
 * convert before sending.
 */
package com.melmevex.op.uf.protocol.snmp.ops;

import com.adventnet.snmp.beans.RequestEvent;
import com.adventnet.snmp.beans.ResultAdapter;
import com.adventnet.snmp.beans.SnmpRequestServer;
import com.adventnet.snmp.mibs.MibNode;
import com.adventnet.snmp.mibs.MibOperations;
import com.melmevex.op.uf.protocol.snmp.SnmpManager;
import com.melmevex.op.uf.protocol.snmp.SnmpProperties;
import com.melmevex.op.uf.protocol.snmp.utils.SnmpServerUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SnmpOpsWrapper
{
    private SnmpProperties snmpProperties;

    /**
     * The constructor replaces the default of 5 with the properties' timeout. setTimeout changes
     * the value for later calls of the overloads that take no timeout, which read this field at
     * call time.
     */
    private int timeout = 5;

    /**
     * Used only by the synchronous calls; it adds a thread whenever none is idle and lives until
     * shutdown.
     */
    private ExecutorService pool;

    private static Logger logger = LoggerFactory
            .getLogger(SnmpOpsWrapper.class);

    public SnmpOpsWrapper(SnmpProperties snmpProperties)
    {
        this.snmpProperties = snmpProperties;
        timeout = snmpProperties.getTimeout();
        pool = Executors.newCachedThreadPool();
    }

    /**
     * Shared by the three read-type async calls. reqType selects the request kind: -96, -95 or
     * -91, which SynOpsProcess handles as get, get-next and get-bulk. The method returns once the
     * request is queued, and no result or error reaches the caller directly.
     */
    private void doAsynOperations(SnmpReqParams reqParams,
            ResultAdapter resultListener, byte reqType, int timeout)
    {
        SnmpRequestServer requestServer = new SnmpRequestServer();
        requestServer.setTargetHost(reqParams.getIpAddr());
        SnmpServerUtils.initSnmpRequestServer(snmpProperties, requestServer,
                resultListener);
        // Set after initSnmpRequestServer so the per-call timeout is the value in force when the
        // request is added.
        requestServer.setTimeout(timeout);

        RequestEvent evt = new RequestEvent(this, reqParams.getAttrNames(),
                reqType);
        // Routes the response for this event to resultListener.
        evt.setDestination(resultListener);
        requestServer.addRequest(evt);
    }

    /**
     * 异步GET操作
     * 
     * @param reqParams 请求参数
     * @param resultListener 收到响应或出错时的回调对象
     */
    public void doAsynGet(SnmpReqParams reqParams, ResultAdapter resultListener)
    {
        doAsynGet(reqParams, resultListener, timeout);
    }

    /**
     * 异步GETNEXT操作
     * 
     * @param reqParams
     * @param resultListener
     */
    public void doAsynGetNext(SnmpReqParams reqParams,
            ResultAdapter resultListener)
    {
        doAsynGetNext(reqParams, resultListener, timeout);
    }

    /**
     * 异步GETBULK
     * 
     * @param reqParams
     * @param resultListener
     */
    public void doAsynGetBulk(SnmpReqParams reqParams,
            ResultAdapter resultListener)
    {
        doAsynGetBulk(reqParams, resultListener, timeout);
    }

    /**
     * 异步GET操作
     * 
     * @param reqParams
     * @param resultListener
     */
    public void doAsynGet(SnmpReqParams reqParams,
            ResultAdapter resultListener, int timeout)
    {
        // Only the IP address and the OID list are checked here; the type code passed to
        // validReqParams affects the check only when it is -93.
        if (validReqParams(reqParams, -96))
            doAsynOperations(reqParams, resultListener,
                    (byte) -96, timeout);
        else
            throw new IllegalArgumentException("param error");
    }

    public void doAsynGetNext(SnmpReqParams reqParams,
            ResultAdapter resultListener, int timeout)
    {
        if (validReqParams(reqParams, -96))
            doAsynOperations(reqParams, resultListener,
                (byte) -95, timeout);
        else
            throw new IllegalArgumentException("param error");
    }

    public void doAsynGetBulk(SnmpReqParams reqParams,
            ResultAdapter resultListener, int timeout)
    {
        if (validReqParams(reqParams, -96))
            doAsynOperations(reqParams, resultListener,
                    (byte) -91, timeout);
        else
            throw new IllegalArgumentException("param error");
    }

    /**
     * 异步SET操作
     * 
     * @param reqParams
     * @param resultListener
     */
    public void doAsynSet(SnmpReqParams reqParams, ResultAdapter resultListener)
    {
        doAsynSet(reqParams, resultListener, timeout);
    }

    /**
     * 转换待设置的值
     * 
     * @param reqParams
     */
    private void convert(SnmpReqParams reqParams)
    {
        // Values stay untouched when SnmpManager has no value conversions configured or when there
        // are no OIDs.
        if (!SnmpManager.isSnmpValueConvertsConfigured())
            return;

        String[] oids = reqParams.getAttrNames();
        if (oids.length == 0)
            return;

        // Values are matched to OIDs by index, so the value array must be at least as long as the
        // OID array or the loop throws ArrayIndexOutOfBoundsException.
        String[] rawValues = reqParams.getAttrValues();
        MibOperations mibOps = snmpProperties.getMibOper();

        boolean needToPutAgain = false;
        for (int i = 0; i < oids.length; i++)
        {
            String oid = oids[i];
            // The MIB syntax name of each OID selects its conversion. If getMibNode returns null,
            // the next line throws NullPointerException, and so does a null original value in the
            // comparison below.
            MibNode mibNode = mibOps.getMibNode(oid);
            String nodeName = mibNode.getSyntax().getName();
            String oldValue = rawValues[i];
            // false marks outgoing values, while SynOpsProcess passes true for received ones. The
            // converted value overwrites its slot in rawValues.
            rawValues[i] = SnmpManager.convertValue(nodeName, rawValues[i],
                    false);
            if (!oldValue.equals(rawValues[i]))
                needToPutAgain = true;
        }

        // The array is written back only when some value changed; for example, values [a, b]
        // converted to [a, c] set the flag at index 1.
        if (needToPutAgain)
            reqParams.setAttrValues(rawValues);
    }

    /**
     * 异步SET操作
     * 
     * @param reqParams
     * @param resultListener
     */
    public void doAsynSet(SnmpReqParams reqParams,
            ResultAdapter resultListener, int timeout)
    {
        if (validReqParams(reqParams, -93))
        {
            SnmpRequestServer requestServer = new SnmpRequestServer();

            // Runs after validation, so a null value list never reaches convert. It may store
            // converted values into the caller's reqParams before they are read below.
            convert(reqParams);

            requestServer.setTargetHost(reqParams.getIpAddr());
            SnmpServerUtils.initSnmpRequestServer(snmpProperties,
                    requestServer, resultListener);
            requestServer.setTimeout(timeout);

            RequestEvent evt = new RequestEvent(this,
                    reqParams.getAttrNames(), reqParams.getAttrValues());
            evt.setDestination(resultListener);
            requestServer.addRequest(evt);
        }
        else
            throw new IllegalArgumentException("param error");
    }

    public SnmpOpsResult doSynGet(SnmpReqParams reqParams)
    {
        return doSynGet(reqParams, timeout);
    }

    public SnmpOpsResult doSynGetNext(SnmpReqParams reqParams)
    {
        return doSynGetNext(reqParams, timeout);
    }

    public SnmpOpsResult doSynGetBulk(SnmpReqParams reqParams)
    {
        return doSynGetBulk(reqParams, timeout);
    }

    /**
     * Submission sits outside the try, so a RejectedExecutionException after shutdown reaches the
     * caller. result.get has no time limit, so the caller blocks until the task ends.
     */
    private SnmpOpsResult doSynOperations(SnmpReqParams reqParams,
    byte reqType, int timeout)
    {
        Future<SnmpOpsResult> result = pool.submit(new SynOpsProcess(
                snmpProperties, reqParams, reqType, timeout));
        try
        {
            return result.get();
        }
        catch (Exception e)
        {
            logger.error("exception occurred during operation", e);

            // A thrown failure gives the caller null, while an SNMP-level failure comes back as a
            // result object carrying an error code.
            return null;
        }
    }

    /**
     * 同步GET操作
     * 
     * @param reqParams
     * @return
     */
    public SnmpOpsResult doSynGet(SnmpReqParams reqParams, int timeout)
    {
        if (!validReqParams(reqParams, -96))
            throw new IllegalArgumentException("param error");
        else
            return doSynOperations(reqParams, (byte) -96, timeout);
    }

    public SnmpOpsResult doSynGetNext(SnmpReqParams reqParams, int timeout)
    {
        if (!validReqParams(reqParams, -95))
            throw new IllegalArgumentException("param error");
        else
            return doSynOperations(reqParams, (byte) -95,
                    timeout);
    }

    /**
     * 同步 GETBULK 操作
     * 
     * @param reqParams
     * @param timeout
     * @return
     */
    public SnmpOpsResult doSynGetBulk(SnmpReqParams reqParams, int timeout)
    {
        if (!validReqParams(reqParams, -96))
            throw new IllegalArgumentException("param error");
        else
            return doSynOperations(reqParams, (byte) -91,
                    timeout);
    }

    /**
     * 同步获取表格
     * 
     * @param reqParams
     * @param timeout
     * @return
     */
    public SnmpOpsResult doSynGetTable(SnmpReqParams reqParams, int timeout)
    {
        // SynOpsProcess uses only the first OID as the table. An empty list passes validation,
        // then throws ArrayIndexOutOfBoundsException inside the task, which arrives wrapped in an
        // ExecutionException and ends as null here.
        if (!validReqParams(reqParams, SynOpsProcess.GET_TABLE))
            throw new IllegalArgumentException("param error");
        else
            return doSynOperations(reqParams, SynOpsProcess.GET_TABLE,
                    timeout);
    }

    public SnmpOpsResult doSynSet(SnmpReqParams reqParams)
    {
        return doSynSet(reqParams, timeout);
    }

    /**
     * 同步SET操作
     * 
     * @param reqParams
     * @param timeout
     * @return
     */
    public SnmpOpsResult doSynSet(SnmpReqParams reqParams, int timeout)
    {
        if (!validReqParams(reqParams, -93))
            throw new IllegalArgumentException("param error");
        else
        {
            // Values are converted in the caller's thread before the task is built, so the task
            // sends the converted values.
            convert(reqParams);
            return doSynOperations(reqParams, (byte) -93, timeout);
        }
    }

    public int getTimeout()
    {
        return timeout;
    }

    public void setTimeout(int timeout)
    {
        this.timeout = timeout;
    }

    /**
     * 系统终止方法
     */
    public void shutdown()
    {
        // Stops only the synchronous path, since async methods do not use the pool. Tasks already
        // submitted still run, and later sync calls are rejected by submit.
        pool.shutdown();
    }

    /**
     * 请求参数检查
     * 
     * @param reqParams
     * @return
     */
    private boolean validReqParams(SnmpReqParams reqParams, int reqType)
    {
        // Checks run in order, and only the first failure is logged. A null reqParams throws
        // NullPointerException instead of returning false, and an empty OID array is accepted.
        // Values are required only for reqType -93; every other code gets the same two checks.
        boolean isValid = true;
        if (reqParams.getIpAddr() == null
                || reqParams.getIpAddr().length() == 0)
        {
            logger.error("ip address not set, operation failed");
            isValid = false;
        }
        else if (reqParams.getAttrNames() == null)
        {

            logger.error("oid list not set, operation failed");
            isValid = false;
        }
        else if (reqType == -93
                && reqParams.getAttrValues() == null)
        {
            logger.error("value list not set, operation failed");
            isValid = false;
        }
        return isValid;
    }

}
