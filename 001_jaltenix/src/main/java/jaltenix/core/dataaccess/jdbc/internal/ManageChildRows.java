package jaltenix.core.dataaccess.jdbc.internal;

import jaltenix.core.dataaccess.exceptions.FlexFrameworkException;
import jaltenix.core.dataaccess.exceptions.FlexMissingRequiredInputException;
import jaltenix.core.dataaccess.exceptions.FlexValidationException;
import jaltenix.core.dataaccess.jdbc.FlexTransaction;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBRow;
import jaltenix.core.dataaccess.jdbc.framework.FlexRowJoinDef;
import jaltenix.core.dataaccess.pojo.FlexDataObject;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Generic class to help with common user scenario to update and manage (insert, update, delete) child rows. This
 * supports only one-to-many type joins. Typical usage involves a List of user's input objects (DataObjects), which are
 * of different type than one the wrapped by 'this' {@linkplain FlexDBRow} and thats available as a attribute on this
 * FlexDBRow too. The list of child rows then needs to be compared to those existing on parent row and updated against
 * DB as needed.
 * 
 * 
 */
public class ManageChildRows<PDO extends FlexDataObject, CDO extends FlexDataObject, PARENT extends FlexDBRow<PDO, PARENT>, CHILD extends FlexDBRow<CDO, CHILD>>
{
    private static final String CLZ_NAM = ManageChildRows.class.getName();
    private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

    /**
     * Set this instance's centric {@link FlexDBRow} on whom we need to manipulate the child rows for.
     * <p>
     * <b>MANDATORY</b> Attribute.
     */
    private PARENT mParentRow;

    /**
     * Used to set the join def. <br/>
     * <b>MANDATORY</b> Attribute.
     */
    private FlexRowJoinDef<PARENT, CHILD> mJoinDef;

    /**
     * Used as the key to get the list of existing child rows and then find whether a row exists for given object by
     * comparing the value in this attribute.
     */
    private Integer mChildExistCheckAttributeIndex;

    /**
     * Used as the key to get the list of existing child rows and then find whether a row exists for given object by
     * comparing the value in this attribute.
     */
    private String mChildExistCheckAttributeName;

    /**
     * When true, every user input object must provide a non-empty value for the exist check attribute.
     * <p>
     * Optional parameter.
     */
    private boolean mChildExistCheckAttributeRequired = false;

    /**
     * Set this to true if child row data can be inactive rather than deleted.
     */
    private boolean mInactiveInsteadOfDelete = false;

    /**
     * After setting {@linkplain #mInactiveInsteadOfDelete} to true, set the index of the inactive indicator on child
     * rows.
     */
    private Integer mInactiveAttributeIndex;

    private boolean mUpdated = false;

    /**
     * Constructs an instance of {@linkplain ManageChildRows}.
     * 
     * @param pJoinDef FlexFoundation join between parent and child row
     */
    public ManageChildRows(FlexRowJoinDef<PARENT, CHILD> pJoinDef)
    {
        setJoinDef(pJoinDef);
    }

    /**
     * <b>MANDATORY</b> Attribute.
     * 
     * @param pParentRow the parent row
     */
    public void setParentRow(PARENT pParentRow)
    {
        mParentRow = pParentRow;
    }

    /**
     * <b>MANDATORY</b> Attribute.
     * 
     * @param pJoinDef the mJoinDef to set
     */
    private void setJoinDef(FlexRowJoinDef<PARENT, CHILD> pJoinDef)
    {
        mJoinDef = pJoinDef;
    }

    /**
     * @return the mUpdated
     */
    public boolean isUpdated()
    {
        return mUpdated;
    }

    /**
     * @param pChildIdentityAttributeIndex the mChildIdentityAttributeIndex to set
     */
    public void setChildExistCheckAttributeIndex(Integer pChildIdentityAttributeIndex)
    {
        mChildExistCheckAttributeIndex = pChildIdentityAttributeIndex;
    }

    /**
     * @param pChildExistCheckAttributeName the mChildExistCheckAttributeName to set
     */
    public void setChildExistCheckAttributeName(String pChildExistCheckAttributeName)
    {
        mChildExistCheckAttributeName = pChildExistCheckAttributeName;
    }

