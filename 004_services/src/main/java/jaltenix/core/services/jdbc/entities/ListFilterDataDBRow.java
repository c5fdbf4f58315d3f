/*
 * Adds table-specific rules to the generated list-filter row. A new row gets its id from the
 * LIST_SEQ sequence. The filter name, filter-by list name and filtered list name columns must use
 * the CODE character set and are uppercased when set.
 */
package jaltenix.core.services.jdbc.entities;

import jaltenix.core.dataaccess.jdbc.FlexTransaction;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexRowAttributeSetBehavior;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexRowValidator;
import jaltenix.core.services.jdbc.generated.entities.ListFilterDataGenDBRow;

import java.sql.SQLException;
import java.util.List;

@SuppressWarnings({"UnnecessaryFinalOnLocalVariableOrParameter", "unchecked", "UnusedDeclaration", "SqlResolve"})
public class ListFilterDataDBRow extends ListFilterDataGenDBRow {
    private static final long serialVersionUID = -768914855051598123L;

    // ---------------------------------------------------------------------------- Validations, Rules, and Behaviors for this Table
    @Override
    protected void _initializeCalledFromCreate(FlexTransaction pTxn) throws SQLException {
        // The generated initialization runs first, and only then is the id drawn. Each created row
        // takes one value from LIST_SEQ through the shared sequence generator.
        super._initializeCalledFromCreate(pTxn);
        setListFilterDataId(_nextSequenceNumber("LIST_SEQ"));
    }

    @Override
    protected void _defineAdditionalValidators(List<FlexRowValidator<ListFilterDataDBRow>> pAllValidators) {
        // The inherited list is kept and these three checks are appended to it, so every generated
        // validator still applies.
        super._defineAdditionalValidators(pAllValidators);
        pAllValidators.add(_allowedCharValidator(FILTERNAME_INDEX, AllowedCharValidations.CODE));
        pAllValidators.add(_allowedCharValidator(FILTERBYLISTNAME_INDEX, AllowedCharValidations.CODE));
        pAllValidators.add(_allowedCharValidator(FILTEREDLISTNAME_INDEX, AllowedCharValidations.CODE));
    }

    @Override
    protected void _defineRowAttributeSetBehaviors(List<FlexRowAttributeSetBehavior<ListFilterDataDBRow>> pRowAttributeSetBehaviors) {
        // Appends uppercase behaviors for the same three columns that the CODE validators cover,
        // and leaves the inherited behaviors in place.
        super._defineRowAttributeSetBehaviors(pRowAttributeSetBehaviors);
        pRowAttributeSetBehaviors.add(_uppercaseSetAttributeBehavior(FILTERNAME_INDEX));
        pRowAttributeSetBehaviors.add(_uppercaseSetAttributeBehavior(FILTERBYLISTNAME_INDEX));
        pRowAttributeSetBehaviors.add(_uppercaseSetAttributeBehavior(FILTEREDLISTNAME_INDEX));
    }
}
