/*
 * Writes user change-history entries from the row's update and insert hooks. Before an update,
 * each tracked column that isAttributeUpdated flags gets its own entry, so one update can yield
 * several. In each entry the stored value from getDbAttributeValue is the old value and the row
 * getter supplies the new one. Active-flag and failed-login columns produce activated,
 * inactivated, locked or unlocked entries instead of value pairs. After a successful insert, a
 * single created entry is written.
 */
package jaltenix.core.security.jdbc.entities.tracker;

import jaltenix.core.dataaccess.jdbc.FlexTransaction;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBRowDMLTracker;
import jaltenix.core.security.FlexCoreSecurityServicesConstants;
import jaltenix.core.security.jdbc.entities.FlxUserDBRow;
import jaltenix.core.security.pojo.UserAccountStatus;
import jaltenix.core.services.jdbc.entities.tracker.CreateFlxChangeHistory;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.sql.SQLException;

public class FlxUserChangeHistoryDMLTracker extends FlexDBRowDMLTracker<FlxUserDBRow>
{
    private static final String     CLZ_NAM = FlxUserChangeHistoryDMLTracker.class.getName();
    private static final FlexLogger LOG     = FlexLogger.getLogger(CLZ_NAM);

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public void _beforeUpdate(FlexTransaction pTxn) throws SQLException
    {
        final String methodName = "_beforeUpdate";
        LOG.logFinerEntering(methodName, pTxn);

        super._beforeUpdate(pTxn);

        // The stored user name labels every entry in this method, so a rename is recorded under
        // the name the user had before it.
        String nameDbValue = (String) getRow().getDbAttributeValue(FlxUserDBRow.USERNAME_INDEX);

        if (getRow().isAttributeUpdated(FlxUserDBRow.USERNAME_INDEX))
        {
            new CreateFlxChangeHistory(pTxn).updated()
                                            .changeFor(FlexCoreSecurityServicesConstants.SECURITY_OBJECT_TYPE_USER, getRow().getUserId(), nameDbValue)
                                            .attribute("USER_NAME")
                                            .oldValue(nameDbValue)
                                            .newValue(getRow().getUserName()).recordHistory();
        }

        if (getRow().isAttributeUpdated(FlxUserDBRow.FIRSTNAME_INDEX))
        {
            new CreateFlxChangeHistory(pTxn).updated()
                                            .changeFor(FlexCoreSecurityServicesConstants.SECURITY_OBJECT_TYPE_USER, getRow().getUserId(), nameDbValue)
                                            .attribute("FIRST_NAME")
                                            .oldValue((String) getRow().getDbAttributeValue(FlxUserDBRow.FIRSTNAME_INDEX))
                                            .newValue(getRow().getFirstName()).recordHistory();

        }

        if (getRow().isAttributeUpdated(FlxUserDBRow.LASTNAME_INDEX))
        {
            new CreateFlxChangeHistory(pTxn).updated()
                                            .changeFor(FlexCoreSecurityServicesConstants.SECURITY_OBJECT_TYPE_USER, getRow().getUserId(), nameDbValue)
                                            .attribute("LAST_NAME")
                                            .oldValue((String) getRow().getDbAttributeValue(FlxUserDBRow.LASTNAME_INDEX))
                                            .newValue(getRow().getLastName()).recordHistory();
        }

        if (getRow().isAttributeUpdated(FlxUserDBRow.EMAIL_INDEX))
        {
            new CreateFlxChangeHistory(pTxn).updated()
                                            .changeFor(FlexCoreSecurityServicesConstants.SECURITY_OBJECT_TYPE_USER, getRow().getUserId(), nameDbValue)
                                            .attribute("EMAIL")
                                            .oldValue((String) getRow().getDbAttributeValue(FlxUserDBRow.EMAIL_INDEX))
                                            .newValue(getRow().getEmail()).recordHistory();
        }

        // Password entries carry no old or new value. One is written only when the local-user flag
        // is not changed in the same update and the flag is not exactly N; null passes. A password
        // change on a row whose flag is N records nothing.
        if (getRow().isAttributeUpdated(FlxUserDBRow.PASSWORD_INDEX) &&
            (!getRow().isAttributeUpdated(FlxUserDBRow.LOCALUSER_INDEX)) &&
            (!"N".equals(getRow().getLocalUser())))
        {
            new CreateFlxChangeHistory(pTxn).updated()
                                            .changeFor(FlexCoreSecurityServicesConstants.SECURITY_OBJECT_TYPE_USER, getRow().getUserId(), nameDbValue)
                                            .attribute("PASSWORD")
                                            .recordHistory();
        }

        if (getRow().isAttributeUpdated(FlxUserDBRow.ISACTIVE_INDEX))
        {
            // Only Y counts as active; any other value, including null, records inactivated.
            if ("Y".equals(getRow().getIsActive()))
            {
                new CreateFlxChangeHistory(pTxn).activated()
                                                .changeFor(FlexCoreSecurityServicesConstants.SECURITY_OBJECT_TYPE_USER, getRow().getUserId(), nameDbValue).recordHistory();
            }
            else
            {
                new CreateFlxChangeHistory(pTxn).inactivated()
                                                .changeFor(FlexCoreSecurityServicesConstants.SECURITY_OBJECT_TYPE_USER, getRow().getUserId(), nameDbValue).recordHistory();
            }
        }

        if (getRow().isAttributeUpdated(FlxUserDBRow.LOGINFAILEDATTEMPTS_INDEX))
        {
            Integer newAttempts       = getRow().getLoginFailedAttempts();
            Integer oldLoginAttempts  = (Integer) getRow().getDbAttributeValue(FlxUserDBRow.LOGINFAILEDATTEMPTS_INDEX);

            // Lock state is judged by UserAccountStatus from the attempt count. A new count that
            // locks records locked. Unlocked needs the old count to lock and the new count to be
            // null, so resetting a locked account to 0 instead of null never records unlocked.
            if (new UserAccountStatus(newAttempts).isLocked())
            {
                new CreateFlxChangeHistory(pTxn).locked()
                                                .changeFor(FlexCoreSecurityServicesConstants.SECURITY_OBJECT_TYPE_USER, getRow().getUserId(), nameDbValue).recordHistory();
            }
            else if (new UserAccountStatus(oldLoginAttempts).isLocked() && (newAttempts == null))
            {
                new CreateFlxChangeHistory(pTxn).unlocked()
                                                .changeFor(FlexCoreSecurityServicesConstants.SECURITY_OBJECT_TYPE_USER, getRow().getUserId(), nameDbValue).recordHistory();
            }
        }

        LOG.logFinerExiting(methodName);
    }

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public void _afterInsert(FlexTransaction pTxn, boolean pSuccess) throws SQLException
    {
        // Runs with pSuccess false as well. Only a successful insert records created, labelled
        // with the row's current user name.
        super._afterInsert(pTxn, pSuccess);

        if (pSuccess)
        {
            new CreateFlxChangeHistory(pTxn).created()
                                            .changeFor(FlexCoreSecurityServicesConstants.SECURITY_OBJECT_TYPE_USER, getRow().getUserId(), getRow().getUserName()).recordHistory();
        }
    }
}
