package jaltenix.css.core.process.translationprocess;

import jaltenix.css.core.environment.CSSEnvironment;
import jaltenix.css.core.metadata.pojo.ModuleStepField;
import jaltenix.css.core.metadata.pojo.translationprocess.TranslationPostProcess;
import jaltenix.css.core.metadata.pojo.translationprocess.TranslationPreProcess;
import jaltenix.css.core.metadata.pojo.translationprocess.TranslationProcessException;
import jaltenix.css.core.process.datafetching.DataRecord;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

/**
 * Represents the process stage handler abstract class
 */
public abstract class TranslationProcessHandler<T extends Serializable> {
	private static final String CLZ_NAM = TranslationProcessHandler.class.getName();
	private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

	/**
	 * This is exposed to scripts and to subclasses through getEnvironment().
	 */
	private final CSSEnvironment mEnvironment;

	/**
	 * Constructor
	 * @param pEnvironment The CSS environment that will be passed as bindings to scripts.
	 */
	public TranslationProcessHandler(final CSSEnvironment pEnvironment) {
		mEnvironment = pEnvironment;
	}

	/**
	 * Get the result of evaluating the post translation process rule.
	 * @param pTranslationProcess The translation to run.
	 * @param pDataRecord The data record whose fields to align the 2 processes data.
	 * @param pFieldDef - The field to run the process on.
	 * @param pPreProcessValues - The pre processed values, if any, to pass as params to the operation
	 * @return - The result of the post translation process
	 */
	public String evalPostProcess(final TranslationPostProcess<T> pTranslationProcess, final DataRecord pDataRecord, final ModuleStepField pFieldDef, @Nullable final Map<String, String> pPreProcessValues, final Map<String, String> pReplacementTokenValues) {
		final String methodName = "evalPostProcess";
		LOG.logFinestEntering(methodName, pTranslationProcess, pDataRecord, pFieldDef, pPreProcessValues);

		String result = null;

		try {
			// Unlike the pre-process path, replacement tokens are passed through here unfiltered.
			result = evalPostProcessInternal(pTranslationProcess, pDataRecord, pFieldDef, pPreProcessValues, pReplacementTokenValues);
		}
		catch (final Exception e) {
			// The field is looked up again only to log its value; a missing field logs null.
			final DataRecord.DataRecordField field = pDataRecord.getRecordField(pFieldDef.getCode());
			LOG.logSevere(methodName, "Error occurred during post process for field {0}. Field value: {1}; Pre-Process Data: {2}; Replacement Tokens: {3}", pFieldDef.getCode(), field != null ? field.getStringValue() : null, pPreProcessValues, pReplacementTokenValues);
			// The original exception is kept as the cause. The message names the script type and
			// the field code.
			throw new TranslationProcessException(String.format("Error while trying to evaluate %s post-process for field [%s]", pTranslationProcess.getScriptType().name(), pFieldDef.getCode()), e);
		}

		LOG.logFinestExiting(methodName, result);
		return result;
	}

	/**
	 * Get the result of evaluating the post translation process rule.
	 * @param pTranslationProcess The translation to run.
	 * @param pDataRecord The data record whose fields to align the 2 processes data.
	 * @param pFieldDef - The field to run the process on.
	 * @param pPreProcessValues - The pre processed values, if any, to pass as params to the operation
	 * @return - The result of the post translation process
	 */
	protected abstract String evalPostProcessInternal(final TranslationPostProcess<T> pTranslationProcess, final DataRecord pDataRecord, final ModuleStepField pFieldDef, @Nullable final Map<String, String> pPreProcessValues, final Map<String, String> pReplacementTokenValues);

	/**
	 * Get the result of evaluating the pre translation process rule.
	 * @param pTranslationProcess The translation to run.
	 * @param pFieldDef - The field to run the process on.
	 * @return - The result of the pre translation process
	 */
	public Map<String, Serializable> evalPreProcess(final TranslationPreProcess<T> pTranslationProcess, final ModuleStepField pFieldDef, final Map<String, TranslationProcessResolver.FieldDataTypeValues> pFieldValues, final Map<String, String> pReplacementTokenValues) {
		final String methodName = "evalPreProcess";
		LOG.logFinestEntering(methodName, pTranslationProcess, pFieldDef, pFieldValues);

		// Callers receive either a map or an exception from this method.
		Map<String, Serializable> result = new HashMap<>();
		try {
			final Map<String, String> refinedReplacementTokenValues = new HashMap<>();

			if (FlexCommonUtils.isNotEmpty(pReplacementTokenValues)) {
				// Only these three tokens reach pre processes. Matching is case-sensitive.
				final Set<String> availableTokenKeys = Set.of(":Language", ":NLSLanguage", ":entity_id");

				for (final Map.Entry<String, String> replacementToken : pReplacementTokenValues.entrySet()) {
					String key = replacementToken.getKey();
					final String value = replacementToken.getValue();
					// Keys are normalised to a leading colon, so "Language" and ":Language" both
					// match. The Groovy handler strips the colon again before binding.
					if (!key.startsWith(":")) {
						key = String.format(":%s", key);
					}

					// filter out all other replacement tokens since they are not available in the pre processes
					if (availableTokenKeys.contains(key)) {
						// If both "Language" and ":Language" are present, the entry iterated last
						// wins.
						refinedReplacementTokenValues.put(key, value);
					}
				}
			}

			// Subclasses always get a non-null map, which is empty when no allowed token was
			// given.
			result = evalPreProcessInternal(pTranslationProcess, pFieldDef, pFieldValues, refinedReplacementTokenValues);
		}
		catch (final Exception e) {
			// Unlike the post-process path, no details are logged before the exception is
			// rethrown.
			throw new TranslationProcessException(String.format("Error while trying to evaluate %s pre-process for field [%s]", pTranslationProcess.getScriptType().name(), pFieldDef.getCode()), e);
		}

		LOG.logFinestExiting(methodName, result);
		return result;
	}

	/**
	 * Get the result of evaluating the pre translation process rule.
	 * @param pPreProcess The translation to run.
	 * @param pFieldDef - The field to run the process on.
	 * @return - The result of the pre translation process
	 */
	protected abstract Map<String, Serializable> evalPreProcessInternal(final TranslationPreProcess<T> pPreProcess, final ModuleStepField pFieldDef, final Map<String, TranslationProcessResolver.FieldDataTypeValues> pFieldValues, final Map<String, String> pReplacementTokenValues);

	/**
	 * Gets the environment this handler runs under.
	 * @return The environment.
	 */
	public CSSEnvironment getEnvironment() {
		return mEnvironment;
	}
}
