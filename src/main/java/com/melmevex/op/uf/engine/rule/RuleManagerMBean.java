/*
 * Management view of a rule manager: its session type and pooled sessions.
 */
package com.melmevex.op.uf.engine.rule;

import java.util.List;

public interface RuleManagerMBean {
    public int getSessionType();
	public List<AbstractRuleSession> getSessionList();
}
