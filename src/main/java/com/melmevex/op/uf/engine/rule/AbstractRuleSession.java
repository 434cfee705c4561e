package com.melmevex.op.uf.engine.rule;

/**
 * All rule session types shall inherite from this class,it also implemented
 * some common behaviors for inherited classes
 */
public abstract class AbstractRuleSession implements AbstractRuleSessionMBean {
	/**
	 * the session is not in use, can be retrieved out
	 */
	public static final int STATE_IDLE = 0;
	/**
	 * the session is in use, can not be retrieved out
	 */
	public static final int STATE_INUSE = 1;
	/**
	 * session state, see above definition for different state
	 */
	protected int state = STATE_IDLE;
	/**
	 * is auto fire every rule after insert a fact(only applicable to stateful
	 * session, can be ignored by stateless session), false by default
	 */
	protected boolean autoFire = false;

	/**
	 * Read by the pool under the session list lock, but this getter itself takes no lock, so a
	 * read outside the pool may see a stale value.
	 */
	public int getState() {
		return state;
	}

	/**
	 * Any caller can force a state here; the pool only hands out sessions whose state is
	 * STATE_IDLE, so setting STATE_INUSE hides a session from the pool.
	 */
	public void setState(int state) {
		this.state = state;
	}

	/**
	 * free the session, the session will return to idle and can be retrieved
	 * out by session pool
	 */
	public void release() {
		// This only flips the flag; facts, handles and globals held by a subclass are kept, so the
		// next borrower sees them.
		this.state = STATE_IDLE;
	}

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
	 * make the session autofire or not
	 *
	 * @param aAutoFire
	 *            the new setting for the session (true means to enable the auto
	 *            fire after every fact insertion, false means to disable the
	 *            auto fire after every fact insertion)
	 */
	public void setAutoFire(boolean aAutoFire){
		 // Takes effect on the next insert, update or remove; rules already waiting are not fired
		 // by this call.
		 this.autoFire = aAutoFire;
	}

	/**
	 * get the current autofire setting used by this session
	 *
	 * @return true means the auto fire is enabled, false means disabled
	 */
	public boolean isAutoFire() {
		return autoFire;
	}
}
