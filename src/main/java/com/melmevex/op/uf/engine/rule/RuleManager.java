package com.melmevex.op.uf.engine.rule;

import com.melmevex.op.util.Assert;

import java.util.Collection;
import java.util.List;

import org.drools.KnowledgeBase;
import org.drools.KnowledgeBaseFactory;
import org.drools.builder.KnowledgeBuilder;
import org.drools.builder.KnowledgeBuilderConfiguration;
import org.drools.builder.KnowledgeBuilderFactory;
import org.drools.builder.ResourceType;
import org.drools.definition.KnowledgePackage;
import org.drools.io.Resource;
import org.drools.io.ResourceFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * provide methods to compile rule file to java class and create session pool,
 * every rule pool shall have a unique instance
 */
public class RuleManager implements RuleManagerMBean{
    private static Logger logger = LoggerFactory.getLogger(RuleManager.class);

    /**
     * rule file with suffix "*.drl"
     */
    public static final int FILE_TYPE_DRL = 0;
    /**
     * domain specific language file with suffix "*.dsl"
     */
    public static final int FILE_TYPE_DSL = 1;

    /**
     * stateful session
     */
    public static final int SESSION_TYPE_STATEFUL = 0;
    /**
     * stateless session
     */
    public static final int SESSION_TYPE_STATELESS = 1;

    // default value is stateful session
    private int sessionType = SESSION_TYPE_STATEFUL;

    // rule builder instance
    private KnowledgeBuilder kbuilder = null;

    // session pool instance
    private SessionPool sessionPool = null;

    /**
     * Package-private, so managers are normally obtained through RuleManagerFactory, which
     * registers them by name.
     */
    RuleManager() {
        KnowledgeBuilderConfiguration kbuilderConfig = KnowledgeBuilderFactory
                .newKnowledgeBuilderConfiguration();
        // Rule files that declare no package are compiled into "org.drools".
        kbuilderConfig.setProperty("drools.defaultPackageName", "org.drools");
        kbuilder = KnowledgeBuilderFactory.newKnowledgeBuilder(kbuilderConfig);
    }

    /**
     * get the instance of this class
     *
     * @return the instance
     */
    private static  RuleManager getInstance() {
        return new RuleManager();
    }

    /**
     * init method, invoked while creating rule manager to read the rule file
     * and create sessions
     *
     * @param fileNameList list of rule files
     * @param fileType indicate the file type to read, can be either
     * RuleManager.FILE_TYPE_DRL or RuleManager.FILE_TYPE_DSL
     * @param sessionType can be either RuleManager.SESSION_TYPE_STATELESS or
     * RuleManager.SESSION_TYPE_STATEFUL
     * @param clazz the reference class (classes in same jar file)
     * @throws RuleParseException for any rule file exception occurred during
     * the parsing
     */
    public void init(List<String> fileNameList, int fileType, int sessionType, Class clazz)
            throws RuleParseException {
        // Only the two built-in session types are accepted here, although subclasses may report
        // other types.
        Assert.isTrue(sessionType == SESSION_TYPE_STATEFUL || sessionType == SESSION_TYPE_STATELESS);
        this.sessionType = sessionType;

        // All files go into one builder, so a file may refer to rules or definitions added by
        // earlier files in the list. An empty list gives a pool built from an empty knowledge
        // base.
        for (String file : fileNameList) {
            // Paths are resolved relative to clazz, so the rule files must be reachable through
            // its class loader.
            Resource res = ResourceFactory.newClassPathResource(file, clazz);
            switch (fileType) {
                case FILE_TYPE_DRL:
                    kbuilder.add(res, ResourceType.DRL);
                    break;
                case FILE_TYPE_DSL:
                    kbuilder.add(res, file.endsWith(".dslr") ? ResourceType.DSLR : ResourceType.DSL);
                    break;
                default:
                    // An unknown fileType fails on the first file, before anything is compiled;
                    // with an empty list it is never checked.
                    throw new IllegalArgumentException();
            }
            // Check the builder for errors
            if (kbuilder.hasErrors()) {
                logger.error("parse rule file operation failed with error :" + kbuilder.getErrors());
                throw new RuleParseException(file + " has errors, compile operation failed.");
            }

        }

        // get the compiled packages (which are serializable)
        Collection<KnowledgePackage> pkgs = kbuilder.getKnowledgePackages();

        // add the packages to a knowledgebase (deploy the knowledge packages).
        KnowledgeBase kbase = KnowledgeBaseFactory.newKnowledgeBase();
        // The session pool is only created after every file has compiled. A failed init leaves
        // sessionPool null, and the session methods then throw NullPointerException.
        kbase.addKnowledgePackages(pkgs);
        // Calling init again replaces the pool; sessions taken from the old pool then fail
        // verification in releaseSession.
        sessionPool = new SessionPool(sessionType);
        sessionPool.init(kbase);
    }

	/**
	 * release a session back to the pool, the session must belong to this
	 * manager
	 *
	 * @param session
	 */
	public void releaseSession(AbstractRuleSession session) {
		// Membership is checked with equals on the pooled instances, so only sessions from this
		// manager's current pool pass.
		boolean result = sessionPool.verifySession(session);

		if (result) {
			session.release();
		} else {
			logger.error("error occured while releasing session, reason: releasing session does not belong to this manager");
			throw new IllegalArgumentException(
					"Session to be released does not belong to this manager");
		}
	}

    /**
     * get a stateful session from pool
     *
     * @return stateful session instance
     */
    public StatefulRuleSession getStatefulSession() {
        // May return null when all five sessions are in use. Throws IllegalStateException if the
        // manager was set up as stateless.
        return sessionPool.getStatefulSession();
    }

    /**
     * get a stateless session from pool
     *
     * @return stateless session instance
     */
    public StatelessRuleSession getStatelessSession() {
        // May return null when all five sessions are in use. Throws IllegalStateException if the
        // manager was set up as stateful.
        return sessionPool.getStatelessSession();
    }

	@Override
	public int getSessionType() {
		return sessionType;
	}

	@Override
	public List<AbstractRuleSession> getSessionList() {
		// Returns the pool's live list, not a copy.
		return sessionPool.getAllSession();
	}

}
