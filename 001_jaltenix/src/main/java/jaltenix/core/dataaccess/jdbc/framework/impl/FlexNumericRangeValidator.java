/*
 * Checks that an Integer or Long attribute of a row lies within an inclusive range, throwing a
 * validation exception with code FCDA-99507 when it does not. The column is taken from the table's
 * column list at the given position when the validator is built. validate looks at the value only
 * if the row reports that attribute as updated. Null values and values of any other type pass
 * unchecked.
 */
package jaltenix.core.dataaccess.jdbc.framework.impl;

import jaltenix.core.dataaccess.exceptions.FlexValidationException;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBRow;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBTable;

import java.io.Serializable;

public class FlexNumericRangeValidator<R extends FlexDBRow<?, R>> extends FlexRowValidator<R> {

   /* ********************************************************************************************************
    * ---------------------------------------------------------------------------------------------------------
    * Instance Variables *
    * ------------------ *
    * ---------------------------------------------------------------------------------------------------------
    * ********************************************************************************************************
    */
   private final FlexDBColumn mDBColumn;
   /**
    * Both bounds are unboxed in the comparisons in validate, so a null bound makes that comparison
    * throw NullPointerException once a non-null Integer or Long is checked.
    */
   private final Long         mMin;
   private final Long         mMax;

	/**
	 * Instantiates a new min max field validator.
	 *
	 * @param pDef
	 *            the definition
	 * @param pAttributeIndex
	 *            the attribute index
	 * @param pMin
	 *            the minimum allowable value
	 * @param pMax
	 *            the maximum allowable value
	 */
	public FlexNumericRangeValidator(FlexDBTable<R> pDef, int pAttributeIndex, Long pMin, Long pMax) {
	   mDBColumn = pDef.getColumns().get(pAttributeIndex);
	   mMin = pMin;
	   mMax = pMax;
	}

    /**
     * Validate.
     *
     * @param pRow
     *            the row
     */
    @Override
    public void validate(R pRow) {
        // An attribute the row does not report as updated is skipped entirely, even if its current
        // value lies outside the range.
        if (pRow.isAttributeUpdated(mDBColumn.getAttributeIndex())) {
            Serializable value = pRow.getAttributeValue(mDBColumn.getAttributeIndex());
            if (value != null) {
                if (value instanceof Integer) {
                    Integer intVal = (Integer) value;
                    // The bounds are inclusive: with min 1 and max 10, a value of 10 passes and 11
                    // fails. The Integer is widened to long for the comparison with the Long
                    // bounds.
                    if (intVal > mMax || intVal < mMin) {
                        throwOutOfRangeException(intVal);
                    }
                }
                // Only Long is checked here; a Double, BigDecimal or other numeric value falls
                // through both checks and is never rejected.
                if (value instanceof Long) {
                    Long longVal = (Long) value;
                    if (longVal > mMax || longVal < mMin) {
                        throwOutOfRangeException(longVal);
                    }
                }
            }
        }
    }
    /*
     *************************************************************************************************************
     *-----------------------------------------------------------------------------------------------------------*
     * Private Methods *
     * --------------- *
     *-----------------------------------------------------------------------------------------------------------*
     *************************************************************************************************************
     */
    private void throwOutOfRangeException(Serializable pValue) {
        // The message is built from the attribute name, both bounds and the rejected value. As in
        // the mandatory check, the message and attribute name are copied onto the exception before
        // it is thrown.
        FlexValidationException valEx = new FlexValidationException("FCDA-99507", mDBColumn
                .getAttributeName(), mMin, mMax, pValue);
        valEx.setErrorAttributeError(valEx.getMessage());
        valEx.setErrorAttributeName(mDBColumn.getAttributeName());
        throw valEx;
    }
}
