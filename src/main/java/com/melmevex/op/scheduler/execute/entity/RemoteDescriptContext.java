/*
 * When XStreamUtil reads this root, it runs the no-argument constructor, so a root element with no
 * entries leaves the list empty rather than null.
 */
package com.melmevex.op.scheduler.execute.entity;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;
import java.util.List;

/**
 * Root element of config/op-remoteDescript.xml; it holds the RemoteDescript entries.
 */
@XStreamAlias("RemoteDescriptContext")
public class RemoteDescriptContext {

	private List<RemoteDescript> remoteDescriptList = new ArrayList<RemoteDescript>();

	public List<RemoteDescript> getRemoteDescriptList() {
		// Returns the field itself, so changes made through it change this object.
		return remoteDescriptList;
	}
}
