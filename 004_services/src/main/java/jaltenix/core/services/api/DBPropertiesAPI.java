/*
 * Exposes system settings stored as DB properties. Each public method opens a core-services
 * transaction, hands it to a new DBPropertiesDBAccess, and passes any exception through
 * handleException, which yields the exception to throw. Reading by name needs the system settings
 * read permission unless the name is in a short global-read list. Create and update need
 * create/update permission and commit before the transaction closes. loadDBProperties makes no
 * access check and returns the access layer's name-to-value map as it comes.
 */
package jaltenix.core.services.api;

import jaltenix.core.services.FlexCoreServicesConstants;
import jaltenix.core.services.jdbc.DBPropertiesDBAccess;
import jaltenix.core.services.pojo.DbProperties;
import jaltenix.core.services.security.FlexAccessChecker;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class DBPropertiesAPI extends FlexCoreServicesAPI {

    private static final String CLZ_NAM = DBPropertiesAPI.class.getName();
    private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

    // Settings that can be read without the view permission
    private static final List<String> GLOBAL_READ_SETTINGS = Arrays.asList(
            "FD_DISPLAY_SETTINGS",
            "FD_WEBHOOK_SETTINGS"
    );


    /**
     * No commit is issued here, so the transaction is only read from before try-with-resources
     * closes it.
     */
    public Map<String, String> loadDBProperties(String pDBPropertiesName) {
        final String methodName = "loadDBProperties";
        LOG.logInfoEntering(methodName, pDBPropertiesName);

        Map<String, String> map = null;
        try (FlexCoreServicesTransaction transaction = initiateTransaction(methodName)) {
            DBPropertiesDBAccess d = new DBPropertiesDBAccess(transaction);
            map = d.loadDBProperties(pDBPropertiesName);
        } catch (Exception e) {
            // The exception from handleException is thrown here, so on failure map is never
            // returned and the exit log is skipped.
            throw handleException(e);
        }

        LOG.logInfoExiting(methodName);
        return map;
    }

    /**
     * pMaskEncryptedValues goes straight to the access layer. For any name outside the global-read
     * list the permission check runs before a transaction opens, so a caller without permission
     * fails before touching the database.
     */
    public DbProperties getByName(String pName, Boolean pMaskEncryptedValues) {
        final String methodName = "getByName";
        LOG.logInfoEntering(methodName, pName, pMaskEncryptedValues);

        // Verify whether user has the view permission
        if(!GLOBAL_READ_SETTINGS.contains(pName)) {
            // contains compares exact strings, so a name such as "fd_display_settings" that
            // differs only in case still needs read access.
            checkReadAccess();
        }

        DbProperties result = null;
        try (FlexCoreServicesTransaction transaction = initiateTransaction(methodName)) {
            DBPropertiesDBAccess d = new DBPropertiesDBAccess(transaction);
            result = d.getByName(pName, pMaskEncryptedValues);
        } catch (Exception e) {
            throw handleException(e);
        }

        LOG.logInfoExiting(methodName);
        return result;

    }


    /**
     * The access check comes first, so a caller without create/update permission never reaches the
     * insert.
     */
    public DbProperties create(DbProperties pProperties, Boolean pMaskEncryptedValues) {
        final String methodName = "create";
        LOG.logInfoEntering(methodName, pMaskEncryptedValues);
        //Verify whether user has configure permission
        checkCreateUpdateAccess();

        DbProperties result = null;
        try (FlexCoreServicesTransaction transaction = initiateTransaction(methodName)) {
            DBPropertiesDBAccess d = new DBPropertiesDBAccess(transaction);
            result = d.create(pProperties, pMaskEncryptedValues);
            // Commit runs only after create returns; if create throws, control jumps to the catch
            // and commit is skipped.
            transaction.commit();
        } catch (Exception e) {
            throw handleException(e);
        }

        LOG.logInfoExiting(methodName);
        return result;
    }

    public DbProperties update(DbProperties pProperties, Boolean pMaskEncryptedValues) {
        final String methodName = "update";
        LOG.logInfoEntering(methodName, pMaskEncryptedValues);
        //Verify whether user has configure permission
        checkCreateUpdateAccess();

        DbProperties result = null;
        try (FlexCoreServicesTransaction transaction = initiateTransaction(methodName)) {
            DBPropertiesDBAccess d = new DBPropertiesDBAccess(transaction);
            // Same order as create: update must succeed before commit, and any exception bypasses
            // the commit.
            result = d.update(pProperties, pMaskEncryptedValues);
            transaction.commit();
        } catch (Exception e) {
            throw handleException(e);
        }

        LOG.logInfoExiting(methodName);
        return result;
    }


    /**
     * Verify user has SYSTEM SETTINGS VIEW permission
     */
    protected void checkReadAccess() {
        // Used by getByName for every name not in the global-read list, checking read permission
        // on the system settings object type.
        FlexAccessChecker.checkReadAccess(FlexCoreServicesConstants.SECURITY_OBJECT_TYPE_SYSTEMSETTINGS);
    }
    /**
     * Verify user has SYSTEM SETTINGS CONFIGURE permission
     */
    protected void checkCreateUpdateAccess(){
        // Shared by create and update, so both require the same create/update permission on the
        // system settings object type.
        FlexAccessChecker.checkCreateUpdateAccess(FlexCoreServicesConstants.SECURITY_OBJECT_TYPE_SYSTEMSETTINGS);
    }

}
