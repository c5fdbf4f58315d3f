/*
 * Runs Groovy scripts for the pre and post translation stages of a field. Each evaluation takes a
 * Script from GroovyScriptCache by its source text and builds a fresh Binding. The binding holds
 * the environment under CSS_ENVIRONMENT, the configured parameters and the refined replacement
 * tokens; it is set on the script, which is then run. Post processes turn the return value into a
 * String or null. Pre processes expect a Map and fall back to an empty map otherwise. Tokens are
 * bound after parameters, so a token whose refined name equals a parameter code replaces that
 * parameter's value.
 */
package jaltenix.css.core.process.translationprocess;

import jaltenix.css.core.environment.CSSEnvironment;
import jaltenix.css.core.metadata.cache.GroovyScriptCache;
import jaltenix.css.core.metadata.pojo.ModuleStepField;
import jaltenix.css.core.metadata.pojo.translationprocess.GroovyTranslationProcessConfig;
import jaltenix.css.core.metadata.pojo.translationprocess.TranslationPostProcess;
import jaltenix.css.core.metadata.pojo.translationprocess.TranslationPreProcess;
import jaltenix.css.core.metadata.pojo.translationprocess.TranslationProcessException;
import jaltenix.css.core.metadata.pojo.translationprocess.TranslationProcessParameter;
import jaltenix.css.core.process.datafetching.DataRecord;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import groovy.lang.Binding;
import groovy.lang.Script;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

/**
 * Represent an external business logic Groovy script processing functionalities.
 */
public class TranslationProcessGroovyHandler extends TranslationProcessHandler<GroovyTranslationProcessConfig> {
	private static final String CLZ_NAM = TranslationProcessGroovyHandler.class.getName();
	private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

	/**
	 * Variable name under which both the pre and the post binding receive the handler's
	 * environment.
	 */
	private static final String CSS_ENVIRONMENT_SCRIPT_VARIABLE_CODE = "CSS_ENVIRONMENT";

	/**
	 * Creates a new instance of this class.
	 *
	 * @param pEnvironment The environment this handler is running under.
	 */
	public TranslationProcessGroovyHandler(final CSSEnvironment pEnvironment) {
		super(pEnvironment);
	}

	@Override
	protected String evalPostProcessInternal(final TranslationPostProcess<GroovyTranslationProcessConfig> pTranslationProcess, final DataRecord pDataRecord, final ModuleStepField pFieldDef, @Nullable final Map<String, String> pPreProcessValues, final Map<String, String> pReplacementTokenValues) {
		final String methodName = "evalPostProcessInternal";
		LOG.logFinestEntering(methodName, pTranslationProcess, pDataRecord, pFieldDef, pPreProcessValues);

		// Only the inline script text is checked here, and a blank script fails before any binding
		// is built.
		if (FlexCommonUtils.isEmpty(pTranslationProcess.getConfig().getGroovyScript())) {
			throw new TranslationProcessException(String.format("Post translation groovy script for field [%s] is required.", pFieldDef.getCode()));
		}

		final Script script = GroovyScriptCache.singleton().getScript(pTranslationProcess.getConfig().getGroovyScript());
		final Binding binding = getPostProcessScriptBinding(pTranslationProcess, pDataRecord, pPreProcessValues);
		// Runs after the parameters are bound, so for a shared name the token value is the one the
		// script sees.
		addReplacementTokenVariablesToBinding(pReplacementTokenValues, binding);

		// The binding has to be set before run, because the script resolves its free variables
		// through it.
		script.setBinding(binding);

		String result = null;
		// Run the script
		final Object returnValue = script.run();

		// A null return and a return whose string form is "null" in any letter case, such as
		// "NULL", both give a null result with a warning instead of the text "null".
		if (returnValue == null || "null".equalsIgnoreCase(returnValue.toString())) {
			// Handle null value
			LOG.logWarning(methodName, "Result of post-process groovy script for field {0} is supposed to be of type String but got null", pFieldDef.getCode());
		}
		else {
			// Non-String results are converted with toString, so an Integer 42 becomes "42".
			result = returnValue.toString();
		}

		LOG.logFinestExiting(methodName, result);
		return result;
	}

