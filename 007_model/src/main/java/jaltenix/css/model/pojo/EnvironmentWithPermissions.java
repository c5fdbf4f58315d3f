/*
 * Extends an environment with three permission action settings, one each for read, update and
 * report, which start null and are set separately.
 */
package jaltenix.css.model.pojo;

import jaltenix.css.model.utils.CSSCommonUtils;

public class EnvironmentWithPermissions extends EnvironmentDataObject {

    private static final long serialVersionUID = -9091800686568256335L;

    private PermissionActionDataObject mReadPermissionConfig;
    private PermissionActionDataObject mUpdatePermissionConfig;
    private PermissionActionDataObject mReportPermissionConfig;

    /**
     * Leaves every inherited and permission field unset, for callers that fill the object through
     * setters.
     */
    public EnvironmentWithPermissions() {

    }

    /**
     * Hands this object and the source environment to CSSCommonUtils.copyProperties to populate
     * the inherited fields; the three permission fields are not set here and stay null until their
     * setters run.
     */
    public EnvironmentWithPermissions(EnvironmentDataObject pEnvironmentDataObject) {
        CSSCommonUtils.copyProperties(this, pEnvironmentDataObject);
    }


    public PermissionActionDataObject getReadPermissionConfig() {
        return mReadPermissionConfig;
    }

    public void setReadPermissionConfig(PermissionActionDataObject pReadPermissionConfig) {
        mReadPermissionConfig = pReadPermissionConfig;
    }

    public PermissionActionDataObject getUpdatePermissionConfig() {
        return mUpdatePermissionConfig;
    }

    public void setUpdatePermissionConfig(PermissionActionDataObject pUpdatePermissionConfig) {
        mUpdatePermissionConfig = pUpdatePermissionConfig;
    }

    public PermissionActionDataObject getReportPermissionConfig() {
        return mReportPermissionConfig;
    }

    public void setReportPermissionConfig(PermissionActionDataObject pReportPermissionConfig) {
        mReportPermissionConfig = pReportPermissionConfig;
    }

}
