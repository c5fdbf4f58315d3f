/*
 * Typed accessors for one row of the USER_FAVORITE table. Each getter or setter reads or writes a
 * slot in the inherited attribute store, at the index constant taken from the ordinal of the
 * matching UserFavoriteTableDef.AttributesEnum entry. A row is bound to a table definition when it
 * is constructed, by default the shared UserFavoriteTableDef singleton, and readObject binds it
 * again after Java deserialization. The public index and name constants let callers address
 * attributes without hard-coding positions, and they stay aligned with the enum order the table
 * definition uses for its columns.
 */
package jaltenix.core.security.jdbc.generated.entities;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBTable;
import jaltenix.core.security.jdbc.entities.UserFavoriteDBRow;
import jaltenix.core.security.jdbc.framework.FlexCoreSecurityServicesDBRow;
import jaltenix.core.security.pojo.UserFavoriteDataObject;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.sql.Timestamp;

public class UserFavoriteGenDBRow
    extends FlexCoreSecurityServicesDBRow<UserFavoriteDataObject, UserFavoriteDBRow>  {

    private static final long serialVersionUID = 1L;

    /**
     * Each *_INDEX is the zero-based ordinal of the enum constant and each *_NAME is that
     * constant's name. For example, USERID_INDEX is 0 and VERSIONNUMBER_INDEX is 9, so reordering
     * the enum shifts these values together with the table definition's columns.
     */
    public final static int USERID_INDEX = UserFavoriteTableDef.AttributesEnum.UserId.attributeIndex();
    public final static String USERID_NAME = UserFavoriteTableDef.AttributesEnum.UserId.name();
	public final static int OBJECTTYPE_INDEX = UserFavoriteTableDef.AttributesEnum.ObjectType.attributeIndex();
    public final static String OBJECTTYPE_NAME = UserFavoriteTableDef.AttributesEnum.ObjectType.name();
	public final static int OBJECTID_INDEX = UserFavoriteTableDef.AttributesEnum.ObjectId.attributeIndex();
    public final static String OBJECTID_NAME = UserFavoriteTableDef.AttributesEnum.ObjectId.name();
	public final static int APPLICATIONOWNER_INDEX = UserFavoriteTableDef.AttributesEnum.ApplicationOwner.attributeIndex();
    public final static String APPLICATIONOWNER_NAME = UserFavoriteTableDef.AttributesEnum.ApplicationOwner.name();
	public final static int PARENTOBJECTID_INDEX = UserFavoriteTableDef.AttributesEnum.ParentObjectId.attributeIndex();
    public final static String PARENTOBJECTID_NAME = UserFavoriteTableDef.AttributesEnum.ParentObjectId.name();
	public final static int CREATEDON_INDEX = UserFavoriteTableDef.AttributesEnum.CreatedOn.attributeIndex();
    public final static String CREATEDON_NAME = UserFavoriteTableDef.AttributesEnum.CreatedOn.name();
	public final static int CREATEDBY_INDEX = UserFavoriteTableDef.AttributesEnum.CreatedBy.attributeIndex();
    public final static String CREATEDBY_NAME = UserFavoriteTableDef.AttributesEnum.CreatedBy.name();
	public final static int UPDATEDON_INDEX = UserFavoriteTableDef.AttributesEnum.UpdatedOn.attributeIndex();
    public final static String UPDATEDON_NAME = UserFavoriteTableDef.AttributesEnum.UpdatedOn.name();
	public final static int UPDATEDBY_INDEX = UserFavoriteTableDef.AttributesEnum.UpdatedBy.attributeIndex();
    public final static String UPDATEDBY_NAME = UserFavoriteTableDef.AttributesEnum.UpdatedBy.name();
	public final static int VERSIONNUMBER_INDEX = UserFavoriteTableDef.AttributesEnum.VersionNumber.attributeIndex();
    public final static String VERSIONNUMBER_NAME = UserFavoriteTableDef.AttributesEnum.VersionNumber.name();



	/**
	 * Protected, so it is reached only from subclasses or this package; it binds the row to the
	 * shared UserFavoriteTableDef instance.
	 */
	protected UserFavoriteGenDBRow() {
		super(UserFavoriteTableDef.singleton());
	}

	/**
	 * Accepts any definition typed for UserFavoriteDBRow, but the accessors below use fixed
	 * UserFavoriteTableDef indexes, so they only line up when the supplied definition orders its
	 * attributes the same way.
	 */
	protected UserFavoriteGenDBRow(FlexDBTable<UserFavoriteDBRow> pDef) {
		super(pDef);
	}

	/**
	 * Static, so column metadata is reachable without a row instance; every call returns the same
	 * object.
	 */
	public static UserFavoriteTableDef getTableDef() {
		return UserFavoriteTableDef.singleton();
	}

	/**
	 * Java serialization calls this private hook: it restores the serialized fields first and then
	 * rebinds the row to this JVM's singleton definition, matching what the no-argument
	 * constructor does.
	 */
	private void readObject(ObjectInputStream in)
		throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		setDef(UserFavoriteTableDef.singleton());
	}

    /**
     * Getters cast the stored object to the attribute's Java type. A stored null returns null, and
     * a value of another type placed at the same index through setAttributeValue would throw
     * ClassCastException here.
     */
    public Long getUserId() {
        return (Long)getAttributeValue(USERID_INDEX);
    }

    /**
     * Setters write by index through the inherited store, and their parameter type matches the
     * getter's cast, which keeps each pair consistent.
     */
    public void setUserId(Long pUserId) {
        setAttributeValue(USERID_INDEX, pUserId);
    }

    public String getObjectType() {
        return (String)getAttributeValue(OBJECTTYPE_INDEX);
    }

    public void setObjectType(String pObjectType) {
        setAttributeValue(OBJECTTYPE_INDEX, pObjectType);
    }

    public Long getObjectId() {
        return (Long)getAttributeValue(OBJECTID_INDEX);
    }

    public void setObjectId(Long pObjectId) {
        setAttributeValue(OBJECTID_INDEX, pObjectId);
    }

    public String getApplicationOwner() {
        return (String)getAttributeValue(APPLICATIONOWNER_INDEX);
    }

    public void setApplicationOwner(String pApplicationOwner) {
        setAttributeValue(APPLICATIONOWNER_INDEX, pApplicationOwner);
    }

    public Long getParentObjectId() {
        return (Long)getAttributeValue(PARENTOBJECTID_INDEX);
    }

    public void setParentObjectId(Long pParentObjectId) {
        setAttributeValue(PARENTOBJECTID_INDEX, pParentObjectId);
    }

    /**
     * CreatedOn and UpdatedOn are java.sql.Timestamp values, matching the FlexTimestampDBColumn
     * entries the table definition declares for them.
     */
    public Timestamp getCreatedOn() {
        return (Timestamp)getAttributeValue(CREATEDON_INDEX);
    }

    public void setCreatedOn(Timestamp pCreatedOn) {
        setAttributeValue(CREATEDON_INDEX, pCreatedOn);
    }

    public String getCreatedBy() {
        return (String)getAttributeValue(CREATEDBY_INDEX);
    }

    public void setCreatedBy(String pCreatedBy) {
        setAttributeValue(CREATEDBY_INDEX, pCreatedBy);
    }

    public Timestamp getUpdatedOn() {
        return (Timestamp)getAttributeValue(UPDATEDON_INDEX);
    }

    public void setUpdatedOn(Timestamp pUpdatedOn) {
        setAttributeValue(UPDATEDON_INDEX, pUpdatedOn);
    }

    public String getUpdatedBy() {
        return (String)getAttributeValue(UPDATEDBY_INDEX);
    }

    public void setUpdatedBy(String pUpdatedBy) {
        setAttributeValue(UPDATEDBY_INDEX, pUpdatedBy);
    }

    /**
     * VersionNumber is the only Integer attribute of this row, paired with the one
     * FlexIntegerDBColumn in the table definition; every other attribute is Long, String or
     * Timestamp.
     */
    public Integer getVersionNumber() {
        return (Integer)getAttributeValue(VERSIONNUMBER_INDEX);
    }

    public void setVersionNumber(Integer pVersionNumber) {
        setAttributeValue(VERSIONNUMBER_INDEX, pVersionNumber);
    }



}
