/*
 * Holds the legend's ordered groups of label/value fields so that LegendWriter and output
 * instrumentation can add, find and edit them before rendering. Groups are found by title, and the
 * get*Group accessors return an existing group or append a new empty one at the end.
 */
package jaltenix.css.core.output.legend;

import jaltenix.css.core.output.document.input.TextValue;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

public class WriteLegendInput {

	/**
	 * These titles match the ones LegendWriter gives its four groups, so the accessors below find
	 * those groups rather than creating new ones.
	 */
	static final String LEGEND_GROUP_KEY_RUN_INFO = "Run Info";
	static final String LEGEND_GROUP_KEY_ENVIRONMENTS = "Environments";
	static final String LEGEND_GROUP_KEY_RUN_OPTIONS = "Run Options";
	static final String LEGEND_GROUP_KEY_MARKERS = "Markers";

	public static class LegendContentGroup {

		private final String mTitle;
		/**
		 * Keeps insertion order; adding an existing key replaces its value but keeps its original
		 * position.
		 */
		private final Map<String, TextValue> mFields = new LinkedHashMap<>();

		public LegendContentGroup(String pTitle) {
			mTitle = pTitle;
		}

		/**
		 * @return the title
		 */
		public String getTitle() {
			return mTitle;
		}

		public void addField(String pKey, TextValue pValue) {
			mFields.put(pKey, pValue);
		}

		/**
		 * @return the fields
		 */
		public Map<String, TextValue> getFields() {
			// Returns the live map, so changes made through it alter this group.
			return mFields;
		}
	}

	private List<LegendContentGroup> mLegendContentGroups = new ArrayList<>();

	public void addLegendContentGroup(LegendContentGroup pLegendGroup) {
		// Guards against a null list left by setLegendContentGroups.
		if (mLegendContentGroups == null) {
			mLegendContentGroups = new ArrayList<>();
		}

		mLegendContentGroups.add(pLegendGroup);
	}

	/**
	 * @param pLegendContentGroups the legendContentGroups to set
	 */
	public void setLegendContentGroups(List<LegendContentGroup> pLegendContentGroups) {
		mLegendContentGroups = pLegendContentGroups;
	}

	/**
	 * @return the legendContentGroups
	 */
	public List<LegendContentGroup> getLegendContentGroups() {
		return mLegendContentGroups;
	}

	@Nullable
	public LegendContentGroup getLegendGroup(String pGroup) {
		// Returns the first group whose title equals pGroup, so a later group with the same title
		// is never returned.
		return mLegendContentGroups.stream()
			.filter(g -> g.getTitle().equals(pGroup))
			.findFirst()
			.orElse(null);
	}

	protected LegendContentGroup getOrCreateLegendGroup(String pGroup) {
		var legendGroup = getLegendGroup(pGroup);

		if (legendGroup == null) {
			legendGroup = new LegendContentGroup(pGroup);
			addLegendContentGroup(legendGroup);
		}

		return legendGroup;
	}

	public LegendContentGroup getRunInfoGroup() {
		return getOrCreateLegendGroup(LEGEND_GROUP_KEY_RUN_INFO);
	}

	public LegendContentGroup getEnvironmentsGroup() {
		return getOrCreateLegendGroup(LEGEND_GROUP_KEY_ENVIRONMENTS);
	}

	public LegendContentGroup getRunOptionsGroup() {
		return getOrCreateLegendGroup(LEGEND_GROUP_KEY_RUN_OPTIONS);
	}

	public LegendContentGroup getMarkersGroup() {
		return getOrCreateLegendGroup(LEGEND_GROUP_KEY_MARKERS);
	}
}
