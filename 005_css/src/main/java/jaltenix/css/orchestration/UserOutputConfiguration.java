/*
 * Swaps selected styles from the base OutputConfiguration for colours taken from a map of user
 * preferences keyed by the string constants below. Each overridden getter passes its preference
 * key and a supplier of the inherited style to one of two helpers. One helper replaces the text
 * colour and the other replaces the background colour; both start from a copy of the inherited
 * style, so its other settings survive. If a preference is missing, is not a String, or is empty,
 * the inherited style is returned unchanged. The map is stored as given, so later changes to it
 * affect later getter calls.
 */
package jaltenix.css.orchestration;

import jaltenix.css.core.output.OutputConfiguration;
import jaltenix.css.core.output.document.input.style.TextStyle;

import java.io.Serializable;
import java.util.Map;
import java.util.function.Supplier;

/**
 * Extends the base {@link OutputConfiguration} so that colours from the user
 * preferences override the default styles of the output documents.
 */
public class UserOutputConfiguration extends OutputConfiguration {

    /**
     * Each constant's value equals its name and is used verbatim as the lookup key in the
     * preference map, so renaming the value breaks matching with stored preferences.
     */
    private static final String SHOW_SEEDED_RECORD_FONT_COLOR = "SHOW_SEEDED_RECORD_FONT_COLOR";
    private static final String SHOW_AMENDED_SEEDED_RECORD_FONT_COLOR = "SHOW_AMENDED_SEEDED_RECORD_FONT_COLOR";
    private static final String USER_NOT_APPLICABLE_RECORD_FONT_COLOR = "USER_NOT_APPLICABLE_RECORD_FONT_COLOR";
    private static final String USER_NOT_RECORDED_RECORD_FONT_COLOR = "USER_NOT_RECORDED_RECORD_FONT_COLOR";
    private static final String USER_NOT_FOUND_RECORD_FONT_COLOR = "USER_NOT_FOUND_RECORD_FONT_COLOR";
    /**
     * Shared by the data key, section heading and data label getters, so one preference recolours
     * all three backgrounds together.
     */
    private static final String FIELD_LABEL_BACKGROUND_COLOR = "FIELD_LABEL_BACKGROUND_COLOR";
    private static final String ALTERNATE_FIELD_LABEL_BACKGROUND_COLOR = "ALTERNATE_FIELD_LABEL_BACKGROUND_COLOR";
    private static final String FIELD_NOT_IMPLEMENTED_BACKGROUND_COLOR = "FIELD_NOT_IMPLEMENTED_BACKGROUND_COLOR";
    private static final String INFORMATION_ONLY_BACKGROUND_COLOR = "INFORMATION_ONLY_BACKGROUND_COLOR";

    private static final String INACTIVE_RECORD_BACKGROUND_COLOR = "INACTIVE_RECORD_BACKGROUND_COLOR";

    private static final String DIFFERENCE_FOUND_BACKGROUND_COLOR = "DIFFERENCE_FOUND_BACKGROUND_COLOR";
    private static final String WHITESPACE_DIFFERENCE_BACKGROUND_COLOR = "WHITESPACE_DIFFERENCE_BACKGROUND_COLOR";
    private static final String TRANSFORMATION_RECORD_IN_SOURCE_ONLY_BACKGROUND_COLOR = "TRANSFORMATION_RECORD_IN_SOURCE_ONLY_BACKGROUND_COLOR";

    private static final String MISSING_TRANSLATION_BACKGROUND_COLOR = "MISSING_TRANSLATION_BACKGROUND_COLOR";

    /**
     * The user preferences to be applied to the output configurations
     */
    private final Map<String, Serializable> mUserPreferences;

    /**
     * The map must not be null, because every overridden getter calls get on it.
     */
    public UserOutputConfiguration(final Map<String, Serializable> pUserPreferences) {
        mUserPreferences = pUserPreferences;
    }

    /**
     * Text-colour overrides start here: only the font colour changes, and the background stays as
     * the parent defines it.
     */
    @Override
    public TextStyle getSeededTextStyle() {
        return getUserOrDefaultTextStyle(SHOW_SEEDED_RECORD_FONT_COLOR, () -> super.getSeededTextStyle());
    }

