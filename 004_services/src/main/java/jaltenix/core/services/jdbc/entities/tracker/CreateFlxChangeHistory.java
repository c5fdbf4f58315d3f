/*
 * Builds one change-history record through chained calls and queues it in the given transaction.
 * The constructor stamps the change time and the current user. The verb methods, such as updated()
 * or locked(), and changeType() set the change type. The other setters fill in the object,
 * context, attribute and old or new values, and each returns this for chaining. recordHistory()
 * then copies the collected data into a new change-history row and adds it to the transaction's
 * before-commit inserts.
 */
package jaltenix.core.services.jdbc.entities.tracker;

import jaltenix.core.dataaccess.jdbc.FlexTransaction;
import jaltenix.core.services.jdbc.entities.FlxChangeHistoryDBRow;
import jaltenix.core.services.pojo.FlxChangeHistoryDataObject;
import jaltenix.core.services.security.FlexSecurityObjectType;
import jaltenix.ff.common.core.context.FlexContext;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.userprofile.FlexUserProfile;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.sql.SQLException;
import java.sql.Timestamp;

public class CreateFlxChangeHistory {
    private static final String CLZ_NAM = CreateFlxChangeHistory.class.getName();
    private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);
    /**
     * The transaction that receives the row. It is kept from construction, so recordHistory needs
     * no argument.
     */
    private final FlexTransaction mTxn;
    /**
     * A single data object shared by all setters. Each call overwrites the field it sets, so if
     * the change type is set several times, the last call wins.
     */
    private final FlxChangeHistoryDataObject mChange = new FlxChangeHistoryDataObject();

    public CreateFlxChangeHistory(FlexTransaction pTxn) {
        mTxn = pTxn;
        // The time is taken when the builder is created, not when recordHistory runs.
        mChange.setChangeOn(new Timestamp(System.currentTimeMillis()));
        mChange.setChangeBy(getCurrentUserName());
    }   

    public FlxChangeHistoryDataObject recordHistory() throws SQLException {
        String methodName = "recordHistory";
        LOG.logInfo(methodName, "Record history for {0}", new Object[]{mChange});
        // Each call creates and queues a new row from the same data object, so calling
        // recordHistory twice queues two rows.
        FlxChangeHistoryDBRow changeRow = (FlxChangeHistoryDBRow) FlxChangeHistoryDBRow.getTableDef().createNewRow(mTxn);
        changeRow.fromDataObject(mChange);
        mTxn.addToBeforeCommitInserts(changeRow);
        return mChange;
    }

    public CreateFlxChangeHistory updated() {
        mChange.setChangeType("UPDATED");
        return this;
    }

    public CreateFlxChangeHistory added() {
        mChange.setChangeType("ADDED");
        return this;
    }

    public CreateFlxChangeHistory removed() {
        mChange.setChangeType("REMOVED");
        return this;
    }

    public CreateFlxChangeHistory created() {
        mChange.setChangeType("CREATED");
        return this;
    }

    public CreateFlxChangeHistory deleted() {
        mChange.setChangeType("DELETED");
        return this;
    }

    public CreateFlxChangeHistory activated() {
        mChange.setChangeType("ACTIVATED");
        return this;
    }

    public CreateFlxChangeHistory inactivated() {
        mChange.setChangeType("INACTIVATED");
        return this;
    }

    public CreateFlxChangeHistory locked() {
        mChange.setChangeType("LOCKED");
        return this;
    }

    public CreateFlxChangeHistory unlocked() {
        mChange.setChangeType("UNLOCKED");
        return this;
    }

    public CreateFlxChangeHistory imported() {
        mChange.setChangeType("IMPORTED");
        return this;
    }

    public CreateFlxChangeHistory authorized() {
        mChange.setChangeType("AUTHORIZED");
        return this;
    }

    public CreateFlxChangeHistory revoked() {
        mChange.setChangeType("REVOKED");
        return this;
    }

    public CreateFlxChangeHistory changeType(String pChangeHistoryType) {
        mChange.setChangeType(pChangeHistoryType);
        return this;
    }

    public CreateFlxChangeHistory executed() {
        mChange.setChangeType("EXECUTED");
        return this;
    }

    public CreateFlxChangeHistory attribute(String pAttributeName) {
        mChange.setAttributeName(pAttributeName);
        return this;
    }

    public String getAttributeName(){
        return mChange.getAttributeName();
    }

    public CreateFlxChangeHistory changeFor(FlexSecurityObjectType pObjectType, Long pObjectId, String pObjectName) {
        // pObjectType is dereferenced here, so it must not be null, unlike in context().
        mChange.setObjectType(pObjectType.getCode());
        mChange.setObjectId(pObjectId);
        mChange.setObjectName(pObjectName);
        return this;
    }

    public CreateFlxChangeHistory context(FlexSecurityObjectType pObjectType, Long pObjectId, String pObjectName) {
        // A null context type leaves any earlier context type in place. The id and name are still
        // overwritten, whether null or not.
        if (pObjectType != null) {
            mChange.setContextObjectType(pObjectType.getCode());
        }
        mChange.setContextObjectId(pObjectId);
        mChange.setContextObjectName(pObjectName);
        return this;
    }
    public CreateFlxChangeHistory oldValue(String pOld) {
        mChange.setOldValue(pOld);
        return this;
    }

    public CreateFlxChangeHistory newValue(String pNew) {
        mChange.setNewValue(pNew);
        return this;
    }

    public CreateFlxChangeHistory oldValueId(Long pOldId) {
        mChange.setOldValueId(pOldId);
        return this;
    }

    public CreateFlxChangeHistory newValueId(Long pNewId) {
        mChange.setNewValueId(pNewId);
        return this;
    }

    public CreateFlxChangeHistory oldValue(Long pOld) {
        // A null id is stored as an empty string, not as null; 42L becomes "42".
        String oldValue = "";
        if (pOld != null) {
            oldValue = "" + pOld;
        }
        mChange.setOldValue(oldValue);
        return this;
    }

    public CreateFlxChangeHistory newValue(Long pNew) {
        String newValue = "";
        if (pNew != null) {
            newValue = "" + pNew;
        }
        mChange.setNewValue(newValue);
        return this;
    }

    private String getCurrentUserName() {
        // This needs a user profile in the current FlexContext. An empty user name is recorded as
        // anonymous.
        FlexUserProfile up = FlexContext.singleton().getUserProfile();
        String userName = up.getUserName();
        if (FlexCommonUtils.isEmpty(userName)) {
            userName = "anonymous";
        }
        return userName;
    }

    public CreateFlxChangeHistory assign() {
        mChange.setChangeType("ASSIGN");
        return this;
    }

    public CreateFlxChangeHistory unassign() {
        mChange.setChangeType("UNASSIGN");
        return this;
    }
}
