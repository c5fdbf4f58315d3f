/*
 * Registers the first administrator in one pass over a shared transaction: it creates or reuses a
 * user, links that user to the fixed "CSS Administrators" group, inserts a built-in license row
 * and then writes the server base URL into the general settings properties. initialRegistration
 * runs these three steps in that order, and each later step starts only if the earlier one did not
 * throw. Registration is refused with a FlexValidationException if any group membership already
 * exists, if the administrators group is missing or if any license row already exists. A missing
 * settings group or URL entry only logs a warning, so registration still finishes.
 */
package jaltenix.css.model.jdbc;

import jaltenix.core.dataaccess.exceptions.FlexValidationException;
import jaltenix.core.dataaccess.jdbc.FlexTransaction;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBQueryCriteria;
import jaltenix.core.dataaccess.jdbc.internal.ManageChildRows;
import jaltenix.core.security.jdbc.entities.FlxGroupDBRow;
import jaltenix.core.security.jdbc.entities.FlxUserDBRow;
import jaltenix.core.security.jdbc.entities.FlxUserGroupDBRow;
import jaltenix.core.security.jdbc.generated.entities.FlxGroupTableDef;
import jaltenix.core.security.jdbc.generated.entities.FlxUserTableDef;
import jaltenix.core.security.jdbc.generated.queries.group.GroupMembersQuery;
import jaltenix.core.security.jdbc.generated.queries.group.GroupMembersQueryExtResultRow;
import jaltenix.core.security.pojo.FlxUserDataObject;
import jaltenix.core.security.pojo.FlxUserGroupDataObject;
import jaltenix.core.services.jdbc.DBPropertiesDBAccess;
import jaltenix.core.services.pojo.DbProperties;
import jaltenix.core.services.pojo.DbPropertiesDataObject;
import jaltenix.css.model.jdbc.entities.LicenseInfoDBRow;
import jaltenix.css.model.pojo.InitialRegistrationDataObject;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * DB access class for Initial Registration.
 */
public class InitialRegistrationDBAccess extends AbstractCSSDBAccess {

