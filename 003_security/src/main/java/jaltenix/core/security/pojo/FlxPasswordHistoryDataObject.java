/*
 * Records one stored password for a user, with creation audit fields. The two-argument constructor
 * fills the user id and password and leaves the audit fields null. The password is hidden from
 * GraphQL through an ignore annotation and is named in the list of attributes left out of string
 * output.
 */
package jaltenix.core.security.pojo;

import jaltenix.core.dataaccess.graphql.annotations.GraphQueryFieldMeta;
import jaltenix.core.dataaccess.pojo.FlexDataObject;

import java.sql.Timestamp;
import java.util.List;

public class FlxPasswordHistoryDataObject extends FlexDataObject
{
    private static final long serialVersionUID = 619970929922889548L;
    /**
     * Holds the exact field name "mPassword", so it has to be kept in step with the field if that
     * field is renamed.
     */
    private static final List<String> OMITTED = List.of("mPassword");

    private String mPassword;
    private Long mUserId;
    private Timestamp mCreatedOn;
    private String mCreatedBy;
    public FlxPasswordHistoryDataObject()
    {
        super();
    }

    public FlxPasswordHistoryDataObject(Long pUserId, String pPassword)
    {
        super();
        mUserId = pUserId;
        mPassword = pPassword;
    }

    /**
     * Returns the shared immutable list of attribute names to leave out of string output.
     */
    protected List<String> toStringOmittedAttributes()
    {
        return OMITTED;
    }

    /**
     * Ignored by the GraphQL schema, so the stored password is not exposed as a queryable field.
     */
    @GraphQueryFieldMeta(ignore=true)
    public String getPassword()
    {
        return mPassword;
    }

    public void setPassword(String pPassword)
    {
        mPassword = pPassword;
    }

    public Long getUserId()
    {
        return mUserId;
    }

    public void setUserId(Long pUserId)
    {
        mUserId = pUserId;
    }

    public Timestamp getCreatedOn()
    {
        return mCreatedOn;
    }

    public void setCreatedOn(Timestamp pCreatedOn)
    {
        mCreatedOn = pCreatedOn;
    }

    public String getCreatedBy()
    {
        return mCreatedBy;
    }

    public void setCreatedBy(String pCreatedBy)
    {
        mCreatedBy = pCreatedBy;
    }
}
