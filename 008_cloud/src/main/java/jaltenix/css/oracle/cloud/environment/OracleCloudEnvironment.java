/*
 * Connects the data-fetching framework to an Oracle Cloud instance, where every query runs as the
 * SQL parameter of one generic BI Publisher report called through the v2 ReportService endpoint.
 * The instance URL and credentials are read from the properties once, at construction, and shared
 * by all calls. Each fetch method builds its SQL with a builder and passes it to streamXMLFromSql,
 * which encodes it and streams the report rows through a row mapper. The mapped rows are then
 * shaped into counts, records, maps, lists or sets. setup creates the report and data model that
 * the fetches rely on, and testConnection runs a trivial query to check reachability.
 */
package jaltenix.css.oracle.cloud.environment;

import jaltenix.css.core.environment.CSSDataSource;
import jaltenix.css.core.environment.CSSEnvironment;
import jaltenix.css.core.environment.CSSEnvironmentTestResponse;
import jaltenix.css.core.environment.EnvironmentConnectionException;
import jaltenix.css.core.environment.EnvironmentFetchingException;
import jaltenix.css.core.metadata.pojo.CSSListDataSql;
import jaltenix.css.core.metadata.pojo.CSSListItem;
import jaltenix.css.core.metadata.pojo.EntityType;
import jaltenix.css.core.metadata.pojo.ModuleStep;
import jaltenix.css.core.metadata.pojo.ModuleStepField;
import jaltenix.css.core.metadata.pojo.SQLCheckExistsConditionConfig;
import jaltenix.css.core.metadata.pojo.translationprocess.SqlTranslationProcessConfig;
import jaltenix.css.core.process.datafetching.DataRecord;
import jaltenix.css.core.process.datafetching.ModuleStepFetchContext;
import jaltenix.css.core.process.input.ModuleEntity;
import jaltenix.css.core.process.sql.EntitySQLBuilder;
import jaltenix.css.core.process.sql.FilterSQLBuilder;
import jaltenix.css.core.process.sql.ListDataSQLBuilder;
import jaltenix.css.core.process.sql.ModuleStepCountSQLBuilder;
import jaltenix.css.core.process.sql.ModuleStepSQLBuilder;
import jaltenix.css.core.process.sql.TranslationSQLBuilder;
import jaltenix.css.core.process.sql.adapter.OracleSQLAdapter;
import jaltenix.css.core.util.XMLStreamer;
import jaltenix.css.oracle.cloud.applicationSpecific.OracleCloudSpecificResolver;
import jaltenix.css.oracle.cloud.environment.bi.BiPublisherReportRequestStream;
import jaltenix.css.oracle.cloud.environment.bi.FusionSQLEncoder;
import jaltenix.css.oracle.cloud.environment.bi.ManageBiPublisherCatalog;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexCommonUtils;
import jaltenix.ffi.auth.BasicAuthInput;
import jaltenix.ffi.auth.oci.OCIAuthentication;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.lang3.tuple.Pair;

/**
 * Oracle Cloud environment.
 */
public class OracleCloudEnvironment extends CSSEnvironment {
    private static final FlexLogger LOG = FlexLogger.getLogger(OracleCloudEnvironment.class.getName());

    public static final String CSSORACLECLOUD_INSTANCE_URL = "CSSORACLECLOUD_INSTANCE_URL";
    public static final String CSSORACLECLOUD_USERNAME = "CSSORACLECLOUD_USERNAME";
    public static final String CSSORACLECLOUD_PASSWORD = "CSSORACLECLOUD_PASSWORD";
    /**
     * DOTALL lets a fault message span several lines, and the reluctant group stops at the first
     * closing tag.
     */
    private static final Pattern FAULT_STRING_PATTERN = Pattern.compile("<faultstring>(.*?)</faultstring>", Pattern.DOTALL);
    private String mUrl;
    private String mUsername;
    private String mPassword;

