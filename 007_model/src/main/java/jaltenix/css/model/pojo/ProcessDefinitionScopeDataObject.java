/*
 * Stores one scope entry of a process definition: a RequestInputEnum code, the owning definition's
 * id, the scope data as a string, a version number and audit fields. Creator and updater names
 * resolve to user objects through the request's "usersByName" DataLoader, batched with any other
 * object using the same loader.
 */
package jaltenix.css.model.pojo;

import jaltenix.core.dataaccess.graphql.annotations.GraphQueryFieldMeta;
import jaltenix.core.dataaccess.pojo.FlexDataObject;
import jaltenix.core.security.pojo.FlxUserDataObject;
import jaltenix.css.model.enums.RequestInputEnum;

import graphql.schema.DataFetchingEnvironment;

import java.sql.Timestamp;
import java.util.concurrent.CompletableFuture;

import org.dataloader.DataLoader;

public class ProcessDefinitionScopeDataObject extends FlexDataObject
{
    /**
     * Fixed serialization id; changing it breaks reading entries serialized under the old id.
     */
    private static final long serialVersionUID = -1668345417087197662L;

    private Long mProcessDefinitionScopeId;
    private RequestInputEnum mCode;
    /**
     * Links the entry to its ProcessDefinitionDataObject by id only; the definition itself must be
     * loaded separately.
     */
    private Long mProcessDefinitionId;
    /**
     * Kept as a raw String; this class neither parses nor checks its content.
     */
    private String mScopeData;
    private Timestamp mCreatedOn;
    private String mCreatedBy;
    private Timestamp mUpdatedOn;
    private String mUpdatedBy;
    private Integer mVersionNumber;

    public Long getProcessDefinitionScopeId()
    {
        return mProcessDefinitionScopeId;
    }

    public void setProcessDefinitionScopeId(Long pProcessDefinitionScopeId)
    {
        mProcessDefinitionScopeId = pProcessDefinitionScopeId;
    }

    public RequestInputEnum getCode()
    {
        return mCode;
    }

    public void setCode(RequestInputEnum pCode)
    {
        mCode = pCode;
    }

    public Long getProcessDefinitionId()
    {
        return mProcessDefinitionId;
    }

    public void setProcessDefinitionId(Long pProcessDefinitionId)
    {
        mProcessDefinitionId = pProcessDefinitionId;
    }

    public String getScopeData()
    {
        return mScopeData;
    }

    public void setScopeData(String pScopeData)
    {
        mScopeData = pScopeData;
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

    /**
     * Looks up mCreatedBy on the "usersByName" loader, passing the environment as key context.
     */
    public CompletableFuture<FlxUserDataObject> getCreatedByUser(DataFetchingEnvironment environment)
    {
        DataLoader<String, FlxUserDataObject> loader = environment.getDataLoader("usersByName");
        return loader.load(getCreatedBy(), environment);
    }
    
    public Timestamp getUpdatedOn()
    {
        return mUpdatedOn;
    }

    public void setUpdatedOn(Timestamp pUpdatedOn)
    {
        mUpdatedOn = pUpdatedOn;
    }

    public String getUpdatedBy()
    {
        return mUpdatedBy;
    }

    public void setUpdatedBy(String pUpdatedBy)
    {
        mUpdatedBy = pUpdatedBy;
    }
    
    /**
     * Same as getCreatedByUser, keyed by mUpdatedBy.
     */
    public CompletableFuture<FlxUserDataObject> getUpdatedByUser(DataFetchingEnvironment environment)
    {
        DataLoader<String, FlxUserDataObject> loader = environment.getDataLoader("usersByName");
        return loader.load(getUpdatedBy(), environment);
    }

    @GraphQueryFieldMeta(nullable = true)
    public Integer getVersionNumber()
    {
        return mVersionNumber;
    }

    public void setVersionNumber(Integer pVersionNumber)
    {
        mVersionNumber = pVersionNumber;
    }
    
}
