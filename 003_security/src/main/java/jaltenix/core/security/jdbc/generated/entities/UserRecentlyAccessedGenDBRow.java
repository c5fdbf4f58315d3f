/*
 * Typed accessors for one row of USER_RECENTLY_ACCESSED. Each getter or setter addresses a slot of
 * the inherited attribute store by the ordinal of the matching
 * UserRecentlyAccessedTableDef.AttributesEnum constant. The no-argument constructor binds a row to
 * the singleton definition and the other constructor to a supplied one. readObject rebinds a row
 * to the singleton after Java deserialization, so the index constants and the definition's column
 * order stay in step.
 */
package jaltenix.core.security.jdbc.generated.entities;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBTable;
import jaltenix.core.security.jdbc.entities.UserRecentlyAccessedDBRow;
import jaltenix.core.security.jdbc.framework.FlexCoreSecurityServicesDBRow;
import jaltenix.core.security.pojo.UserRecentlyAccessedDataObject;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.sql.Timestamp;

public class UserRecentlyAccessedGenDBRow
    extends FlexCoreSecurityServicesDBRow<UserRecentlyAccessedDataObject, UserRecentlyAccessedDBRow>  {

    private static final long serialVersionUID = 1L;

    /**
     * Indexes follow this table's enum order, which starts with ObjectId. Here OBJECTID_INDEX is 0
     * and USERID_INDEX is 2, whereas in UserFavoriteGenDBRow USERID_INDEX is 0, so constants from
     * one row class must not be used with the other.
     */
    public final static int OBJECTID_INDEX = UserRecentlyAccessedTableDef.AttributesEnum.ObjectId.attributeIndex();
    public final static String OBJECTID_NAME = UserRecentlyAccessedTableDef.AttributesEnum.ObjectId.name();
	public final static int OBJECTTYPE_INDEX = UserRecentlyAccessedTableDef.AttributesEnum.ObjectType.attributeIndex();
    public final static String OBJECTTYPE_NAME = UserRecentlyAccessedTableDef.AttributesEnum.ObjectType.name();
	public final static int USERID_INDEX = UserRecentlyAccessedTableDef.AttributesEnum.UserId.attributeIndex();
    public final static String USERID_NAME = UserRecentlyAccessedTableDef.AttributesEnum.UserId.name();
	public final static int ACCESSEDON_INDEX = UserRecentlyAccessedTableDef.AttributesEnum.AccessedOn.attributeIndex();
    public final static String ACCESSEDON_NAME = UserRecentlyAccessedTableDef.AttributesEnum.AccessedOn.name();
	public final static int APPLICATIONOWNER_INDEX = UserRecentlyAccessedTableDef.AttributesEnum.ApplicationOwner.attributeIndex();
    public final static String APPLICATIONOWNER_NAME = UserRecentlyAccessedTableDef.AttributesEnum.ApplicationOwner.name();
	public final static int PARENTOBJECTID_INDEX = UserRecentlyAccessedTableDef.AttributesEnum.ParentObjectId.attributeIndex();
    public final static String PARENTOBJECTID_NAME = UserRecentlyAccessedTableDef.AttributesEnum.ParentObjectId.name();



	/**
	 * Protected; binds the row to the shared UserRecentlyAccessedTableDef instance.
	 */
	protected UserRecentlyAccessedGenDBRow() {
		super(UserRecentlyAccessedTableDef.singleton());
	}

	/**
	 * Accepts any definition typed for UserRecentlyAccessedDBRow, but the accessors' fixed indexes
	 * only line up when that definition orders attributes like AttributesEnum.
	 */
	protected UserRecentlyAccessedGenDBRow(FlexDBTable<UserRecentlyAccessedDBRow> pDef) {
		super(pDef);
	}

	public static UserRecentlyAccessedTableDef getTableDef() {
		return UserRecentlyAccessedTableDef.singleton();
	}

	/**
	 * Java serialization calls this hook: it restores the default fields and then rebinds the row
	 * to this JVM's singleton definition, as the no-argument constructor does.
	 */
	private void readObject(ObjectInputStream in)
		throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		setDef(UserRecentlyAccessedTableDef.singleton());
	}

    /**
     * Each getter casts the stored object. A stored null returns null, and a value of another type
     * placed at this index would raise ClassCastException.
     */
    public Long getObjectId() {
        return (Long)getAttributeValue(OBJECTID_INDEX);
    }

    public void setObjectId(Long pObjectId) {
        setAttributeValue(OBJECTID_INDEX, pObjectId);
    }

    public String getObjectType() {
        return (String)getAttributeValue(OBJECTTYPE_INDEX);
    }

    public void setObjectType(String pObjectType) {
        setAttributeValue(OBJECTTYPE_INDEX, pObjectType);
    }

    public Long getUserId() {
        return (Long)getAttributeValue(USERID_INDEX);
    }

    public void setUserId(Long pUserId) {
        setAttributeValue(USERID_INDEX, pUserId);
    }

    /**
     * AccessedOn is the only Timestamp attribute of this row and corresponds to the table's single
     * FlexTimestampDBColumn.
     */
    public Timestamp getAccessedOn() {
        return (Timestamp)getAttributeValue(ACCESSEDON_INDEX);
    }

    public void setAccessedOn(Timestamp pAccessedOn) {
        setAttributeValue(ACCESSEDON_INDEX, pAccessedOn);
    }

    public String getApplicationOwner() {
        return (String)getAttributeValue(APPLICATIONOWNER_INDEX);
    }

    public void setApplicationOwner(String pApplicationOwner) {
        setAttributeValue(APPLICATIONOWNER_INDEX, pApplicationOwner);
    }

    /**
     * ParentObjectId has the last ordinal, 5, so it maps to columnIndex 6 in the table definition.
     */
    public Long getParentObjectId() {
        return (Long)getAttributeValue(PARENTOBJECTID_INDEX);
    }

    public void setParentObjectId(Long pParentObjectId) {
        setAttributeValue(PARENTOBJECTID_INDEX, pParentObjectId);
    }


}
