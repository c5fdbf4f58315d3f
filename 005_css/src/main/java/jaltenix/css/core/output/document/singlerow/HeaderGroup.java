/*
 * Mutable holder that pairs a group label with the header texts under it. Both fields start as
 * null, and the header list is stored as passed, not copied.
 */
package jaltenix.css.core.output.document.singlerow;

import jaltenix.css.core.output.document.input.TextValue;

import java.util.List;

public class HeaderGroup {
    private TextValue mGroupText;
    private List<TextValue> mHeaders;

    public TextValue getGroupText() {
        return mGroupText;
    }

    public void setGroupText(TextValue pGroupText) {
        mGroupText = pGroupText;
    }

    public List<TextValue> getHeaders() {
        return mHeaders;
    }

    public void setHeaders(List<TextValue> pHeaders) {
        mHeaders = pHeaders;
    }
}
