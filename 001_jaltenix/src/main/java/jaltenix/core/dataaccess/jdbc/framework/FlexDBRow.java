package jaltenix.core.dataaccess.jdbc.framework;

import jaltenix.core.dataaccess.FlexDataAccessConstants;
import jaltenix.core.dataaccess.exceptions.FlexAPIException;
import jaltenix.core.dataaccess.exceptions.FlexFrameworkException;
import jaltenix.core.dataaccess.jdbc.FlexTransaction;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexAllowedCharValidator;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexClobDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexDeleteByPKStatement;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexExistenceCheckStatement;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexInsertAllStatement;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexLowercaseRowAttributeSetBehavior;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexMandatoryValidator;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexPrecisionValidator;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexRegexValidator;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexRowAttributeSetBehavior;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexRowValidator;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexStringDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexTrimRowAttributeSetBehavior;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexTruncateRowAttributeSetBehavior;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexUpdateAllByPKStatement;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexUppercaseRowAttributeSetBehavior;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexYesNoValidator;
import jaltenix.core.dataaccess.pojo.FlexDataObject;
import jaltenix.ff.common.core.context.FlexContext;
import jaltenix.ff.common.core.enums.DataTypeEnum;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.userprofile.FlexUserProfile;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.io.Serializable;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;
import java.util.function.Supplier;

