package com.melmevex.op.scheduler.execute.entity;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * One entry of config/op-localDescript.xml: a named class that carries out job operations in
 * this process.
 */
@XStreamAlias("LocalDescript")
public class LocalDescript {

	/**
	 * Filled from the XML by XStream; there are no setters.
	 */
	private String name;

	/**
	 * Fully qualified name of the class.
	 */
	private String className;

	public String getName() {
		return name;
	}

	public String getClassName() {
		return className;
	}
}
