/*
 * Applies the translation processes of a step's fields to its records by setting each translated
 * field's display value. The incoming stream is first buffered in a record store so it can be read
 * twice: once to collect distinct field values, once to produce the output. Each field's
 * pre-process runs a single time over those distinct values and yields a map from value to text.
 * Then, record by record, a post-process (which also receives that map) or a plain lookup in the
 * map gives the translation. A Java stream can be consumed only once, so each instance supports
 * one call to process.
 */
package jaltenix.css.core.process.translationprocess;

import jaltenix.css.core.environment.CSSEnvironment;
import jaltenix.css.core.metadata.pojo.ModuleStepField;
import jaltenix.css.core.metadata.pojo.translationprocess.TranslationPreProcess;
import jaltenix.css.core.metadata.pojo.translationprocess.TranslationProcess;
import jaltenix.css.core.metadata.pojo.translationprocess.TranslationProcessParameter;
import jaltenix.css.core.metadata.pojo.translationprocess.TranslationProcessParameterType;
import jaltenix.css.core.process.datafetching.DataRecord;
import jaltenix.css.core.process.datafetching.ModuleStepFetchContext;
import jaltenix.css.core.process.datafetching.datastore.DataRecordStore;
import jaltenix.css.core.process.datafetching.datastore.DataRecordStoreFactory;
import jaltenix.css.core.metadata.tokens.MetadataTokenKey;
import jaltenix.ff.common.core.enums.DataTypeEnum;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Stream;

/**
 * Runs the translation processes of a step's fields over its records. The records are buffered
 * so that each pre-process runs once per field over the distinct values of the fields it needs;
 * the post-process (or, without one, the pre-process result) then gives each record's display
 * value.
 */
public class TranslationProcessResolver
{
  private static final FlexLogger LOG = FlexLogger.getLogger(TranslationProcessResolver.class.getName());

  /**
   * Distinct values of one field, with the field's data type
   */
  public record FieldDataTypeValues(DataTypeEnum dataType, Set<Serializable> values) implements Serializable
  {
  }

  /**
   * Either returned untouched by process or read once into a store.
   */
  private final Stream<DataRecord> mRecords;
  private final CSSEnvironment mEnvironment;
  private final DataRecordStoreFactory mDataRecordStoreFactory;

  public TranslationProcessResolver(Stream<DataRecord> pRecords, CSSEnvironment pEnvironment, DataRecordStoreFactory pDataRecordStoreFactory)
  {
    mRecords = pRecords;
    mEnvironment = pEnvironment;
    mDataRecordStoreFactory = pDataRecordStoreFactory;
  }

