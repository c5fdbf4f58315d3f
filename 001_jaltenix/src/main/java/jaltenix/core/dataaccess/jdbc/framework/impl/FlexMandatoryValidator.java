/*
 * Rejects a row whose value for one column is missing, throwing a validation exception with code
 * FCDA-99500 that names the attribute and the row's simple class name. The column is fixed at
 * construction, either looked up by position in the table's column list or passed in directly.
 * validate reads that column's attribute value from each row it receives. Null fails for any type,
 * and a String also fails when FlexCommonUtils.isEmpty reports it empty; any other non-null value
 * passes.
 */
package jaltenix.core.dataaccess.jdbc.framework.impl;

import jaltenix.core.dataaccess.exceptions.FlexValidationException;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBRow;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBTable;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.io.Serializable;

public class FlexMandatoryValidator<R extends FlexDBRow<?, R>> extends FlexRowValidator<R> {

   /* ********************************************************************************************************
    * ---------------------------------------------------------------------------------------------------------
    *                                            Instance Variables *
    *                                            ------------------ *
    * ---------------------------------------------------------------------------------------------------------
    * ********************************************************************************************************
    */
   private final FlexDBColumn mDBColumn;

    /* ********************************************************************************************************
    * ---------------------------------------------------------------------------------------------------------
    * Constructors *
    * ------------ *
    * ---------------------------------------------------------------------------------------------------------
    * ********************************************************************************************************
    */
   /**
	* Instantiates a new mandatory field validator.
	*
	* @param pDef
	*            the row definition
	* @param pAttributeIndex
	*            the attribute index
	*/
   public FlexMandatoryValidator(FlexDBTable<R> pDef, int pAttributeIndex) {
	   // The attribute index is used as a position in getColumns(), so it must match that column's
	   // place in the list; an index outside the list throws from List.get. validate later reads
	   // the row by the column's own attribute index, not by this argument.
	   mDBColumn = pDef.getColumns().get(pAttributeIndex);
   }

   /**
	* Instantiates a new mandatory field validator.
	*
	* @param pDBColumn
	*            the table column
	*/
   public FlexMandatoryValidator(FlexDBColumn pDBColumn) {
	   mDBColumn = pDBColumn;
   }

    /**
     * Validate.
     *
     * @param pRow
     *            the row
     */
    @Override
    public void validate(R pRow) {
        // Unlike the range check, this runs whether or not the attribute was updated, so every
        // validation sees the current value.
        Serializable value = pRow.getAttributeValue(mDBColumn.getAttributeIndex());
        if (value == null) {
            FlexValidationException valEx = new FlexValidationException("FCDA-99500",
                    mDBColumn.getAttributeName(), pRow.getClass().getSimpleName());
            // The exception's formatted message is also stored as the attribute error, together
            // with the attribute name, before it is thrown.
            valEx.setErrorAttributeError(valEx.getMessage());
            valEx.setErrorAttributeName(mDBColumn.getAttributeName());
            throw valEx;
        } else if (value instanceof String) {
            // An empty string gets the same error code and arguments as null, so the two cases
            // cannot be told apart from the exception.
            if (FlexCommonUtils.isEmpty((String) value)) {
                FlexValidationException valEx = new FlexValidationException("FCDA-99500",
                        mDBColumn.getAttributeName(), pRow.getClass().getSimpleName());
                valEx.setErrorAttributeError(valEx.getMessage());
                valEx.setErrorAttributeName(mDBColumn.getAttributeName());
                throw valEx;
            }
        }
    }
}
