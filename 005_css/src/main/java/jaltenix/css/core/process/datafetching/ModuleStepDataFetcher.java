package jaltenix.css.core.process.datafetching;

import jaltenix.css.core.environment.CSSDataSource;
import jaltenix.css.core.environment.CSSEnvironment;
import jaltenix.css.core.environment.EnvironmentConnectionException;
import jaltenix.css.core.environment.EnvironmentFetchingException;
import jaltenix.css.core.environment.MissingBaselineStepException;
import jaltenix.css.core.instrumentation.IProcessInstrumentation;
import jaltenix.css.core.instrumentation.InstrumentationHandler;
import jaltenix.css.core.metadata.pojo.BaseModuleStep;
import jaltenix.css.core.metadata.pojo.ModuleStep;
import jaltenix.css.core.metadata.pojo.SubBaseModuleStep;
import jaltenix.css.core.metadata.pojo.TopLevelBaseModuleStep;
import jaltenix.css.core.metadata.pojo.translationprocess.TranslationProcessException;
import jaltenix.css.core.process.datafetching.datastore.DataRecordStoreFactory;
import jaltenix.css.core.process.datafetching.message.ModuleStepError;
import jaltenix.css.core.process.datafetching.message.ModuleStepWarning;
import jaltenix.css.core.process.input.ModuleEntity;
import jaltenix.css.core.process.input.ProcessGroup;
import jaltenix.css.core.process.input.ProcessGroupStep;
import jaltenix.css.core.process.input.filter.StepFiltersInput;
import jaltenix.css.core.process.translationprocess.TranslationProcessResolver;
import jaltenix.ff.common.core.enums.DataTypeEnum;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Stream;

import javax.annotation.Nullable;

import org.apache.commons.lang3.SerializationUtils;
import org.apache.commons.lang3.tuple.Pair;

/**
 * Fetches a module step's data including sub steps
 *
 */
public class ModuleStepDataFetcher
{
  private static final FlexLogger LOG = FlexLogger.getLogger(ModuleStepDataFetcher.class.getName());

  private final CSSDataSource mDataSource;
  private final DataRecordStoreFactory mDataRecordStoreFactory;
  private final InstrumentationHandler<? extends IProcessInstrumentation> mInstrumentationHandler;
  private final ProcessGroupStep mProcessGroupStep;
  private final ModuleEntity mEntity;
  private final boolean mIsPrimarySource;
  private final Set<Pair<String, String>> mModuleStepFieldWarnings = new HashSet<>();

  /**
   * Constructor
   *
   * @param pProcessGroupStep Step we are interested in fetching data for along with related sub steps instructions
   * @param pDataSource        Environment instructing where to fetch the data from
   * @param pIsPrimarySource  Flag determining whether the environment is the primary or secondary
   * @param pDataRecordStoreFactory Factory used in fetching section query service results
   * @param pEntity               From the query service fetch statement determine limit the lookup of data for the entity
   *                              specified in this section
   * @param pInstrumentationHandler Instrumentation calls
   */
  public ModuleStepDataFetcher(ProcessGroupStep pProcessGroupStep, CSSDataSource pDataSource, boolean pIsPrimarySource,
                               DataRecordStoreFactory pDataRecordStoreFactory, @Nullable ModuleEntity pEntity,
                               InstrumentationHandler<? extends IProcessInstrumentation> pInstrumentationHandler)
  {
    // The step is deep-copied so fetching never mutates the caller's instance; the process group
    // is then re-attached to the copy, so it stays shared with the caller rather than duplicated.
    mProcessGroupStep = SerializationUtils.clone(pProcessGroupStep);
    mProcessGroupStep.setProcessGroup(pProcessGroupStep.getProcessGroup());
    mDataSource = pDataSource;
    mIsPrimarySource = pIsPrimarySource;
    mDataRecordStoreFactory = pDataRecordStoreFactory;
    // A null entity falls back to the general process entity, so every fetch context and the
    // returned step data always carry an entity.
    mEntity = pEntity == null ? ProcessGroup.GENERAL_PROCESS_ENTITY : pEntity;
    mInstrumentationHandler = pInstrumentationHandler;
  }

