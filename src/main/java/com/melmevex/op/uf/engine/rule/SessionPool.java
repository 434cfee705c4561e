package com.melmevex.op.uf.engine.rule;

import java.util.ArrayList;
import java.util.List;

import org.drools.KnowledgeBase;
import org.drools.runtime.StatefulKnowledgeSession;
import org.drools.runtime.StatelessKnowledgeSession;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * session pool for stateful/stateless both two types of session, every session
 * pool shall have a unique instance
 */
public class SessionPool {
    /**
     * pool session instance number
     */
    public static final int SESSION_NUM = 5;
    private static Logger logger = LoggerFactory.getLogger(SessionPool.class);

    // session pool
    private List<AbstractRuleSession> sessionList = new ArrayList<AbstractRuleSession>();
    // the type of this session pool
    private int type = RuleManager.SESSION_TYPE_STATEFUL;

    /**
     * Any type other than stateful is treated as stateless by init.
     */
    SessionPool(int type) {
        this.type = type;
    }

    /**
     * create a new instance of this class
     *
     * @param type
     * @return the instance
     */
    private static  SessionPool getInstance(Integer type) {
        return new SessionPool(type);
    }

    /**
     * create session instance pool
     *
     * @param kbase compiled knowledge base
     */
    public void init(KnowledgeBase kbase) {
        // A fixed pool: exactly SESSION_NUM sessions, all of the one type, are created up front,
        // and the pool never grows.
        for (int i = 0; i < SESSION_NUM; i++) {
            if (type == RuleManager.SESSION_TYPE_STATEFUL) {
                StatefulKnowledgeSession session = kbase.newStatefulKnowledgeSession();
                StatefulRuleSession ruleSession = new StatefulRuleSession(session);
                sessionList.add(ruleSession);
            } else {
                StatelessKnowledgeSession session = kbase.newStatelessKnowledgeSession();
                StatelessRuleSession ruleSession = new StatelessRuleSession(session);
                sessionList.add(ruleSession);
            }
        }
    }

    /**
     * verify the session, check if the given session is belong to this manager
     *
     * @param session
     * @return true if it belongs to this manager, false otherwise
     */
    public boolean verifySession(AbstractRuleSession session) {
        // A linear scan of at most SESSION_NUM entries. It runs without the list lock, which is
        // fine because the list only changes during init.
        for (AbstractRuleSession ref : sessionList) {
            if (ref.equals(session)) {
                return true;
            }
        }
        return false;
    }

    /**
     * get a free stateful session
     *
     * @return the session, or null if none is idle
     */
    public StatefulRuleSession getStatefulSession() {
        StatefulRuleSession stateSession = null;
        // This checks only for the stateless constant; any other type value goes on to the cast
        // below.
        if (this.type == RuleManager.SESSION_TYPE_STATELESS) {
            logger.error("error ocurred while retrieving stateful session : this session pool is in stateless state");
            throw new IllegalStateException();

        }

        // The state check and the change to STATE_INUSE happen together under this lock, so two
        // callers never get the same session. release, however, writes the state without this
        // lock.
        synchronized (sessionList) {
            for (AbstractRuleSession session : sessionList) {
                // The first idle session wins, so lower-indexed sessions are reused most.
                if (session.getState() == AbstractRuleSession.STATE_IDLE) {
                    session.setState(AbstractRuleSession.STATE_INUSE);
                    stateSession = (StatefulRuleSession) session;
                    break;
                }
            }
            // null means all sessions are busy; the caller gets no wait and no exception.
            return stateSession;
        }
    }

    /**
     * get a free stateless session
     *
     * @return the session, or null if none is idle
     */
    public StatelessRuleSession getStatelessSession() {
        StatelessRuleSession statelessSession = null;
        // Mirrors getStatefulSession: any type other than stateful is allowed through.
        if (this.type == RuleManager.SESSION_TYPE_STATEFUL) {
            logger.error("error ocurred while retrieving stateless session : this session pool is in stateful state");
            throw new IllegalStateException();
        }

        // Taking the session happens under the same lock as in getStatefulSession, with the same
        // single-owner rule.
        synchronized (sessionList) {
            for (AbstractRuleSession session : sessionList) {
                if (session.getState() == AbstractRuleSession.STATE_IDLE) {
                    session.setState(AbstractRuleSession.STATE_INUSE);
                    statelessSession = (StatelessRuleSession) session;
                    break;
                }
            }
            // null means all sessions are busy.
            return statelessSession;
        }
    }

    /**
     * get all session int this session pool
     *
     * @return the sessions of this pool
     */
    public List<AbstractRuleSession> getAllSession() {
        // No copy is made, so callers share the pool's list.
        return this.sessionList;
    }
}
