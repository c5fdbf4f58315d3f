package jaltenix.css.core.output.manager.strategy.report.comparison;

import jaltenix.css.core.environment.CSSDataSource;
import jaltenix.css.core.instrumentation.IProcessInstrumentation;
import jaltenix.css.core.instrumentation.InstrumentationHandler;
import jaltenix.css.core.metadata.pojo.ModuleStepField;
import jaltenix.css.core.output.manager.IOutputInstrumentation;
import jaltenix.css.core.output.manager.strategy.OutputStepData;
import jaltenix.css.core.output.manager.strategy.report.comparison.matcher.DataRecordMatch;
import jaltenix.css.core.output.manager.strategy.report.comparison.matcher.DataRecordsMatcher;
import jaltenix.css.core.output.manager.strategy.report.comparison.matcher.DataRecordsMatcher.DataRecordSource;
import jaltenix.css.core.output.manager.strategy.report.comparison.matcher.PrimarySourceDataRecordsMatcher;
import jaltenix.css.core.process.datafetching.ModuleStepDataFetcher;
import jaltenix.css.core.process.datafetching.ModuleStepFetchContext;
import jaltenix.css.core.process.datafetching.datastore.DefaultDataRecordStoreFactory;
import jaltenix.css.core.process.input.ProcessGroupStep;
import jaltenix.css.core.process.input.filter.StepFiltersInput;
import jaltenix.css.core.util.AsyncUtils;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Collectors;

import org.apache.commons.lang3.SerializationUtils;

/**
 * CSS comparison strategy for comparing records in the same step across environments
 */
public class EnvironmentComparisonStrategy extends ComparisonStrategy {

    private static final FlexLogger LOG = FlexLogger.getLogger( EnvironmentComparisonStrategy.class.getName() );

    public EnvironmentComparisonStrategy(){
         super();
     }

    public EnvironmentComparisonStrategy( List<? extends IOutputInstrumentation> pInstrumentation ){
        super( pInstrumentation );
    }

    /**
     * @param pProcessGroupStep process group step
     * @param pEnvironmentData   list of output step data
     * @return a list of {@link DataRecordMatch}
     */
    @Override
    protected List<DataRecordMatch> getMatchResults( ProcessGroupStep pProcessGroupStep, List<OutputStepData> pEnvironmentData ){
        String methodName = "getMatchResults";
        LOG.logFinestEntering( methodName, pProcessGroupStep, pEnvironmentData );

        // Each environment's records are fetched once here, in the order of pEnvironmentData, and
        // this order decides which source counts as primary. The same list also becomes the map
        // entry for the first source when a refetch is needed.
        List<DataRecordSource> sources = pEnvironmentData.stream()
            .map( env -> new DataRecordSource( env.getDataSource().getName(), requestDataRecordsForWrite( env ).toList() ) ).toList();

        DataRecordsMatcher matcher;
        // Refetching is only needed when the step has user or non-comparison filters, or when an
        // instrumentation asks for it. Without a refetch, the records filtered in one environment
        // could not be matched against the unfiltered counterparts in the others.
        if( isRefetchNeeded( pProcessGroupStep ) ){
            LinkedHashMap<String, List<DataRecordSource>> primarySourceRecordsMap = getPrimarySourceDataMap( pProcessGroupStep, pEnvironmentData, sources );
            matcher = new PrimarySourceDataRecordsMatcher( primarySourceRecordsMap );
        }
        else {
            matcher = new DataRecordsMatcher( sources );
        }
        
        return matcher.match();
    }

    @Override
    protected String getSourceNameFromOutputData( OutputStepData pNodeData ){

        return pNodeData.getDataSource().getName();
    }

