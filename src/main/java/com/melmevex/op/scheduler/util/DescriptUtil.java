/*
 * Loads the remote and local descriptor lists from two XML files on first request and caches each
 * in a static field. Later calls return the cached list without rereading the file. A null or
 * empty list is rejected with a JobException, so only a non-empty list is ever cached.
 */
package com.melmevex.op.scheduler.util;

import com.melmevex.op.scheduler.execute.entity.LocalDescript;
import com.melmevex.op.scheduler.execute.entity.LocalDescriptContext;
import com.melmevex.op.scheduler.execute.entity.RemoteDescript;
import com.melmevex.op.scheduler.execute.entity.RemoteDescriptContext;
import com.melmevex.op.util.xml.XStreamUtil;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class DescriptUtil {
	private final static String localconfigFile = "config/op-localDescript.xml";
	private final static String remoteconfigFile = "config/op-remoteDescript.xml";
	
	private final static Logger logger = LoggerFactory.getLogger(DescriptUtil.class);
	private static List<RemoteDescript> remoteDescripts;
	private static List<LocalDescript> localDescripts;
	private DescriptUtil(){
		
	}
	
	public static List<RemoteDescript> getListRemoteDescript() throws JobException {
		String errormsg = "fail to get "+remoteconfigFile+" value";
		// Once a non-empty list is stored, this returns it and the file is never read again while
		// the class stays loaded.
		if (null != remoteDescripts) {
			return remoteDescripts;
		}
		Class<?>[] annotatedClasses = { RemoteDescriptContext.class,RemoteDescript.class};
		RemoteDescriptContext context =XStreamUtil.fromXML(RemoteDescriptContext.class, remoteconfigFile, annotatedClasses); 
		List<RemoteDescript> list=context.getRemoteDescriptList();
		//list 为null或为空
		if(null==list||list.isEmpty()){
			throw new JobException(errormsg);
		}
		remoteDescripts=list;
		return remoteDescripts;
	}
	
	public static List<LocalDescript> getListLocalDescript() throws JobException {
		String errormsg = "fail to get "+localconfigFile+" value";
		if (null != localDescripts) {
			return localDescripts;
		}
		// Here any failure, including the empty-list JobException thrown just below, is logged and
		// rethrown as a new JobException that wraps it.
		try {
			Class<?>[] annotatedClasses = { LocalDescriptContext.class,LocalDescript.class};
			LocalDescriptContext context =XStreamUtil.fromXML(LocalDescriptContext.class, localconfigFile, annotatedClasses); 
			List<LocalDescript> list=context.getLocalDescriptList(); 
			//list 为null或为空
			if(null==list||list.isEmpty()){
				throw new JobException(errormsg);
			}
			localDescripts=list;
		} catch (Exception e) {
			logger.error(errormsg,e);
			throw new JobException(errormsg,e);
		} 
		return localDescripts;
	}
}