    @Override
    public TextStyle getAmendedSeededTextStyle() {
        return getUserOrDefaultTextStyle(SHOW_AMENDED_SEEDED_RECORD_FONT_COLOR, () -> super.getAmendedSeededTextStyle());
    }

    @Override
    public TextStyle getUserHistoryNotApplicableTextStyle() {
        return getUserOrDefaultTextStyle(USER_NOT_APPLICABLE_RECORD_FONT_COLOR, () -> super.getUserHistoryNotApplicableTextStyle());
    }

    @Override
    public TextStyle getUserHistoryNotRecordedTextStyle() {
        return getUserOrDefaultTextStyle(USER_NOT_RECORDED_RECORD_FONT_COLOR, () -> super.getUserHistoryNotRecordedTextStyle());
    }

    /**
     * Background-colour overrides start here: only the background changes, and the font colour
     * comes from the parent style.
     */
    @Override
    public TextStyle getDataKeyStyle() {
        return getUserOrDefaultBackgroundStyle(FIELD_LABEL_BACKGROUND_COLOR, () -> super.getDataKeyStyle());
    }

    @Override
    public TextStyle getDataSectionHeadingStyle() {
        return getUserOrDefaultBackgroundStyle(FIELD_LABEL_BACKGROUND_COLOR, () -> super.getDataSectionHeadingStyle());
    }

    @Override
    public TextStyle getDataLabelStyle() {
        return getUserOrDefaultBackgroundStyle(FIELD_LABEL_BACKGROUND_COLOR, () -> super.getDataLabelStyle());
    }

    @Override
    public TextStyle getAlternateDataLabelStyle() {
        return getUserOrDefaultBackgroundStyle(ALTERNATE_FIELD_LABEL_BACKGROUND_COLOR, () -> super.getAlternateDataLabelStyle());
    }

    @Override
    public TextStyle getFieldNotImplementedStyle() {
        return getUserOrDefaultBackgroundStyle(FIELD_NOT_IMPLEMENTED_BACKGROUND_COLOR, () -> super.getFieldNotImplementedStyle());
    }

    @Override
    public TextStyle getInactiveTextStyle() {
        return getUserOrDefaultBackgroundStyle(INACTIVE_RECORD_BACKGROUND_COLOR, () -> super.getInactiveTextStyle());
    }

    @Override
    public TextStyle getDifferenceFoundStyle() {
        return getUserOrDefaultBackgroundStyle(DIFFERENCE_FOUND_BACKGROUND_COLOR, () -> super.getDifferenceFoundStyle());
    }

    @Override
    public TextStyle getWhitespaceDifferenceStyle() {
        return getUserOrDefaultBackgroundStyle(WHITESPACE_DIFFERENCE_BACKGROUND_COLOR, () -> super.getWhitespaceDifferenceStyle());
    }

    /**
     * Looks up the key and builds a copy of the default style with the background replaced. For
     * example, a non-empty String under DIFFERENCE_FOUND_BACKGROUND_COLOR yields the parent's
     * difference style with that background, while a Boolean or "" under the same key yields the
     * parent style itself.
     */
    private TextStyle getUserOrDefaultBackgroundStyle(final String pPreferenceKey, final Supplier<TextStyle> pDefaultSupplier) {
        final Serializable preferenceValue = mUserPreferences.get(pPreferenceKey);

        // The pattern variable binds the value only when it is a String, so null and non-String
        // values fall through without a cast error.
        if (preferenceValue instanceof final String colorString && !colorString.isEmpty()) {
            // The supplier is called on exactly one branch, so the parent style is computed once
            // per call.
            return TextStyle.from(pDefaultSupplier.get())
                    .withBackgroundColor(colorString)
                    .build();
        }

        return pDefaultSupplier.get();
    }

    /**
     * Mirrors the background helper but applies the preference through withTextColor, keeping the
     * parent's background and other settings.
     */
    private TextStyle getUserOrDefaultTextStyle(final String pPreferenceKey, final Supplier<TextStyle> pDefaultSupplier) {
        final Serializable preferenceValue = mUserPreferences.get(pPreferenceKey);
        if (preferenceValue instanceof final String colorString && !colorString.isEmpty()) {
            return TextStyle.from(pDefaultSupplier.get())
                    .withTextColor(colorString)
                    .build();
        }

        return pDefaultSupplier.get();
    }
}