    /**
     * Constructor.
     * @param pName         the environment name
     * @param pProperties   the set of properties required for this environment.
     */
    public OracleCloudEnvironment(String pName, Map<String, Serializable> pProperties) {
        super(pName, pProperties);
        initialize(pProperties);
    }

    /**
     * Initialize class.
     * @param pProperties   the set of properties required for this environment.
     */
    private void initialize(Map<String, Serializable> pProperties) {
        // Each property is cast to String, so a non-String value throws ClassCastException; a
        // missing property leaves its field null.
        mUrl = (String) pProperties.get(CSSORACLECLOUD_INSTANCE_URL);
        mUsername = (String) pProperties.get(CSSORACLECLOUD_USERNAME);
        mPassword = (String) pProperties.get(CSSORACLECLOUD_PASSWORD);
    }

    /**
     * Returns total count for a single ModuleStep
     * @param pFetchContext the ModuleStepFetchContext.
     * @return  Integer
     * @throws EnvironmentConnectionException   if unable to access the environment.
     * @throws EnvironmentFetchingException     if unable to fetch the data.
     */
    @Override
    public Integer getTotalCount(ModuleStepFetchContext pFetchContext) throws EnvironmentConnectionException, EnvironmentFetchingException {
        // Each row's COUNT is parsed only when it is an integer string; missing or non-integer
        // values map to null and are filtered out. The rest are summed, so rows 10, "x" and 5 give
        // 15, and no rows give 0.
        return streamXMLFromSql(getCountSQLString(pFetchContext), (row) -> {
            Object r = row.get("COUNT");
            if(r != null && FlexCommonUtils.isInteger(r.toString())){
                return Integer.parseInt(r.toString());
            } else {
                return null;
            }
        })
        .filter(Objects::nonNull)
        .collect(Collectors.summingInt(Integer::intValue));
    }

    /**
     * Returns data for a single ModuleStep
     *
     * @param pFetchContext The ModuleStepFetchContext.
     *
     * @return Stream of DataRecords.
     *
     * @throws EnvironmentConnectionException   if unable to access the environment.
     * @throws EnvironmentFetchingException     if unable to fetch the data.
     */
    @Override
    public Stream<DataRecord> getData(ModuleStepFetchContext pFetchContext) throws EnvironmentConnectionException, EnvironmentFetchingException {
        return streamXMLFromSql(getSQLString(pFetchContext), (row) -> {
            DataRecord outputRecord = new DataRecord(pFetchContext.getBaseModuleStep());
            // Copies every column of the row into a new record bound to the base module step. Each
            // value is cast to Serializable.
            row.forEach((key, value) -> outputRecord.addRecordField(key, (Serializable) value));
            return outputRecord;
        });
    }

    @Override
    public Map<String, Serializable> getTranslationData(SqlTranslationProcessConfig pSql, Map<String, String> pReplacementTokens) throws EnvironmentConnectionException, EnvironmentFetchingException {
        TranslationSQLBuilder builder = new TranslationSQLBuilder(pSql, this);
        builder.withReplacementTokens(pReplacementTokens);
        // Both the id and value columns must be non-null, because toString is called on them. When
        // an id repeats, the merge function keeps the first value seen.
        return streamXMLFromSql(builder.getSQLString(), (row) -> Pair.of(row.get(builder.getIdName()).toString(), row.get(builder.getValueName()).toString()))
                .collect(Collectors.toMap(
                        pair -> pair.getLeft(),
                        pair -> (Serializable) pair.getRight(),
                        (a, b) -> a));
    }

