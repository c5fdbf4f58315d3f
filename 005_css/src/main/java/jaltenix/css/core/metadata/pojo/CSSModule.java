/*
 * Module definition linked to its parent ModuleGroup, with lists of steps and step groups. Two
 * methods derive values by walking the parent chain upward: getLicenseArea takes the nearest
 * license area, and getRootGroupName takes the highest group below one coded ROOT.
 */
package jaltenix.css.core.metadata.pojo;

import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.io.Serializable;
import java.util.List;

/**
 * Defines a module made up of module steps and module step groups
 */
public class CSSModule implements Serializable {
    private static final long serialVersionUID = -7681790557659883400L;

    private String mCode;
    private String mName;
    private String mDescription;
    private boolean mCustom;
    private ModuleGroup mParent;
    private List<ModuleStep> mModuleSteps;
    private List<ModuleStepGroup> mModuleStepGroups;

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

    public String getName() {
        return mName;
    }

    public void setName(String pName) {
        mName = pName;
    }

    public List<ModuleStepGroup> getModuleStepGroups() {
        return mModuleStepGroups;
    }

    public void setModuleStepGroups(List<ModuleStepGroup> pModuleStepGroups) {
        mModuleStepGroups = pModuleStepGroups;
    }

    public ModuleGroup getParent() {
        return mParent;
    }

    public void setParent(ModuleGroup pParent) {
        mParent = pParent;
    }

    public List<ModuleStep> getModuleSteps() {
        return mModuleSteps;
    }

    public void setModuleSteps(List<ModuleStep> pModuleSteps) {
        mModuleSteps = pModuleSteps;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String pDescription) {
        mDescription = pDescription;
    }

    public String getLicenseArea() {
        // Starts at the direct parent and climbs, so the nearest group with a non-empty license
        // area wins. With no parent, or no license area anywhere, it returns null.
        for (ModuleGroup parent = mParent; parent != null; parent = parent.getParent()) {
            if (FlexCommonUtils.isNotEmpty(parent.getLicenseArea())) {
                return parent.getLicenseArea();
            }
        }
        return null;
    }

    public String getRootGroupName() {
        // Walk up to the topmost group below the ROOT group
        ModuleGroup root = mParent;
        boolean done = false;
        while (root != null && !done) {
            // Stops at a group whose parent is missing or coded ROOT. With A under B under ROOT,
            // it climbs from A to B and returns B's name. If the direct parent has no parent, that
            // parent's name is returned, even when it is ROOT itself.
            if (root.getParent() == null || "ROOT".equals(root.getParent().getCode())) {
                done = true;
            } else {
                root = root.getParent();
            }
        }
        // A module without a parent yields an empty string, not null.
        return root != null ? root.getName() : "";
    }
}
