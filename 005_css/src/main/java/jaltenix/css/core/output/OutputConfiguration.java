/*
 * Holds the mutable settings that output documents are rendered with: twenty TextStyle presets
 * made with a fluent builder, two date formatters, a child-record indentation flag, a byte cap and
 * a title. Every field except the title starts with a default and has a plain getter and setter,
 * so callers change only the settings they need before passing the object on.
 * OutputDocument.initializeDocument copies the byte cap into the document, so the cap must be set
 * before a document is initialized. No setter checks its argument.
 */
package jaltenix.css.core.output;

import jaltenix.css.core.output.document.input.style.ElementStyle;
import jaltenix.css.core.output.document.input.style.TextStyle;

import java.time.format.DateTimeFormatter;

public class OutputConfiguration {
    /**
     * Layout presets start here. Each withKey value is distinct across all twenty presets:
     * lowercase and hyphenated for layout presets, uppercase for the status presets below. The
     * title preset is the only one sized XL2.
     */
    private TextStyle mDocumentTitleStyle = TextStyle.builder().withAlignment(ElementStyle.ElementAlignment.CENTER)
            .withFontSize(TextStyle.TextFontSize.XL2).withBold(true).withKey("document-title").build();
    /**
     * The data key preset is bold, centred and small, and shares the #CCFFFF background with the
     * data label and data section heading presets.
     */
    private TextStyle mDataKeyStyle = TextStyle.builder().withBold(true).withBackgroundColor("#CCFFFF").withAlignment(ElementStyle.ElementAlignment.CENTER).withFontSize(TextStyle.TextFontSize.SM).withKey("data-key").build();
    /**
     * Label width 250 plus data value width 500 gives 750 for a label and value side by side;
     * OutputUtils.getMultiValueColumnWidth also returns 500 for one column and 250 for two.
     */
    private TextStyle mDataLabelStyle = TextStyle.builder().withBackgroundColor("#CCFFFF").withFontSize(TextStyle.TextFontSize.SM).withWidth(250).withKey("data-label").build();
    /**
     * Differs from the data label preset only in background colour and key, so switching between
     * the two changes colour but not width.
     */
    private TextStyle mAlternateDataLabelStyle = TextStyle.builder().withBackgroundColor("#FF99FF").withFontSize(TextStyle.TextFontSize.SM).withWidth(250).withKey("data-label-alternate").build();
    /**
     * The only layout preset that preserves whitespace.
     */
    private TextStyle mDataValueStyle = TextStyle.builder().withFontSize(TextStyle.TextFontSize.SM).withWidth(500).withPreserveWhitespace(true).withKey("data-value").build();
    private TextStyle mDataSectionHeadingStyle = TextStyle.builder().withBackgroundColor("#CCFFFF").withFontSize(TextStyle.TextFontSize.SM).withBold(true).withKey("data-section-heading").build();
    /**
     * Heading sizes step down from XL to LG to MD for group, step and sub-step; the summary
     * heading matches the group heading at XL.
     */
    private TextStyle mProcessGroupHeadingStyle = TextStyle.builder().withBold(true).withFontSize(TextStyle.TextFontSize.XL).withKey("process-group-heading").build();
    private TextStyle mProcessGroupStepHeadingStyle = TextStyle.builder().withBold(true).withFontSize(TextStyle.TextFontSize.LG).withKey("process-group-step-heading").build();
    private TextStyle mProcessGroupSubStepHeadingStyle = TextStyle.builder().withBold(true).withFontSize(TextStyle.TextFontSize.MD).withKey("process-group-sub-step-heading").build();
    private TextStyle mSummaryHeadingStyle = TextStyle.builder().withFontSize(TextStyle.TextFontSize.XL).withBold(true).withKey("summary-heading").build();