  /**
   * Fetches the data for the module step from the data source and returns it as step data
   */
  public ModuleStepData fetch()
  {
    final String methodName = "fetch";
    LOG.logFinestEntering(methodName, mProcessGroupStep, mDataSource);

    // The root node is fetched with the top-level step, the full filter map and the module step
    // definition, and it has no parent; sub steps recurse from here.
    ModuleStepDataNode dataNode = fetchNode(mProcessGroupStep.getModuleStep().getBaseTopLevelStepObject(), mProcessGroupStep.getStepFilters(),
      mProcessGroupStep.getModuleStep(), null);

    ModuleStepData stepData = new ModuleStepData();
    // Hidden completed records are removed only after the child mapper has assembled the tree, but
    // the total count is still the root node's original count, not the filtered length.
    stepData.setDataStore(mDataRecordStoreFactory.get().store(
      filterCompletedRecords(new ModuleStepChildMapper(dataNode, mProcessGroupStep).map()), dataNode.getDataStore().getTotalRecords()));
    stepData.setDataSource(dataNode.getDataSource());
    stepData.setStep(mProcessGroupStep.getModuleStep().getBaseTopLevelStepObject());
    stepData.setEntity(mEntity);
    // This collects messages from the whole node tree, so failures in sub steps are reported
    // alongside root failures.
    stepData.setMessages(dataNode.getAllMessages());
    LOG.logFinestExiting(methodName);
    return stepData;
  }

  /**
   * Fetches data for the passed in step data node configuration
   *
   * @param pBaseModuleStep Step with filters used to pull data from the data sources
   * @param pStepFilters Filter associated to the step used to display only partial data in the results tree
   * @param pModuleStep    Module step actual definition for the top level step
   * @param pParentNode  Parent step data node
   * @return Data with application response and result, children steps with their results
   */
  private ModuleStepDataNode fetchNode(BaseModuleStep pBaseModuleStep, Map<String, StepFiltersInput> pStepFilters,
                                       @Nullable ModuleStep pModuleStep, @Nullable ModuleStepDataNode pParentNode)
  {
    final String methodName = "fetchNode";
    LOG.logFinestEntering(methodName, pBaseModuleStep, pStepFilters, pParentNode);
    ModuleStepFetchContext fetchCtx = createFetchContext(pBaseModuleStep, pStepFilters, pModuleStep, pParentNode);

    ModuleStepDataNode dataNode = initializeDataNode(fetchCtx, pParentNode);

    // Only the top-level step asks the data source for a separate total count; sub steps count the
    // records as they stream past.
    boolean wasSuccessful = fetchNodeData(dataNode, pBaseModuleStep instanceof TopLevelBaseModuleStep);
    // On a failed fetch the node is returned with its error or warning message and no children, so
    // no sub step is queried for a step that has no data.
    if(!wasSuccessful)
    {
      LOG.logWarning(methodName, "Failed fetching data from environment {0} for step {1}. We will not attempt to process any remaining sub steps.",
        mDataSource.getName(), pBaseModuleStep.getCode());
      return dataNode;
    }
    else if(dataNode.getDataStore().getTotalRecords().get() >= 1)
    {
      fetchChildNodes(pBaseModuleStep, pStepFilters, dataNode);
    }
    LOG.logFinestExiting(methodName);
    return dataNode;
  }

  /**
   * Filters out all the records that should be hidden from the
   * user because the step was completed.
   *
   * @param pRecords Records to filter
   * @return Filtered data records
   */
  private Stream<DataRecord> filterCompletedRecords(@Nullable Stream<DataRecord> pRecords)
  {
    // A null stream yields an empty stream, so callers can always collect the result.
    if(pRecords == null)
    {
      return Stream.of();
    }
    return pRecords.filter(record -> {
      Boolean hidden = mInstrumentationHandler.run(inst -> inst.shouldHideRecordInTree(record, mDataSource, mProcessGroupStep,
        mIsPrimarySource), (h) -> h);

      // Only an explicit TRUE hides a record; a null answer from instrumentation keeps it.
      return !Boolean.TRUE.equals(hidden);
    }).map(record -> {
      // Child lists are filtered recursively and the record's own map is rebuilt in place, keeping
      // the sub step key order through the LinkedHashMap.
      if(FlexCommonUtils.isNotEmpty(record.getChildRecords()))
      {
        Map<BaseModuleStep, List<DataRecord>> filteredChildRecordsMap = new LinkedHashMap<>();
        for(Map.Entry<BaseModuleStep, List<DataRecord>> entry : record.getChildRecords().entrySet())
        {
          List<DataRecord> filteredChildRecords = filterCompletedRecords(entry.getValue().stream()).toList();
          filteredChildRecordsMap.put(entry.getKey(), filteredChildRecords);
        }
        record.getChildRecords().clear();
        record.getChildRecords().putAll(filteredChildRecordsMap);
      }
      return record;
    });
  }

