/*
 * Reads and writes run settings rows through a generic CRUD base typed by data object, row and
 * Long key. This subclass supplies the table definition, the way to take the key from a data
 * object, and the column that holds the primary key. getRunSettingsByUser adds an owner query on
 * top. It runs against the transaction given to the constructor and turns each matching row into a
 * data object.
 */
package jaltenix.css.model.jdbc;

import jaltenix.core.dataaccess.jdbc.FlexCrudDBAccess;
import jaltenix.core.dataaccess.jdbc.FlexTransaction;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBQueryCriteria;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBTable;
import jaltenix.css.model.jdbc.entities.RunSettingsDBRow;
import jaltenix.css.model.pojo.RunSettingsDataObject;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class RunSettingsDBAccess extends FlexCrudDBAccess<RunSettingsDataObject, RunSettingsDBRow, Long> {

    private static final FlexLogger LOG = FlexLogger.getLogger(RunSettingsDBAccess.class.getName());

    /**
     * Constructor
     * @param pFlexTransaction The transaction.
     */
    public RunSettingsDBAccess(FlexTransaction pFlexTransaction) {
        super(pFlexTransaction);
    }

    /**
     * Fetch list of run settings for a user.
     *
     * @param pUserId user id
     * @return list of settings
     * @throws SQLException db exception
     */
    public List<RunSettingsDataObject> getRunSettingsByUser(Long pUserId) throws SQLException {
        String methodName = "getRunSettingsByUser";
        LOG.logFineEntering(methodName, new Object[]{pUserId});

        FlexDBQueryCriteria criteria = RunSettingsDBRow.getTableDef().createQueryCriteria();
        criteria.andEqual(RunSettingsDBRow.OWNERID_INDEX, pUserId);

        List<RunSettingsDBRow> rows = RunSettingsDBRow.getTableDef().selectAll(getTransaction(), criteria);
        List<RunSettingsDataObject> result = new ArrayList<>();
        // When no rows match, the caller gets the empty list built above, never null.
        if (FlexCommonUtils.isNotEmpty(rows)){
            rows.forEach(row -> result.add(row.toDataObject()));
        }

        LOG.logFineExiting(methodName, result);
        return result;
    }

    /**
     * Returns the run settings table definition.
     */
    protected FlexDBTable<RunSettingsDBRow> getTableDef() {
        return RunSettingsDBRow.getTableDef();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected Long getId(RunSettingsDataObject pDataObject) {
        // This and getPrimaryKeyAttributeIndex both point at the run settings id, so the key value
        // and the key column stay in step.
        return pDataObject.getRunSettingsId();
    }

    /**
     * Returns the index of the primary key attribute.
     */
    protected int getPrimaryKeyAttributeIndex() {
        return RunSettingsDBRow.RUNSETTINGSID_INDEX;
    }
}
