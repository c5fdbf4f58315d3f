/*
 * Database row for a list, adding to its generated base class a primary key taken from the
 * LIST_SEQ sequence at creation, a CODE character check on the list name, and an uppercase
 * behaviour applied when the list name is set.
 */
package jaltenix.core.services.jdbc.entities;

import jaltenix.core.dataaccess.jdbc.FlexTransaction;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBRow;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexRowAttributeSetBehavior;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexRowValidator;
import jaltenix.core.services.jdbc.generated.entities.ListGenDBRow;

import java.sql.SQLException;
import java.util.List;

public class ListDBRow  extends ListGenDBRow {

	private static final long serialVersionUID = -8683841483419441497L;

	@Override
	protected void _initializeCalledFromCreate(FlexTransaction pTxn) throws SQLException {
		super._initializeCalledFromCreate(pTxn);
	
		// The id is drawn from LIST_SEQ after the base initialisation has run.
		setListCodeId(_nextSequenceNumber("LIST_SEQ"));
	}
	
	@Override
	protected void _defineAdditionalValidators(List<FlexRowValidator<ListDBRow>> pAllValidators) {
		super._defineAdditionalValidators(pAllValidators);
		
		// The list name may only contain characters allowed by the CODE rule.
		pAllValidators.add(_allowedCharValidator(LISTNAME_INDEX, FlexDBRow.AllowedCharValidations.CODE));
	}
	
	@Override
	protected void _defineRowAttributeSetBehaviors(List<FlexRowAttributeSetBehavior<ListDBRow>> pRowAttributeSetBehaviors) {
		super._defineRowAttributeSetBehaviors(pRowAttributeSetBehaviors);
		
		// The list name is uppercased when set, while the CODE check above validates the name.
		pRowAttributeSetBehaviors.add(_uppercaseSetAttributeBehavior(LISTNAME_INDEX));
	}
	
}
