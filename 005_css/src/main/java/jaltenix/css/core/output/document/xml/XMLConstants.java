/*
 * XML declaration with the opening CSS root tag, and the matching close, that XMLOutputDocument
 * writes around its content.
 */
package jaltenix.css.core.output.document.xml;

public class XMLConstants {

    public static final String XML_DOCUMENT_OPEN = "<?xml version='1.0' encoding='UTF-8'?>\n<CSS>";
    public static final String XML_DOCUMENT_CLOSE = "</CSS>\n";

}