    /**
     * Optional parameter.
     * <p>
     * To be set if every user input object must carry a non-empty value for the exist check attribute.
     * <p>
     * Otherwise an input object without such a value is assumed to be "new" (i.e. no corresponding row exists) and
     * will result an insert.
     * 
     * @param pChildExistCheckAttributeRequired the mChildExistCheckAttributeRequired to set
     */
    public void setChildExistCheckAttributeRequired(boolean pChildExistCheckAttributeRequired)
    {
        mChildExistCheckAttributeRequired = pChildExistCheckAttributeRequired;
    }

    /**
     * @param pInactiveInsteadOfDelete the mInactiveInsteadOfDelete to set
     */
    public void setInactiveInsteadOfDelete(boolean pInactiveInsteadOfDelete)
    {
        mInactiveInsteadOfDelete = pInactiveInsteadOfDelete;
    }

    /**
     * @param pInactiveAttributeIndex the mInactiveAttributeIndex to set
     */
    public void setInactiveAttributeIndex(Integer pInactiveAttributeIndex)
    {
        mInactiveAttributeIndex = pInactiveAttributeIndex;
    }

    /**
     * Child rows are read through the getter named by the join definition, found reflectively on
     * the parent's runtime class.
     */
    @SuppressWarnings("unchecked")
    private List<CHILD> getChildRowsFromParent()
    {
        String methodName = "getChildRowsFromParent";
        Class<?> parentClass = mParentRow.getClass();
        Method getMethod = MethodStore.singleton()._findMethod(parentClass, mJoinDef._childRowsGetMethodName());
        try
        {
            List<CHILD> rows = (List<CHILD>)getMethod.invoke(mParentRow);
            LOG.logFinest(methodName, "Existing child rows {0} on parent {1}", rows, mParentRow);
            return rows;
        }
        catch (Exception e)
        {
            LOG.logWarning(methodName, "Failed to invoke get method {0} on {1}", getMethod, mParentRow);
            throw new FlexFrameworkException(e);
        }
    }

    private void setChildRowsOnParent(List<CHILD> pRows)
    {
        String methodName = "setChildRowsOnParent";
        LOG.logFinest(methodName, "Setting updated rows {0} on parent {1}", pRows, mParentRow);
        Class<?> parentClass = mParentRow.getClass();
        Method setMethod = MethodStore.singleton()._findMethod(parentClass, mJoinDef._childRowsSetMethodName());
        try
        {
            setMethod.invoke(mParentRow, pRows);
        }
        catch (Exception e)
        {
            LOG.logWarning(methodName, "Failed to invoke set method {0} on {1}", setMethod, mParentRow);
            throw new FlexFrameworkException(e);
        }
    }

    /**
     * Validation after (final) attributes are set by user.
     */
    private void validate()
    {
        // Checks run on every call, so the setters may be used in any order before
        // manageChildRows.
        if (!mJoinDef.isOneToMany())
        {
            throw new FlexFrameworkException("Invalid call, only one to many joins are supported here.");
        }

        if (FlexCommonUtils.isEmpty(mChildExistCheckAttributeName))
        {
            throw new FlexFrameworkException("ChildExistCheckAttributeName not provided");
        }

        // The index and the name must point to the same child column; a null index fails here on
        // unboxing.
        FlexDBColumn column = mJoinDef.getChildRowDef().getColumns().get(mChildExistCheckAttributeIndex);
        if (!column.getAttributeName().equals(mChildExistCheckAttributeName))
        {
            throw new FlexFrameworkException(mChildExistCheckAttributeName + " does not match with " + mChildExistCheckAttributeIndex
                    + " on " + mJoinDef.getChildRowDef());
        }
    }

    /**
     * Reads the exist check value through a "get" plus attribute name getter on the input object,
     * so the object must expose a getter named after the column.
     */
    private Serializable getExistCheckValueFromDataObject(FlexDataObject inputDataObject)
    {
        String methodName = "getExistCheckValueFromDataObject";
        FlexDBColumn column = mJoinDef.getChildRowDef().getColumns().get(mChildExistCheckAttributeIndex);
        String getMethodName = "get" + column.getAttributeName();
        Method getMethod = MethodStore.singleton()._findMethod(inputDataObject.getClass(), getMethodName);
        Serializable existCheckValue;
        try
        {
            existCheckValue = (Serializable)getMethod.invoke(inputDataObject);
        }
        catch (Exception e)
        {
            LOG.logWarning(methodName, "Failed to invoke get method {0} on {1}", getMethod, inputDataObject);
            throw new FlexFrameworkException(e);
        }
        return existCheckValue;
    }

