/*
 * Lists the display components a property may use, each with a label for display.
 */
package jaltenix.css.core.metadata.pojo;

public enum CSSDisplayComponentType {
    List("List"),
    Radio("Radio"),
    /**
     * This label contains a space, unlike the constant name.
     */
    ColorPicker("Color Picker");

    private final String mDisplayName;

    CSSDisplayComponentType(String pDisplayName) {
        mDisplayName = pDisplayName;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

}