    private static final String CLZ_NAM = InitialRegistrationDBAccess.class.getName();
    private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);
    /**
     * Constructor.
     *
     * @param pFlexTransaction the transaction to use
     */
    public InitialRegistrationDBAccess(FlexTransaction pFlexTransaction) {
        // Every query and insert in this class goes through this transaction via getTransaction(),
        // so the user, the group link, the license and the URL change are all made on the same
        // transaction.
        super(pFlexTransaction);
    }


    /**
     * Do the initial registration.  Add new user, store the default license and set the server URL.
     *
     * @param pPojo the new user information
     * @throws SQLException if a db access error occurs
     */
    public void initialRegistration(InitialRegistrationDataObject pPojo) throws SQLException {
        final String methodName = "initialRegistration";
        // The order matters because createNewUser does the "already registered" check, so a
        // repeated registration fails before any license or URL work starts.
        LOG.logFinerEntering(methodName, pPojo);
        // create the new user
        createNewUser(pPojo);
        // generate license key and save to db
        generateDefaultLicense();
        // set the server url in db
        setServerURL(pPojo.getServerURL());
        LOG.logFinerExiting(methodName);
    }

    /**
     * Create new user for the initial registration.
     *
     * @param pPojo the new user information
     * @throws SQLException if a db access error occurs
     */
    private void createNewUser(InitialRegistrationDataObject pPojo) throws SQLException {
        final String methodName = "createNewUser";
        LOG.logFinerEntering(methodName, pPojo);

        FlxUserTableDef userDef = FlxUserTableDef.singleton();
        // fail if any group membership already exists
        GroupMembersQueryExtResultRow row = new GroupMembersQuery().selectOne(getTransaction());
        // The query is run with no criteria added here, so any returned membership row counts as
        // proof that setup already happened, and the call is rejected with CSSML-10013.
        if (row != null) {
            throw new FlexValidationException("CSSML-10013");
        }
        //check if user already exists
        FlexDBQueryCriteria criteria = userDef.createQueryCriteria();
        criteria.andEqual(FlxUserDBRow.USERNAME_INDEX, pPojo.getUserName());
        List<FlxUserDBRow> currentUserRows = userDef.selectAll(getTransaction(), criteria, 1); // limit to 1, we're only interested whether a row is returned
        FlxUserDBRow firstUser = null;
        // An empty result means the name is free, so a new row is built from the pojo fields.
        // Otherwise the existing row is reused unchanged, and its name, email and password are not
        // updated from the pojo.
        if (FlexCommonUtils.isEmpty(currentUserRows)) {
            FlxUserDBRow newUserRow = (FlxUserDBRow) userDef.createNewRow(getTransaction());
            newUserRow.setUserName(pPojo.getUserName());
            newUserRow.setFirstName(pPojo.getFirstName());
            newUserRow.setLastName(pPojo.getLastName());
            newUserRow.setEmail(pPojo.getEmail());
            newUserRow.setPassword(pPojo.getPassword());
            // send to CRUD
            newUserRow.insert(getTransaction());
            // firstUser is set on both branches so the group link below can read a user id whether
            // the user was inserted or found.
            firstUser = newUserRow;
        } else {
            firstUser = currentUserRows.get(0);
        }

        // The group is looked up by this fixed name and is never created here, so it must already
        // exist in the group table.
        String newUserRole = "CSS Administrators";
        //check if group exists
        FlxGroupTableDef groupDef = FlxGroupTableDef.singleton();
        FlexDBQueryCriteria crit = groupDef.createQueryCriteria();
        crit.andEqual(FlxGroupDBRow.GROUPNAME_INDEX, newUserRole);
        FlxGroupDBRow groupRow = (FlxGroupDBRow) groupDef.selectOne(getTransaction(), crit);
        if (groupRow != null) {
            LOG.logInfo(methodName, "Setup new user with role {0}", newUserRole);

            //insert user to group
            List<FlxUserGroupDataObject> userGroups = new ArrayList<>();
            FlxUserGroupDataObject userGroup = new FlxUserGroupDataObject();
            userGroup.setUserId(firstUser.getUserId());
            userGroup.setGroupId(groupRow.getGroupId());
            userGroups.add(userGroup);

            // The one-element list is applied as child rows of firstUser through the user-group
            // join, and each child is matched on group id with that check marked required.
            ManageChildRows<FlxUserDataObject, FlxUserGroupDataObject, FlxUserDBRow, FlxUserGroupDBRow> util = new ManageChildRows<>(firstUser.getFdUserGroupJoinDef());
            util.setParentRow(firstUser);
            util.setChildExistCheckAttributeIndex(FlxUserGroupDBRow.GROUPID_INDEX);
            util.setChildExistCheckAttributeName(FlxUserGroupDBRow.GROUPID_NAME);
            util.setChildExistCheckAttributeRequired(true);
            util.manageChildRows(getTransaction(), userGroups, false);
            LOG.logFinerExiting(methodName);
        } else {
            // This throws after a new user row may already have been inserted on the same
            // transaction, so that insert stays in the transaction's hands.
            throw new FlexValidationException("CSSML-10012");
        }

    }

    /**
     * Allows at most one license row at registration: any existing row, found with empty criteria,
     * causes CSSML-10015. Otherwise exactly one row is inserted with the fixed key below.
     */
    private void generateDefaultLicense() throws SQLException {
        final String methodName = "generateDefaultLicense";
        LOG.logFinerEntering(methodName);

        LicenseInfoDBRow row = LicenseInfoDBRow.getTableDef()
                .selectOne(getTransaction(), LicenseInfoDBRow.getTableDef().createQueryCriteria());
        if (row != null) {
            throw new FlexValidationException("CSSML-10015");
        }
        row = (LicenseInfoDBRow) LicenseInfoDBRow.getTableDef().createNewRow(getTransaction());
        // The key is a fixed literal, so every registration stores the same license value.
        row.setLicenseKey("ewogICAgInByb2R1Y3QiOiAiQ1NTIiwKICAgICJwbHVnaW5zIjogeyJPUkFDTEVfQ0xPVUQiOiBbIk5PTkUiXX0sCiAgICAibGljZW5zZUlzc3VlZE9uIjogIjEyLTE5LTIwMjUiLAogICAgIl9pbnRlcm5hbCI6ICJ1RzckazlMbTMjVHEyVno4UHo0WWhONlJmMUd3MFhzISIsCiAgICAibGljZW5zZVZlcnNpb24iOiAiMS4wIiwKICAgICJjdXN0b21lck5hbWUiOiAiQWNtZSIKfQ==.MItVJgt73gxn7mYp3f8XK6506n+1y3z3NryLFn08m49Kc5oiSK6MWbbQupxbvfLfJPbzC81d3bR000zH/xuE3tzEcrOQ8exLWGx1uhr2JK0IeK96SxFJDe2vBtmqsBjkhG8Hv+/gjOWMuPPUmFX+HCDdpJnhYX4NMCfdIRMmOAnfWE6tSBo2ggQYmPiUtuZ4lwjOX+02G8ZQucevzwov9kBc5B3uUkc6eOaMu7DaksNK06Yf0AKzBWZxqqUpzl8le4bgdDIDYznuLjFNjdlUK6ixQGhEfb+fKv3UTrMnIOyaM/zHJTElHvOcx5QwPzLSePBlisI+02wUVlMGQWV+xg==");
        row.insert(getTransaction());

        LOG.logFinerExiting(methodName);
    }

    /**
     * Reads the property group named CSS_GENERAL_SETTINGS, finds its CSS_SERVER_BASE_URL entry and
     * writes pServerURL into it. If either the group or the entry is missing, the method logs a
     * warning and makes no change.
     */
    private void setServerURL(String pServerURL) throws SQLException {
        final String methodName = "setServerURL";
        LOG.logFinerEntering(methodName, pServerURL);

        DBPropertiesDBAccess dbPropDBAccess = new DBPropertiesDBAccess(getTransaction());
        DbProperties dbProperties = dbPropDBAccess.getByName("CSS_GENERAL_SETTINGS", false);
        if (dbProperties != null) {
            DbPropertiesDataObject systemURLObject = null;
            List<DbPropertiesDataObject> propertiesList = new ArrayList<>();
            for (DbPropertiesDataObject propertyObject : dbProperties.getProperties()) {
                if ("CSS_SERVER_BASE_URL".equals(propertyObject.getDbPropertiesKey())) {
                    systemURLObject = propertyObject;
                    // The loop stops at the first entry with the matching key, so if the key
                    // appears twice only the first entry is updated.
                    break;
                }
            }
            if (systemURLObject != null) {
                systemURLObject.setDbPropertiesValue(pServerURL);
                propertiesList.add(systemURLObject);
                // The group's property list is replaced by a list holding only the matched entry,
                // so the update call receives just the URL property and not the other settings.
                dbProperties.setProperties(propertiesList);
                dbPropDBAccess.update(dbProperties, false);
            } else {
                LOG.logWarning(methodName, "Initial Registration failed to locate the Server Base URL in General Settings. Skipping setting of Server URL.");
            }
        } else {
            LOG.logWarning(methodName, "Initial Registration failed to locate the General Settings. Skipping setting of Server URL.");
        }

        LOG.logFinerExiting(methodName);
    }
}
