package com.melmevex.op.scheduler.execute.entity;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * One entry of config/op-remoteDescript.xml: a named address at which job operations are
 * reached in another process.
 */
@XStreamAlias("RemoteDescript")
public class RemoteDescript {

	/**
	 * Filled from the XML by XStream; there are no setters.
	 */
	private String name;

	/**
	 * Naming provider URL of the other process.
	 */
	private String url;

	public String getName() {
		return name;
	}

	public String getUrl() {
		return url;
	}
}
