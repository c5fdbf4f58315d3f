/*
 * Concrete create request that adds the target process definition's id to the name, application
 * type, run type and data sources inherited from RequestCreatePojo.
 */
package jaltenix.css.model.pojo;

public class ProcessRequestPojo extends RequestCreatePojo
{

    private static final long serialVersionUID = 3986881931187660719L;

    private Long mProcessDefinitionId;

    public Long getProcessDefinitionId()
    {
        return mProcessDefinitionId;
    }

    public void setProcessDefinitionId(Long pProcessDefinitionId)
    {
        mProcessDefinitionId = pProcessDefinitionId;
    }
}
