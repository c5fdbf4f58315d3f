/*
 * Database row for a list's display data, adding to its generated base class a primary key from
 * the LIST_SEQ sequence at creation, a CODE character check on the list name and an uppercase
 * behaviour on setting it, the same rules ListDBRow applies to its own list name.
 */
package jaltenix.core.services.jdbc.entities;

import jaltenix.core.dataaccess.jdbc.FlexTransaction;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBRow;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexRowAttributeSetBehavior;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexRowValidator;
import jaltenix.core.services.jdbc.generated.entities.ListDisplayDataGenDBRow;

import java.sql.SQLException;
import java.util.List;

public class ListDisplayDataDBRow extends ListDisplayDataGenDBRow {

	private static final long serialVersionUID = -5779678786374890368L;

	@Override
	protected void _initializeCalledFromCreate(FlexTransaction pTxn) throws SQLException {
		super._initializeCalledFromCreate(pTxn);
	
		// The id comes from LIST_SEQ, the same sequence ListDBRow draws from, so list and
		// display-data ids never repeat across the two tables.
		setListDisplayDataId(_nextSequenceNumber("LIST_SEQ"));
	}
	
	@Override
	protected void _defineAdditionalValidators(List<FlexRowValidator<ListDisplayDataDBRow>> pAllValidators) {
		super._defineAdditionalValidators(pAllValidators);
		
		// The list name here gets the same CODE character rule as in ListDBRow.
		pAllValidators.add(_allowedCharValidator(LISTNAME_INDEX, FlexDBRow.AllowedCharValidations.CODE));
	}
	
	@Override
	protected void _defineRowAttributeSetBehaviors(List<FlexRowAttributeSetBehavior<ListDisplayDataDBRow>> pRowAttributeSetBehaviors) {
		super._defineRowAttributeSetBehaviors(pRowAttributeSetBehaviors);
		
		// Uppercasing the name on set keeps it in the same case as the name ListDBRow stores.
		pRowAttributeSetBehaviors.add(_uppercaseSetAttributeBehavior(LISTNAME_INDEX));
	}
}