    @Override
    public List<ModuleEntity> getEntities(EntityType pEntityType, Map<String,String> pReplacementTokens) throws EnvironmentConnectionException, EnvironmentFetchingException {
        String methodName = "getEntities";
        LOG.logInfoEntering(methodName,
                pEntityType != null ? pEntityType.getCode() : "null",
                pReplacementTokens);
        List<ModuleEntity> list = streamXMLFromSql(
                new EntitySQLBuilder(pEntityType, this).withReplacementTokens(pReplacementTokens).getSQLString(),
                (row) -> new ModuleEntity(row.get("ENTITY_ID").toString(), String.valueOf(row.get("ENTITY_NAME")))).toList();
        LOG.logInfoExiting(methodName, list != null ? list.size() : "null");
        return list;
    }

    @Override
    public Set<CSSListItem> getFieldListData(ModuleStep pModuleStep, ModuleStepField pField, Map<String, String> pReplacementTokens) throws EnvironmentConnectionException, EnvironmentFetchingException {
        String methodName = "getFieldListData";
        LOG.logInfoEntering(methodName,
                pModuleStep != null ? pModuleStep.getBaseModule() : "null",
                pField != null ? pField.getCode() : "null",
                pReplacementTokens);
        Set<CSSListItem> list = streamXMLFromSql(
                new FilterSQLBuilder(pModuleStep, pField, this).withReplacementTokens(pReplacementTokens).getSQLString(),
                (row) -> {
                    // Rows with no value for the field's code are mapped to null and dropped. The
                    // same string serves as both arguments of the list item.
                    Object result = row.get(pField.getCode());
                    if(result == null) return null;
                    return new CSSListItem(result.toString(), result.toString());
                }).filter(Objects::nonNull).collect(Collectors.toSet());
        LOG.logInfoExiting(methodName, list != null ? list.size() : "null");
        return list;
    }

    @Override
    public Set<CSSListItem> evalListData(List<CSSListDataSql> pLovSqls) throws EnvironmentFetchingException, EnvironmentConnectionException {
        Set<CSSListItem> listItems = new HashSet<>();
        // Runs each SQL in list order and merges all items into one set. When isNotEmpty rejects
        // the list, the empty set is returned.
        if(FlexCommonUtils.isNotEmpty(pLovSqls)){
            for(CSSListDataSql sql: pLovSqls){
                ListDataSQLBuilder builder = new ListDataSQLBuilder(sql, this);
                List<CSSListItem> records = streamXMLFromSql(builder.getSQLString(), (row) ->
                        new CSSListItem(row.get(builder.getValueName()).toString(), row.get(builder.getIdName()).toString())
                ).toList();
                listItems.addAll(records);
            }
        }
        return listItems;
    }

