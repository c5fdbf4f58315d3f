/*
 * Row for data load tracking records that maps between the database row and its data object and
 * gives each new row an id from a sequence. Mapping out copies every column, including the audit
 * fields. Mapping in takes only the file name, the hash and an optional version, leaving the id
 * and audit values to the row itself.
 */
package jaltenix.css.model.jdbc.entities;

import jaltenix.core.dataaccess.jdbc.FlexTransaction;
import jaltenix.css.model.jdbc.generated.entities.DataLoadTrackGenDBRow;
import jaltenix.css.model.pojo.DataLoadTrackDataObject;

import java.sql.SQLException;

public class DataLoadTrackDBRow extends DataLoadTrackGenDBRow {

    private static final long serialVersionUID = 4299277420942153983L;

    /**
     * {@inheritDoc}
     */
    @Override
    public DataLoadTrackDataObject toDataObject() {
        DataLoadTrackDataObject dobj = new DataLoadTrackDataObject();
        dobj.setDataLoadTrackId(getDataLoadTrackId());
        dobj.setFileName(getFileName());
        dobj.setHash(getHash());
        dobj.setCreatedOn(getCreatedOn());
        dobj.setCreatedBy(getCreatedBy());
        dobj.setUpdatedOn(getUpdatedOn());
        dobj.setUpdatedBy(getUpdatedBy());
        dobj.setVersionNumber(getVersionNumber());
        return dobj;
    }

    @Override
    public void fromDataObject(DataLoadTrackDataObject dobj) {
        setFileName(dobj.getFileName());
        setHash(dobj.getHash());
        // A null version leaves the row's current version untouched.
        if (dobj.getVersionNumber() != null) {
            setVersionNumber(dobj.getVersionNumber());
        }
    }

    @Override
    protected void _initializeCalledFromCreate(FlexTransaction pTxn) throws SQLException {
        // The base initialisation runs first, then the id is drawn from the named sequence, so
        // each created row gets a fresh number.
        super._initializeCalledFromCreate(pTxn);
        setDataLoadTrackId(_nextSequenceNumber("CSS_DATALOAD_TRACK_SEQ"));
    }
}
