package com.melmevex.op.uf.engine.rule;

import java.util.Arrays;

import org.drools.runtime.Globals;
import org.drools.runtime.StatelessKnowledgeSession;

/**
 * stateless rule session
 */
public class StatelessRuleSession extends AbstractRuleSession {
    // embedded drools knowledge session
    private StatelessKnowledgeSession statelessSession = null;

    /**
     * Package-private, so sessions are only created by SessionPool.init.
     */
    StatelessRuleSession(StatelessKnowledgeSession session) {
        this.statelessSession = session;
    }

    private static StatelessRuleSession getInstance(StatelessKnowledgeSession session) {
        return new StatelessRuleSession(session);
    }

    /**
     * set a global attribute for this session
     * @param name
     * @param object
     */
    public void setGlobal(String name, Object object) {
        this.statelessSession.setGlobal(name, object);
    }

    /**
     * get a global attribute
     * @param name
     * @return the global value
     */
    public Object getGloble(String name) {
        // Reads globals through the session's Globals view; a name never set is looked up like any
        // other.
        Globals globals = this.statelessSession.getGlobals();
        return globals.get(name);
    }

    @Override
    public int getType() {
        return RuleManager.SESSION_TYPE_STATELESS;
    }

     /**
     * execute a fact
     * @param obj the fact to be executed
     */
    public void execute(Object obj) {
        // Each call runs against fresh working memory, so no facts carry over between calls; only
        // globals persist.
        this.statelessSession.execute(obj);
    }

     /**
     * execute an array of facts
     * @param objects the array of facts to be executed
     */
    public void execute(Object[] objects) {
        // Facts go in as one list, so they all share one execution and can match each other.
        // Passing null throws NullPointerException.
        this.statelessSession.execute(Arrays.asList(objects));
    }

}
