/*
 * Holds the outcome of fetching one top level step for one data source and entity: the record
 * store, the step, source and entity it came from, and any messages. Record counts and the record
 * stream are read through the store. Each falls back to zero or an empty stream while no store is
 * set, so callers can query an instance before or without a fetch. toString prints the step code
 * and source name instead of the whole objects.
 */
package jaltenix.css.core.process.datafetching;

import jaltenix.css.core.environment.CSSDataSource;
import jaltenix.css.core.metadata.pojo.TopLevelBaseModuleStep;
import jaltenix.css.core.process.datafetching.datastore.DataRecordStore;
import jaltenix.css.core.process.datafetching.message.ModuleStepMessage;
import jaltenix.css.core.process.input.ModuleEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

/**
 * Data fetched for one top level step from one data source and entity
 *
 */
public class ModuleStepData
{
  private DataRecordStore mDataStore;
  private CSSDataSource mDataSource;
  private TopLevelBaseModuleStep mStep;
  private ModuleEntity mEntity;
  /**
   * Starts as an empty mutable list so messages can be added without a null check; setMessages
   * replaces the reference, and a null passed there is returned as is.
   */
  private List<ModuleStepMessage> mMessages = new ArrayList<>();

  public ModuleStepData()
  {
    //new instance
  }

  public DataRecordStore getDataStore()
  {
    return mDataStore;
  }

  public void setDataStore(DataRecordStore pDataStore)
  {
    mDataStore = pDataStore;
  }

  public CSSDataSource getDataSource()
  {
    return mDataSource;
  }

  public void setDataSource(CSSDataSource pDataSource)
  {
    mDataSource = pDataSource;
  }

  public TopLevelBaseModuleStep getStep()
  {
    return mStep;
  }

  public void setStep(TopLevelBaseModuleStep pStep)
  {
    mStep = pStep;
  }

  public ModuleEntity getEntity()
  {
    return mEntity;
  }

  public void setEntity(ModuleEntity pEntity)
  {
    mEntity = pEntity;
  }

  public List<ModuleStepMessage> getMessages()
  {
    return mMessages;
  }

  public void setMessages(List<ModuleStepMessage> pMessages)
  {
    mMessages = pMessages;
  }

  public int getTotalRecordCount()
  {
    return mDataStore == null ? 0 : mDataStore.getTotalRecordCount();
  }

  /**
   * Reads the store's stored count, which is reported separately from the total count above, so
   * the two may differ.
   */
  public int getFilteredRecordCount()
  {
    return mDataStore == null ? 0 : mDataStore.getStoredCount();
  }

  public Stream<DataRecord> getDataRecords()
  {
    return mDataStore == null ? Stream.empty() : mDataStore.getDataRecords();
  }

  @Override
  public String toString()
  {
    // Missing parts print as null instead of failing.
    return String.format("{step: %s, environment: %s, entity: %s, %s}", mStep != null ? mStep.getCode() : null,
      mDataSource != null ? mDataSource.getName() : null, mEntity, mDataStore);
  }
}