public class FlexDBRow<T extends FlexDataObject, S extends FlexDBRow<T, S>>
    implements Serializable, FlexJDBCRow {

    private static final long serialVersionUID = 356455020497277378L;

    private static final Map<Class<? extends FlexDBRow>, Class<? extends FlexDataObject>>
        DATA_OBJECT_CLASS = new ConcurrentHashMap<>();

    private static final Map<Class<? extends FlexDBRow>, Set<Class<? extends FlexDBRowDMLTracker>>>
        DML_TRACKER_CLASSES = new ConcurrentHashMap<>();

    private static final String CLZ_NAM = FlexDBRow.class.getName();

    private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

    protected static final String AUTOUPLOAD_USERNAME = "autoupload";

    protected static final String MIGRATION_USERNAME = "migration";

    private transient FlexDBTable<S> mDef;

    private final Serializable[] mValues;

    private final Serializable[] mDbValues;

    private final boolean[] mAttributeRead;

    private boolean mNew = true;

    private boolean mValid = false;

    private Boolean mModified = Boolean.FALSE;

    private FlexDBKey<S> mKey = null;

    private List<FlexDBRowDMLTracker<S>> mDMLTrackers;

    public static enum AllowedCharValidations {

        LESS_PERMISSIVE_CODE("Letters,Numbers"),
        CODE("Letters,Numbers,Underscore"),
        NAME("Letters,Numbers,Underscore,Space,Dash,Dot,Colon,Parentheses,SquareBrackets,At"),
        LESS_PERMISSIVE_NAME("Letters,Numbers,Underscore,Space,Dash,Dot"),
        USER_NAME("Letters,Numbers,Underscore,Dash,Dot,At"),
        NUMBER("Numbers"),
        ENDPOINT_ADDRESS("Letters,Numbers,Underscore,Dash,Dot"),;

        private final String allowedCharacters;

        private AllowedCharValidations(final String pAllowed) {

            this.allowedCharacters = pAllowed;
        }

        public String getAllowedCharacters() {

            return allowedCharacters;
        }
    }

    @SuppressWarnings("unchecked")
    public FlexDBRow(FlexDBTable<S> pDef) {

        this.mDef = pDef;
        // All three arrays are indexed by attribute index and sized to the column count; every
        // index passed to the accessors must be in that range.
        mValues = new Serializable[pDef.getColumns().size()];
        mDbValues = new Serializable[pDef.getColumns().size()];
        mAttributeRead = new boolean[pDef.getColumns().size()];
        // Trackers are attached in the constructor, so a tracker class registered after a row is
        // constructed does not apply to that row.
        initDMLTrackers();
    }

    protected FlexLogger getLogger() {

        return FlexLogger.getLogger(this.getClass().getName());
    }

    public void setNew(boolean pNew) {

        this.mNew = pNew;
    }

    public boolean isNew() {

        return mNew;
    }

    public void setValid(boolean pValid) {

        this.mValid = pValid;
    }

    public boolean isValid() {

        return mValid;
    }

    public boolean isNotValid() {

        return !mValid;
    }

    public FlexDBTable<S> getDef() {

        return mDef;
    }

    protected void setDef(FlexDBTable<S> pDef) {

        mDef = pDef;
    }

    private FlexDBColumn getAttributeDefinition(String pAttributeName) {

        FlexDBColumn dbColumn = mDef.getColumnDefByAttributeName(pAttributeName);
        if (dbColumn == null) {
            throw new FlexFrameworkException(
                "Attribute [" + pAttributeName + "] is not valid for " + mDef.getTableName());
        }
        return dbColumn;
    }

    private FlexDBColumn getColumnDefinition(String pColumnName) {

        FlexDBColumn dbColumn = mDef.getColumnDefByColumnName(pColumnName);
        if (dbColumn == null) {
            throw new FlexFrameworkException(
                "Attribute [" + pColumnName + "] is not valid for " + mDef.getTableName());
        }
        return dbColumn;
    }

    void initializeAttributeReadOnCreate() {

        // A created row counts as fully read, so no column is treated as missing from the
        // database.
        Arrays.fill(mAttributeRead, true);
    }

    @Override
    public Serializable getAttributeValue(int pAttributeIndex) {

        return mValues[pAttributeIndex];
    }

    public Serializable getDbAttributeValue(int pAttributeIndex) {

        // For a new row the current value stands in for the database value, because nothing has
        // been read yet.
        if (isNew()) {
            return getAttributeValue(pAttributeIndex);
        }
        // Reading the database value of a column that was not loaded is an error, so it is never
        // silently treated as null.
        if (!mAttributeRead[pAttributeIndex]) {
            throw new FlexAPIException("FCDA-99012");
        }
        return mDbValues[pAttributeIndex];
    }

    @Override
    public void setAttributeValue(int pAttributeIndex, Serializable pValue) {

        // reset cached PK
        mKey = null;

        // Check defined set attribute behaviors
        List<FlexRowAttributeSetBehavior<S>> attributeSetBehaviors =
            getAttributeSetBehaviors(pAttributeIndex);
        // Behaviors run in the order they were defined; trim behaviors come first, so the custom
        // ones see trimmed input.
        if (attributeSetBehaviors != null) {
            for (FlexRowAttributeSetBehavior<S> attributeSetBehavior : attributeSetBehaviors) {
                pValue = attributeSetBehavior.adjustValue(pValue);
            }
        }

        Serializable previousValue = mValues[pAttributeIndex];
        mValues[pAttributeIndex] = pValue;
        // Only a real change against the previous value or the last database value marks the row
        // dirty: validation must run again and isModified recomputes, since null means not yet
        // computed.
        if (FlexCommonUtils.areNotEqual(previousValue, pValue)
            || FlexCommonUtils.areNotEqual(mValues[pAttributeIndex], mDbValues[pAttributeIndex])) {
            setValid(false);
            mModified = null;
        }
    }

    private List<FlexRowAttributeSetBehavior<S>> getAttributeSetBehaviors(int pAttributeIndex) {

        Map<Integer, List<FlexRowAttributeSetBehavior<S>>> map =
            mDef.getAttributeSetBehaviorMap();
        // Behaviors are built once per table definition and shared by every row of it, so
        // overrides must not depend on the state of a single row.
        if (map == null) {
            // First time only
            List<FlexRowAttributeSetBehavior<S>> customBehaviors
                = new ArrayList<FlexRowAttributeSetBehavior<S>>();
            // Trimming is registered before the custom behaviors, which fixes the order in which
            // they apply.
            _defineTrimRowAttributeSetBehaviors(customBehaviors);
            _defineRowAttributeSetBehaviors(customBehaviors);
            mDef.setAttributeSetBehaviors(customBehaviors);
            // reload the map
            map = mDef.getAttributeSetBehaviorMap();
        }
        return map.get(pAttributeIndex);
    }

    protected void _defineTrimRowAttributeSetBehaviors
        (List<FlexRowAttributeSetBehavior<S>> pRowAttributeSetBehaviors) {

        // Trim string attributes - except audit attributes, version number and Description
        for (FlexDBColumn dbColumn : mDef.getColumns()) {
            // Audit and version columns are excluded so the values the framework writes there are
            // stored unchanged.
            if (!dbColumn.isAuditAttribute()
                && !dbColumn.isVersionNumberAttribute()
                && dbColumn instanceof FlexStringDBColumn) {
                if (_shouldDefineTrimOnSetAttributeValue(dbColumn.getAttributeName())) {
                    pRowAttributeSetBehaviors.add
                        ( new FlexTrimRowAttributeSetBehavior(mDef, dbColumn.getAttributeIndex()) );
                }
            }
        }
    }

    protected boolean _shouldDefineTrimOnSetAttributeValue(String pAttributeName) {

        return !"Description".equalsIgnoreCase(pAttributeName);
    }

    protected void _defineRowAttributeSetBehaviors
        (List<FlexRowAttributeSetBehavior<S>> pRowAttributeSetBehaviors) {

    }

    /**
     * Utility method to create a 'set attribute' behavior that uppercases a given attribute.
     * If you need this feature, call the method from your implementation of
     * '_defineRowAttributeSetBehaviors".
     * @param pAttributeIndex Index of attribute.
     * @return Behavior.
     */
    protected FlexUppercaseRowAttributeSetBehavior<S> _uppercaseSetAttributeBehavior
        (int pAttributeIndex) {

        return new FlexUppercaseRowAttributeSetBehavior<>(getDef(), pAttributeIndex);
    }

    /**
     * Utility method to create a 'set attribute' behavior that lowercases a given attribute.
     * If you need this feature, call the method from your implementation of
     * '_defineRowAttributeSetBehaviors".
     * @param pAttributeIndex Index of attribute.
     * @return Behavior.
     */
    protected FlexLowercaseRowAttributeSetBehavior<S> _lowercaseSetAttributeBehavior
        (int pAttributeIndex) {

        return new FlexLowercaseRowAttributeSetBehavior<>(getDef(), pAttributeIndex);
    }

    /**
     * Utility method to create a 'set attribute' behavior that truncates values that are beyond
     * the max allowed length for a given attribute. If you need this feature, call the method
     * from your implementation of '_defineRowAttributeSetBehaviors".
     * @param pAttributeIndex Index of attribute.
     * @return Behavior.
     */
    protected FlexTruncateRowAttributeSetBehavior<S> _truncateSetAttributeBehavior
        (int pAttributeIndex) {

        return new FlexTruncateRowAttributeSetBehavior<>(getDef(), pAttributeIndex);
    }

    @Override
    public void fromDatabase(int pAttributeIndex, Serializable pValue) {

        // Loading a value sets both the current and the database image, so a freshly read column
        // is not modified and is marked as read.
        mValues[pAttributeIndex] = pValue;
        mDbValues[pAttributeIndex] = pValue;
        mAttributeRead[pAttributeIndex] = true;

        // reset cached PK
        mKey = null;
    }

    /**
     * Getter for the given attribute.
     *
     * @param pAttributeName Attribute name (as defined in FlexDBTable).
     * @return Value for the attribute.
     * @throws FlexFrameworkException Attribute is invalid.
     */
    public Serializable getAttributeValue(final String pAttributeName) {

        // Check if attribute is valid.
        FlexDBColumn dbColumn = getAttributeDefinition(pAttributeName);
        return getAttributeValue(dbColumn.getAttributeIndex());
    }

    /**
     * Setter for the given attribute.
     *
     * @param pAttributeName Attribute name (as defined in FlexDBTable).
     * @param pValue Value to set.
     * @throws FlexFrameworkException Attribute is invalid.
     */
    public void setAttributeValue(final String pAttributeName, final Serializable pValue) {

        // Check if attribute is valid.
        FlexDBColumn dbColumn = getAttributeDefinition(pAttributeName);
        setAttributeValue(dbColumn.getAttributeIndex(), pValue);
    }

    public Serializable getColumnValue(final String pColumnName) {

        // Check if attribute is valid.
        FlexDBColumn dbColumn = getColumnDefinition(pColumnName);
        return getAttributeValue(dbColumn.getAttributeIndex());
    }

    public void setColumnValue(final String pColumnName, final Serializable pValue) {

        // Check if attribute is valid.
        FlexDBColumn dbColumn = getColumnDefinition(pColumnName);
        setAttributeValue(dbColumn.getAttributeIndex(), pValue);
    }

    public void setAllColumnsAsRead() {

        for (FlexDBColumn column : getDef().getColumns()) {
            mAttributeRead[column.getAttributeIndex()] = true;
        }
    }

    public String toString() {

        StringBuilder sb = new StringBuilder(getClass().getSimpleName());

        sb.append(" - key (");

        if (mDef != null) {
            boolean first = true;
            for (FlexDBColumn dbColumn : mDef.getPrimaryKeyColumns()) {
                if (!first) {
                    sb.append(", ");
                } else {
                    first = false;
                }
                sb.append(dbColumn.getColumnName());
                // Values are printed with their class name so that, for example, an Integer and a
                // Long key value can be told apart.
                Serializable val = mValues[dbColumn.getAttributeIndex()];

                if (val != null) {
                    sb.append("(");
                    sb.append(val.getClass().getSimpleName());
                    sb.append(")");
                }
                sb.append(" : ");
                sb.append(val);
            }
        }

        sb.append(')');
        return sb.toString();
    }

    public String debugString() {

        StringBuilder sb = new StringBuilder(getClass().getSimpleName());

        sb.append(" - values (");

        if (mDef != null) {
            boolean first = true;
            for (FlexDBColumn dbColumn : mDef.getColumns()) {
                Serializable val = mValues[dbColumn.getAttributeIndex()];
                if (val != null) {
                    if (!first) {
                        sb.append(", ");
                    } else {
                        first = false;
                    }
                    sb.append(dbColumn.getColumnName());
                    sb.append("(");
                    sb.append(val.getClass().getSimpleName());
                    sb.append(")");
                    sb.append(" : ");
                    // Columns that are not marked for debug printing are masked, so their values
                    // never appear in the output.
                    if (dbColumn.printDebugValue()) {
                        sb.append(val);
                    } else {
                        sb.append("******");
                    }
                }
            }
        }

        sb.append(')');
        return sb.toString();
    }

    /**
     * Returns the row class.
     *
     * @return Row class.
     */
    @SuppressWarnings("unchecked")
    public Class<S> getRowClass() {

        return (Class<S>) getClass();
    }

    public FlexDBKey<S> getKey() {

        if (mKey == null) {
            FlexDBKey<S> key = new FlexDBKey<>(mDef);
            for (FlexDBColumn column : mDef.getPrimaryKeyColumns()) {
                key.setPrimaryKeyValue(
                    column.getAttributeName(),
                    getAttributeValue(column.getAttributeIndex()));
            }
            key.lockValues();
            mKey = key;
        }
        return mKey;
    }

    protected String getCurrentUserName() {

        FlexUserProfile up = FlexContext.singleton().getUserProfile();
        String userName = up.getUserName();
        // An empty user name is recorded as "anonymous" in the audit columns.
        if (FlexCommonUtils.isEmpty(userName)) {
            userName = "anonymous";
        }
        return userName;
    }

    protected Long getCurrentUserId() {

        FlexUserProfile up = FlexContext.singleton().getUserProfile();
        return up.getUserInternalId();
    }

    protected Timestamp getCurrentTimestamp() {

        return new Timestamp(System.currentTimeMillis());
    }

    protected void _initializeCalledFromCreate(FlexTransaction pTxn) throws SQLException {
        // Override as required - Use this for anything that you want done when a row
        // is initially created - ex: Some default attribute values, etc.
        // Do NOT use this for anything that needs to be done for every insert of new row.
    }

    public void _beforeDML(int pDMLType, FlexTransaction pTxn) throws SQLException {

        if (mDMLTrackers != null) {
            for (FlexDBRowDMLTracker tracker : mDMLTrackers) {
                tracker._beforeDML(pDMLType, pTxn);
            }
        }
    }

    public void _afterDML(int pDMLType, FlexTransaction pTxn) throws SQLException {

        if (mDMLTrackers != null) {
            for (FlexDBRowDMLTracker tracker : mDMLTrackers) {
                tracker._afterDML(pDMLType, pTxn);
            }
        }
    }

    // Called before attempt to insert.
    public void _beforeInsert(FlexTransaction pTxn) throws SQLException {

        // Do audit attributes first
        processAuditAttributesForCreate(pTxn);

        if (mDMLTrackers != null) {
            for (FlexDBRowDMLTracker tracker : mDMLTrackers) {
                tracker._beforeInsert(pTxn);
            }
        }
        // DML type 1: insert
        _beforeDML(1, pTxn);
    }

    public void processAuditAttributesForCreate(FlexTransaction pTxn) {

        // In import mode, the audit columns keep whatever values were supplied.
        if (!pTxn.isImportMode()) {
            String userName = getCurrentUserName();
            Timestamp now = getCurrentTimestamp();

            updateAuditAttribute("CreatedBy", userName);
            updateAuditAttribute("CreatedOn", now);

            // Updated by and on info is also set at the same time.
            updateAuditAttribute("UpdatedBy", userName);
            updateAuditAttribute("UpdatedOn", now);
            // A new row always starts at version 1; _afterUpdate increments it after each
            // successful update.
            updateAuditAttribute
                ("VersionNumber", Integer.valueOf(1));
        }
    }

    protected void updateAuditAttribute(String pAttributeName, Serializable pValue) {

        // A table without the named audit column is silently skipped, so the same audit code works
        // for every table.
        FlexDBColumn dbColumn = mDef.getColumnDefByAttributeName(pAttributeName);
        if (dbColumn != null) {
            setAttributeValue(dbColumn.getAttributeIndex(), pValue);
        }
    }

    public void _afterInsert(FlexTransaction pTxn, boolean pSuccess)
        throws SQLException {

        if (mDMLTrackers != null) {
            for (FlexDBRowDMLTracker tracker : mDMLTrackers) {
                tracker._afterInsert(pTxn, pSuccess);
            }
        }
        // The generic after-DML hook fires only on success, while the specific tracker hooks are
        // always called and receive the success flag.
        if (pSuccess) {
            _afterDML(1, pTxn);
        }
    }

    // Called before attempt to update.
    public void _beforeUpdate(FlexTransaction pTxn) throws SQLException {

        // Do audit attributes first
        processAuditAttributesForUpdate(pTxn);

        if (mDMLTrackers != null) {
            for (FlexDBRowDMLTracker tracker : mDMLTrackers) {
                tracker._beforeUpdate(pTxn);
            }
        }
        // DML type 2: update
        _beforeDML(2, pTxn);
    }

    public void processAuditAttributesForUpdate(FlexTransaction pTxn) {

        if (!pTxn.isImportMode()) {
            String userName = getCurrentUserName();
            // Updates made by the migration user leave UpdatedBy and UpdatedOn as they are.
            if (!MIGRATION_USERNAME.equals(userName)) {
                Timestamp now = getCurrentTimestamp();

                updateAuditAttribute("UpdatedBy", userName);
                updateAuditAttribute("UpdatedOn", now);
            }
        }
    }

    public void _afterUpdate(FlexTransaction pTxn, boolean pSuccess)
        throws SQLException {

        // The version number is incremented locally only after a successful update outside import
        // mode, so the in-memory value matches what was written. The increment goes through
        // setAttributeValue, which marks the row dirty again.
        if (pSuccess && pTxn.isNotImportMode()) {
            FlexDBColumn dbColumn = mDef.getColumnDefByAttributeName(
                "VersionNumber");
            if (dbColumn != null) {
                Integer version = (Integer)
                    getAttributeValue(dbColumn.getAttributeIndex());
                setAttributeValue(
                    dbColumn.getAttributeIndex(),
                    Integer.valueOf(version.intValue() + 1));
            }
        }

        if (mDMLTrackers != null) {
            for (FlexDBRowDMLTracker tracker : mDMLTrackers) {
                tracker._afterUpdate(pTxn, pSuccess);
            }
        }
        if (pSuccess) {
            _afterDML(2, pTxn);
        }
    }

    // Called before attempt to delete.
    public void _beforeDelete(FlexTransaction pTxn) throws SQLException {

        if (mDMLTrackers != null) {
            for (FlexDBRowDMLTracker tracker : mDMLTrackers) {
                tracker._beforeDelete(pTxn);
            }
        }
        // DML type 3: delete
        _beforeDML(3, pTxn);
    }

    public void _afterDelete(FlexTransaction pTxn, boolean pSuccess)
        throws SQLException {

        if (mDMLTrackers != null) {
            for (FlexDBRowDMLTracker tracker : mDMLTrackers) {
                tracker._afterDelete(pTxn, pSuccess);
            }
        }
        if (pSuccess) {
            _afterDML(3, pTxn);
        }
    }

    /**
     * Called before commit of transaction, for all impacted rows.
     * @throws SQLException
     */
    public void _beforeCommit()
        throws SQLException {

        if (mDMLTrackers != null) {
            for (FlexDBRowDMLTracker tracker : mDMLTrackers) {
                tracker._beforeCommit();
            }
        }
    }

    /**
     * Called after commit of transaction, for all impacted rows.
     */
    public void _afterCommit() {

        if (mDMLTrackers != null) {
            for (FlexDBRowDMLTracker tracker : mDMLTrackers) {
                tracker._afterCommit();
            }
        }
        // A row counts as persisted only after commit, so until then a later insertOrUpdate would
        // insert it again.
        mNew = false;
    }


    public void validate(FlexTransaction pTxn)
        throws SQLException {

        // Validation is skipped while the row is still valid; any effective value change resets
        // this flag.
        if (isNotValid()) {
            List<FlexRowValidator<S>> validators = mDef.getRowValidators();
            // Validators are built once per table definition and shared by every row of it. Their
            // order is mandatory, then precision, then additional, then _customValidate.
            if (validators == null) {
                validators = new ArrayList<FlexRowValidator<S>>();
                _defineMandatoryValidators(validators);
                _definePrecisionValidators(validators);
                _defineAdditionalValidators(validators);
                mDef.setRowValidators(validators);
            }
            for (FlexRowValidator<S> validator : validators) {
                ((FlexRowValidator) validator).validate(this);
            }
            _customValidate(pTxn);
            // The row is marked valid only if every validator returned without throwing.
            setValid(true);
        }
    }

    protected void _defineMandatoryValidators(List<FlexRowValidator<S>> pAllValidators) {

        // Audit attributes are created by us, user has no control over them.
        for (FlexDBColumn dbColumn : mDef.getColumns()) {
            // Audit and version columns are excluded because the framework fills them in itself.
            if (!dbColumn.isAuditAttribute() && !dbColumn.isVersionNumberAttribute()) {
                if (dbColumn.isRequired()) {
                    pAllValidators.add(new FlexMandatoryValidator(dbColumn));
                }
            }
        }
    }

    protected void _definePrecisionValidators(List<FlexRowValidator<S>> pAllValidators) {

        // Audit attributes are created by us, user has no control over them.
        // No precision validations on audit attributes
        for (FlexDBColumn dbColumn : mDef.getColumns()) {
            if (!dbColumn.isAuditAttribute() && !dbColumn.isVersionNumberAttribute()) {
                // Only string columns get a precision validation
                if (dbColumn instanceof FlexStringDBColumn) {
                    pAllValidators.add(new FlexPrecisionValidator(dbColumn));
                }
            }
        }
    }

    protected void _defineAdditionalValidators(List<FlexRowValidator<S>> pAllValidators) {
    }

    protected FlexAllowedCharValidator<S> _allowedCharValidator (
        int pAttributeIndex
        , AllowedCharValidations pAllowedCharString) {

        return (new FlexAllowedCharValidator<>
            (getDef(), pAttributeIndex, pAllowedCharString.getAllowedCharacters()));
    }

    protected FlexRegexValidator<S> _regexValidator(int pAttributeIndex, String pRegex, String pErrorMessage) {

        return (new FlexRegexValidator<>(getDef(), pAttributeIndex, pRegex, pErrorMessage));
    }

    protected FlexYesNoValidator<S> _yesNoValidator(int pAttributeIndex) {

        return (new FlexYesNoValidator<>(getDef(), pAttributeIndex));
    }

    public void _customValidate(FlexTransaction pTxn) throws SQLException {
        // override for additional validations
    }

    private boolean isStringColumn(FlexDBColumn pCol) {

        return pCol instanceof FlexStringDBColumn || pCol instanceof FlexClobDBColumn;
    }

    public boolean isModified() {

        // A null flag means the cached answer was invalidated by setAttributeValue. The result is
        // computed once and reused until the next change to a value.
        if (mModified == null) {
            for (FlexDBColumn dbColumn : mDef.getColumns()) {
                // Assume not modified.
                mModified = Boolean.FALSE;
                // Audit attributes are created by us, user has no control over them.
                if (!dbColumn.isAuditAttribute() && !dbColumn.isVersionNumberAttribute()) {
                    boolean stringColumn = isStringColumn(dbColumn);
                    if (stringColumn) {
                        String dbValue = (String) mDbValues[dbColumn.getAttributeIndex()];
                        String newValue = (String) mValues[dbColumn.getAttributeIndex()];
                        // Treat null and blank the same.
                        if (FlexCommonUtils.isEmpty(dbValue)) {
                            dbValue = null;
                        }
                        if (FlexCommonUtils.isEmpty(newValue)) {
                            newValue = null;
                        }
                        // Attributes never read from the database are skipped, so a partially read
                        // row only reports changes to the columns it actually loaded.
                        if (mAttributeRead[dbColumn.getAttributeIndex()]) {
                            if (FlexCommonUtils.areNotEqual(newValue, dbValue)) {
                                mModified = Boolean.TRUE;
                                break;
                            }
                        }
                    } else { // non-string.
                        if (mAttributeRead[dbColumn.getAttributeIndex()]) {
                            if (FlexCommonUtils.areNotEqual(
                                mValues[dbColumn.getAttributeIndex()],
                                mDbValues[dbColumn.getAttributeIndex()])) {
                                mModified = Boolean.TRUE;
                                break;
                            }
                        }
                    }
                }
            }
        }
        return mModified.booleanValue();
    }

    /**
     * Has the attribute been updated by the client application?
     * @param pAttributeIndex
     * @return true if the attribute will be updated as part of an update transaction.
     */
    public boolean isAttributeUpdated(int pAttributeIndex) {

        // Unread attributes are never reported as changed unless the row is new, because there is
        // no database value to compare against.
        if (mAttributeRead[pAttributeIndex]) {
            FlexDBColumn dbColumn = mDef.getColumnDefByAttributeIndex(pAttributeIndex);
            boolean stringColumn = isStringColumn(dbColumn) ;
            if (stringColumn) {
                String dbValue = (String) mDbValues[dbColumn.getAttributeIndex()];
                String newValue = (String) mValues [dbColumn.getAttributeIndex()];
                // Treat null and blank the same.
                if (FlexCommonUtils.isEmpty(dbValue)) {
                    dbValue = null;
                }
                if (FlexCommonUtils.isEmpty(newValue)) {
                    newValue = null;
                }
                if (FlexCommonUtils.areNotEqual(newValue, dbValue )) {
                    return true;
                }
            } else { // non-string.
                if (FlexCommonUtils.areNotEqual(mValues[pAttributeIndex],
                                                mDbValues[pAttributeIndex])) {
                    return true;
                }
            }
        }

        // If this is a new row, then necessarily every attribute is updated & needs to be set.
        if (this.isNew()) {
            return true;
        }

        return false;
    }

    /**
     * Have only the given attributes been updated by the client application?
     * This is useful to prevent inadvertent updates of other attributes in the underlying table
     * @param pAttributeIndexes Array of attributes that are expected to be updated. If one or more
     *     additional attributes are updated, method will return false.
     * @return true only if at least one of the given attributes is updated and all unlisted
     *     attributes are unchanged.
     */
    public boolean isOnlyAttributesUpdated(Integer... pAttributeIndexes) {

        // Returns false when no listed attribute changed, and as soon as any unlisted attribute
        // changed. A new row therefore fails this check whenever the list leaves out any column.
        boolean updated = false;
        List<Integer> indexes = Arrays.asList(pAttributeIndexes);
        for (FlexDBColumn column : this.getDef().getColumns()) {
            if (isAttributeUpdated(column.getAttributeIndex())) {
                if (indexes.contains(column.getAttributeIndex())) {
                    updated = true;
                } else {
                    return false;
                }
            }
        }
        return updated;
    }

    /**
     * Returns true only if any one of the column values of this row had been 'not read' from
     * the database. This method does not guarantee that this is a partially read row. It just
     * identifies whether a row is definitely a partially read row or whether it is *NOT SURE*.
     *
     * @return true if it's definitely a partially read row. false if it's *NOT SURE*.
     */
    public boolean isPartiallyReadRow() {

        // Returns true only if some column was never read. A false result does not prove the row
        // was fully loaded.
        for (int counter = 0; counter < mValues.length; counter ++) {
            if (!mAttributeRead[counter]) {
                return true;
            }
        }
        return false;
    }

    public boolean exists(final FlexTransaction pTxn) throws SQLException {

        final String methodName = "exists";

        getLogger().logFinerEntering(methodName);

        FlexDBKey<S> key = getKey();
        FlexExistenceCheckStatement<S> stmt = new FlexExistenceCheckStatement<>(pTxn, key);
        stmt.execute();
        boolean exists = stmt.rowExists();
        getLogger().logFinest
            (methodName, "Row exists {0} for {1}", new Object[]{Boolean.valueOf(exists), key});

        getLogger().logFinerExiting(methodName, Boolean.valueOf(exists));

        return exists;
    }

    /**
     * Insert the row into the database.
     *
     * @param pTxn Transaction
     */
    public void insert(final FlexTransaction pTxn) throws SQLException {

        final String methodName = "insert";

        getLogger().logFinerEntering(methodName, new Object[]{"Inserting " + this});

        FlexInsertAllStatement<S>  stmt = new FlexInsertAllStatement<>(pTxn, (S) this);
        stmt.execute();

        getLogger().logFinerExiting(methodName);
    }

    /**
     * Update the row in the database.
     *
     * @param pTxn Transaction
     * @return Number of rows affected.
     */
    public int update(final FlexTransaction pTxn)
        throws SQLException {

        return this.update(pTxn, false);
    }

    public int update(final FlexTransaction pTxn, boolean forceUpdate)
            throws SQLException {

            final String methodName = "update";

            getLogger().logFinerEntering(methodName,
                new Object[]{(forceUpdate? "Force ": "") + "Updating " + this});

            FlexUpdateAllByPKStatement<S> stmt = new FlexUpdateAllByPKStatement<>(pTxn, (S) this);
            stmt.setForceUpdate(forceUpdate);
            stmt.execute();
            int rowsAffected = stmt.getRowsAffected();

            getLogger().logFinerExiting(methodName, Integer.valueOf(rowsAffected));

            return rowsAffected;
        }

    public int forceUpdate(final FlexTransaction pTxn)
        throws SQLException {

        return this.update(pTxn, true);
    }

    /**
     * Insert the row if it is new, otherwise update it.
     *
     * @param pTxn Transaction
     */
    public void insertOrUpdate(final FlexTransaction pTxn) throws SQLException {

        // The choice is based only on the isNew flag, not on whether the row exists in the
        // database.
        if (isNew())  {
            this.insert(pTxn);
        } else {
            this.update(pTxn);
        }
    }

    /**
     * Delete the row in the database.
     *
     * @param pTxn Transaction
     */
    public void delete(final FlexTransaction pTxn)
        throws SQLException {


        String methodName = "delete";
        if (printDeleteAtInfoLogLevel())  {
            getLogger().logInfo(
                methodName, "Deleting {0}"
                , new Object[]{this});
        } else {
            getLogger().logFiner(
                methodName, "Deleting {0}"
                , new Object[]{this});
        }
        FlexDeleteByPKStatement<S> stmt = new FlexDeleteByPKStatement<>(pTxn, (S) this);

        stmt.execute();
    }

    /**
     * Override for derived types for which deletes should not be logged at INFO level.
     *
     * @return If set to true, then delete is logged at INFO level. If set to false,
     * then delete is logged only at FINER level.
     */
    protected boolean printDeleteAtInfoLogLevel() {

        return true;
    }

    public T toDataObject() throws SQLException {

        return null;
    }

    public void fromDataObject(T pDataObject) throws SQLException {

        throw new FlexFrameworkException
            (" fromDataObject is not implemented on " + this.getClass().getName());
    }

    public void fromDataObjectPatch(T pDataObject) throws SQLException {

        throw new FlexFrameworkException
            (" fromDataObjectPatch is not implemented on " + this.getClass().getName());
    }

    /*
     * Utility methods
     */

    protected boolean toBoolean(String pFlag) {

        return "Y".equalsIgnoreCase(pFlag);
    }

    protected String fromBoolean(boolean pFlag) {

        return pFlag ? "Y" : "N";
    }

    protected Boolean toBooleanObject(String pFlag) {

        // Null passes through unchanged; any value other than "Y", matched case-insensitively,
        // becomes false.
        if (pFlag == null) {
            return null;
        }
        return toBoolean(pFlag) ;
    }

    protected String fromBooleanObject(Boolean pFlag) {

        if (pFlag == null) {
            return null;
        }
        return fromBoolean(pFlag.booleanValue());
    }

    protected Boolean toBooleanObjectDefaultN(String pFlag) {

        // Null maps to false; any value other than "Y", matched case-insensitively, becomes false.
        if (pFlag == null) {
            return false;
        }
        return toBoolean(pFlag) ;
    }

    protected String fromBooleanObjectDefaultN(Boolean pFlag) {

        if (pFlag == null) {
            return "N";
        }
        return fromBoolean(pFlag.booleanValue());
    }

    /**
     * For Boolean fields that *should* have a non-null value, if database says null,
     * treat that as 'TRUE'. If its not 'null', then it will be explicitly 'Y' or 'N'.
     *
     * @param pFlag Value read from dB.
     * @return Boolean object for the given string.
     */
    protected Boolean toBooleanObjectDefaultY(String pFlag) {

        // Null maps to true, but any non-null value other than "Y", such as "X", still maps to
        // false.
        if (pFlag == null) {
            return true;
        }
        return toBoolean(pFlag) ;
    }

    /**
     * For Boolean fields that *should* have a non-null value, if that field is null in its
     * client-side representation (or java), then write to the database using the 'true' value.
     *
     * @param pFlag Object in app or UI tier.
     * @return 'Y' or 'N' for the passed in value.
     */
    protected String fromBooleanObjectDefaultY(Boolean pFlag) {

        if (pFlag == null) {
            return "Y";
        } else {
            return fromBoolean(pFlag.booleanValue());
        }
    }

    public FlexChunkedRowDef chunkedRowDef() {
        return null;
    }

    protected boolean isNotEmpty(String pString) {

        return FlexCommonUtils.isNotEmpty(pString);
    }

    protected boolean isEmpty(String pString) {

        return FlexCommonUtils.isEmpty(pString);
    }

    /**
     * Given a dataType, multiselect attribute returns if field is multiSelect and a Serializable object
     * it returns the object with the updated value as done by datatype field.
     *
     * @return Serializable
     */
    protected Serializable convertAndValidateAsPerDataType
        (DataTypeEnum pDataType, boolean pMultiselect, Serializable pValue)
    {
        if (pValue != null) {
            if (pMultiselect) {
                // Converting to a string and back normalizes the value to the form the data type
                // produces.
                pValue = pDataType.fromStringList(pDataType.toStringList(pValue));
            } else {
                pValue = pDataType.fromString(pDataType.toString(pValue));
            }
        }
        return pValue;
    }

    /**
     * Given a dataType, multiselect attribute and a Serializable attribute it returns
     * the string representation of the value.
     *
     * @return String
     */
    protected String fromSerializableToString
        (DataTypeEnum pDataType, boolean pMultiselect, Serializable pValue)
    {
        // Null input gives null, not an empty string.
        String data = "";
        if (pValue == null) {
            data = null;
        } else {
            if (pMultiselect) {
                data = pDataType.toStringList(pValue);
            } else {
                data = pDataType.toString(pValue);
            }
        }
        return data;
    }

    /**
     * Given a dataType, multiselect attribute and a string value it returns
     * the Serializable value, or null if the string is empty.
     *
     * @return Serializable
     */
    protected Serializable fromStringToSerializable
        (DataTypeEnum pDataType, boolean pMultiselect, String pValue)
    {
        Serializable data = null;
        // Both null and empty input give null.
        if (FlexCommonUtils.isNotEmpty(pValue)) {
            if (pMultiselect) {
                data = pDataType.fromStringList(pValue);
            } else {
                data = pDataType.fromString(pValue);
            }
        }
        return data;
    }

    /**
     * @return true if the current user updating / creating this row is the auto-upload user.
     */
    protected boolean isAutouploadUser() {

        return AUTOUPLOAD_USERNAME.equals(getCurrentUserName());
    }

    /**
     * @return true if the current user updating / creating this row is the migration user.
     */
    protected boolean isMigrationUser() {

        return MIGRATION_USERNAME.equals(getCurrentUserName());
    }

    /**
     * Returns true if the current user is an auto-upload or migration user.
     * @return true if the current user is an auto-upload or migration user.
     */
    protected boolean isAutouploadOrMigrationUser() {

        return isAutouploadUser() || isMigrationUser();
    }

    /**
     * For the given column - whether it be of type text or LOB, if the value stored in it is small
     * (lets say can be accommodated in a text column), then return that. Otherwise, return what
     * is in the clob column. So this gives a unified way to read column values, irrespective of
     * which kind of columns they are stored in.
     *
     * @param pGetSmallValue Getter method for TEXT column
     * @param pGetLargeValue Getter method for LOB (or DOUBLE_BYTE) column
     * @return 'unified' value
     */
    protected String getLargeTextValue(
        Supplier<String> pGetSmallValue
        , Supplier<String> pGetLargeValue) {

        String value = null;
        String smallValue = pGetSmallValue.get();

        // An empty small value falls through to the large column, so an empty string stored in the
        // small column reads back as whatever the large column holds.
        if (FlexCommonUtils.isNotEmpty(smallValue)) {
            value = smallValue;
        } else {
            value = pGetLargeValue.get();
        }
        return value;
    }

    /**
     * For the given column - whether it be of type text or LOB, decide whether the value that has
     * been passed in should be set in the text column or the large column (LOB or DOUBLE_BYTE).
     *
     * @param pValue Value to set.
     * @param pSetSmallValue Setter method for TEXT column
     * @param pSetLargeValue Setter method for LOB (or DOUBLE_BYTE) column
     */
    protected void setLargeTextValue(
        String pValue
        , Consumer<String> pSetSmallValue
        , Consumer<String> pSetLargeValue) {


        if (pValue == null) {

            // nulls
            pSetLargeValue.accept(null);
            pSetSmallValue.accept(null);
        } else {
            // Check length
            boolean large = pValue.length() > 3000;
            // Values of 3000 characters or fewer always go to the small column. Longer ones are
            // split into 3900-character pages and go to the large column only if that gives more
            // than one page. For example, 3500 characters is one page and stays small; 8000
            // characters gives three pages and goes large.
            if (large) {
                // Split into pages of 3900 characters each.
                List<String> splitValueList =
                    FlexCommonUtils.splitStringIntoChunks(pValue, FlexDataAccessConstants.DEFAULT_CHUNK_SIZE);
                // A single chunk means the value still fits in the small column.
                large = splitValueList.size() > 1;
            }

            if (large) {

                LOG.logInfo("setLargeTextValue", "Using large value for setter");

                // Exactly one of the two columns holds the value and the other is cleared. Reading
                // through getLargeTextValue depends on this, because a non-empty small value hides
                // the large one.
                pSetLargeValue.accept(pValue);
                pSetSmallValue.accept(null);
            }
            else { // small values
                pSetLargeValue.accept(null);
                pSetSmallValue.accept(pValue);
            }
        }
    }

    /**
     * Typically used during table row creation to get a sequence value for the new row; the rows of each
     * module take it from that module's sequence generator.
     */
    protected Long _nextSequenceNumber(String pSequenceName) {
        throw new FlexFrameworkException(getClass().getSimpleName() + " has no sequence generator for " + pSequenceName);
    }

    /**
     * This method is usually used in toDataObject methods of derived class. Data object class is
     * looked up based on the row class. That looks for the parameterized type of FlexDBRow's
     * derived type.
     *
     * @return Instance created.
     */
    @SuppressWarnings("unchecked")
    protected T createFlexDataObject() {

        String methodName = "createFlexDataObject";
        // The data object class is cached per row class, and an explicit registerDataObjectClass
        // entry takes precedence over introspection.
        Class<? extends FlexDataObject> dataObjectClazz = DATA_OBJECT_CLASS.get(getClass());

        if (dataObjectClazz == null) {
            // Find out by introspecting this class parameterized type.
            try {
                // This introspection expects the row class to be two levels below a class that is
                // parameterized with the data object type as its first type argument. Any other
                // hierarchy fails the cast and is wrapped in FlexFrameworkException.
                Type parentDbRowClazz = getClass().getSuperclass().getGenericSuperclass();
                String dataObjectClazzName = ((ParameterizedType) parentDbRowClazz) .
                    getActualTypeArguments()[0] .getTypeName();
                dataObjectClazz = (Class<? extends FlexDataObject>) Class.forName(dataObjectClazzName);
                getLogger().logInfo(methodName, "Derived data object class {0}",
                    new Object[]{dataObjectClazz});
                DATA_OBJECT_CLASS.put(getClass(), dataObjectClazz);
            } catch (Exception pE) {
                throw new FlexFrameworkException(pE);
            }
        }
        getLogger().logFiner(methodName, "Using data object class {0}", new Object[]{dataObjectClazz});

        return (T) FlexCommonUtils.createInstance(dataObjectClazz);
    }

    public static void registerDataObjectClass(
        Class<? extends FlexDBRow> pRowClazz
        , Class<? extends FlexDataObject> pDataObjectClazz) {

        final String methodName = "registerDataObjectClass";

        LOG.logInfo(
            methodName, "Register data object class {0} for row {1}"
            , new Object[]{pDataObjectClazz, pRowClazz});

        DATA_OBJECT_CLASS.put(pRowClazz, pDataObjectClazz);
    }

    public static void registerDMLTrackerClass(
        Class<? extends FlexDBRow> pRowClazz
        , Class<? extends FlexDBRowDMLTracker> pDMLTrackerClazz) {

        final String methodName = "registerDMLTrackerClass";

        LOG.logInfo(
            methodName, "Register ROW DML Tracker class {0} for row {1}"
            , new Object[]{pDMLTrackerClazz, pRowClazz});

        // computeIfAbsent makes creating the set atomic, but the set itself is a plain HashSet, so
        // registering a class twice keeps one entry and the order of trackers is not defined.
        Set<Class<? extends FlexDBRowDMLTracker>> trackers =
            DML_TRACKER_CLASSES.computeIfAbsent
                (pRowClazz, k -> new HashSet<Class<? extends FlexDBRowDMLTracker>>());

        trackers.add(pDMLTrackerClazz);
    }

    @SuppressWarnings("unchecked")
    private void initDMLTrackers() {

        // Lookup uses the exact runtime class; registrations for a superclass are not inherited.
        Set<Class<? extends FlexDBRowDMLTracker>> classes = DML_TRACKER_CLASSES.get(getClass());
        if (classes != null) {

            // Each row gets its own tracker instances, created with a no-argument constructor and
            // bound to this row.
            mDMLTrackers = new ArrayList<FlexDBRowDMLTracker<S>>();

            for (Class<? extends FlexDBRowDMLTracker> clazz : classes) {

                FlexDBRowDMLTracker<S> tracker = (FlexDBRowDMLTracker<S>)
                    FlexCommonUtils.createInstance(clazz);

                ((FlexDBRowDMLTracker) tracker).setRow(this);
                mDMLTrackers.add(tracker);
            }
        }
    }
}
