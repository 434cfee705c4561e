/*
 * Management interface for FtpAvailbale; it adds nothing to AvailableAgentMBean.
 */
package com.melmevex.op.uf.protocol.ftp;

import com.melmevex.op.da.available.AvailableAgentMBean;

public interface FtpAvailbaleMBean extends AvailableAgentMBean {

}
