/*
 * Flat serializable summary of a module, with every field set and read through plain accessors.
 */
package jaltenix.css.core.metadata.pojo;

import java.io.Serializable;

/**
 * Abridged version of module data
 */
public class CSSModuleSummary implements Serializable {
    private static final long serialVersionUID = -7681790557659883400L;

    private String mCode;
    private String mName;
    private String mDescription;
    private boolean mCustom;
    /**
     * CSSModule derives the license area and root group name by walking its parent groups, but
     * here they are stored strings that stay null until set.
     */
    private String mLicenseArea;
    private String mRootGroupName;

    public String getCode() {
        return mCode;
    }

    public void setCode(String pCode) {
        mCode = pCode;
    }

    public boolean isCustom() {
        return mCustom;
    }

    public void setCustom(boolean pCustom) {
        mCustom = pCustom;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String pDescription) {
        mDescription = pDescription;
    }

    public String getName() {
        return mName;
    }

    public void setName(String pName) {
        mName = pName;
    }

    public String getLicenseArea() {
        return mLicenseArea;
    }

    public void setLicenseArea(String pLicenseArea) {
        mLicenseArea = pLicenseArea;
    }

    public String getRootGroupName() {
        return mRootGroupName;
    }

    public void setRootGroupName(String pRootGroupName) {
        mRootGroupName = pRootGroupName;
    }
}
