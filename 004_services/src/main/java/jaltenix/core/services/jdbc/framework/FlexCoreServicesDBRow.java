package jaltenix.core.services.jdbc.framework;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBRow;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBTable;
import jaltenix.core.dataaccess.pojo.FlexDataObject;
import jaltenix.core.services.services.SequenceGenerator;

/**
 * General utility methods for all row (entity) classes in this project.
 */
public abstract class FlexCoreServicesDBRow<T extends FlexDataObject, S extends FlexDBRow<T,S>> extends FlexDBRow<T,S> {
    private static final long serialVersionUID = -229372738906260301L;

    public FlexCoreServicesDBRow(FlexDBTable<S> pDef) {
        super(pDef);
    }

    ///////////////////////////////// Methods for use by subclasses
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Typically used during table row creation to get a sequence value for the new row.
	 */
	protected Long _nextSequenceNumber(String pSequenceName) {
		// A new generator is created on every call; each call draws one value from the named
		// sequence.
		return new SequenceGenerator().next(pSequenceName);
	}
}