	/**
	 * Binds each token under its refined name and value; nothing is added when the map is empty.
	 */
	private void addReplacementTokenVariablesToBinding(final Map<String, String> pReplacementTokenValues, final Binding binding) {
		if (FlexCommonUtils.isNotEmpty(pReplacementTokenValues)) {
			for (final Map.Entry<String, String> parameterValue : pReplacementTokenValues.entrySet()) {
				final Map.Entry<String, String> refinedParameterValue = refineReplacementToken(parameterValue);
				binding.setVariable(refinedParameterValue.getKey(), refinedParameterValue.getValue());
			}
		}
	}

	/**
	 * Turns a SQL-style token into a script variable, for example ":Language" -> "'en'" becomes
	 * "Language" -> "en".
	 */
	private Map.Entry<String, String> refineReplacementToken(final Map.Entry<String, String> pReplacementToken) {
		String key = pReplacementToken.getKey();
		String value = pReplacementToken.getValue();

		// Only a key with a leading colon is trimmed; any other key is kept exactly as given.
		if (key.startsWith(":")) {
			// remove the : from the key
			key = key.substring(1).trim();
		}

		// Quotes are stripped only when the value both starts and ends with one, so "'abc" stays
		// unchanged.
		if (value != null && value.startsWith("'") && value.endsWith("'")) {
			// remove the single quote from the value
			value = value.substring(1, value.length() - 1); // Remove first and last characters
		}

		return Map.entry(key, value);
	}

	/**
	 * Field parameters bind the referenced record field's string value, Static parameters bind
	 * their raw configured value, and PreProcessResult parameters bind the whole pre-process map.
	 */
	private Binding getPostProcessScriptBinding(final TranslationPostProcess<GroovyTranslationProcessConfig> pTranslationProcess, final DataRecord pDataRecord, final Map<String, String> pAliasValue) {
		final String methodName = "getPostProcessScriptBinding";
		LOG.logFinestEntering(methodName, pTranslationProcess, pDataRecord, pAliasValue);

		final Binding binding = new Binding();
		binding.setVariable(CSS_ENVIRONMENT_SCRIPT_VARIABLE_CODE, getEnvironment());

		if (FlexCommonUtils.isNotEmpty(pTranslationProcess.getParameters())) {
			pTranslationProcess.getParameters().forEach(param -> {
				switch (param.getType()) {
					case Field:
						// For a Field parameter the configured value is the code of the record
						// field to read.
						final DataRecord.DataRecordField recordField = pDataRecord.getRecordField((String) param.getValue());
						if (recordField != null) {
							binding.setVariable(param.getCode(), recordField.getStringValue());
						}
						else {
							// The variable is left unset here, whereas the pre stage binds such a
							// parameter to null.
							LOG.logWarning(methodName, "Post process parameter {0} is looking for the value of field {1}, but that field is not present in the environment data.", param.getCode(), param.getValue());
						}
						break;
					case Static:
						binding.setVariable(param.getCode(), param.getValue());
						break;
					case PreProcessResult:
						// The pre-process map is passed through whole and is null when no
						// pre-process result was given.
						binding.setVariable(param.getCode(), pAliasValue);
						break;
				}
			});
		}

		LOG.logFinestExiting(methodName, binding);
		return binding;
	}