  /**
   * Fetches data for the data node passed in
   *
   * @param pDataNode Data node we are providing fetch features for
   * @param pQueryTotalCount Flag indicating whether we wish to query the total count from the data store instead
   *                         of using the result set length
   * @return true if successful
   **/
  private boolean fetchNodeData(ModuleStepDataNode pDataNode, boolean pQueryTotalCount)
  {
    final String methodName = "fetchNodeData";
    LOG.logFinestEntering(methodName, pDataNode, pQueryTotalCount);
    boolean success = false;
    mInstrumentationHandler.notify(i -> i.beforeStepDataSourceFetch(mProcessGroupStep, pDataNode.getFetchContext(),
      pDataNode.getDataSource()));
    // Stays null when the count query is skipped or fails; the streamed count is used instead.
    AtomicInteger totalCountFromQuery = null;
    if(pQueryTotalCount)
    {
      try
      {
        Integer count = mDataSource.getTotalCount(pDataNode.getFetchContext());
        totalCountFromQuery = new AtomicInteger(count);
      }
      catch(Exception e)
      {
        // A failing count query only adds a message; the data fetch below is still attempted.
        handleFetchNodeDataError(e, pDataNode);
      }
    }

    LOG.logInfo(methodName, "Start fetching data {0}", pDataNode);
    // The try-with-resources closes the source stream even if storing fails part way.
    try(Stream<DataRecord> recordStream = formatDataRecordFields(this.mDataSource.getData(pDataNode.getFetchContext()), pDataNode))
    {
      // Success is set before the stream is consumed; an exception while storing still reaches the
      // catch and is reported, but the method returns true.
      success = true;
      AtomicInteger totalCount = new AtomicInteger();
      // peek counts every record before the hide filter, so the total reflects the source size.
      // For example, 10 fetched records with 3 hidden give a total of 10 with 7 stored.
      pDataNode.setDataStore(mDataRecordStoreFactory.get().store(recordStream.peek((r) ->
        totalCount.incrementAndGet()).filter(this::shouldHideDataRecord).map(this::filterEagerChildRecords),
        totalCountFromQuery != null ? totalCountFromQuery : totalCount));
      LOG.logInfo(methodName, "Finished fetching data {0}", pDataNode);
      // This notification reports the streamed count, even when the stored total came from the
      // count query.
      mInstrumentationHandler.notify(i -> i.afterStepDataSourceFetch(mProcessGroupStep, pDataNode.getFetchContext(),
        pDataNode.getDataSource(), totalCount.get()));
    }
    catch(Exception e)
    {
      handleFetchNodeDataError(e, pDataNode);
    }
    LOG.logFinestExiting(methodName, success);
    return success;
  }

  /**
   * Determine whether the data record provided by the concrete implementation for filtering data.  This filter
   * is controlled by the customization instrumentation.
   *
   * @param pRecord Record that may be hidden
   * @return true Unless otherwise specified by instrumentation or an active configuration.
   */
  private boolean shouldHideDataRecord(DataRecord pRecord)
  {
    Boolean hidden = mInstrumentationHandler.run(inst -> inst.shouldFilterDataRecord(pRecord, mDataSource, mProcessGroupStep), (h) -> h);
    // Despite its name, this returns true for records to keep: only an explicit TRUE from
    // instrumentation drops a record.
    return !Boolean.TRUE.equals(hidden);
  }

  /**
   * With eagerly fetched records, we need to go through and filter the child data records recursively.
   *
   * @param pRecord Record we want to filter child records from
   * @return The passed in record with the filtered child record map
   */
  private DataRecord filterEagerChildRecords(DataRecord pRecord)
  {
    if(FlexCommonUtils.isEmpty(pRecord.getChildRecords()))
    {
      return pRecord;
    }
    else
    {
      // Replacing the value of an existing key during forEach changes no key, so the map is not
      // structurally modified.
      pRecord.getChildRecords().forEach((subStep, children) ->
      {
        List<DataRecord> filteredChildren = children.stream().filter(this::shouldHideDataRecord).map(this::filterEagerChildRecords).toList();
        pRecord.getChildRecords().put(subStep, filteredChildren);
      });
      return pRecord;
    }
  }

