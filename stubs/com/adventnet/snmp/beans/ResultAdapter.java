// Stands in for AdventNet's com.adventnet.snmp.beans.ResultAdapter: a ResultListener with empty
// methods, to be extended.
package com.adventnet.snmp.beans;

public class ResultAdapter implements ResultListener {
	public void setResult(ResultEvent evt) {
	}

	public void setNumericResult(long value) {
	}

	public void setStringResult(String value) {
	}
}
