/*
 * Loads one top-level module step on demand from a JSON file whose path is derived from the module
 * and step codes parsed out of the cache key, and later populates it against the metadata cache.
 * loadFromKey returns a one-entry map under the key, or an empty map when reading fails for any
 * reason other than a data-binding cause. populate walks the step and its sub-steps three times:
 * first resolving each field's filter list and SQL check-exists conditions and loading Groovy
 * translation scripts from files, then adding a default step format where none exists, then
 * appending hidden audit fields built from the step SQL columns.
 */
package jaltenix.css.core.metadata.cache.loader;

import com.fasterxml.jackson.databind.DatabindException;

import jaltenix.css.core.metadata.cache.MetadataCache;
import jaltenix.css.core.metadata.cache.MetadataReader;
import jaltenix.css.core.metadata.exception.MetadataValidationException;
import jaltenix.css.core.metadata.pojo.BaseModuleStep;
import jaltenix.css.core.metadata.pojo.CheckExistsCondition;
import jaltenix.css.core.metadata.pojo.FieldSql;
import jaltenix.css.core.metadata.pojo.FilterLOV;
import jaltenix.css.core.metadata.pojo.ModuleStepField;
import jaltenix.css.core.metadata.pojo.ModuleStepFormat;
import jaltenix.css.core.metadata.pojo.ModuleStepSql;
import jaltenix.css.core.metadata.pojo.StepFormatTypeEnum;
import jaltenix.css.core.metadata.pojo.TopLevelBaseModuleStep;
import jaltenix.css.core.metadata.pojo.translationprocess.GroovyTranslationProcessConfig;
import jaltenix.css.core.metadata.pojo.translationprocess.TranslationProcessScriptType;
import jaltenix.ff.common.core.enums.DataTypeEnum;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TopLevelBaseModuleStepLoader extends OnDemandMetadataLoader<TopLevelBaseModuleStep> implements IMetadataPopulator<TopLevelBaseModuleStep> {

	private static final FlexLogger LOG = FlexLogger.getLogger(TopLevelBaseModuleStepLoader.class.getName());

	public TopLevelBaseModuleStepLoader(MetadataReader pReader) {
		super(pReader);
	}

	@Override
	public Class<?> getType() {
		return TopLevelBaseModuleStep.class;
	}

	@Override
	public Map<String, TopLevelBaseModuleStep> loadFromKey(String pKey, Map<Class<?>, Map<String, ? extends Serializable>> pCache) {
			String methodName = "loadFromKey";
			LOG.logFinestEntering(methodName, new Object[] {pKey});
			// The key string is parsed into module and step codes, while the unparsed key itself
			// becomes the key of the returned map.
			MetadataCache.ModuleStepKey stepKey = MetadataCache.ModuleStepKey.fromKeyString(pKey);

			Map<String, TopLevelBaseModuleStep> topLevelStepMap = new HashMap<>();

			try {
				String fileName = deriveModuleStepImplFileName(stepKey.moduleCode(), stepKey.stepCode());
				TopLevelBaseModuleStep topLevelStep = mReader.read(fileName, TopLevelBaseModuleStep.class);
				validateMetadataObjectIsNotNull(topLevelStep, fileName);
				// The base module code comes from the key, not from the file content.
				topLevelStep.setBaseModuleCode(stepKey.moduleCode());
				topLevelStepMap.putAll(Map.of(pKey, topLevelStep));
			}
			catch(Exception e) {
				// Failures caused by data binding of the file content propagate to the caller; any
				// other failure is only logged and the empty map is returned.
				if(e.getCause() instanceof DatabindException) throw e;
				LOG.logSevere(methodName, "Error while trying to retrieve top level step", e);
			}
			
			LOG.logFinestExiting(methodName, topLevelStepMap);
			return topLevelStepMap;
	}
	
	@Override
	public void populate(MetadataCache pCache, TopLevelBaseModuleStep pObject) {
		String methodName = "populate";
		LOG.logFinestEntering(methodName, new Object[] {pObject});
		
		// A missing step or one without fields is left untouched, which also skips its sub-steps,
		// since they are reached only through the recursive helpers.
		if(pObject == null || FlexCommonUtils.isEmpty(pObject.getFields())) {
			LOG.logFinestExiting(methodName);
			return;
		}
		// Fields are resolved before addHistoryFields appends the audit fields, so those appended
		// fields get no filter, condition or script resolution.
		populateModuleStepFields(pCache, pObject);
		addDefaultFieldFormat(pObject);
		addHistoryFields(pObject);
		LOG.logFinestExiting(methodName);
	}

	
	/**
	 * Conditions are mapped by code per step, and each recursive call builds its own map, so a
	 * field's SQL can refer only to a condition declared on its own step.
	 */
	private void populateModuleStepFields(MetadataCache pCache, BaseModuleStep pStep) {
		Map<String, CheckExistsCondition<?>> stepExistConditionsMap = new HashMap<>();
		if(FlexCommonUtils.isNotEmpty(pStep.getCheckExistsConditions())) {
			pStep.getCheckExistsConditions().forEach(c -> stepExistConditionsMap.put(c.getCode(), c));
		}
		
		for(ModuleStepField field : pStep.getFields()) {
			addFieldFilter(pCache, field);
			addFieldSqlCheckExistConditions(field, stepExistConditionsMap);
			verifyScriptsForFieldTranslationProcess(pStep.getCode(), field);
		}
		
		if(FlexCommonUtils.isNotEmpty(pStep.getSubSteps())) {
			pStep.getSubSteps().forEach(s -> populateModuleStepFields(pCache, s));
		}
		
	}
	
	private void addFieldFilter(MetadataCache pCache, ModuleStepField pField) {
		String methodName = "addFieldFilter";
		LOG.logFinestEntering(methodName, new Object[] {pCache, pField});

		// Resolved at most once: a filter that names no LOV code or already holds its LOV object
		// is skipped, and if the cache returns null the object stays unset.
		if(pField.getFilter() != null 
				&& FlexCommonUtils.isNotEmpty(pField.getFilter().getFilterLov()) 
					&& pField.getFilter().getFilterLovObject() == null) {
				FilterLOV cachedFilter = (FilterLOV) pCache.getObjectFromCache(FilterLOV.class, pField.getFilter().getFilterLov());
				if(cachedFilter != null) {
					pField.getFilter().setFilterLovObject(cachedFilter);
				}
		}
			
		LOG.logFinestExiting(methodName);
	}
	
	private void verifyScriptsForFieldTranslationProcess(String pStepCode, ModuleStepField field) {
		String methodName = "verifyScriptsForFieldTranslationProcess";
		LOG.logFinestEntering(methodName, new Object[] {pStepCode, field});

		if(field.getTranslationProcess() == null) {
			LOG.logFinestExiting(methodName);
			return;
		}
		
		// Pre- and post-process are handled alike; only the GROOVY script type is checked, and its
		// config is cast to the Groovy config type.
		if(field.getTranslationProcess().getPreProcess() != null
				&& TranslationProcessScriptType.GROOVY == field.getTranslationProcess().getPreProcess().getScriptType()) {
			parseGroovyTranslationConfigScript((GroovyTranslationProcessConfig)field.getTranslationProcess().getPreProcess().getConfig(),
					pStepCode, field.getCode());
		}
		
		if(field.getTranslationProcess().getPostProcess() != null
				&& TranslationProcessScriptType.GROOVY == field.getTranslationProcess().getPostProcess().getScriptType()) {
			parseGroovyTranslationConfigScript((GroovyTranslationProcessConfig)field.getTranslationProcess().getPostProcess().getConfig(),
					pStepCode, field.getCode());
		}
			
		LOG.logFinestExiting(methodName);
	}
	
	private void parseGroovyTranslationConfigScript(GroovyTranslationProcessConfig groovyConfig, String pStepCode, String pFieldCode) {
		String methodName = "parseGroovyTranslationConfigScript";
		LOG.logFinestEntering(methodName, new Object[] {groovyConfig, pStepCode, pFieldCode});
		
		// An inline script takes precedence and no file is read; without one, a script path is
		// required.
		if(FlexCommonUtils.isNotEmpty(groovyConfig.getGroovyScript())) {
			LOG.logFinestExiting(methodName);
			return;
		}
		else if(FlexCommonUtils.isEmpty(groovyConfig.getGroovyScriptPath())) {
			throw new MetadataValidationException(
					String.format("Translation process for step %s field %s with script type GROOVY must contain either a groovy script or groovy script file path.", 
						pStepCode, pFieldCode));
		}
		
		try {
			// A file that reads as empty is rejected just like a missing path.
			String script = mReader.readMultiLineFile(groovyConfig.getGroovyScriptPath());
			if(FlexCommonUtils.isEmpty(script)) {
				throw new MetadataValidationException(String.format("Groovy script %s is empty.", groovyConfig.getGroovyScriptPath()));
			}
			
			LOG.logInfo(methodName, "Loaded groovy script {0} for translation process of field {1}",
					new Object[] {groovyConfig.getGroovyScriptPath(), pFieldCode});
			// The file content is stored as the inline script, so a later call on the same config
			// returns at the inline check without reading again.
			groovyConfig.setGroovyScript(script);
		}
		catch(MetadataValidationException mve) {
			throw mve;
		}
		catch(Exception e) {
			throw new MetadataValidationException(String.format("Error occurred while retrieving groovy script at path %s - %s", 
					groovyConfig.getGroovyScriptPath(), e.getMessage()));
		}
		LOG.logFinestExiting(methodName);
	}
	
	private void addFieldSqlCheckExistConditions(ModuleStepField pField, Map<String, CheckExistsCondition<?>> pStepExistConditionsMap) {
		// Each field holds a list of FieldSql lists, flattened here; a condition code not declared
		// on the step gets null from the map lookup.
		for(FieldSql fieldSql : pField.getFieldSqls().stream().flatMap(s -> s.stream()).toList()) {
			if(FlexCommonUtils.isNotEmpty(fieldSql.getCheckExistsCondition())) {
				fieldSql.setCheckExistsConditionObject(pStepExistConditionsMap.get(fieldSql.getCheckExistsCondition()));
			}
		}
	}
	
	private void addDefaultFieldFormat(BaseModuleStep pStepImpl) {
		// Only a step with no formats gets a default type D format spanning from the first to the
		// last field that has a code and is not hidden; for fields A (hidden), B and C the span is
		// B to C.
		if(FlexCommonUtils.isEmpty(pStepImpl.getStepFormats())) {
			ModuleStepFormat defaultStepFormat = new ModuleStepFormat();
			List<ModuleStepField> validFields = pStepImpl.getFields().stream()
					.filter(f -> FlexCommonUtils.isNotEmpty(f.getCode()) && !f.isHidden()).toList();
			defaultStepFormat.setType(StepFormatTypeEnum.D);
			defaultStepFormat.setStartFieldTag(validFields.get(0).getCode());
			defaultStepFormat.setEndFieldTag(validFields.get(validFields.size() - 1).getCode());
			
			List<ModuleStepFormat> stepFormats = new ArrayList<>();
			stepFormats.add(defaultStepFormat);
			pStepImpl.setStepFormats(stepFormats);
		}
		
		// Sub-steps are visited whether or not the parent already had formats.
		if(FlexCommonUtils.isNotEmpty(pStepImpl.getSubSteps())) {
			pStepImpl.getSubSteps().forEach(this::addDefaultFieldFormat);
		}
	}
	
	private void addHistoryFields(BaseModuleStep pStepImpl) {
		String methodName = "addHistoryFields";
		List<ModuleStepField> fields = new ArrayList<>(pStepImpl.getFields());
		// A step that already carries any history field returns unchanged, so a repeated call does
		// not add the four audit fields twice; its sub-steps are then not visited either.
		if(pStepImpl.getFields().stream().anyMatch(ModuleStepField::isHistoryField)) {
			LOG.logInfo(methodName, "History fields already added to step {0}", new Object[] {pStepImpl.getCode()});
			return;
		}

		//hidden audit fields backed by the step sql columns
		fields.add(createHistoryField("CREATED_BY", "Created By", DataTypeEnum.String, pStepImpl.getStepSql().stream().map(ModuleStepSql::getCreatedBy).toList()));
		fields.add(createHistoryField("CREATED_ON", "Created On", DataTypeEnum.TimeStamp, pStepImpl.getStepSql().stream().map(ModuleStepSql::getCreationDate).toList()));
		fields.add(createHistoryField("LAST_UPDATED_BY", "Last Updated By", DataTypeEnum.String, pStepImpl.getStepSql().stream().map(ModuleStepSql::getLastUpdatedBy).toList()));
		fields.add(createHistoryField("LAST_UPDATED_ON", "Last Updated On", DataTypeEnum.TimeStamp, pStepImpl.getStepSql().stream().map(ModuleStepSql::getLastUpdateDate).toList()));

		// The field list is replaced by the extended copy rather than changed in place.
		pStepImpl.setFields(fields);
		if(FlexCommonUtils.isNotEmpty(pStepImpl.getSubSteps())) {
			pStepImpl.getSubSteps().forEach(this::addHistoryFields);
		}
	}
	
	private ModuleStepField createHistoryField(String pCode, String pName, DataTypeEnum pDataType, List<String> pSql) {
		ModuleStepField stepField = new ModuleStepField();
		stepField.setDataType(pDataType);
		stepField.setCode(pCode);
		stepField.setName(pName);
		// Each column becomes its own one-element FieldSql list, so a step with two step SQL
		// entries yields a field holding two one-item lists.
		stepField.setFieldSqls(pSql.stream().map(sql -> List.of(new FieldSql(sql))).toList());
		stepField.setHistoryField(true);
		stepField.setHidden(true);
		return stepField;
	}
	
	/**
	 * Module M1 and step S1 give M1/BaseModuleStep-M1-S1.json; protected so subclasses can change
	 * the path.
	 */
	protected String deriveModuleStepImplFileName(String moduleCode, String stepCode) {
		return String.format("%s/BaseModuleStep-%s-%s.json", moduleCode, moduleCode, stepCode);
	}
	
}
