/*
 * Management interface with a single operation that starts a log upload.
 */
package com.melmevex.op.da.log;

/**
 * 功能：日志打包上传接口<br>
 */

public interface LogAgentMBean {
    public void upload();
}
