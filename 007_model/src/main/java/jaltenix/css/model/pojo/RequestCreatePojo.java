/*
 * Abstract base for create requests: an optional name, an application type, a run type and a list
 * of request data sources, which subclasses such as ProcessRequestPojo extend with what they
 * target. The name is the only member marked Nullable; the other getters return whatever was set,
 * null included.
 */
package jaltenix.css.model.pojo;

import jaltenix.css.model.enums.CSSApplicationTypeEnum;
import jaltenix.css.orchestration.CSSRunTypeEnum;
import jaltenix.ff.common.core.pojos.BasePOJO;

import java.util.List;

import javax.annotation.Nullable;

public abstract class RequestCreatePojo extends BasePOJO
{

    private static final long serialVersionUID = 566374069613679532L;

    @Nullable
    private String mName;
    private CSSApplicationTypeEnum mApplicationType;
    private CSSRunTypeEnum mRunType;
    /**
     * Stored by reference: setDataSources does not copy, so later changes to the caller's list
     * show through getDataSources.
     */
    private List<RequestDataSourceDataObject> mDataSources;

    public CSSApplicationTypeEnum getApplicationType()
    {
        return mApplicationType;
    }

    public void setApplicationType(CSSApplicationTypeEnum pApplicationType)
    {
        mApplicationType = pApplicationType;
    }

    public CSSRunTypeEnum getRunType()
    {
        return mRunType;
    }

    public void setRunType(CSSRunTypeEnum pRunType)
    {
        mRunType = pRunType;
    }

    public List<RequestDataSourceDataObject> getDataSources()
    {
        return mDataSources;
    }

    public void setDataSources(List<RequestDataSourceDataObject> pDataSources)
    {
        mDataSources = pDataSources;
    }

    @Nullable
    public String getName()
    {
        return mName;
    }

    public void setName(@Nullable String pName)
    {
        mName = pName;
    }

}
