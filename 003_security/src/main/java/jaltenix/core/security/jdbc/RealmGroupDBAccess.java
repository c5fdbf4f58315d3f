package jaltenix.core.security.jdbc;

import jaltenix.core.dataaccess.jdbc.FlexDBAccess;
import jaltenix.core.dataaccess.jdbc.FlexTransaction;
import jaltenix.core.dataaccess.jdbc.internal.ManageChildRows;
import jaltenix.core.security.jdbc.entities.FlxRealmGroupDBRow;
import jaltenix.core.security.jdbc.entities.FlxRealmGroupMapDBRow;
import jaltenix.core.security.pojo.FlxRealmGroupDataObject;
import jaltenix.core.security.pojo.FlxRealmGroupMapDataObject;

import java.sql.SQLException;

/**
 * DB access methods for FlxRealmGroup
 */
public class RealmGroupDBAccess
    extends FlexDBAccess
{

    /**
     * Constructor
     *
     * @param pFlexTransaction
     *     Txn
     */
    public RealmGroupDBAccess(FlexTransaction pFlexTransaction)
    {

        super(pFlexTransaction);
    }

    /**
     * Manage Realm Group map rows
     *
     * @param pRealmGroupRow
     *     Realm Group DB row
     * @param pInputPojo
     *     The input POJO
     * @return A flag indicating whether the map rows were updated
     * @throws SQLException
     */
    protected boolean manageRealmGroupMapRows(FlxRealmGroupDBRow pRealmGroupRow, FlxRealmGroupDataObject pInputPojo)
        throws SQLException
    {
        boolean isUpdated = false;

        // Set the parent row ID on the incoming group map datapojos.
        if (pInputPojo.getRealmGroupMappings() != null)
        {
            // Each incoming mapping is stamped with the parent's group id before matching, so new
            // child rows are attached to this parent.
            pInputPojo.getRealmGroupMappings().forEach(
                groupMap -> groupMap.setRealmGroupId(pRealmGroupRow.getRealmGroupId()));
        }

        // Create the ManageChildRows util and set the parent row on it
        ManageChildRows<FlxRealmGroupDataObject, FlxRealmGroupMapDataObject, FlxRealmGroupDBRow,
        FlxRealmGroupMapDBRow> util =
            new ManageChildRows(pRealmGroupRow.getFdRealmGroupMapJoinDef());
        // The parent row has to be set before manageChildRows runs, because child lookups and
        // inserts are scoped to it.
        util.setParentRow(pRealmGroupRow);

        // We have a group id attribute we don't want to allow duplicates of on one parent row. So when we look for an
        // existing row to match, make sure we set these values.
        util.setChildExistCheckAttributeIndex(FlxRealmGroupMapDBRow.FDGROUPID_INDEX);
        util.setChildExistCheckAttributeName(FlxRealmGroupMapDBRow.FDGROUPID_NAME);
        util.setChildExistCheckAttributeRequired(true);

        // Manage the realm group map rows
        util.manageChildRows(getTransaction(), pInputPojo.getRealmGroupMappings(), false);

        // The return value only reports what ManageChildRows did. Nothing here writes rows itself.
        if (util.isUpdated())
        {
            isUpdated = true;
        }

        return isUpdated;
    }

}