	/**
	 * Tokens arriving here have already been reduced by the base class to the allowed set with
	 * colon-prefixed keys.
	 */
	@Override
	protected Map<String, Serializable> evalPreProcessInternal(final TranslationPreProcess<GroovyTranslationProcessConfig> pPreProcess, final ModuleStepField pFieldDef, final Map<String, TranslationProcessResolver.FieldDataTypeValues> pFieldValues, final Map<String, String> pReplacementTokenValues) {
		final String methodName = "evalPreProcessInternal";
		LOG.logFinestEntering(methodName, pPreProcess, pFieldDef, pFieldValues, pReplacementTokenValues);

		Map<String, Serializable> result = new HashMap<>();

		// Fails only when both the inline script and the script path are empty.
		if (FlexCommonUtils.isEmpty(pPreProcess.getConfig().getGroovyScript()) && FlexCommonUtils.isEmpty(pPreProcess.getConfig().getGroovyScriptPath())) {
			throw new TranslationProcessException(String.format("Pre translation groovy script for field [%s] is required.", pFieldDef.getCode()));
		}

		final Script script = GroovyScriptCache.singleton().getScript(pPreProcess.getConfig().getGroovyScript());
		final Binding binding = getPreProcessScriptBinding(pPreProcess, pFieldDef, pFieldValues);
		addReplacementTokenVariablesToBinding(pReplacementTokenValues, binding);

		script.setBinding(binding);

		// Run the script
		final Object returnValue = script.run();
		// Any Map is accepted through an unchecked cast, so its entries are not verified. A script
		// that ends with [a: 'x'] returns that map, while a List or null return logs a warning and
		// yields an empty map.
		if (returnValue instanceof Map) {
			result = (Map<String, Serializable>) returnValue;
		}
		else {
			LOG.logWarning(methodName, "Result of pre-process groovy script for field {0} is supposed to be of type [Map<String, String>] but got {1}", pFieldDef.getCode(), returnValue != null ? returnValue.getClass().toString() : "NULL");
			result = new HashMap<>(); // Set an empty map
		}

		LOG.logFinestExiting(methodName, result);
		return result;
	}

	private Binding getPreProcessScriptBinding(final TranslationPreProcess<GroovyTranslationProcessConfig> pPreProcess, final ModuleStepField pField, final Map<String, TranslationProcessResolver.FieldDataTypeValues> pFieldValues) {
		final String methodName = "getPreProcessScriptBinding";
		LOG.logFinestEntering(methodName, pPreProcess, pField, pFieldValues);

		final Binding binding = new Binding();

		// Bind to script the code values as a field name
		binding.setVariable(pField.getCode(), pFieldValues.get(pField.getCode()));
		// Set after the field-code variable, so a field coded CSS_ENVIRONMENT is overwritten by
		// the environment.
		binding.setVariable(CSS_ENVIRONMENT_SCRIPT_VARIABLE_CODE, getEnvironment());

		if (FlexCommonUtils.isNotEmpty(pPreProcess.getParameters())) {
			for (final TranslationProcessParameter param : pPreProcess.getParameters()) {
				switch (param.getType()) {
					case Field:
						if (pFieldValues.get((String) param.getValue()) != null) {
							// Binds a new ArrayList built from the referenced entry's values(), a
							// list rather than the single string of the post stage.
							binding.setVariable(param.getCode(), new ArrayList<>(pFieldValues.get((String) param.getValue()).values()));
						}
						else {
							LOG.logWarning(methodName, "Pre process parameter {0} is looking for the value of field {1}, but that field is not present in the environment data.", param.getCode(), param.getValue());
							// A missing field is bound explicitly to null, so a script reading the
							// parameter gets null.
							binding.setVariable(param.getCode(), null);
						}
						break;
					case Static:
						binding.setVariable(param.getCode(), param.getValue());
						break;
					case PreProcessResult:
						// This parameter type is only logged and left unbound, because no
						// pre-process result exists during the pre stage.
						LOG.logWarning(methodName, "Pre process parameter {0} of type PreProcessResult is not supported for pre translation process", param.getCode());
						break;
				}
			}
		}

		LOG.logFinestExiting(methodName, binding);
		return binding;
	}
}
