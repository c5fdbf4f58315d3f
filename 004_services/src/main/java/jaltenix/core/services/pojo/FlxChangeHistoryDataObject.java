package jaltenix.core.services.pojo;

import jaltenix.core.dataaccess.graphql.annotations.GraphQueryFieldMeta;
import jaltenix.core.dataaccess.pojo.FlexDataObject;

import java.sql.Timestamp;

/**
 * To capture Change Information
 */
public class FlxChangeHistoryDataObject extends FlexDataObject {
	/**
	 * Audit record of one attribute change on an object, with optional context object and old/new
	 * value ids.
	 */
	private static final long serialVersionUID = -1063618530363997593L;
	private Long mChangeId;
	private String mChangeBy;
	private Timestamp mChangeOn;
	private String mChangeType;
	private String mNewValue;
	private Long mObjectId;
	private String mObjectType;
	private String mObjectName;
	private String mAttributeName;
	private String mOldValue;
	/**
	 * The context fields name an enclosing object and may be left null when the change has none.
	 */
	private Long mContextObjectId;
	private String mContextObjectType;
	private String mContextObjectName;
	/**
	 * Ids sit next to the textual old and new values, for values that refer to other records;
	 * either may be null.
	 */
	private Long mOldValueId;
	private Long mNewValueId;

	
	public Long getChangeId() {
		return mChangeId;
	}

	/**
	 * @param pChangeId
	 *            the mChangeId to set
	 */
	public void setChangeId(Long pChangeId) {
		this.mChangeId = pChangeId;
	}

	/**
	 * @return the mChangeBy
	 */
	public String getChangeBy() {
		return mChangeBy;
	}

	/**
	 * @param pChangeBy
	 *            the mChangeBy to set
	 */
	public void setChangeBy(String pChangeBy) {
		this.mChangeBy = pChangeBy;
	}

	/**
	 * @return the mChangeOn
	 */
	public Timestamp getChangeOn() {
		return mChangeOn;
	}

	/**
	 * @param pChangeOn
	 *            the mChangeOn to set
	 */
	public void setChangeOn(Timestamp pChangeOn) {
		this.mChangeOn = pChangeOn;
	}

	/**
	 * @return the mChangeType
	 */
	@GraphQueryFieldMeta(nullable = true)
	public String getChangeType() {
		return mChangeType;
	}

	/**
	 * @param pChangeType
	 *            the mChangeType to set
	 */
	public void setChangeType(String pChangeType) {
		this.mChangeType = pChangeType;
	}

	/**
	 * @return the mNewValue
	 */
	@GraphQueryFieldMeta(nullable = true)
	public String getNewValue() {
		return mNewValue;
	}

	/**
	 * @param pNewValue
	 *            the mNewValue to set
	 */
	public void setNewValue(String pNewValue) {
		this.mNewValue = pNewValue;
	}

	/**
	 * @return the mObjectId
	 */
	public Long getObjectId() {
		return mObjectId;
	}

	/**
	 * @param pObjectId
	 *            the mObjectId to set
	 */
	public void setObjectId(Long pObjectId) {
		this.mObjectId = pObjectId;
	}

	/**
	 * @return the mObjectType
	 */
	public String getObjectType() {
		return mObjectType;
	}

	/**
	 * @param pObjectType
	 *            the mObjectType to set
	 */
	public void setObjectType(String pObjectType) {
		this.mObjectType = pObjectType;
	}

	/**
	 * @param pObjectName
	 *            the mObjectName to set
	 */
	public void setObjectName(String pObjectName) {
		this.mObjectName = pObjectName;
	}

	/**
	 * @return the mObjectName
	 */
	@GraphQueryFieldMeta(nullable = true)
	public String getObjectName() {
		return mObjectName;
	}

	/**
	 * @param pAttributeName
	 *            the mAttributeName to set
	 */
	public void setAttributeName(String pAttributeName) {
		this.mAttributeName = pAttributeName;
	}

	/**
	 * @return the mAttributeName
	 */
	@GraphQueryFieldMeta(nullable = true)
	public String getAttributeName() {
		return mAttributeName;
	}

	/**
	 * @return the mOldValue
	 */
	@GraphQueryFieldMeta(nullable = true)
	public String getOldValue() {
		return mOldValue;
	}

	/**
	 * @param pOldValue
	 *            the mOldValue to set
	 */
	public void setOldValue(String pOldValue) {
		this.mOldValue = pOldValue;
	}

	/**
	 * toString()
	 */
	@Override
	public String toString() {
		// Lists only the change fields; ids, context, author and time are left out, so logs stay
		// short.
		StringBuilder sb = new StringBuilder(getClass().getSimpleName());
		sb.append(" [");
		sb.append("mChangeType=").append(mChangeType);
		sb.append(", mObjectId=").append(mObjectId);
		sb.append(", mObjectType=").append(mObjectType);
		sb.append(", mObjectName=").append(mObjectName);
		sb.append(", mAttributeName=").append(mAttributeName);
		sb.append(", mOldValue=").append(mOldValue);
		sb.append(", mNewValue=").append(mNewValue);
		sb.append("]");
		return sb.toString();
	}
	

	/**
	 * @return the mContextObjectId
	 */
	public Long getContextObjectId() {
		return mContextObjectId;
	}

	/**
	 * @param pContextObjectId the mContextObjectId to set
	 */
	public void setContextObjectId(Long pContextObjectId) {
		this.mContextObjectId = pContextObjectId;
	}

	/**
	 * @return the mContextObjectName
	 */
	public String getContextObjectName() {
		return mContextObjectName;
	}

	/**
	 * @param pContextObjectName the mContextObjectName to set
	 */
	public void setContextObjectName(String pContextObjectName) {
		this.mContextObjectName = pContextObjectName;
	}

	/**
	 * @return the mContextObjectType
	 */
	public String getContextObjectType() {
		return mContextObjectType;
	}

	/**
	 * @param pContextObjectType the mContextObjectType to set
	 */
	public void setContextObjectType(String pContextObjectType) {
		this.mContextObjectType = pContextObjectType;
	}
	
	
	/**
	 * @return mNewValueId
	 */
	public Long getNewValueId() {
		return mNewValueId;
	}
	
	/**
	 * @param pNewValueId NewValueId to be set
	 */
	public void setNewValueId(Long pNewValueId) {
		this.mNewValueId = pNewValueId;
	}
	
	/**
	 * @return mOldValueId
	 */
	public Long getOldValueId() {
		return mOldValueId;
	}
	
	/**
	 * @param pOldValueId OldValueId to be set
	 */
	public void setOldValueId(Long pOldValueId) {
		this.mOldValueId = pOldValueId;
	}
	
	

}
