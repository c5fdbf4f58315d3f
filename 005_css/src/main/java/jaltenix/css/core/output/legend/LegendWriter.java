/*
 * Builds the run legend for an output document and hands it to IDocLegend.writeLegend as a list of
 * DataRows. It collects four titled groups of label/value fields (run info, environments and
 * entities, run options and markers) into a WriteLegendInput, which output instrumentation may
 * change before it is flattened. Within each group, fields are ordered by a fixed label list, and
 * groups are separated by blank rows. Keys use the configured data label style at width 100, and
 * values use a centered small style at width 250.
 */
package jaltenix.css.core.output.legend;

import jaltenix.css.core.CoreConstants;
import jaltenix.css.core.environment.CSSDataSource;
import jaltenix.css.core.instrumentation.InstrumentationHandler;
import jaltenix.css.core.metadata.pojo.EntityType;
import jaltenix.css.core.output.OutputConfiguration;
import jaltenix.css.core.output.document.input.DataRow;
import jaltenix.css.core.output.document.input.TextValue;
import jaltenix.css.core.output.document.input.style.ElementStyle;
import jaltenix.css.core.output.document.input.style.TextStyle;
import jaltenix.css.core.output.manager.IOutputInstrumentation;
import jaltenix.css.core.process.input.ModuleEntity;
import jaltenix.css.core.process.input.ModuleStepProcessorInput;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class LegendWriter {

	private static final FlexLogger LOG = FlexLogger.getLogger(LegendWriter.class.getName());

	private final IDocLegend mDocument;
	private final InstrumentationHandler<IOutputInstrumentation> mInstrumentationHandler;
	private final OutputConfiguration mOutputConfiguration;
	private final ModuleStepProcessorInput mInput;
	private final TextStyle mKeyStyle;
	private final TextStyle mValueStyle;

	/**
	 * Display order of labels inside a group: a label's position here is its sort key, and any
	 * label not listed sorts ahead of all listed ones.
	 */
	private static final List<String> mLegendSortOrder = List.of(
		"Configuration Management Version",
		"Plugin Version",
		"Date of Run",
		"Run Type",
		"Environments",
		"Language",
		"Deactivated Records Shown",
		"Seeded Data Shown",
		"Users Considered Seeded",
		"Amended Seeded Data Shown",
		"Created / Last Updated By Specific User",
		"Exclude Created / Last Updated By Specific User",
		"Created / Updated Since",
		"Last Updated Before",
		"Data Tracked As Of Date",
		"Difference Option",
		"Exclude Whitespace Differences",
		"Null Fields Shown",
		"Fields Not Implemented Shown",
		"Show Default Menu Path",
		"Show History Fields",
		"Show Translations",
		"Indent Child Records",
		"Client Data",
		"Seeded Data",
		"Amended Seeded Data",
		"User History Not Applicable",
		"User History Not Recorded",
		"Inactive Record",
		"Difference Found",
		"Whitespace Difference",
		"Field Not Implemented",
		"Information Only");

	public LegendWriter(IDocLegend pDocument,
		InstrumentationHandler<IOutputInstrumentation> pInstrumentation,
		OutputConfiguration pOutputConfiguration,
		ModuleStepProcessorInput pInput) {
		mDocument = pDocument;
		mInstrumentationHandler = pInstrumentation;
		mOutputConfiguration = pOutputConfiguration;
		mInput = pInput;

		mKeyStyle = TextStyle.from(mOutputConfiguration.getDataLabelStyle())
			.withWidth(100)
			.build();
		mValueStyle = TextStyle.builder()
			.withAlignment(ElementStyle.ElementAlignment.CENTER)
			.withFontSize(TextStyle.TextFontSize.SM)
			.withWidth(250)
			.build();
	}

	public void write() {
		final String methodName = "write";

		LOG.logFinestEntering(methodName);

		mDocument.writeLegend(toLegendInput());

		LOG.logFinestExiting(methodName);
	}

	protected List<DataRow> toLegendInput() {
		final String methodName = "toIndexInput";

		LOG.logFinestEntering(methodName);

		List<DataRow> legendInput = new ArrayList<>();

		WriteLegendInput legendInputSections = new WriteLegendInput();

		// The heading row is added straight to the output list, so instrumentation and field
		// sorting never touch it.
		legendInput.add(new DataRow(new TextValue(
			"Configuration Run Info",
			TextStyle.from(mOutputConfiguration.getDataSectionHeadingStyle())
				.withAlignment(ElementStyle.ElementAlignment.CENTER)
				.build())));

		legendInputSections.addLegendContentGroup(createRunInfoSection());
		legendInputSections.addLegendContentGroup(createEnvEntitySection());
		legendInputSections.addLegendContentGroup(createRunOptionsSection());
		legendInputSections.addLegendContentGroup(createLegendMarkersSection());

		// Instrumentation runs after the four groups are built and before sorting, so any group or
		// field it adds, removes or changes is ordered just like the built-in ones.
		mInstrumentationHandler.notify(inst -> inst.modifyDocLegend(legendInputSections));

		Map<String, Integer> sortOrderIndex = getLegendSortOrderIndexMap();

		// Each group becomes its sorted field rows followed by one blank separator row. Sorting an
		// ordered stream is stable, so unlisted fields, which all get Integer.MIN_VALUE, keep
		// their insertion order. Example: Run Info adds Date of Run (2), Run Type (3),
		// Configuration Management Version (0) and Plugin Version (1), so it is written as
		// Configuration Management Version, Plugin Version, Date of Run, Run Type.
		legendInput.addAll(legendInputSections.getLegendContentGroups().stream()
			.flatMap(section -> {
				// Fields not in the sort order list come first
				Stream<DataRow> fields = section.getFields().entrySet().stream()
					.sorted(Comparator.comparingInt(s -> sortOrderIndex.getOrDefault(s.getKey(), Integer.MIN_VALUE).intValue()))
					.map(entry -> new DataRow(createLegendRow(entry.getKey(), entry.getValue())));

				return Stream.concat(fields,
					Stream.of(new DataRow(new TextValue("", mOutputConfiguration.getDataLabelStyle()))));
			})
			.toList());

		// Remove the last blank row.
		legendInput.remove(legendInput.size() - 1);

		LOG.logFinestExiting(methodName, legendInput);

		return legendInput;
	}

	protected WriteLegendInput.LegendContentGroup createRunInfoSection() {
		final WriteLegendInput.LegendContentGroup section = new WriteLegendInput.LegendContentGroup("Run Info");

		// The run date is taken when the legend is built, not when the run started.
		section.addField("Date of Run", getLegendValueElement(getCurrentTime()));
		section.addField("Run Type", getLegendValueElement(mInput.getRunType()));
		section.addField("Configuration Management Version", getLegendValueElement(CoreConstants.VERSION));
		section.addField("Plugin Version", getLegendValueElement(CoreConstants.PLUGIN_VERSION));

		return section;
	}

	protected WriteLegendInput.LegendContentGroup createEnvEntitySection() {
		final WriteLegendInput.LegendContentGroup section = new WriteLegendInput.LegendContentGroup("Environments");

		// Data source names are joined with a comma and a space, so two sources named A and B give
		// the value A, B.
		section.addField("Environments", getLegendValueElement(mInput.getDataSources().stream()
			.map(CSSDataSource::getName)
			.collect(Collectors.joining(", "))));

		if (FlexCommonUtils.isNotEmpty(mInput.getEntities())) {
			// Maps each entity type code to a display name, using the entity type of every step
			// that has a non-null name. When two steps share a code, the merge function keeps the
			// first name seen, so toMap does not throw on the duplicate key.
			Map<String, String> entityDisplayNames = mInput.getProcessGroups().stream()
				.flatMap(pg -> pg.getProcessGroupSteps().stream())
				.map(pgs -> pgs.getModuleStep().getEntityTypeObject())
				.filter(eo -> eo != null && eo.getName() != null)
				.collect(Collectors.toMap(EntityType::getCode, EntityType::getName, (a, b) -> a));

			// Adds one field per entity type that has at least one entity. The label is the type's
			// display name, or the raw type key when no step supplies one. The value lists the
			// entity names, sorted alphabetically.
			mInput.getEntities().forEach((entityType, entities) -> {
				if (FlexCommonUtils.isNotEmpty(entities)) {
					List<String> entitiesList = entities.stream()
						.sorted(Comparator.comparing(ModuleEntity::getName))
						.map(ModuleEntity::getName)
						.toList();

					section.addField(
						entityDisplayNames.getOrDefault(entityType, entityType),
						getLegendValueElement(FlexCommonUtils.toString(entitiesList)));
				}
			});
		}

		return section;
	}

	/**
	 * Returned with no fields; instrumentation can fill it through
	 * WriteLegendInput.getRunOptionsGroup, which finds it by this title.
	 */
	protected WriteLegendInput.LegendContentGroup createRunOptionsSection() {
		final WriteLegendInput.LegendContentGroup section = new WriteLegendInput.LegendContentGroup("Run Options");

		return section;
	}

	protected WriteLegendInput.LegendContentGroup createLegendMarkersSection() {
		final WriteLegendInput.LegendContentGroup section = new WriteLegendInput.LegendContentGroup("Markers");

		String defaultText = "TEXT";

		// The value is built without a style, so createLegendRow gives it the value style.
		section.addField("Client Data", new TextValue(defaultText));

		return section;
	}

	/**
	 * Builds a two-entry ordered map whose TextValue keys "key" and "value" name the cells: the
	 * label in mKeyStyle and the given value. mValueStyle is applied only when the value's styles
	 * are null or lack it, so values from getLegendValueElement do not get it twice. withStyle is
	 * called on the passed object and its return value is not used.
	 */
	protected LinkedHashMap<TextValue, TextValue> createLegendRow(String pKey, TextValue pValue) {
		final LinkedHashMap<TextValue, TextValue> row = new LinkedHashMap<>();

		row.put(new TextValue("key"), new TextValue(pKey, mKeyStyle));

		if (pValue.getStyles() == null || !pValue.getStyles().contains(mValueStyle)) {
			pValue.withStyle(mValueStyle);
		}

		row.put(new TextValue("value"), pValue);

		return row;
	}

	protected TextValue getLegendValueElement(String pValue) {
		return new TextValue(pValue, mValueStyle);
	}

	/**
	 * Uses the JVM's local wall-clock time, formatted with the configuration's default date-time
	 * format.
	 */
	public String getCurrentTime() {
		return LocalDateTime.now().format(mOutputConfiguration.getDefaultDateTimeFormat());
	}

	/**
	 * Maps each label to its position in mLegendSortOrder and is rebuilt on every toLegendInput
	 * call; for example, Plugin Version maps to 1.
	 */
	private Map<String, Integer> getLegendSortOrderIndexMap() {
		Map<String, Integer> legendSortOrder = new HashMap<>();

		for (int index = 0; index < mLegendSortOrder.size(); index++) {
			legendSortOrder.put(mLegendSortOrder.get(index), index);
		}

		return legendSortOrder;
	}
}
