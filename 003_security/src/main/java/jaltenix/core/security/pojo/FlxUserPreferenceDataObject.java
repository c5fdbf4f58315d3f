/*
 * Holds one user preference row: the owning user id, a preference key, a declared data type, an
 * application owner and the value itself, plus audit and version columns. The value is kept as
 * text regardless of mFdUserPrefDataType, which sits alongside it as a separate enum column. Audit
 * getters are marked read-only for the OpenAPI schema, and the value and version number are
 * declared nullable for GraphQL queries. The class has no loader-backed fields and carries data
 * only.
 */
package jaltenix.core.security.pojo;

import jaltenix.core.dataaccess.graphql.annotations.GraphQueryFieldMeta;
import jaltenix.core.dataaccess.pojo.FlexDataObject;

import io.swagger.v3.oas.annotations.media.Schema;

import java.sql.Timestamp;

public class FlxUserPreferenceDataObject extends FlexDataObject {
   
	private static final long serialVersionUID = -5418913034001084543L;

	// Columns
	   private Long                                    mUserId; 
	   private String                                  mFdUserPrefKey; 
	   private UserPreferenceValue.PreferenceDataTypeEnum       mFdUserPrefDataType; 
	private String mApplicationOwner;
	/**
	 * Raw preference text; nothing in this class parses or checks it against mFdUserPrefDataType.
	 */
	private String                                  mFdUserPrefValue; 
	   private Timestamp                               mCreatedOn; 
	   private String                                  mCreatedBy;
	   private Timestamp                               mUpdatedOn;
	   private String                                  mUpdatedBy;
	   private Integer                                 mVersionNumber;

   
   public Long getUserId() {
      return mUserId;
   }
   
   public void setUserId(Long pUserId) {
      mUserId = pUserId;
   }
   
   public void setFdUserPrefKey(String pFdUserPrefKey) {
	   this.mFdUserPrefKey = pFdUserPrefKey;
   }

   public String getFdUserPrefKey() {
	   return this.mFdUserPrefKey;
   }

   public void setFdUserPrefDataType(UserPreferenceValue.PreferenceDataTypeEnum pFdUserPrefDataType) {
	   this.mFdUserPrefDataType = pFdUserPrefDataType;
   }
   
   public UserPreferenceValue.PreferenceDataTypeEnum getFdUserPrefDataType() {
	   return this.mFdUserPrefDataType;
   }

	public String getApplicationOwner() {
		return mApplicationOwner;
	}
	
	public void setApplicationOwner(String pApplicationOwner) {
      mApplicationOwner = pApplicationOwner;
   }
      
   public void setFdUserPrefValue(String pFdUserPrefValue) {
	   this.mFdUserPrefValue = pFdUserPrefValue;
   }   

   /**
    * Nullable in the GraphQL query type, so a preference stored without a value returns null
    * instead of a field error.
    */
   @GraphQueryFieldMeta(nullable=true)
   public String getFdUserPrefValue() {
	   return this.mFdUserPrefValue;
   }
      
   /**
    * Read-only in the OpenAPI schema, as are the other three audit getters, so clients see these
    * values but are not offered them as input.
    */
   @Schema(accessMode = Schema.AccessMode.READ_ONLY)
   public Timestamp getCreatedOn() {
   
      return mCreatedOn;
   }
   
   public void setCreatedOn(Timestamp pCreatedOn) {
      mCreatedOn = pCreatedOn;
   }
   
   @Schema(accessMode = Schema.AccessMode.READ_ONLY)
   public String getCreatedBy() {
      return mCreatedBy;
   }
   
   public void setCreatedBy(String pCreatedBy) {
      mCreatedBy = pCreatedBy;
   }
   
   @Schema(accessMode = Schema.AccessMode.READ_ONLY)
   public Timestamp getUpdatedOn() {

      return mUpdatedOn;
   }

   public void setUpdatedOn(Timestamp pUpdatedOn) {
      mUpdatedOn = pUpdatedOn;
   }
   
   @Schema(accessMode = Schema.AccessMode.READ_ONLY)
   public String getUpdatedBy() {

      return mUpdatedBy;
   }

   public void setUpdatedBy(String pUpdatedBy) {
      mUpdatedBy = pUpdatedBy;
   }
   
   /**
    * Nullable in the GraphQL query type, so an unset version number is returned as null.
    */
   @GraphQueryFieldMeta(nullable = true)
   public Integer getVersionNumber() {
      
      return mVersionNumber;
   }
   
   public void setVersionNumber(Integer pVersionNumber) {
      
      mVersionNumber = pVersionNumber;
   }
}