    /**
     * Creates a data map for use by the {@link PrimarySourceDataRecordsMatcher}
     * based on the method of calculating primary source records.
     * @param pProcessGroupStep process group step
     * @param pEnvironmentData the list of data to get results from
     * @param pInitialPrimarySourceData pre-fetched primary source data
     * @return the data map
     */
    protected LinkedHashMap<String, List<DataRecordSource>> getPrimarySourceDataMap( ProcessGroupStep pProcessGroupStep, List<OutputStepData> pEnvironmentData,
        List<DataRecordSource> pInitialPrimarySourceData ){

        String methodName = "getPrimarySourceDataMap";
        LOG.logFinestEntering( methodName, pProcessGroupStep, pEnvironmentData, pInitialPrimarySourceData );

        LinkedHashMap<String, List<DataRecordSource>> primarySourceRecordsMap = new LinkedHashMap<>();
        // The first source keeps the records fetched earlier, so it is never refetched. This call
        // throws if pEnvironmentData is empty. Keys are source names, so two sources with the same
        // name would overwrite each other.
        primarySourceRecordsMap.put( pEnvironmentData.get( 0 ).getDataSource().getName(), pInitialPrimarySourceData );

        // the first source uses the pre-fetched data; each following source is used in turn as the primary source,
        // re-fetching data for it ( as the primary source ) and the previous sources ( as non-primary with the standard filters only )
        for( int envSourceIndex = 1; envSourceIndex < pEnvironmentData.size(); envSourceIndex++ ){

            OutputStepData primarySourceData = pEnvironmentData.get( envSourceIndex );
            // subList is a view of pEnvironmentData and is only read here. For three sources A, B
            // and C, index 1 refetches B (primary) and A, and C is reused as already fetched.
            List<OutputStepData> previousSources = pEnvironmentData.subList( 0, envSourceIndex );

            List<DataRecordSource> dataWithCurrentPrimarySource = new ArrayList<>( refetchDataForSources( pProcessGroupStep, primarySourceData, previousSources ) );

            // if this isn't the last source, then add the source data for all of the sources after it as well
            if( envSourceIndex < pEnvironmentData.size() - 1 ){
                // Later sources keep their original fetch, because they become primary in a later
                // pass.
                List<OutputStepData> sourcesToNotRefetch = pEnvironmentData.subList( envSourceIndex + 1, pEnvironmentData.size() );
                dataWithCurrentPrimarySource.addAll( sourcesToNotRefetch.stream()
                    .map( s -> new DataRecordSource( s.getDataSource().getName(), requestDataRecordsForWrite( s ).toList() ) )
                    .toList() );
            }

            primarySourceRecordsMap.put( primarySourceData.getDataSource().getName(), dataWithCurrentPrimarySource );
        }

        LOG.logFinestExiting( methodName, primarySourceRecordsMap );
        return primarySourceRecordsMap;
    }

    private boolean isRefetchNeeded( ProcessGroupStep pProcessGroupStep ){
        Map<String, ModuleStepField> fieldDefsMap = pProcessGroupStep.getModuleStep().getBaseTopLevelStepObject().getFieldMap();
        // Filters are looked up by the module step code. If there is no entry for the step, only
        // the instrumentation decides whether to refetch.
        StepFiltersInput filtersInput = pProcessGroupStep.getStepFilters().get( pProcessGroupStep.getModuleStep().getCode() );        
        return (filtersInput != null && filtersInput.hasUserOrNonComparisonFilters( fieldDefsMap ) ) 
            || isRefetchNeededForInstrumentation();
    }

    /**
     * Re-fetches data for the given primary source and the {@code pPreviousSources}. The primary source will always have all filters applied, and
     * the previous (non-primary) sources will have only the standard filters
     * @param pProcessGroupStep the process group step
     * @param primarySourceData the primary source
     * @param previousSources the non-primary sources
     * @return the re-fetched data, one entry per source
     */
    private List<DataRecordSource> refetchDataForSources( ProcessGroupStep pProcessGroupStep, OutputStepData primarySourceData, List<OutputStepData> previousSources ){
        
        String methodName = "refetchDataForSources";
        LOG.logFinestEntering( methodName, pProcessGroupStep, primarySourceData, previousSources );

        // The primary source comes first, so the results of awaitFutures start with it, assuming
        // they keep the order of the futures.
        List<OutputStepData> sourcesToRefetch = new ArrayList<>( List.of( primarySourceData ) );
        sourcesToRefetch.addAll( previousSources );

        LOG.logInfo( methodName, "Refetching data for {0}",
            sourcesToRefetch.stream().map( s -> s.getDataSource().getName() ).collect( Collectors.joining( ", " ) ) );

        // Each source is fetched in parallel on the common ForkJoin pool. Primary status is
        // decided by comparing names, so a previous source with the same name as the primary would
        // also be fetched with all filters.
        List<CompletableFuture<DataRecordSource>> srcFutures = sourcesToRefetch.stream()
            .map( source -> CompletableFuture.supplyAsync( () -> 
                refetchDataForSource( source, FlexCommonUtils.areEqual( source.getDataSource().getName(), primarySourceData.getDataSource().getName() ), pProcessGroupStep ) ) )
            .toList();

        List<DataRecordSource> result = new ArrayList<>( AsyncUtils.awaitFutures( srcFutures ).stream().toList() );

        LOG.logFinestExiting( methodName, result );
        return result;
    }

