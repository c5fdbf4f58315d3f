package jaltenix.core.dataaccess.jdbc.framework;

import jaltenix.core.dataaccess.jdbc.framework.impl.SimpleSQLFileParser;
import jaltenix.core.dataaccess.jdbc.framework.impl.SimpleSQLStringParser;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * JDBC query. This is a base class for generated queries. The SQL is loaded from the query cache by query class.
 * The criteria class is looked up as the query class name followed by "Criteria"; if there is no such class, a
 * registered criteria class is used, otherwise the default criteria.
 */
public abstract class FlexDBGeneratedQuery<T extends FlexDBQueryResultRow> extends FlexDBQuery<T> {

    /**
     * Caches the resolved criteria class per query class, including the fallback to the default,
     * so Class.forName runs once per query class.
     */
    private static final Map<Class<? extends FlexDBGeneratedQuery>, Class> CRITERIA_CLASS = new ConcurrentHashMap<>();
    private static final Map<Class<? extends FlexDBGeneratedQuery>, Class> REGISTERED_CRITERIA_CLASS = new ConcurrentHashMap<>();

    @Override
    protected SimpleSQLStringParser loadQuery() {
        return SimpleSQLFileParser._fromCache(getQueryClass());
    }

    protected Class<? extends FlexDBGeneratedQuery> getQueryClass() {
        return this.getClass();
    }

    /**
     * Synchronized so concurrent calls on one query do not both resolve and set criteria; the
     * static maps are concurrent across instances.
     */
    @Override
    public synchronized FlexDBQueryCriteria createQueryCriteria() {
        Class criteriaClazz = CRITERIA_CLASS.get(getQueryClass());
        if (criteriaClazz == null) {
            try {
                criteriaClazz = Class.forName(getQueryClass().getName() + "Criteria");
            } catch (ClassNotFoundException e) {
                // A registered class is used only when no class named by appending "Criteria"
                // exists, and only if registered before the first lookup, since the result is
                // cached.
                criteriaClazz = REGISTERED_CRITERIA_CLASS.get(getQueryClass());
                if (criteriaClazz == null) {
                    criteriaClazz = FlexDBQueryCriteria.class;
                }
            }
            CRITERIA_CLASS.put(getQueryClass(), criteriaClazz);
        }
        if (FlexDBQueryCriteria.class.equals(criteriaClazz)) {
            // The default criteria class is delegated to the base implementation rather than
            // instantiated here.
            return super.createQueryCriteria();
        }
        FlexDBQueryCriteria c = (FlexDBQueryCriteria) FlexCommonUtils.createInstance(criteriaClazz);
        c.setDef(this);
        super.setQueryCriteria(c);
        return c;
    }

    protected void registerQueryCriteriaClass(Class<? extends FlexDBQueryCriteria> pCriteriaClazz) {
        String methodName = "registerQueryCriteriaClass";
        getLogger().logFiner(methodName, "Register QueryCriteria class {0}", new Object[]{pCriteriaClazz});
        // Keyed by getClass(), while lookup uses getQueryClass(); a subclass that overrides
        // getQueryClass must register under the matching class.
        REGISTERED_CRITERIA_CLASS.put(getClass(), pCriteriaClazz);
    }
}