    /**
     * Copies every primary key of the new row back onto the input object through matching setters,
     * so the caller can see the generated keys.
     */
    private void setPrimaryKeyValueOnDataObject(FlexDataObject inputDataObject, CHILD pRow)
    {
        String methodName = "setPrimaryKeyValueOnDataObject";
        for (FlexDBColumn primaryCol : mJoinDef.getChildRowDef().getPrimaryKeyColumns())
        {
            String setMethodName = "set" + primaryCol.getAttributeName();
            Method setMethod = MethodStore.singleton()._findMethod(inputDataObject.getClass(), setMethodName);
            try
            {
                setMethod.invoke(inputDataObject, pRow.getAttributeValue(primaryCol.getAttributeName()));
            }
            catch (Exception e)
            {
                LOG.logWarning(methodName, "Failed to invoke get method {0} on {1}", setMethod, inputDataObject);
                throw new FlexFrameworkException(e);
            }
        }
    }

    /**
     * Copies the parent's join value onto the input object so that a new child row built from it
     * points to this parent.
     */
    private void setJoinAttributeValueOnDataObject(FlexDataObject inputDataObject)
    {
        String methodName = "setJoinAttributeValueOnDataObject";
        Serializable value = mParentRow.getAttributeValue(mJoinDef.getParentAttributeIndex());
        FlexDBColumn column = mJoinDef.getChildRowDef().getColumns().get(mJoinDef.getChildAttributeIndex());
        String setMethodName = "set" + column.getAttributeName();
        Method setMethod = MethodStore.singleton()._findMethod(inputDataObject.getClass(), setMethodName);
        try
        {
            setMethod.invoke(inputDataObject, value);
        }
        catch (Exception e)
        {
            LOG.logWarning(methodName, "Failed to invoke get method {0} on {1}", setMethod, inputDataObject);
            throw new FlexFrameworkException(e);
        }
    }

    /**
     * <b>NOTE: The list of input rows should not have any duplicates based on the identity attribute i.e.
     * {@linkplain #setChildExistCheckAttributeName(String)}.</b>
     * 
     * @param pTxn the transaction context in which db rows should be modified
     * @param pInputDataObjects list of child data objects
     * @return boolean represents if anything was modified in the managed child rows
     * @throws SQLException
     */
    public boolean manageChildRows(FlexTransaction pTxn, List<CDO> pInputDataObjects, boolean pPatch) throws SQLException
    {
        return manageChildRows(pTxn, pInputDataObjects, pPatch, null);
    }

