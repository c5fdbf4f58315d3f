package jaltenix.core.dataaccess.jdbc.framework.impl;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBRow;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBTable;

import java.io.Serializable;

public class FlexLowercaseRowAttributeSetBehavior<R extends FlexDBRow<?, R>> extends FlexRowAttributeSetBehavior<R> {
	
	/**
	 * Instantiates a new lowercased strings row attribute set behavior.
	 *
	 * @param pFlexDBTable
	 *            the flex db table
	 * @param pAttributeIndex
	 *            the attribute index
	 */
	public FlexLowercaseRowAttributeSetBehavior(FlexDBTable<R> pFlexDBTable, int pAttributeIndex) {
		super(pFlexDBTable, pAttributeIndex);
	}

	/**
	 * Adjust value.
	 *
	 * @param pValue
	 *            the value
	 * @return the serializable
	 */
	@Override
	public Serializable adjustValue(Serializable pValue) {
		// Only String values are changed. Other types and null pass through unchanged.
		// toLowerCase() follows the default locale.
		if (pValue != null && pValue instanceof String) {
			return ((String) pValue).toLowerCase();
		}
		return pValue;
	}
}