  /**
   * Logs the exception and adds a matching warning or error message to the data node,
   * depending on the kind of exception.
   *
   * @param pE Exception we handled
   * @param pDataNode Data node that led to the exception being thrown
   */
  private void handleFetchNodeDataError(Exception pE, ModuleStepDataNode pDataNode)
  {
    final String methodName = "handleFetchNodeDataError";
    // A missing baseline step is reported as a critical warning and is not logged; the other
    // recognised kinds become errors. Each check also looks one cause deep.
    if(pE instanceof MissingBaselineStepException || pE.getCause() instanceof MissingBaselineStepException)
    {
      pDataNode.addMessage(new ModuleStepWarning(mProcessGroupStep, mDataSource, pDataNode.getFetchContext().getBaseModuleStep().getCode(),
        String.format("Step not found in baseline %s", mDataSource.getName()), pE.getMessage(), "MISSING_BASELINE").markCritical());
    }
    else if(pE instanceof EnvironmentConnectionException || pE.getCause() instanceof EnvironmentConnectionException)
    {
      LOG.logSevere(methodName, pE, "Exception caught fetching data {0}", pDataNode);
      pDataNode.addMessage(new ModuleStepError(
        mProcessGroupStep, mDataSource, pDataNode.getFetchContext().getBaseModuleStep().getCode(),
        String.format("Unable to connect to environment %s", mDataSource.getName()), pE.getMessage(), "ENVIRONMENT_CONNECTION"));
    }
    else if(pE instanceof EnvironmentFetchingException || pE.getCause() instanceof EnvironmentFetchingException)
    {
      LOG.logSevere(methodName, pE, "Exception caught fetching data {0}", pDataNode);
      pDataNode.addMessage(new ModuleStepError(
        mProcessGroupStep, mDataSource, pDataNode.getFetchContext().getBaseModuleStep().getCode(),
        String.format("An error occurred fetching data from environment %s", mDataSource.getName()), pE.getMessage(), "ENVIRONMENT_FETCHING"));
    }
    else if(pE instanceof TranslationProcessException || pE.getCause() instanceof TranslationProcessException)
    {
      LOG.logSevere(methodName, pE, "Exception caught while translating data {0}", pDataNode);
      pDataNode.addMessage(new ModuleStepError(
        mProcessGroupStep, mDataSource, pDataNode.getFetchContext().getBaseModuleStep().getCode(),
        String.format("An error occurred while translating data for environment %s", mDataSource.getName()),
        FlexCommonUtils.extractErrorMessage(pE, 4000), "ENVIRONMENT_TRANSLATION"));
    }
    else
    {
      LOG.logSevere(methodName, pE, "Exception caught fetching data {0}", pDataNode);
      pDataNode.addMessage(new ModuleStepError(
        mProcessGroupStep, mDataSource, pDataNode.getFetchContext().getBaseModuleStep().getCode(),
        String.format("An error occurred fetching data from environment %s", mDataSource.getName()), pE.getMessage(), "ENVIRONMENT_FETCHING"));
    }
  }

  /**
   * Fetch an accompanying list of data nodes for used to represent the sub steps of the parent fetch context
   *
   * @param pBaseModuleStep   Parent step we are interested containing sub steps
   * @param pStepFilters Filters associated to the step used to drive rendering filters
   */
  private void fetchChildNodes(BaseModuleStep pBaseModuleStep, Map<String, StepFiltersInput> pStepFilters, ModuleStepDataNode dataNode) {
    final String methodName = "fetchChildNodes";

    List<SubBaseModuleStep> subSteps = pBaseModuleStep.getSubSteps();
    if(FlexCommonUtils.isEmpty(subSteps))
    {
      return;
    }

    // Parallel stream workers may run on pool threads with a different context class loader; each
    // task sets the caller's loader first.
    ClassLoader cl = Thread.currentThread().getContextClassLoader();
    List<ModuleStepDataNode> childNodes = subSteps.parallelStream().map(subStep -> {
      Thread.currentThread().setContextClassLoader(cl);
      LOG.logFine(methodName, "Fetching data for substep {0}", subStep.getCode());
      // Every child shares the same filter map and parent node; children have no module step
      // definition.
      return fetchNode(subStep, pStepFilters, null, dataNode);
    }).toList();

    //Need to order the steps based upon the sort order of the sub steps associated to the
    //parent top level step
    childNodes.stream().sorted((a, b) -> {
      int aIndex = subSteps.indexOf(subSteps.stream().filter(s -> s.getCode().equals(a.getFetchContext().getBaseModuleStep().getCode())).findFirst().orElseThrow());
      int bIndex = subSteps.indexOf(subSteps.stream().filter(s -> s.getCode().equals(b.getFetchContext().getBaseModuleStep().getCode())).findFirst().orElseThrow());
      return aIndex - bIndex;
    }).forEach(dataNode::addChild);
  }

