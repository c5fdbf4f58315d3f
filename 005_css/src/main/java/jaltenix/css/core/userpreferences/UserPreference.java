/*
 * Preference definition that adds one boolean flag, read and written through its two accessors, to
 * the shared property definition.
 */
package jaltenix.css.core.userpreferences;

import jaltenix.css.core.metadata.pojo.BasePropertyDefinition;

public class UserPreference extends BasePropertyDefinition {
	  private static final long serialVersionUID = -5071591274793126747L;

	  /**
	   * False until a setter call changes it.
	   */
	  private boolean mSystemPreference;

	public boolean isSystemPreference() {
		return mSystemPreference;
	}

	public void setSystemPreference(boolean pSystemPreference) {
		mSystemPreference = pSystemPreference;
	}

}
