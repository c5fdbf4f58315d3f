package jaltenix.core.services.jdbc.framework;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBRow;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBTable;

/**
 * General utility methods for all table classes in this project.
 */
public abstract class FlexCoreServicesDBTable<T extends FlexDBRow<?, T>> extends FlexDBTable<T> {
    /**
     * Adds nothing yet; it gives table classes in this project a shared base type.
     */
    protected FlexCoreServicesDBTable() {
    }
}
