package jaltenix.core.services.pojo;

import jaltenix.ff.common.core.pojos.BasePOJO;

public class LockRequestPOJO extends BasePOJO{
	private static final long serialVersionUID = 6052080694738317759L;

	// LockOwner Types
	public static final String LOCK_OWNER_TYPE_ONLINE_USER = "ONLINE_USER";
	/**
	 * Owner type constants; the fields themselves accept any string.
	 */
	public static final String LOCK_OWNER_TYPE_BACKGROUND_PROCESS = "BACKGROUND_PROCESS";
	
	private String mResourceType;
	private String mResourceID;
	private String mLockOwnerType;
	private String mLockOwnerID;
	/**
	 * Only set through setSourceClass; both constructors leave it null.
	 */
	private Class mSourceClass;
	private String mNotes;
	
	
	/**
	 * @param pResourceID           resource identifies a lock
	 * @param pResourceType         resource type
	 * @param pLockOwnerID          LockOwnerID
	 * @param pLockOwnerType        LockOwnerType
	 */
	public LockRequestPOJO(String pResourceID, String pResourceType, String pLockOwnerID, String pLockOwnerType) {
		mResourceType = pResourceType;
		mResourceID = pResourceID;
		mLockOwnerType = pLockOwnerType;
		mLockOwnerID = pLockOwnerID;
	}

	/**
	 * @param pResourceID 	resource identifies a lock
	 * @param pResourceType resource type
	 * @param pLockOwnerID  LockOwnerID
	 * @param pLockOwnerType LockOwnerType
	 * @param pNotes notes captured during locking
	 */
	public LockRequestPOJO(String pResourceID, String pResourceType, String pLockOwnerID, String pLockOwnerType, String pNotes) {
		mResourceType = pResourceType;
		mResourceID = pResourceID;
		mLockOwnerType = pLockOwnerType;
		mLockOwnerID = pLockOwnerID;
		mNotes = pNotes;
	}

	/**
	 * @param pResourceType resource type
	 */
	public void setResourceType(String pResourceType) {
		this.mResourceType = pResourceType;
	}

	public String getResourceType() {
		return this.mResourceType;
	}

	/**
	 * @param pResourceID resource identifies a lock
	 */
	public void setResourceID(String pResourceID) {
		this.mResourceID = pResourceID;
	}

	public String getResourceID() {
		return this.mResourceID;
	}

	/**
	 * @param pLockOwnerType LockOwnerType
	 */
	public void setLockOwnerType(String pLockOwnerType) {
		this.mLockOwnerType = pLockOwnerType;
	}

	public String getLockOwnerType() {
		return this.mLockOwnerType;
	}

	/**
	 * @param pLockOwnerID LockOwnerID
	 */
	public void setLockOwnerID(String pLockOwnerID) {
		this.mLockOwnerID = pLockOwnerID;
	}

	public String getLockOwnerID() {
		return this.mLockOwnerID;
	}

	/**
	 * @param pSourceClass Source Class
	 */
	public void setSourceClass(Class pSourceClass) {
		this.mSourceClass = pSourceClass;
	}

	public Class getSourceClass() {
		return this.mSourceClass;
	}

	/**
	 * @param pNotes Notes
	 */
	public void setNotes(String pNotes) {
		this.mNotes = pNotes;
	}

	public String getNotes() {
		return this.mNotes;
	}
	
	@Override
	public String toString() {
		// Prints type:id for the resource and the owner; the notes and source class are left out.
		StringBuilder sb = new StringBuilder("LockRequestPOJO ").append(mResourceType).append(':').append(mResourceID);
		sb.append(" by ").append(mLockOwnerType).append(':').append(mLockOwnerID);
		return sb.toString();
	}

}
