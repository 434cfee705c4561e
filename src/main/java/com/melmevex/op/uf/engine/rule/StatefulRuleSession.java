package com.melmevex.op.uf.engine.rule;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.drools.runtime.StatefulKnowledgeSession;
import org.drools.runtime.rule.FactHandle;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * stateful rule session
 */
public class StatefulRuleSession extends AbstractRuleSession {
	// embedded stateful session
	private StatefulKnowledgeSession statefulSession = null;

	private static Logger logger = LoggerFactory.getLogger(StatefulRuleSession.class);

	/**
	 * handlerMap is a plain HashMap, so the pool's rule of one borrower at a time is what keeps
	 * its use single-threaded.
	 */
	// handler map, record the <id,fact handler> map
	private Map<Long, FactHandle> handlerMap = new HashMap<Long, FactHandle>();

	StatefulRuleSession(StatefulKnowledgeSession session) {
		this.statefulSession = session;
	}

	private static StatefulRuleSession getInstance(StatefulKnowledgeSession session) {
		return new StatefulRuleSession(session);
	}

	/**
	 * insert a fact to working memory
	 *
	 * @param object
	 *            the fact to be inserted
	 */
	public void insert(Object object) {
		// No handle is recorded, so this fact cannot later be updated or removed by id.
		this.statefulSession.insert(object);

		if (autoFire) {
			fireAllRules();
		}
	}

	/**
	 * get the number of facts counterd by session
	 *
	 * @return the number of facts
	 */
	public int getFactCount() {
		// Counts every fact in working memory, including facts inserted by rules and facts
		// inserted without a handle.
		Collection<? extends FactHandle> factList = this.statefulSession.getFactHandles();
		return factList.size();
	}

	/**
	 * insert a fact with handler to working memory
	 *
	 * @param object
	 *            the fact to be inserted
	 * @return the id to refer to the inserted fact
	 */
	public long insertWithHandler(Object object) {
		FactHandle handler = this.statefulSession.insert(object);
		// The id is taken after the insert succeeds, so a failed insert uses up no id.
		long objectId = EngineUtil.getNextVal();

		// Ids stay in the map until remove, and they survive release, so the next borrower of the
		// session sees them.
		handlerMap.put(objectId, handler);

		if (autoFire) {
			fireAllRules();
		}

		return objectId;
	}

	/**
	 * update an object in working memeory
	 *
	 * @param objectID the object handler to be updated
	 * @param newObj the new object
	 */
	public void update(long objectID, Object newObj) throws FactNotExistException{
		// Ids from another session, or already removed, fail this lookup.
		FactHandle facthandle = this.handlerMap.get(objectID);

		if(null == facthandle){
			logger.error("error occured while removing fact : reffered fact does not exist in working memeory");
			throw new FactNotExistException("Corresponding handler does not exist");
		}

		// The id keeps pointing to the same handle, which now refers to newObj.
		this.statefulSession.update(facthandle, newObj);

		if (autoFire) {
			fireAllRules();
		}
	}

	/**
	 * remove an object from working memory
	 *
	 * @param objectId
	 *            the object handler to be removed
	 */
	public void remove(long objectId) throws FactNotExistException{
		FactHandle facthandle = this.handlerMap.get(objectId);
		if(null == facthandle){
			logger.error("error occured while removing fact : reffered fact does not exist in working memeory");
			throw new FactNotExistException("Corresponding handler does not exist");
		}

		// Retract comes before the map removal, so if retract throws, the id stays valid.
		this.statefulSession.retract(facthandle);

		this.handlerMap.remove(Long.valueOf(objectId));

		if (autoFire) {
			fireAllRules();
		}
	}

	/**
	 * set a global attribute for this session
	 *
	 * @param name
	 * @param object
	 */
	public void setGlobal(String name, Object object) {
		this.statefulSession.setGlobal(name, object);
	}

	/**
	 * get the global attribute stored in session
	 *
	 * @param name
	 * @return the global value
	 */
	public Object getGlobal(String name) {
		return this.statefulSession.getGlobal(name);
	}

	/**
	 * fire all rules
	 */
	public void fireAllRules() {
		this.statefulSession.fireAllRules();
	}

	@Override
	public int getType() {
		return RuleManager.SESSION_TYPE_STATEFUL;
	}

}