    /**
     * Status presets from here set only a colour: the first five set text colour and the last five
     * set background colour.
     */
    private TextStyle mSeededTextStyle = TextStyle.builder().withTextColor("#FF0000").withKey("SEEDED").build();
    private TextStyle mAmendedSeededTextStyle = TextStyle.builder().withTextColor("#800000").withKey("AMENDEDSEEDED").build();
    private TextStyle mUserHistoryNotApplicableTextStyle = TextStyle.builder().withTextColor("#996633").withKey("USERHISTORYNOTAPPLICABLE").build();
    private TextStyle mUserHistoryNotRecordedTextStyle = TextStyle.builder().withTextColor("#FF9900").withKey("USERHISTORYNOTRECORDED").build();
    private TextStyle mUnknownUserDataTextStyle = TextStyle.builder().withTextColor("#0000FF").withKey("UNKNOWNUSERDATA").build();
    private TextStyle mInactiveTextStyle = TextStyle.builder().withBackgroundColor("#FFFF99").withKey("INACTIVE").build();
    private TextStyle mDifferenceFoundStyle = TextStyle.builder().withBackgroundColor("#ffdd36").withKey("DIFFERENCEFOUND").build();
    /**
     * Shares #999999 with the information-only preset; preserve-whitespace is the only setting
     * besides the key that separates the two.
     */
    private TextStyle mWhitespaceDifferenceStyle = TextStyle.builder().withBackgroundColor("#999999").withPreserveWhitespace(true).withKey("WHITESPACEDIFFERENCE").build();
    private TextStyle mFieldNotImplementedStyle = TextStyle.builder().withBackgroundColor("#000000").withKey("FIELDNOTIMPLEMENTED").build();
    private TextStyle mInformationOnlyStyle = TextStyle.builder().withBackgroundColor("#999999").withKey("INFORMATIONONLY").build();

    /**
     * Off by default. It is read through shouldIndentChildRecords, which does not use the get
     * prefix that the other getters use.
     */
    private boolean mShouldIndentChildRecords = false;
    /**
     * ofPattern with a single argument uses the default locale, so MMM renders a locale-dependent
     * abbreviated month name; HH is the 24-hour clock.
     */
    private DateTimeFormatter mDefaultDateTimeFormat = DateTimeFormatter.ofPattern("dd-MMM-yyyy HH:mm:ss");
    private DateTimeFormatter mDefaultDateFormat = DateTimeFormatter.ofPattern("dd-MMM-yyyy");
    /**
     * 25 * 1024 * 1024 = 26,214,400 bytes. It is computed in int, well under Integer.MAX_VALUE,
     * and then widened to long.
     */
    private long mMaxFileSize = 25 * 1024 * 1024;
    /**
     * Has no default and stays null until setOutputTitle is called.
     */
    private String mOutputTitle;

