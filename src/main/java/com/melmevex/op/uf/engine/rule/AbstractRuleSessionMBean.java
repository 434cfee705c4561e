package com.melmevex.op.uf.engine.rule;

/**
 * Read-only view of a session, exposing its type, state and auto-fire flag for monitoring.
 */
public interface AbstractRuleSessionMBean {

    /**
	 * any inherited session must implement this method to distinct different
	 * session types, can be either RuleManager.SESSION_TYPE_STATELESS or
	 * RuleManager.SESSION_TYPE_STATEFUL or user defined sub type
	 *
	 * @return either RuleManager.SESSION_TYPE_STATELESS
	 *         or RuleManager.SESSION_TYPE_STATEFUL or user defined sub type
	 */
    public abstract int getType();


	/**
	 * Returns AbstractRuleSession.STATE_IDLE or STATE_INUSE.
	 */
	public int getState();

	/**
	 * get the current autofire setting used by this session
	 *
	 * @return true means the auto fire is enabled, false means disabled
	 */
	public boolean isAutoFire();
}