    /**
     * <b>NOTE: The list of input rows should not have any duplicates based on the identity attribute i.e.
     * {@linkplain #setChildExistCheckAttributeName(String)}.</b>
     * 
     * @param pTxn the transaction context in which db rows should be modified
     * @param pInputDataObjects list of child data objects
     * @return boolean represents if anything was modified in the managed child rows
     * @throws SQLException
     */
    public boolean manageChildRows(FlexTransaction pTxn, List<CDO> pInputDataObjects, boolean pPatch,
            FlexManageChildRowCallback<CHILD, CDO> pRowDMLCallback) throws SQLException
    {
        String methodName = "manageChildRows";
        LOG.logFinerEntering(methodName, pTxn, pInputDataObjects, pPatch);

        // Validation runs before any row is read or written.
        validate();

        // A null input list counts as empty: without patch mode every existing child is then
        // deleted or inactivated.
        if (pInputDataObjects == null)
        {
            pInputDataObjects = new ArrayList<>();
        }
        List<CHILD> updatedRows = new ArrayList<>();
        Map<CHILD, CDO> rowsToInsert = new HashMap<>();
        List<CHILD> originalRows = getChildRowsFromParent();

        // temp map to process rows one by one
        Map<Serializable, CHILD> rowsById = new HashMap<>();
        for (CHILD r : originalRows)
        {
            // Existing rows are keyed by the exist check value; rows sharing a value overwrite
            // each other, so only the last one is matched.
            rowsById.put(r.getAttributeValue(mChildExistCheckAttributeIndex), r);
        }

        List<Serializable> existCheckValuesFromInput = new ArrayList<>();

        for (CDO inputDataObject : pInputDataObjects)
        {
            Serializable existCheckValue = getExistCheckValueFromDataObject(inputDataObject);
            LOG.logFinest(methodName, "Processing input data object {0} with value {1}", inputDataObject, existCheckValue);

            boolean empty = existCheckValue == null;
            // Enum values are compared by name, so they can match String values stored on the
            // rows.
            if (existCheckValue != null && existCheckValue instanceof Enum)
            {
                existCheckValue = ((Enum<?>)existCheckValue).name();
            }
            if (existCheckValue instanceof String)
            {
                // A null or empty string counts as empty; such objects are always inserted as new
                // rows unless the value is required.
                empty = FlexCommonUtils.isEmpty((String)existCheckValue);
            }

            if (mChildExistCheckAttributeRequired && empty)
            {
                throw new FlexMissingRequiredInputException(mChildExistCheckAttributeName);
            }

            if (!empty)
            {
                // A repeated non-empty value in the input is rejected before any DML for that
                // object, although rows handled earlier in the loop have already been updated.
                if (existCheckValuesFromInput.contains(existCheckValue))
                {
                    throw new FlexValidationException("FCDA-99505", existCheckValue, mChildExistCheckAttributeName);
                }

                existCheckValuesFromInput.add(existCheckValue);
            }

            // Removing the match leaves rowsById holding only rows that no input object claimed.
            CHILD existingOrNewRow = empty ? null : rowsById.remove(existCheckValue);
            if (existingOrNewRow != null)
            {
                LOG.logFinest(methodName, "Existing row found for {0}", existCheckValue);

                // update with user input
                if (pPatch)
                {
                    existingOrNewRow.fromDataObjectPatch(inputDataObject);
                }
                else
                {
                    existingOrNewRow.fromDataObject(inputDataObject);
                }

                // Only exactly one changed row counts as an update.
                if (existingOrNewRow.update(pTxn) == 1)
                {
                    mUpdated = true;
                }

                if (pRowDMLCallback != null)
                {
                    pRowDMLCallback.callback(existingOrNewRow, inputDataObject);
                }
            }
            else
            {
                LOG.logFinest(methodName, "Existing row not found for {0}, so insert new row", existCheckValue);
                // set the value of join attribute for the user input.
                setJoinAttributeValueOnDataObject(inputDataObject);

                // create new row and populate
                existingOrNewRow = mJoinDef.getChildRowDef().createNewRow(pTxn);
                // New rows are only collected here; the insert is deferred until updates and
                // deletes are done.
                existingOrNewRow.fromDataObject(inputDataObject);

                setPrimaryKeyValueOnDataObject(inputDataObject, existingOrNewRow);
                // The map is keyed by row, so it depends on FlexDBRow equality; its iteration
                // order decides the insert order.
                rowsToInsert.put(existingOrNewRow, inputDataObject);
                mUpdated = true;
            }

            updatedRows.add(existingOrNewRow);
        }

        // process remaining rows
        for (CHILD remaining : rowsById.values())
        {
            // In patch mode, rows absent from the input are kept unchanged.
            if (pPatch)
            {
                updatedRows.add(remaining);
            }
            else if (mInactiveInsteadOfDelete)
            {
                // The inactive index is checked only when a row actually needs inactivating.
                if (mInactiveAttributeIndex == null)
                {
                    throw new FlexFrameworkException("InactiveAttributeIndex not provided");
                }

                LOG.logFinest(methodName, "Inactivate row {0}", remaining);
                // Inactivation writes "N" to the inactive attribute and keeps the row in the
                // parent's list.
                remaining.setAttributeValue(mInactiveAttributeIndex, "N");
                if (remaining.update(pTxn) == 1)
                {
                    mUpdated = true;
                }
                updatedRows.add(remaining);
            }
            else
            {
                // delete the row
                LOG.logFinest(methodName, "deleting row {0}, as it was not present in input list", remaining);
                // Deleted rows are left out of updatedRows, so the parent no longer lists them.
                remaining.delete(pTxn);
                mUpdated = true;
            }
        }

        // insert new rows after updating and deleting
        for (Map.Entry<CHILD, CDO> entryToInsert : rowsToInsert.entrySet())
        {
            CHILD rowToInsert = entryToInsert.getKey();
            CDO inputDataObject = entryToInsert.getValue();

            rowToInsert.insert(pTxn);
            if (pRowDMLCallback != null)
            {
                // For inserts, the callback runs only after the insert has been executed.
                pRowDMLCallback.callback(rowToInsert, inputDataObject);
            }
        }

        // The parent's child list is replaced with the rows that were kept, updated or inserted.
        setChildRowsOnParent(updatedRows);

        LOG.logFinerExiting(methodName, mUpdated);
        // mUpdated is never reset, so a second call on the same instance can return true from an
        // earlier run.
        return mUpdated;
    }
}
