package jaltenix.css.core.process.input;

import com.fasterxml.jackson.annotation.JsonIgnore;

import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.io.Serializable;

/**
 * Contains the Name and Reference identifier of a Module Entity
 */
public class ModuleEntity implements Serializable {

	private static final long serialVersionUID = 1308816658038364762L;

	private String mId;
	private String mName;

	public ModuleEntity() {
	}

	public ModuleEntity(String pId, String pName) {
		mId = pId;
		mName = pName;
	}

	public String getId() {
		return mId;
	}

	/**
	 * @return The identifier in a format ready to be entered into SQL
	 */
	@JsonIgnore
	public String getSqlValue() {
		// An id already wrapped in quotes, whose inner quotes are all doubled, is returned as is;
		// for example 'O''Neil' passes unchanged.
		if (mId.length() > 1 && mId.startsWith("'") && mId.endsWith("'")
				&& !mId.substring(1, mId.length() - 1).replace("''", "").contains("'"))
			return mId;
		// Numeric ids are left unquoted.
		if (FlexCommonUtils.isLong(mId))
			return mId;
		// Otherwise inner quotes are doubled and the id wrapped, so O'Neil becomes 'O''Neil'.
		return String.format("'%s'", mId.replace("'", "''"));
	}

	public void setId(String pId) {
		mId = pId;
	}

	public String getName() {
		return mName;
	}

	public void setName(String pName) {
		mName = pName;
	}

	/**
	 * @return Used to indicate this entity can be used by any record
	 */
	@JsonIgnore
	public boolean isDefaultEntity() {
		// Matches by name only, so any entity named General counts as the default.
		return ProcessGroup.GENERAL_PROCESS_ENTITY.getName().equals(getName());
	}

}
