/*
 * Gives security groups a database access class tied to one FlexTransaction, which the constructor
 * hands to FlexDBAccess; no query methods of its own are declared.
 */
package jaltenix.core.security.jdbc;

import jaltenix.core.dataaccess.jdbc.FlexDBAccess;
import jaltenix.core.dataaccess.jdbc.FlexTransaction;
import jaltenix.ff.common.core.logging.FlexLogger;

/**
 * Database Access methods on Security Groups
 *
 */
public class SecurityGroupDBAccess
    extends FlexDBAccess
{
    /**
     * The full class name keys the logger below.
     */
    private static final String CLZ_NAM = SecurityGroupDBAccess.class.getName();
    private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

    /**
     * Constructor
     *
     * @param pTxn
     *     Transaction
     */
    public SecurityGroupDBAccess(FlexTransaction pTxn)
    {
        super(pTxn);
    }
}
