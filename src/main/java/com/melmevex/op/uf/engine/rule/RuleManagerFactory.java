package com.melmevex.op.uf.engine.rule;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class RuleManagerFactory implements RuleManagerFactoryMBean{

	/**
	 * Static, so the registry is shared by every caller of getInstance and by the static
	 * getRuleManager.
	 */
	private static Map<String,RuleManager> managerMap  = new ConcurrentHashMap<String,RuleManager>();

	private static Logger logger = LoggerFactory.getLogger(RuleManagerFactory.class);

	/**
	 * Holder idiom: INSTANCE is created the first time getInstance runs, and class initialisation
	 * makes that thread-safe.
	 */
	private static class LazyRuleManagerFactory {
		public static final RuleManagerFactory INSTANCE = new RuleManagerFactory();
	}

	public static RuleManagerFactory getInstance() {
		return LazyRuleManagerFactory.INSTANCE;
	}

	private RuleManagerFactory(){
	}

	/**
	 * create a new rule manger
	 * @param  name - the manager name
	 * @return the created rule manager
	 */
	public synchronized RuleManager createRuleManager(String name) throws ManagerAlreadyExistException{
		// The manager is built before the name check, so a duplicate name still costs one
		// knowledge builder.
		RuleManager manager = new RuleManager();
		RuleManager existing = managerMap.get(name);
		// Synchronized on the one factory, so of two threads creating the same name at once the
		// second finds the first's manager.
		if(null != existing){
			logger.error("error occured while creating new rule manager : manager with same name already exist");
			throw new ManagerAlreadyExistException("the name of the manager is already in use");
		}
		// The manager is registered before init, so other callers can find it before it has a
		// session pool.
		managerMap.put(name, manager);
		return manager;
	}

	/**
	 * get rule manager by name
	 */
	public static RuleManager getRuleManager(String name){
		// Returns null for an unknown name.
		return managerMap.get(name);
	}

	@Override
	public Map<String, RuleManager> getRuleManagers() {
		// Returns the live registry; changes made through this map change the factory itself.
		return managerMap;
	}
}
