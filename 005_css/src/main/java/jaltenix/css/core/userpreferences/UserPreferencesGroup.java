/*
 * Mutable, serializable node of a preference tree. It holds a code, a name, a description, its own
 * preferences, a parent link, condition lists for disabling and hiding, and a tab flag. Subgroups
 * are kept twice, as a list of codes and as a list of group objects. UserPreferencesIterator walks
 * only the object list. Each getter returns the stored list itself, so changes a caller makes to
 * it reach this group.
 */
package jaltenix.css.core.userpreferences;

import jaltenix.css.core.metadata.pojo.CSSTargetCondition;

import java.io.Serializable;
import java.util.List;

public class UserPreferencesGroup implements Serializable {

	  private String mCode;
	  private String mName;
	  private String mDescription;
	  /**
	   * Upward link; nothing here keeps it consistent with the parent's own subgroup list.
	   */
	  private UserPreferencesGroup mParent;
	  /**
	   * Subgroup codes, kept separately from mSubGroupObjects and never synchronised with that
	   * list here.
	   */
	  private List<String> mSubGroups;
	  /**
	   * Child groups that UserPreferencesIterator descends into; null or empty makes this group a
	   * leaf for the walk.
	   */
	  private List<UserPreferencesGroup> mSubGroupObjects;
	  /**
	   * Conditions stored for disabling this group; nothing in this class evaluates them.
	   */
	  private List<CSSTargetCondition> mDisableWhen;
	  /**
	   * Conditions stored for hiding this group; as with mDisableWhen, they are only held here.
	   */
	  private List<CSSTargetCondition> mHideWhen;
	  /**
	   * This group's own preferences, visited after all of its subgroups.
	   */
	  private List<UserPreference> mPreferences;
	  /**
	   * Named without the m prefix, unlike the other fields; isTab and setTab reach it.
	   */
	  private boolean tab;

	public String getCode() {
		return mCode;
	}

	public void setCode(String pCode) {
		mCode = pCode;
	}

	public String getName() {
		return mName;
	}

	public void setName(String pName) {
		mName = pName;
	}

	public String getDescription() {
		return mDescription;
	}

	public void setDescription(String pDescription) {
		mDescription = pDescription;
	}

	public UserPreferencesGroup getParent() {
		return mParent;
	}

	public void setParent(UserPreferencesGroup pParent) {
		mParent = pParent;
	}

	public List<String> getSubGroups() {
		return mSubGroups;
	}

	public void setSubGroups(List<String> pSubGroups) {
		mSubGroups = pSubGroups;
	}

	public List<UserPreferencesGroup> getSubGroupObjects() {
		return mSubGroupObjects;
	}

	public void setSubGroupObjects(List<UserPreferencesGroup> pSubGroupObjects) {
		mSubGroupObjects = pSubGroupObjects;
	}

	public List<CSSTargetCondition> getDisableWhen() {
		return mDisableWhen;
	}

	public void setDisableWhen(List<CSSTargetCondition> pDisableWhen) {
		mDisableWhen = pDisableWhen;
	}

	public List<CSSTargetCondition> getHideWhen() {
		return mHideWhen;
	}

	public void setHideWhen(List<CSSTargetCondition> pHideWhen) {
		mHideWhen = pHideWhen;
	}

	public List<UserPreference> getPreferences() {
		return mPreferences;
	}

	public void setPreferences(List<UserPreference> pPreferences) {
		mPreferences = pPreferences;
	}

	public boolean isTab() {
		return tab;
	}

	public void setTab(boolean pTab) {
		tab = pTab;
	}
}
