package jaltenix.css.core.process.datafetching;

import jaltenix.css.core.metadata.pojo.BaseModuleStep;
import jaltenix.css.core.metadata.pojo.ModuleStep;
import jaltenix.css.core.process.input.ModuleEntity;
import jaltenix.css.core.process.input.filter.StepFiltersInput;

import java.io.Serial;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

/**
 * POJO containing elements used to fetch data from a data source handle within a data source.
 *
 */
public class ModuleStepFetchContext implements Serializable
{
  /**
   * The context is Serializable, so changing its fields needs this version kept in step.
   */
  @Serial
  private static final long serialVersionUID = 4386176856021686554L;
  @Nullable
  private ModuleStep mModuleStep;
  private BaseModuleStep mBaseModuleStep;
  /**
   * May be null when the step had no filters; the getter replaces null with an empty instance.
   */
  private StepFiltersInput mStepFilters;
  private ModuleEntity mEntity;
  /**
   * Starts empty and mutable, so the map can be filled after construction.
   */
  private Map<String, String> mReplacementTokens = new HashMap<>();
  @Nullable
  private ModuleStepFetchContext mParentContext;
  /**
   * Defaults to primary when the five-argument constructor is used.
   */
  private boolean mIsPrimarySource = true;

  /**
   * Constructor
   * @param pBaseModuleStep Base step containing the core elements
   * @param pModuleStep Actual step configuration associated to the fetching logic
   * @param pStepFilters Filters controlling the fetching logic for the data based on filter properties
   * @param pParentContext Parent context governing the grand parent fetching logic
   * @param pEntity Entity selected from the data fetching query service definition
   */
  public ModuleStepFetchContext(BaseModuleStep pBaseModuleStep, ModuleStep pModuleStep, StepFiltersInput pStepFilters,
                                ModuleStepFetchContext pParentContext, ModuleEntity pEntity)
  {
    mBaseModuleStep = pBaseModuleStep;
    mModuleStep = pModuleStep;
    mStepFilters = pStepFilters;
    mParentContext = pParentContext;
    mEntity = pEntity;
  }

  /**
   * Secondary constructor
   * @param pBaseModuleStep Base step containing the core elements
   * @param pModuleStep Actual step configuration associated to the fetching logic
   * @param pStepFilters Filters controlling the fetching logic for the data based on filter properties
   * @param pParentContext Parent context governing the grand parent fetching logic
   * @param pEntity Entity selected from the data fetching query service definition
   * @param pIsPrimarySource Flag indicating whether the environment is primary or secondary
   */
  public ModuleStepFetchContext(BaseModuleStep pBaseModuleStep, ModuleStep pModuleStep, StepFiltersInput pStepFilters,
                                ModuleStepFetchContext pParentContext, ModuleEntity pEntity, boolean pIsPrimarySource)
  {
    this(pBaseModuleStep, pModuleStep, pStepFilters, pParentContext, pEntity);
    mIsPrimarySource = pIsPrimarySource;
  }

  public BaseModuleStep getBaseModuleStep()
  {
    return mBaseModuleStep;
  }

  public void setBaseModuleStep(BaseModuleStep pBaseModuleStep)
  {
    mBaseModuleStep = pBaseModuleStep;
  }

  public StepFiltersInput getStepFilters()
  {
    // The filters are created lazily, so this never returns null and the created instance is kept
    // for later calls.
    if(mStepFilters == null)
    {
      mStepFilters = new StepFiltersInput();
    }
    return mStepFilters;
  }

  public void setStepFilters(StepFiltersInput pStepFilters)
  {
    mStepFilters = pStepFilters;
  }

  @Nullable
  public ModuleStepFetchContext getParentContext()
  {
    return mParentContext;
  }

  public void setParentContext(ModuleStepFetchContext pParentContext)
  {
    this.mParentContext = pParentContext;
  }

  public Map<String, String> getReplacementTokens()
  {
    return mReplacementTokens;
  }

  public void setReplacementTokens(Map<String, String> pReplacementTokens)
  {
    this.mReplacementTokens = pReplacementTokens;
  }

  public ModuleEntity getEntity()
  {
    return mEntity;
  }

  public void setEntity(@Nullable ModuleEntity pEntity)
  {
    this.mEntity = pEntity;
  }

  @Nullable
  public ModuleStep getModuleStep()
  {
    return mModuleStep;
  }

  public void setModuleStep(@Nullable ModuleStep pModuleStep)
  {
    this.mModuleStep = pModuleStep;
  }

  public boolean isPrimarySource()
  {
    return mIsPrimarySource;
  }

  public void setPrimarySource(boolean pPrimarySource)
  {
    mIsPrimarySource = pPrimarySource;
  }
}
