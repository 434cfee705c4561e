package com.melmevex.op.scheduler.execute.entity;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;
import java.util.List;

/**
 * Root element of config/op-localDescript.xml; it holds the LocalDescript entries.
 */
@XStreamAlias("LocalDescriptContext")
public class LocalDescriptContext {

	private List<LocalDescript> localDescriptList = new ArrayList<LocalDescript>();

	/**
	 * Returns the live list, not a copy.
	 */
	public List<LocalDescript> getLocalDescriptList() {
		return localDescriptList;
	}
}
