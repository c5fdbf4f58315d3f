package jaltenix.core.dataaccess.jdbc.framework.impl;

import jaltenix.core.dataaccess.exceptions.FlexFrameworkException;

import java.sql.Connection;

/**
 * Process-wide holder for the connected database's type and version. It starts out as Oracle with
 * version 0.0 until deriveDatabaseDetails succeeds, so the getters and is* checks answer for
 * Oracle before then.
 */
public class FlexDeployDatabaseType {
    private static FlexDeployDatabaseType 	sSingleton = new FlexDeployDatabaseType();
    public static final String DATABASETYPE_ORACLE = "ORACLE";
    public static final String DATABASETYPE_MYSQL = "MYSQL";
    public static final String DATABASETYPE_DERBY = "DERBY";
    public static final String DATABASETYPE_POSTGRES = "POSTGRES";
    public static final String DATABASETYPE_SQLSERVER = "SQLSERVER";
    /**
     * Defaults to Oracle, so any caller that reads the type before initialization gets Oracle's
     * answers.
     */
    private String		mDatabaseType = DATABASETYPE_ORACLE;
    private String		mDatabaseProductVersion = "";
    private int			mDatabaseMajorVersion = 0;
    private int			mDatabaseMinorVersion = 0;
    private boolean 	mInitialized = false;  // Set once the database details have been derived.
/*
 ************************************************************************************************************
 *----------------------------------------------------------------------------------------------------------*
 * 											Constructors *
 * 											------------ *
 *----------------------------------------------------------------------------------------------------------*
 ************************************************************************************************************
 */
    private FlexDeployDatabaseType() {
    }
/*
 *************************************************************************************************************
 *-----------------------------------------------------------------------------------------------------------*
 * 											 Public Methods *
 * 											 -------------- *
 *-----------------------------------------------------------------------------------------------------------*
 *************************************************************************************************************
 */
    /**
     * Gets the singleton static instance for this class
     *
     * @return a static instance
     */
    public static FlexDeployDatabaseType singleton() {
        return sSingleton;
    }
/*
 *------------------------------------------------------------------------------------------------------------------------------
 *---------------------------------------------------------- Initializers --------------------------------------------------
 *------------------------------------------------------------------------------------------------------------------------------
 */
    /**
     * Checks whether the database details have not been derived yet.
     */
    public boolean isNotInitialized() {
        return !mInitialized;
    }
    /**
     * Figures out the database type and version from the passed connection object.
     * Only the first successful call does the work; later calls return right away.
     */
    public synchronized void deriveDatabaseDetails(Connection pConnection) {
        // The flag is set only after every field is filled, so a failed call leaves it false and
        // the next call tries again. isNotInitialized reads the flag without the lock, so it is
        // only a hint.
        if (!mInitialized) {
            try {
                //Derive the database type from the product name
                String dbProductName = pConnection.getMetaData().getDatabaseProductName().toUpperCase();
                // The checks run in order and the first substring match wins. Any name that
                // contains ORACLE is treated as Oracle even if it also contains another keyword.
                if (dbProductName.indexOf("ORACLE") > -1) {
                    mDatabaseType = DATABASETYPE_ORACLE;
                } else if (dbProductName.indexOf("MYSQL") > -1) {
                    mDatabaseType = DATABASETYPE_MYSQL;
                } else if (dbProductName.indexOf("DERBY") > -1) {
                    mDatabaseType = DATABASETYPE_DERBY;
                } else if (dbProductName.indexOf("MICROSOFT") > -1) {
                    // SQL Server is matched on MICROSOFT in the product name, not on SQL SERVER.
                    mDatabaseType = DATABASETYPE_SQLSERVER;
                } else if (dbProductName.indexOf("POSTGRE") > -1) {
                    // POSTGRE, without the SQL ending, matches both "POSTGRES" and "POSTGRESQL".
                    mDatabaseType = DATABASETYPE_POSTGRES;
                } else {
                    // An unrecognised product is rejected rather than falling back to the Oracle
                    // default. The flag stays false, so nothing is cached.
                    throw new FlexFrameworkException("Unknown database type - " + dbProductName);
                }
                mDatabaseProductVersion = pConnection.getMetaData().getDatabaseProductVersion();
                mDatabaseMajorVersion = pConnection.getMetaData().getDatabaseMajorVersion();
                mDatabaseMinorVersion = pConnection.getMetaData().getDatabaseMinorVersion();
                mInitialized = true;
            } catch (FlexFrameworkException fe) {
                // Rethrown as it is so the unknown-type message is not wrapped a second time by
                // the generic handler below.
                throw fe;
            } catch (Exception e) {
                throw new FlexFrameworkException(e);
            }
        }
    }
    public String getDatabaseType() {
        return mDatabaseType;
    }

    public String getDatabaseProductVersion() {
        return mDatabaseProductVersion;
    }

    public int getDatabaseMajorVersion() {
        return mDatabaseMajorVersion;
    }

    public int getDatabaseMinorVersion() {
        return mDatabaseMinorVersion;
    }

    /**
     * Only Postgres and MySQL have their own lookup key. Derby and SQL Server both map to
     * "oracle".
     */
    public String getDatabaseTypeForLookup() {
        if (isPostgres()) {
            return "postgresql";
        } else if (isMySQL()) {
            return "mysql";
        }
        return "oracle";
    }
/*
 *------------------------------------------------------------------------------------------------------------------------------
 *---------------------------------------------------------- Public ---------------------------------------------------------
 *------------------------------------------------------------------------------------------------------------------------------
 */
    /**
     * Check if this is an Oracle database.
     *
     * @return true if this is Oracle.
     */
    public boolean isOracle() {
        return DATABASETYPE_ORACLE.equalsIgnoreCase(mDatabaseType);
    }
    /**
     * Check if this is an MySQL database.
     *
     * @return true if this is MySQL.
     */
    public boolean isMySQL() {
        return DATABASETYPE_MYSQL.equalsIgnoreCase(mDatabaseType);
    }
    /**
     * Check if this is an PostgreSQL database.
     *
     * @return true if this is Postgres.
     */
    public boolean isPostgres() {
        return DATABASETYPE_POSTGRES.equalsIgnoreCase(mDatabaseType);
    }
    /**
     * Check if this is the Derby database.
     *
     * @return true for Derby.
     */
    public boolean isDerby() {
        return DATABASETYPE_DERBY.equalsIgnoreCase(mDatabaseType);
    }
    /**
     * Check if pagination is supported on this platform.
     * 
     * @return true if pagination is supported.
     */
    public boolean isPaginationSupported() {
        // Oracle counts only from major version 12 up. Derby and SQL Server never count. Before
        // initialization the default Oracle with major version 0 gives false.
        return (DATABASETYPE_MYSQL.equalsIgnoreCase(mDatabaseType) || DATABASETYPE_POSTGRES.equalsIgnoreCase(mDatabaseType) ||
                (DATABASETYPE_ORACLE.equalsIgnoreCase(mDatabaseType) && mDatabaseMajorVersion > 11));
    }
    
}
