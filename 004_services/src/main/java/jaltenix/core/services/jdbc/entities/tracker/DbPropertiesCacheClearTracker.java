/*
 * A commit tracker that forces the database-loaded properties with the given name to reload once
 * its transaction commits. It treats another tracker for the same name as a duplicate.
 */
package jaltenix.core.services.jdbc.entities.tracker;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBRowCommitTracker;
import jaltenix.ff.common.core.properties.FlexProperties;
import jaltenix.ff.common.core.properties.PropertiesLoaderType;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

public class DbPropertiesCacheClearTracker extends FlexDBRowCommitTracker {
    private final String mDbPropertiesName;

    public DbPropertiesCacheClearTracker(String pDbPropertiesName) {
        super();
        mDbPropertiesName = pDbPropertiesName;
    }

    public String getDbPropertiesName() {
        return mDbPropertiesName;
    }

    @Override
    public void afterCommit() {
        super.afterCommit();
        // The base hook runs first. The reload happens only after commit, so it reads committed
        // values.
        new FlexProperties(mDbPropertiesName, PropertiesLoaderType.DATABASE).forceReload();
    }

    @Override
    public boolean isDuplicate(FlexDBRowCommitTracker pOtherTracker) {
        // Trackers of other types are left to the base comparison.
        if(pOtherTracker instanceof DbPropertiesCacheClearTracker) {
            DbPropertiesCacheClearTracker other = (DbPropertiesCacheClearTracker) pOtherTracker;
            return FlexCommonUtils.areEqual(mDbPropertiesName, other.getDbPropertiesName());
        } else {
            return super.isDuplicate(pOtherTracker);
        }
    }
}
