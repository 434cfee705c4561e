/*
 * Management view of the factory: the live map of managers by name.
 */
package com.melmevex.op.uf.engine.rule;

import java.util.Map;

public interface RuleManagerFactoryMBean {

    public Map<String, RuleManager> getRuleManagers();
}
