/*
 * Runs SQL translation processes through the environment, which returns id-to-value pairs. Both
 * paths copy the given replacement tokens and add one token per parameter. The pre-process binds a
 * field parameter to a comma list of that field's distinct values, and the post-process binds it
 * to the current record's value. A static parameter binds its own value on both paths. The
 * pre-process returns the whole map, while the post-process picks the entry for the record's own
 * field value. Failures are wrapped in TranslationProcessException with the field code.
 */
package jaltenix.css.core.process.translationprocess;

import jaltenix.css.core.environment.CSSEnvironment;
import jaltenix.css.core.metadata.pojo.ModuleStepField;
import jaltenix.css.core.metadata.pojo.translationprocess.SqlTranslationProcessConfig;
import jaltenix.css.core.metadata.pojo.translationprocess.TranslationPostProcess;
import jaltenix.css.core.metadata.pojo.translationprocess.TranslationPreProcess;
import jaltenix.css.core.metadata.pojo.translationprocess.TranslationProcessException;
import jaltenix.css.core.metadata.pojo.translationprocess.TranslationProcessParameter;
import jaltenix.css.core.process.datafetching.DataRecord;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

/**
 * Translation process that runs a SQL of id/value pairs against the environment. The process
 * parameters are replacement tokens ({@code :<code>}) of the SQL: a field parameter is the list
 * of the field's distinct values (pre-process) or the record's value (post-process), a static
 * parameter its value; values are quoted unless the parameter says otherwise.
 */
public class TranslationProcessSqlHandler extends TranslationProcessHandler<SqlTranslationProcessConfig> {
	private static final String CLZ_NAM = TranslationProcessSqlHandler.class.getName();
	private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

	public TranslationProcessSqlHandler(final CSSEnvironment pEnvironment) {
		super(pEnvironment);
	}

	@Override
	protected String evalPostProcessInternal(final TranslationPostProcess<SqlTranslationProcessConfig> pTranslationProcess, final DataRecord pDataRecord, final ModuleStepField pFieldDef, @Nullable final Map<String, String> pPreProcessValues, final Map<String, String> pReplacementTokenValues) {
		final String methodName = "evalPostProcessInternal";
		// Copied so per-record tokens do not leak into the map passed in by the caller.
		final Map<String, String> tokens = new HashMap<>(pReplacementTokenValues);
		if (FlexCommonUtils.isNotEmpty(pTranslationProcess.getParameters())) {
			for (final TranslationProcessParameter param : pTranslationProcess.getParameters()) {
				switch (param.getType()) {
					case Field -> {
						final DataRecord.DataRecordField recordField = pDataRecord.getRecordField((String) param.getValue());
						// A field absent from the record binds the literal NULL; parameter code id
						// with record value 5 binds :id to '5'.
						tokens.put(toToken(param), recordField != null ? toSqlValue(param, recordField.getStringValue()) : "NULL");
					}
					case Static -> tokens.put(toToken(param), toSqlValue(param, param.getValue()));
					// Such a parameter gets no token, only a warning.
					case PreProcessResult -> LOG.logWarning(methodName, "Post process parameter {0} of type PreProcessResult is not supported for SQL translation process", param.getCode());
				}
			}
		}

		try {
			// Runs the configured SQL with the tokens bound for this record.
			final Map<String, Serializable> result = getEnvironment().getTranslationData(pTranslationProcess.getConfig(), tokens);
			final DataRecord.DataRecordField recordField = pDataRecord.getRecordField(pFieldDef.getCode());
			// Looks up the record's own value for the translated field among the returned ids.
			Serializable value = recordField != null ? result.get(recordField.getStringValue()) : null;
			// When that value is not among the ids but exactly one row came back, that row's value
			// is used; a result of {"X": "Label"} gives "Label" whatever the record's value. With
			// zero or several rows and no match, the result is null.
			if (value == null && result.size() == 1) {
				value = result.values().iterator().next();
			}
			return value != null ? value.toString() : null;
		} catch (final Exception e) {
			// Any failure, including one from the environment lookup, is rethrown with the field
			// code and the original cause.
			throw new TranslationProcessException(String.format("SQL post-process failed for field [%s]", pFieldDef.getCode()), e);
		}
	}

	@Override
	protected Map<String, Serializable> evalPreProcessInternal(final TranslationPreProcess<SqlTranslationProcessConfig> pPreProcess, final ModuleStepField pFieldDef, final Map<String, TranslationProcessResolver.FieldDataTypeValues> pFieldValues, final Map<String, String> pReplacementTokenValues) {
		final String methodName = "evalPreProcessInternal";
		// Copied so parameter tokens stay local to this call.
		final Map<String, String> tokens = new HashMap<>(pReplacementTokenValues);
		if (FlexCommonUtils.isNotEmpty(pPreProcess.getParameters())) {
			for (final TranslationProcessParameter param : pPreProcess.getParameters()) {
				switch (param.getType()) {
					case Field -> {
						final TranslationProcessResolver.FieldDataTypeValues values = pFieldValues.get((String) param.getValue());
						// Distinct values 1 and 2 bind '1', '2'; an unknown field or no values
						// binds NULL.
						tokens.put(toToken(param), toSqlList(param, values != null ? values.values() : List.of()));
					}
					case Static -> tokens.put(toToken(param), toSqlValue(param, param.getValue()));
					case PreProcessResult -> LOG.logWarning(methodName, "Pre process parameter {0} of type PreProcessResult is not supported for pre translation process", param.getCode());
				}
			}
		}

		try {
			// The map is returned unchanged; TranslationProcessResolver turns its values into
			// text.
			return getEnvironment().getTranslationData(pPreProcess.getConfig(), tokens);
		} catch (final Exception e) {
			throw new TranslationProcessException(String.format("SQL pre-process failed for field [%s]", pFieldDef.getCode()), e);
		}
	}

	private String toToken(final TranslationProcessParameter pParam) {
		// Codes are accepted with or without the leading colon: id and :id both give :id.
		return pParam.getCode().startsWith(":") ? pParam.getCode() : ":" + pParam.getCode();
	}

	private String toSqlList(final TranslationProcessParameter pParam, final Collection<Serializable> pValues) {
		if (pValues.isEmpty()) {
			// An empty list binds NULL instead of an empty string.
			return "NULL";
		}
		return pValues.stream().map(v -> toSqlValue(pParam, v)).collect(Collectors.joining(", "));
	}

	private String toSqlValue(final TranslationProcessParameter pParam, final Serializable pValue) {
		if (pValue == null) {
			return "NULL";
		}
		// Unquoted values are inserted as their plain text, so 5 stays 5.
		if (pParam.isNoSqlQuotes()) {
			return pValue.toString();
		}
		// Single quotes are doubled before wrapping, so it's becomes 'it''s' and cannot end the
		// literal early.
		return String.format("'%s'", pValue.toString().replace("'", "''"));
	}
}