    @Override
    public CSSDataSource.DateParseResponse getMillisecondsFromDateTimeField(DataRecord.DataRecordField pField) {
        // The values "0" and "1" are sentinels that give no time, only a label. Other values are
        // read as epoch milliseconds when they parse as a long, otherwise as yyyy-MM-dd HH:mm:ss
        // in UTC.
        if(pField.value() != null && pField.value().equals("0")){
            return new CSSDataSource.DateParseResponse(null, "NOT RECORDED");
        } else if(pField.value() != null && pField.value().equals("1")){
            return new CSSDataSource.DateParseResponse(null, "NOT APPLICABLE");
        } else {
            if (FlexCommonUtils.isLong(pField.getStringValue())) {
                return new CSSDataSource.DateParseResponse(Long.parseLong(pField.getStringValue()), null);
            } else {
                // A string in neither accepted form makes LocalDateTime.parse throw
                // DateTimeParseException.
                LocalDateTime dateTime = LocalDateTime.parse(pField.getStringValue(), DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
                return new CSSDataSource.DateParseResponse(dateTime.atZone(ZoneId.of("UTC")).toInstant().toEpochMilli(), null);
            }
        }
    }

    /**
     * Returns the string that should be used to select data
     * @param pFetchContext The ModuleStepFetchContext.
     *
     * @return the string
     */
    protected String getSQLString(ModuleStepFetchContext pFetchContext) {
        ModuleStepSQLBuilder sqlBuilder = new ModuleStepSQLBuilder(new OracleSQLAdapter(), pFetchContext, this)
                .withApplicationSpecificSelectSqlMapper((applicationSpecific) ->
                        OracleCloudSpecificResolver.resolve(applicationSpecific, (sql, rowMapper) -> {
                            try {
                                return streamXMLFromSql(sql, rowMapper::apply);
                            } catch (Exception e) {
                                throw new RuntimeException(e);
                            }
                        }, pFetchContext.getReplacementTokens())
                )
                .withReplacementTokens(pFetchContext.getReplacementTokens());

        String sqlString = sqlBuilder.getSQLString();
        return sqlString;
    }

    /**
     * Returns the string that should be used to fetch counts.
     * @param pFetchContext The ModuleStepFetchContext.
     *
     * @return the string
     */
    protected String getCountSQLString(ModuleStepFetchContext pFetchContext) {
        ModuleStepCountSQLBuilder sqlBuilder = new ModuleStepCountSQLBuilder(new OracleSQLAdapter(), pFetchContext, this).withReplacementTokens(pFetchContext.getReplacementTokens());
        String sqlString = sqlBuilder.getSQLString();
        return sqlString;
    }

    /**
     * Runs the given SQL through the generic BI Publisher report and streams the mapped rows.
     * @param pSQL    the SQL to run.
     * @param pMapper maps each returned row.
     *
     * @return the stream of mapped rows
     */
    private <T>Stream<T> streamXMLFromSql(String pSQL, XMLStreamer.RowMapper<T> pMapper) throws EnvironmentFetchingException, EnvironmentConnectionException {
        String methodName = "streamXMLFromSql";
        try {
            // The SQL is encoded for the BI report parameter. The endpoint is formed by appending
            // the service path to the instance URL, so a trailing slash in that URL would yield a
            // double slash.
            String encodedSQL = FusionSQLEncoder.convertSqlForBiParameter(pSQL);
            LOG.logInfo(methodName, "Fetching data from {0}", mUrl);
            return new BiPublisherReportRequestStream(mUrl + "/xmlpserver/services/v2/ReportService", mUsername, mPassword)
                    .streamBIReportOutput("Custom/Jaltenix/Common/Generic Report.xdo", encodedSQL, pMapper);
        } catch (Exception e) {
            // Any exception here, including one raised while encoding, is reported as
            // EnvironmentFetchingException.
            throw new EnvironmentFetchingException(e);
        }
    }

    /**
     * Test the connection to the environment.
     * @return  the test response: successful if a connection could be made, otherwise failed with the fault message.
     */
    @Override
    public CSSEnvironmentTestResponse testConnection() {
        try {
            // The identity mapper is enough, because only whether the call throws matters. Any
            // exception becomes a failed response carrying the extracted fault text.
            streamXMLFromSql("select sysdate from dual", (row) -> row);
            return new CSSEnvironmentTestResponse(true, null);
        } catch (Exception pE) {
            return new CSSEnvironmentTestResponse(false, extractSOAPFaultString(pE.getMessage()));
        }
    }

    /**
     * If a given message contains a <faultstring> manifest, extract and return its contents.
     * @param pInput the message, possibly null.
     * @return the <faultstring> blob, if present, or whatever was given, unchanged. If it was null, return null.
     */
    private String extractSOAPFaultString(String pInput) {
        // For a message containing <faultstring> Invalid credentials </faultstring>, this returns
        // "Invalid credentials". Without the tag, an empty message or a matching error, the input
        // is returned as given.
        if(FlexCommonUtils.isNotEmpty(pInput)) {
            try {
                Matcher matcher = FAULT_STRING_PATTERN.matcher(pInput);
                if (!matcher.find()) {
                    return pInput; // nothing found
                }
                return matcher.group(1).trim();
            } catch (Exception e) {
                return pInput; // return caller input as-is
            }
        } else {
            return pInput;
        }
    }

    /**
     * Create any resources required by this particular environment before data can be loaded.
     */
    @Override
    public void setup() {
        String methodName = "setup";
        if (this.mUrl != null) {
            LOG.logInfo(methodName, "Setup called for {0}", this.mUrl);
            // Locks on the interned URL string, which is shared JVM-wide. Environments with the
            // same URL therefore run setup one at a time, while different URLs can proceed in
            // parallel.
            synchronized (this.mUrl.intern()) {
                try {
                    BasicAuthInput basicAuth = new BasicAuthInput();
                    basicAuth.setUsername(mUsername);
                    basicAuth.setPassword(mPassword);
                    OCIAuthentication ociAuth = new OCIAuthentication(mUrl, basicAuth);
                    // Failures are logged as warnings and not rethrown, so setup never fails its
                    // caller; later fetches raise their own errors instead.
                    new ManageBiPublisherCatalog(mUrl, ociAuth).ensureGenericReportAndDataModelExist();
                    LOG.logInfo(methodName, "Setup completed for {0}", this.mUrl);
                }  catch (Exception e) {
                    // setup failure -> swallow this error.
                    LOG.logWarning(methodName, e, "Ignoring setup failure for {0}.", this.mUrl);
                }
            }
        }
    }

    @Override
    public boolean checkConditionExists(SQLCheckExistsConditionConfig pConfig) {
        String schema = pConfig.getSchema();
        String objectNameRaw = pConfig.getObjectName();
        String propertyNameRaw = pConfig.getPropertyName();
        // Names are trimmed and upper-cased because all_tab_columns stores unquoted Oracle
        // identifiers in upper case, so " emp_id" becomes EMP_ID. An empty column name returns
        // false without running any query.
        String table = (objectNameRaw == null) ? "" : objectNameRaw.trim().toUpperCase();
        String column = (propertyNameRaw == null) ? "" : propertyNameRaw.trim().toUpperCase();
        if (FlexCommonUtils.isNotEmpty(column)) {
            String columnLiteral = escapeSqlLiteral(column);
            String tableLiteral = escapeSqlLiteral(table);
            // The query returns the column name, then 'true' or 'false'. The mapper skips the
            // first value in the row's iteration order and takes the next one.
            String sql = """
                    select '%s', decode((select count(*) from all_tab_columns where table_name = '%s' and column_name = '%s'), 0, 'false', 'true') from dual
                    """.formatted(columnLiteral, tableLiteral, columnLiteral);
            String existsStr = null;
            try {
                // No rows, or a row without a second value, give "false". Any failure is rethrown
                // unchecked because the method declares no checked exceptions.
                existsStr = streamXMLFromSql(sql, (row) -> row.values().stream()
                                .skip(1)
                                .findFirst()
                                .map(String::valueOf)
                                .orElse("false")).findFirst()
                        .orElse("false");
            } catch (Exception pE) {
                throw new RuntimeException(pE);
            }
            return Boolean.parseBoolean(existsStr);
        }
        return false;
    }

    /**
     * Doubles single quotes so the value can be placed inside a SQL string literal.
     */
    private static String escapeSqlLiteral(String pValue) {
        // Doubles each single quote, so O'Neil becomes O''Neil; null is returned as null.
        return pValue == null ? null : pValue.replace("'", "''");
    }

    @Override
    public <T> List<T> fetchDataForSql(String pSql, Function<Map<String, Object>, T> pRowMapper) throws EnvironmentFetchingException, EnvironmentConnectionException {
        // Collects the whole stream into a list before returning.
        return streamXMLFromSql(pSql, pRowMapper::apply).toList();
    }

    /**
     * String representation of this object.
     */
    @Override
    public String toString() {
        // The identity hash tells instances apart that share a URL. Only the URL is shown, and the
        // credentials are left out.
        return "OracleCloudEnvironment@" + System.identityHashCode(this) + "(" + mUrl + ")";
    }
}
