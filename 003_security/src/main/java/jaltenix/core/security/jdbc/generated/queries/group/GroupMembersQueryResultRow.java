/*
 * Holds one row of the group members query as a fifteen-slot Serializable array, with a typed
 * getter for each column. Each getter reads its slot through a constant taken from the query's
 * enum, so slot numbers follow that enum's order. The matching name constants give the attribute
 * key the query registered for each column. Each getter's Java type mirrors the column class
 * chosen in the query. That is Long for the ids, Integer for the version, Timestamp for the audit
 * dates and String for the rest.
 */
package jaltenix.core.security.jdbc.generated.queries.group;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBQueryResultRow;
import jaltenix.core.security.jdbc.generated.queries.group.GroupMembersQuery.AttributesEnum;

import java.io.Serializable;
import java.sql.Timestamp;

public class GroupMembersQueryResultRow extends FlexDBQueryResultRow
{
    /**
     * Indexes are 0-based, so USERID_INDEX is 0 and GROUPNAME_INDEX is 14, each one less than the
     * column's result position in the query.
     */
    public final static int USERID_INDEX = AttributesEnum.UserId.attributeIndex();
    public final static String USERID_NAME = AttributesEnum.UserId.name();

    public final static int USERNAME_INDEX = AttributesEnum.UserName.attributeIndex();
    public final static String USERNAME_NAME = AttributesEnum.UserName.name();

    public final static int FIRSTNAME_INDEX = AttributesEnum.FirstName.attributeIndex();
    public final static String FIRSTNAME_NAME = AttributesEnum.FirstName.name();

    public final static int LASTNAME_INDEX = AttributesEnum.LastName.attributeIndex();
    public final static String LASTNAME_NAME = AttributesEnum.LastName.name();

    public final static int EMAIL_INDEX = AttributesEnum.Email.attributeIndex();
    public final static String EMAIL_NAME = AttributesEnum.Email.name();

    public final static int ISACTIVE_INDEX = AttributesEnum.IsActive.attributeIndex();
    public final static String ISACTIVE_NAME = AttributesEnum.IsActive.name();

    public final static int CREATEDBY_INDEX = AttributesEnum.CreatedBy.attributeIndex();
    public final static String CREATEDBY_NAME = AttributesEnum.CreatedBy.name();

    public final static int CREATEDON_INDEX = AttributesEnum.CreatedOn.attributeIndex();
    public final static String CREATEDON_NAME = AttributesEnum.CreatedOn.name();

    public final static int UPDATEDBY_INDEX = AttributesEnum.UpdatedBy.attributeIndex();
    public final static String UPDATEDBY_NAME = AttributesEnum.UpdatedBy.name();

    public final static int UPDATEDON_INDEX = AttributesEnum.UpdatedOn.attributeIndex();
    public final static String UPDATEDON_NAME = AttributesEnum.UpdatedOn.name();

    public final static int VERSIONNUMBER_INDEX = AttributesEnum.VersionNumber.attributeIndex();
    public final static String VERSIONNUMBER_NAME = AttributesEnum.VersionNumber.name();

    public final static int EXTERNALGROUP_INDEX = AttributesEnum.ExternalGroup.attributeIndex();
    public final static String EXTERNALGROUP_NAME = AttributesEnum.ExternalGroup.name();

    public final static int GROUPID_INDEX = AttributesEnum.GroupId.attributeIndex();
    public final static String GROUPID_NAME = AttributesEnum.GroupId.name();

    public final static int GROUPISACTIVE_INDEX = AttributesEnum.GroupIsActive.attributeIndex();
    public final static String GROUPISACTIVE_NAME = AttributesEnum.GroupIsActive.name();

    public final static int GROUPNAME_INDEX = AttributesEnum.GroupName.attributeIndex();
    public final static String GROUPNAME_NAME = AttributesEnum.GroupName.name();


    public GroupMembersQueryResultRow()
    {
        // The array has exactly AttributesEnum.values().length slots, which is 15 here; an index
        // outside 0 to 14 fails at run time.
        mValues = new Serializable[AttributesEnum.values().length];
    }

    public Long getUserId()
    {
        // A null slot casts to null, while a value of another type makes the cast throw
        // ClassCastException.
        return (Long) getAttributeValue(USERID_INDEX);
    }

    public String getUserName()
    {
        return (String) getAttributeValue(USERNAME_INDEX);
    }

    public String getFirstName()
    {
        return (String) getAttributeValue(FIRSTNAME_INDEX);
    }

    public String getLastName()
    {
        return (String) getAttributeValue(LASTNAME_INDEX);
    }

    public String getEmail()
    {
        return (String) getAttributeValue(EMAIL_INDEX);
    }

    public String getIsActive()
    {
        return (String) getAttributeValue(ISACTIVE_INDEX);
    }

    public String getCreatedBy()
    {
        return (String) getAttributeValue(CREATEDBY_INDEX);
    }

    public Timestamp getCreatedOn()
    {
        // Audit columns are read into Timestamp values, so these getters return
        // java.sql.Timestamp.
        return (Timestamp) getAttributeValue(CREATEDON_INDEX);
    }

    public String getUpdatedBy()
    {
        return (String) getAttributeValue(UPDATEDBY_INDEX);
    }

    public Timestamp getUpdatedOn()
    {
        return (Timestamp) getAttributeValue(UPDATEDON_INDEX);
    }

    public Integer getVersionNumber()
    {
        // The cast is to Integer because the query reads VERSION_NUMBER through an integer column,
        // even though the NUMERIC ids beside it are longs.
        return (Integer) getAttributeValue(VERSIONNUMBER_INDEX);
    }

    public String getExternalGroup()
    {
        // Flags such as this one and IS_ACTIVE come from CHAR columns and are returned as raw
        // strings, with no conversion to boolean.
        return (String) getAttributeValue(EXTERNALGROUP_INDEX);
    }

    public Long getGroupId()
    {
        // The extended row also reads this value as the key for loading the member's group.
        return (Long) getAttributeValue(GROUPID_INDEX);
    }

    public String getGroupIsActive()
    {
        return (String) getAttributeValue(GROUPISACTIVE_INDEX);
    }

    public String getGroupName()
    {
        return (String) getAttributeValue(GROUPNAME_INDEX);
    }

}