  /**
   * Pre-processes run eagerly here, but the returned stream is lazy: display values are set only
   * as the caller reads records.
   */
  public Stream<DataRecord> process(ModuleStepFetchContext pFetchContext)
  {
    final String methodName = "process";
    List<ModuleStepField> translatedFields = pFetchContext.getBaseModuleStep().getFields().stream()
      .filter(f -> f.getTranslationProcess() != null &&
        (f.getTranslationProcess().getPreProcess() != null || f.getTranslationProcess().getPostProcess() != null))
      .toList();
    // Without translated fields the original stream is returned as is, with no buffering.
    if(translatedFields.isEmpty())
    {
      return mRecords;
    }
    LOG.logFine(methodName, "Translating fields {0} of step {1}", translatedFields.stream().map(ModuleStepField::getCode).toList(),
      pFetchContext.getBaseModuleStep().getCode());

    // Copied so the entity token is not added to the context's own map.
    Map<String, String> tokens = new HashMap<>(pFetchContext.getReplacementTokens());
    if(pFetchContext.getEntity() != null)
    {
      tokens.put(MetadataTokenKey.ENTITY_ID.getReplacementToken(), pFetchContext.getEntity().getSqlValue());
    }

    // Both the value collection below and the returned stream read from this store, which a
    // single-use stream could not support.
    DataRecordStore store = mDataRecordStoreFactory.get().store(mRecords, new AtomicInteger());
    Map<String, FieldDataTypeValues> fieldValues = collectFieldValues(store, translatedFields, pFetchContext);

    // Keyed by field code; only fields that have a pre-process get an entry.
    Map<String, Map<String, String>> preProcessResults = new HashMap<>();
    for(ModuleStepField field : translatedFields)
    {
      TranslationPreProcess<?> preProcess = field.getTranslationProcess().getPreProcess();
      if(preProcess != null)
      {
        Map<String, Serializable> result = TranslationProcessHandlerFactory.singleton().getHandler(preProcess.getScriptType(), mEnvironment)
          .evalPreProcess(preProcess, field, fieldValues, tokens);
        Map<String, String> values = new HashMap<>();
        // Values become text for display, null staying null; the keys stay as the handler returned
        // them.
        result.forEach((k, v) -> values.put(k, v == null ? null : v.toString()));
        preProcessResults.put(field.getCode(), values);
      }
    }

    // One manager serves every record of the returned stream.
    TranslationPostProcessManager postProcessManager = new TranslationPostProcessManager(mEnvironment);
    return store.getDataRecords().map(record -> {
      for(ModuleStepField field : translatedFields)
      {
        DataRecord.DataRecordField recordField = record.getRecordField(field.getCode());
        // A field missing from the record or holding null keeps its display value.
        if(recordField == null || recordField.value() == null)
        {
          continue;
        }
        TranslationProcess process = field.getTranslationProcess();
        Map<String, String> preProcessResult = preProcessResults.get(field.getCode());
        // The filter above guarantees a pre-process whenever there is no post-process, so the map
        // exists on the lookup branch; a record value of 7 with the map {"7": "Seven"} gives
        // "Seven".
        String translated = process.getPostProcess() != null
          ? postProcessManager.fetchTranslatedValue(process.getPostProcess(), record, recordField, preProcessResult, tokens)
          : preProcessResult.get(recordField.getStringValue());
        // A value with no translation keeps its current display value.
        if(translated != null)
        {
          recordField.setDisplayValue(translated);
        }
      }
      return record;
    });
  }

  /**
   * Distinct values of the translated fields and of the fields their pre-processes take as
   * parameters
   */
  private Map<String, FieldDataTypeValues> collectFieldValues(DataRecordStore pStore, List<ModuleStepField> pTranslatedFields,
                                                              ModuleStepFetchContext pFetchContext)
  {
    // The linked set keeps first-seen order and drops duplicates, so a field named by several
    // parameters is collected once.
    Set<String> fieldCodes = new LinkedHashSet<>();
    for(ModuleStepField field : pTranslatedFields)
    {
      fieldCodes.add(field.getCode());
      TranslationPreProcess<?> preProcess = field.getTranslationProcess().getPreProcess();
      if(preProcess != null && FlexCommonUtils.isNotEmpty(preProcess.getParameters()))
      {
        for(TranslationProcessParameter param : preProcess.getParameters())
        {
          if(TranslationProcessParameterType.Field == param.getType())
          {
            // A field parameter names another field whose distinct values the pre-process needs,
            // so that field is collected too.
            fieldCodes.add(param.getValue());
          }
        }
      }
    }

    Map<String, ModuleStepField> fieldMap = pFetchContext.getBaseModuleStep().getFieldMap();
    Map<String, FieldDataTypeValues> values = new HashMap<>();
    for(String code : fieldCodes)
    {
      ModuleStepField field = fieldMap.get(code);
      // A code not found in the step's field map is typed as String.
      values.put(code, new FieldDataTypeValues(field != null ? field.getDataType() : DataTypeEnum.String, new LinkedHashSet<>()));
    }
    // try-with-resources closes the store's stream after this single pass.
    try(Stream<DataRecord> records = pStore.getDataRecords())
    {
      // Every record is checked for every collected code and null values are skipped; values A, B,
      // A give the set {A, B}.
      records.forEach(record -> values.forEach((code, fieldValues) -> {
        DataRecord.DataRecordField recordField = record.getRecordField(code);
        if(recordField != null && recordField.value() != null)
        {
          fieldValues.values().add(recordField.value());
        }
      }));
    }
    return values;
  }
}
