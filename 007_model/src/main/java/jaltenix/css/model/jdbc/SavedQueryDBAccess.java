/*
 * Plain CRUD access for saved queries: the generic base class does the work. This subclass only
 * names the generated saved query table, reads the saved query id from a data object as the Long
 * key, and gives the index of that id column. Unlike the run settings access, it adds no queries
 * of its own.
 */
package jaltenix.css.model.jdbc;

import jaltenix.core.dataaccess.jdbc.FlexCrudDBAccess;
import jaltenix.core.dataaccess.jdbc.FlexTransaction;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBTable;
import jaltenix.css.model.jdbc.entities.SavedQueryDBRow;
import jaltenix.css.model.jdbc.generated.entities.SavedQueryTableDef;
import jaltenix.css.model.pojo.SavedQueryDataObject;

public class SavedQueryDBAccess extends FlexCrudDBAccess<SavedQueryDataObject, SavedQueryDBRow, Long> {

    /**
     * Constructor
     * @param pFlexTransaction The transaction.
     */
    public SavedQueryDBAccess(FlexTransaction pFlexTransaction) {
        super(pFlexTransaction);
    }

    /**
     * Returns the saved query table definition.
     */
    protected FlexDBTable<SavedQueryDBRow> getTableDef() {
        return SavedQueryTableDef.singleton();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected Long getId(SavedQueryDataObject pDataObject) {
        return pDataObject.getSavedQueryId();
    }

    /**
     * Returns the index of the primary key attribute.
     */
    protected int getPrimaryKeyAttributeIndex() {
        return SavedQueryDBRow.SAVEDQUERYID_INDEX;
    }
}
