package jaltenix.css.core.process.translationprocess;

import jaltenix.css.core.environment.CSSEnvironment;
import jaltenix.css.core.metadata.pojo.translationprocess.TranslationPostProcess;
import jaltenix.css.core.metadata.pojo.translationprocess.TranslationProcessException;
import jaltenix.css.core.metadata.pojo.translationprocess.TranslationProcessParameter;
import jaltenix.css.core.metadata.pojo.translationprocess.TranslationProcessParameterType;
import jaltenix.css.core.process.datafetching.DataRecord;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

/**
 * Represent the manager that knows how to initiate a post processes data translation on demand.
 */
public class TranslationPostProcessManager {
	private static final String CLZ_NAM = TranslationPostProcessManager.class.getName();
	private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

	/**
	 * This maps field code to parameter-values key to result. The outer map is concurrent; the
	 * inner maps are plain HashMaps. The process itself is not part of the key.
	 */
	private final Map<String, Map<String, String>> mFieldPostProcessResultCache = new ConcurrentHashMap<>();

	private final CSSEnvironment mEnvironment;

	/**
	 * Constructor.
	 * @param pEnvironment The environment to access during this process run.
	 */
	public TranslationPostProcessManager(final CSSEnvironment pEnvironment) {
		mEnvironment = pEnvironment;
	}

	/**
	 * Fetches the translated value using post process.
	 *
	 * @param pPostProcess The post process to run.
	 * @param pRecord The data record holding the field.
	 * @param pRecordField The field to translate.
	 * @param pPreProcessResultData The pre process result, if any.
	 * @param pReplacementTokenValues The replacement token values.
	 * @return The translated value.
	 */
	public String fetchTranslatedValue(final TranslationPostProcess pPostProcess, final DataRecord pRecord, final DataRecord.DataRecordField pRecordField, @Nullable final Map<String, String> pPreProcessResultData, final Map<String, String> pReplacementTokenValues) {
		final String methodName = "fetchTranslatedValue";
		LOG.logFinestEntering(methodName, pPostProcess, pRecord, pRecordField, pPreProcessResultData);

		String translatedValue = null;

		try {
			final String recordFieldCode = pRecordField.getFieldDef().getCode();
			// This is null when no Field parameter is marked to cache its result, or when all
			// marked values are null. Such calls always run the handler and are never cached.
			final String postProcessResultCacheKey = getCacheResultParameterFieldValuesKey(pRecord, pPostProcess);

			// A cached null result still counts as a hit, because only the presence of the key is
			// checked.
			if (mFieldPostProcessResultCache.containsKey(recordFieldCode) && mFieldPostProcessResultCache.get(recordFieldCode).containsKey(postProcessResultCacheKey)) {
				// using cache parameter value to check whether the result has been cached. Uses the result from the cache.
				translatedValue = mFieldPostProcessResultCache.get(recordFieldCode).get(postProcessResultCacheKey);
				LOG.logFinest(methodName, "Using cached translated value {0} for parameter key {1}", translatedValue, postProcessResultCacheKey);
			}
			else {
				final TranslationProcessHandler<?> processHandler = TranslationProcessHandlerFactory.singleton().getHandler(pPostProcess.getScriptType(), mEnvironment);
				translatedValue = processHandler.evalPostProcess(pPostProcess, pRecord, pRecordField.getFieldDef(), pPreProcessResultData, pReplacementTokenValues);

				// Null or empty keys are skipped. A null translated value is stored as a valid
				// cached result.
				if (FlexCommonUtils.isNotEmpty(postProcessResultCacheKey)) {
					LOG.logFinest(methodName, "Caching post translation result {0} for field {1} with cache parameter value key {2}", translatedValue, recordFieldCode, postProcessResultCacheKey);
					mFieldPostProcessResultCache.computeIfAbsent(pRecordField.getFieldDef().getCode(), key -> new HashMap<>()).put(postProcessResultCacheKey, translatedValue);
				}
			}
		}
		catch (final Exception e) {
			// Any failure, including handler lookup and key building, is rethrown with the field
			// code.
			throw new TranslationProcessException(String.format("Error while trying to run post translation process for field %s", pRecordField.getFieldDef().getCode()), e);
		}
		LOG.logFinestExiting(methodName, translatedValue);
		return translatedValue;
	}

	/**
	 * The key is built from the record values of Field parameters marked cacheResult, in parameter
	 * order. Values "A", null, "B" give "vA||n||vB". The "v" prefix keeps a real value "n"
	 * distinct from null.
	 */
	private String getCacheResultParameterFieldValuesKey(final DataRecord pRecord, final TranslationPostProcess<?> postProcess) {
		final String methodName = "getCacheResultParameterFieldValuesKey";
		LOG.logFinestEntering(methodName, pRecord, postProcess);

		String key = null;

		final List<TranslationProcessParameter> params = postProcess.getParameters();
		if (FlexCommonUtils.isNotEmpty(params)) {
			final List<String> paramValuesToCacheResult = params.stream()
					// get all parameters of type 'Field' that are marked to cache its result value
					.filter(param -> TranslationProcessParameterType.Field == param.getType() && param.isCacheResult())
					.map(param -> (String) param.getValue())
					.toList();

			if (FlexCommonUtils.isNotEmpty(paramValuesToCacheResult)) {
				final List<String> parameterFieldTypeValues = paramValuesToCacheResult.stream()
						// Get the value of each referenced field
						.map(fieldCode -> pRecord.getRecordField(fieldCode) != null ? pRecord.getRecordField(fieldCode).getStringValue() : null)
						.toList();

				// When every referenced value is null, the key stays null and the result is not
				// cached.
				if (parameterFieldTypeValues.stream().anyMatch(Objects::nonNull)) {
					// mark each value as present or absent so the position of missing values is kept in the key
					key = FlexCommonUtils.toString(parameterFieldTypeValues.stream().map(value -> value != null ? "v" + value : "n").toList(), "||");
				}
			}
		}

		LOG.logFinestExiting(methodName, key);
		return key;
	}
}
