// Stands in for AdventNet's com.adventnet.snmp.beans.ResultListener: receives the outcome of an
// asynchronous request sent through SnmpRequestServer.
package com.adventnet.snmp.beans;

public interface ResultListener {
	void setResult(ResultEvent evt);

	void setNumericResult(long value);

	void setStringResult(String value);
}