    public String getOutputTitle() { return mOutputTitle; }
    public void setOutputTitle(String pOutputTitle) { mOutputTitle = pOutputTitle; }
    /**
     * Getters return the stored object itself, and setters store the argument as given, including
     * null; nothing here copies or checks it.
     */
    public TextStyle getSeededTextStyle() { return mSeededTextStyle; }
    public void setSeededTextStyle(TextStyle pSeededTextStyle) { mSeededTextStyle = pSeededTextStyle; }
    public TextStyle getAmendedSeededTextStyle() { return mAmendedSeededTextStyle; }
    public void setAmendedSeededTextStyle(TextStyle pAmendedSeededTextStyle) { mAmendedSeededTextStyle = pAmendedSeededTextStyle; }
    public TextStyle getUserHistoryNotApplicableTextStyle() { return mUserHistoryNotApplicableTextStyle; }
    public void setUserHistoryNotApplicableTextStyle(TextStyle pUserHistoryNotApplicableTextStyle) { mUserHistoryNotApplicableTextStyle = pUserHistoryNotApplicableTextStyle; }
    public TextStyle getUserHistoryNotRecordedTextStyle() { return mUserHistoryNotRecordedTextStyle; }
    public void setUserHistoryNotRecordedTextStyle(TextStyle pUserHistoryNotRecordedTextStyle) { mUserHistoryNotRecordedTextStyle = pUserHistoryNotRecordedTextStyle; }
    public TextStyle getUnknownUserDataTextStyle() { return mUnknownUserDataTextStyle; }
    public void setUnknownUserDataTextStyle(TextStyle pUnknownUserDataTextStyle) { mUnknownUserDataTextStyle = pUnknownUserDataTextStyle; }
    public TextStyle getInactiveTextStyle() { return mInactiveTextStyle; }
    public void setInactiveTextStyle(TextStyle pInactiveTextStyle) { mInactiveTextStyle = pInactiveTextStyle; }
    public TextStyle getDifferenceFoundStyle() {
        return mDifferenceFoundStyle;
    }
    public void setDifferenceFoundStyle(TextStyle pDifferenceFoundStyle) {
        mDifferenceFoundStyle = pDifferenceFoundStyle;
    }
    public TextStyle getWhitespaceDifferenceStyle() {
        return mWhitespaceDifferenceStyle;
    }
    public void setWhitespaceDifferenceStyle(TextStyle pWhitespaceDifferenceStyle) {
        mWhitespaceDifferenceStyle = pWhitespaceDifferenceStyle;
    }
    public TextStyle getFieldNotImplementedStyle() {
        return mFieldNotImplementedStyle;
    }
    public void setFieldNotImplementedStyle(TextStyle pFieldNotImplementedStyle) {
        mFieldNotImplementedStyle = pFieldNotImplementedStyle;
    }
    public TextStyle getInformationOnlyStyle() {
        return mInformationOnlyStyle;
    }
    public void setInformationOnlyStyle(TextStyle pInformationOnlyStyle) {
        mInformationOnlyStyle = pInformationOnlyStyle;
    }
    public TextStyle getDocumentTitleStyle() { return mDocumentTitleStyle; }
    public void setDocumentTitleStyle(TextStyle pDocumentTitleStyle) { mDocumentTitleStyle = pDocumentTitleStyle; }
    public TextStyle getDataKeyStyle() { return mDataKeyStyle; }
    public void setDataKeyStyle(TextStyle pDataKeyStyle) { mDataKeyStyle = pDataKeyStyle; }
    public TextStyle getDataLabelStyle() { return mDataLabelStyle; }
    public void setDataLabelStyle(TextStyle pDataLabelStyle) { mDataLabelStyle = pDataLabelStyle; }
    public TextStyle getAlternateDataLabelStyle() { return mAlternateDataLabelStyle; }
    public void setAlternateDataLabelStyle(TextStyle pAlternateDataLabelStyle) { mAlternateDataLabelStyle = pAlternateDataLabelStyle; }
    public TextStyle getProcessGroupHeadingStyle() { return mProcessGroupHeadingStyle; }
    public void setProcessGroupHeadingStyle(TextStyle pProcessGroupHeadingStyle) { mProcessGroupHeadingStyle = pProcessGroupHeadingStyle; }
    public TextStyle getSummaryHeadingStyle() { return mSummaryHeadingStyle; }
    public void setSummaryHeadingStyle(TextStyle pSummaryHeadingStyle) { mSummaryHeadingStyle = pSummaryHeadingStyle; }
    public TextStyle getProcessGroupStepHeadingStyle() { return mProcessGroupStepHeadingStyle; }
    public void setProcessGroupStepHeadingStyle(TextStyle pProcessGroupStepHeadingStyle) { mProcessGroupStepHeadingStyle = pProcessGroupStepHeadingStyle; }
    public TextStyle getDataSectionHeadingStyle() { return mDataSectionHeadingStyle; }
    public void setDataSectionHeadingStyle(TextStyle pDataSectionHeadingStyle) { this.mDataSectionHeadingStyle = pDataSectionHeadingStyle; }
    public TextStyle getProcessGroupSubStepHeadingStyle() { return mProcessGroupSubStepHeadingStyle; }
    public void setProcessGroupSubStepHeadingStyle(TextStyle pProcessGroupSubStepHeadingStyle) { mProcessGroupSubStepHeadingStyle = pProcessGroupSubStepHeadingStyle; }
    /**
     * DateTimeFormatter is immutable, so the returned formatter can be shared between documents.
     */
    public DateTimeFormatter getDefaultDateTimeFormat() { return mDefaultDateTimeFormat; }
    public void setDefaultDateTimeFormat(DateTimeFormatter pDefaultDateTimeFormat) { mDefaultDateTimeFormat = pDefaultDateTimeFormat; }
    public DateTimeFormatter getDefaultDateFormat() { return mDefaultDateFormat; }
    public void setDefaultDateFormat(DateTimeFormatter pDefaultDateFormat) { mDefaultDateFormat = pDefaultDateFormat; }
    public TextStyle getDataValueStyle() { return mDataValueStyle; }
    public void setDataValueStyle(TextStyle pDataValueStyle) { mDataValueStyle = pDataValueStyle; }
    public void setShouldIndentChildRecords(boolean pShouldIndentChildRecords) { this.mShouldIndentChildRecords = pShouldIndentChildRecords; }
    public boolean shouldIndentChildRecords() { return mShouldIndentChildRecords; }
    public long getMaxFileSize() { return mMaxFileSize; }
    /**
     * Affects only documents whose initializeDocument runs after this call, because that method
     * copies the value once. StreamingOutputDocument.needsNewDocument compares bytes written
     * against that copy.
     */
    public void setMaxFileSize(long pMaxFileSize) { this.mMaxFileSize = pMaxFileSize; }
}