  /**
   * Formats the fields in the data records based upon the processor for the data source
   * type
   *
   * @param pDataRecords Data records we are interested in formatting
   * @param pDataNode Current data node in fetching process
   */
  protected Stream<DataRecord> formatDataRecordFields(Stream<DataRecord> pDataRecords, ModuleStepDataNode pDataNode)
  {
    final String methodName = "formatDataRecordFields";
    LOG.logFinestEntering(methodName);
    if(pDataRecords == null)
    {
      return Stream.empty();
    }
    Stream<DataRecord> records = pDataRecords.map(record -> {
      // The fields of each record are formatted in parallel; the warning set they share is not
      // synchronized.
      record.getRecordFields().parallelStream().forEach(field -> {
        if(field != null && FlexCommonUtils.isNotEmpty(field.getStringValue()) && field.getFieldDef() != null &&
          (DataTypeEnum.TimeStamp == field.getFieldDef().getDataType() || DataTypeEnum.Date == field.getFieldDef().getDataType()))
        {
          try
          {
            CSSDataSource.DateParseResponse parseResponse = mDataSource.getMillisecondsFromDateTimeField(field);
            if(parseResponse.milliseconds() != null)
            {
              // A parsed date is stored as epoch milliseconds; otherwise the parse status is
              // stored instead.
              field.setRawValue(parseResponse.milliseconds());
            }
            else
            {
              field.setRawValue(parseResponse.status());
            }
          }
          catch(Exception e)
          {
            // Each step and field code pair is logged once per fetcher, so bad values in many
            // records do not flood the log.
            if(mModuleStepFieldWarnings.add(Pair.of(record.getStep().getCode(), field.getFieldDef().getCode())))
            {
              LOG.logSevere(methodName,
                "Exception caught while formatting a Date/Timestamp field {0} with value {1} to epoch millisecond value. Setting value to -1", field.getFieldDef().getCode(),
                field.getStringValue());
            }
            // The value -1 marks a date or timestamp field that could not be converted.
            field.setRawValue(-1L);
          }
        }
      });
      return record;
    });

    //If it is a CSSEnvironment, run the data records through the translation process
    if(this.mDataSource instanceof CSSEnvironment environment)
    {
      records = new TranslationProcessResolver(records, environment, this.mDataRecordStoreFactory).process(pDataNode.getFetchContext());
    }
    LOG.logFinestExiting(methodName);
    return records;
  }

  /**
   * Initializes a new data node for a given query service step definition
   *
   * @param pFetchContext    Fetch context - determines how data is pulled from the data sources
   * @param pParentNode Parent data node (null if top level - root)
   * @return Initialized data node for the step provided
   */
  private ModuleStepDataNode initializeDataNode(ModuleStepFetchContext pFetchContext, @Nullable ModuleStepDataNode pParentNode)
  {
    ModuleStepDataNode node = new ModuleStepDataNode();
    node.setFetchContext(pFetchContext);
    node.setDataSource(mDataSource);
    node.setParent(pParentNode);
    return node;
  }

  /**
   * Creates the fetch context for the step data node
   * @param pBaseModuleStep     Step definition we are interested in acquiring data for
   * @param pStepFilters   Step related filters from the data fetching query service
   * @param pModuleStep      Module step definition for the base top level step (null if not the top level step)
   * @param pParentNode    Parent data node (if child node)
   * @return Context containing line elements with the step fetching config
   */
  private ModuleStepFetchContext createFetchContext(
    BaseModuleStep pBaseModuleStep, Map<String, StepFiltersInput> pStepFilters, @Nullable ModuleStep pModuleStep, @Nullable ModuleStepDataNode pParentNode)
  {
    // A step with no entry in the filter map gets null filters, which the context later replaces
    // with empty filters. The top level step's filters are kept under the module step's code.
    return new ModuleStepFetchContext(pBaseModuleStep, pModuleStep, pStepFilters.get(pModuleStep != null ? pModuleStep.getCode() : pBaseModuleStep.getCode()),
      pParentNode != null ? pParentNode.getFetchContext() : null, mEntity, mIsPrimarySource);
  }
}
