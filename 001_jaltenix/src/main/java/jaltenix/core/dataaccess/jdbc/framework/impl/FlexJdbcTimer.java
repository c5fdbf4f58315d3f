package jaltenix.core.dataaccess.jdbc.framework.impl;

import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexTimeWatch;

/**
 * A timer that also holds the SQL text, so slow statements can be logged together with their SQL.
 */
public class FlexJdbcTimer extends FlexTimeWatch {

    /*
     ************************************************************************************************************
     *----------------------------------------------------------------------------------------------------------*
     *										Instance Variables *
     *										------------------ *
     *----------------------------------------------------------------------------------------------------------*
     ************************************************************************************************************
     */
    private String			mSqlString;

    /*
    ************************************************************************************************************
    *----------------------------------------------------------------------------------------------------------*
    *											Constructors *
    *											------------ *
    *----------------------------------------------------------------------------------------------------------*
    ************************************************************************************************************
    */

    public FlexJdbcTimer(FlexLogger pLogger, String pOperationName) {
        super(pLogger, pOperationName);
    }
    /*
     *************************************************************************************************************
     *-----------------------------------------------------------------------------------------------------------*
     *										 Public Methods *
     *										 -------------- *
     *-----------------------------------------------------------------------------------------------------------*
     *************************************************************************************************************
     */
    /**
     * Stop the timer and log it.
     */
    public void stop() {
        // When the timer is off, stop() logs nothing and leaves mEnd as it was.
        if (mIsON) {
            mEnd = System.currentTimeMillis();
            long diff = mEnd - mStart;
            String message = "Time spent in {0} is {1} milliseconds. SQL {2}";
            // Thresholds are in milliseconds and checked from highest to lowest. For example,
            // 20000 ms gets "SLOWER" and 5000 ms exactly gets no prefix.
            if (diff > 30000) {
                message = "SLOWEST - " + message;
            } else if (diff > 15000) {
                message = "SLOWER - " + message;
            } else if (diff > 5000) {
                message = "SLOW - " + message;
            }

            // Logged at finest level whatever the duration, so the slow prefixes only show up when
            // finest logging is enabled. The SQL is null if setSqlString was never called.
            mLogger.logFinest(mOperationName, message, new Object[] { mOperationName, "" + diff, mSqlString });
        }
    }

    /**
     * Set the SQL statement that caused this timer to initiate. Useful for profiling.
     *
     * @param pSqlString the SQL statement string.
     */
    public void setSqlString(String pSqlString) {
        mSqlString = pSqlString;
    }

    /**
     * Get the SQL statement string. Useful in calling code to get the SQL string and display it in
     * longer exception messages, especially on a SQL exception.
     * 
     * @return the SQL statement string.
     */   
    public String getSqlString() {
    	return mSqlString;
    }
}
