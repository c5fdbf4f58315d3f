/*
 * Lists the four output formats. Each pairs a file extension, written without a leading dot, with
 * the IOutputDocument implementation class that produces that format.
 */
package jaltenix.css.core.output.document;

import jaltenix.css.core.output.document.excel.ExcelOutputDocument;
import jaltenix.css.core.output.document.html.HTMLOutputDocument;
import jaltenix.css.core.output.document.interfaces.IOutputDocument;
import jaltenix.css.core.output.document.json.JSONOutputDocument;
import jaltenix.css.core.output.document.xml.XMLOutputDocument;

public enum OutputDocumentType {
    HTML("html", HTMLOutputDocument.class),
    XML("xml", XMLOutputDocument.class),
    JSON("json", JSONOutputDocument.class),
    /**
     * The only constant whose extension is not its name in lowercase.
     */
    EXCEL("xlsx", ExcelOutputDocument.class);

    private final String mFileExtension;
    private final Class<? extends IOutputDocument> mClass;

    private OutputDocumentType(String pFileExtension, Class<? extends IOutputDocument> pClass) {
        mFileExtension = pFileExtension;
        mClass = pClass;
    }

    public String getFileExtension() {
        return mFileExtension;
    }
    /**
     * Returns a class object, not an instance; the caller must create the document itself.
     */
    public Class<? extends IOutputDocument> getDocClass() {
        return mClass;
    }
}