    /**
     * Re-fetches data for {@code pSourceToRefetch} only
     * @param sourceToRefetch the source to re-fetch data for
     * @param pIsPrimarySource whether the source is fetched as the primary source
     * @param pProcessGroupStep the process group step
     * @return the data record source with the re-fetched data
     */
    private DataRecordSource refetchDataForSource( OutputStepData sourceToRefetch, boolean pIsPrimarySource, ProcessGroupStep pProcessGroupStep ){

        String methodName = "refetchDataForSource";
        LOG.logFinestEntering( methodName, sourceToRefetch, pIsPrimarySource, pProcessGroupStep );

        // A new handler is built for each fetch. The anonymous instrumentation is registered
        // first, so the fetch context is trimmed before the other process instrumentation runs.
        InstrumentationHandler<IProcessInstrumentation> processHandler = new InstrumentationHandler<>();
        processHandler.addInstrumentation( new IProcessInstrumentation(){
            
            private static final long serialVersionUID = -5150346816737497280L;

            @Override
            public void beforeStepDataSourceFetch( ProcessGroupStep pProcessGroupStep, ModuleStepFetchContext pFetchContext, CSSDataSource pEnvironment ){
                modifyFetchContext( pFetchContext, pEnvironment );
            }

            
        } );

        // Only the registered output instrumentation that also implements IProcessInstrumentation
        // takes part in the refetch.
        for( IOutputInstrumentation inst : mInstrumentationHandler.getRegisteredInstrumentation() ){
            if( inst instanceof IProcessInstrumentation processInst ){
                processHandler.addInstrumentation( processInst );
            }
        }

        // The fetcher receives pIsPrimarySource, and modifyFetchContext later reads it back
        // through the fetch context.
        OutputStepData newStepData = new OutputStepData( new ModuleStepDataFetcher( 
            pProcessGroupStep, sourceToRefetch.getDataSource(), pIsPrimarySource, new DefaultDataRecordStoreFactory(), sourceToRefetch.getEntity(), processHandler ).fetch() );

        DataRecordSource result = new DataRecordSource( sourceToRefetch.getDataSource().getName(), requestDataRecordsForWrite( newStepData ).toList() );
        LOG.logFinestExiting( methodName, result );
        return result;
    }

    @Override
    public void beforeStepDataSourceFetch( ProcessGroupStep pProcessGroupStep, ModuleStepFetchContext pFetchContext, CSSDataSource pEnvironment ){

        modifyFetchContext( pFetchContext, pEnvironment );
    }

    /**
     * 
     * Performs the following operations on a {@link ModuleStepFetchContext} during a step source fetch: <br/>
     *  <ul>
     *    <li>If the target source is marked as the primary source, then do nothing. The user-standard filters
     *      will be applied to get the data</li>
     *    <li>Otherwise, this is the secondary source. In this case, we need to remove the user filters and keep only the
     *      standard filters on comparison fields, so we get "ALL" results of this source that match the filtered results in the primary source</li>
     * </ul>
     * @param pFetchContext the fetch context
     * @param pEnvironment the source the fetch context is running against
     */
    private void modifyFetchContext( ModuleStepFetchContext pFetchContext, CSSDataSource pEnvironment ){

        String methodName = "modifyFetchContext";

        if( pFetchContext.isPrimarySource() ){
            LOG.logFine( methodName, "Using all filters for primary source {0} on step {1}", pEnvironment.getName(), pFetchContext.getBaseModuleStep().getName() );
        }
        else if( pFetchContext.getStepFilters() != null ){
            LOG.logFine( methodName, "Only using standard filters on comparison fields for non-primary source {0} on step {1}",
                pEnvironment.getName(), pFetchContext.getBaseModuleStep().getName() );
            // The filters are cloned before they are changed, so the StepFiltersInput shared with
            // other fetches keeps its user filters. StepFiltersInput must therefore be
            // Serializable.
            StepFiltersInput cloneFilters = (StepFiltersInput)SerializationUtils.clone( pFetchContext.getStepFilters() );
            cloneFilters.setStepFilters( cloneFilters.getComparisonFieldStepFilters( pFetchContext.getBaseModuleStep().getFieldMap() ) );
            cloneFilters.setUserFilters( null );
            pFetchContext.setStepFilters( cloneFilters );
        }
    }

    protected boolean isRefetchNeededForInstrumentation(){
        // Each registered instrumentation's answer is passed through unchanged. How the answers
        // are combined is up to mInstrumentationHandler.run.
        return mInstrumentationHandler.run( IOutputInstrumentation::isRefetchComparisonDataNeeded, refetch -> refetch );
    }
}
