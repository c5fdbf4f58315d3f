/*
 * Re-indents an XML string through the JDK's identity transformer, two spaces per nesting level.
 */
package jaltenix.css.core.output.document.xml;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/**
 * XML helpers
 */
public class XMLUtils {
    /**
     * Passed to the transformer factory as its "indent-number" attribute.
     */
    public static final int XML_INDENT_FACTOR = 2;

    /**
     * Returns the XML indented, one element per line
     */
    public static String toFormattedXML(String pXML) throws TransformerException {
        TransformerFactory factory = TransformerFactory.newInstance();
        // Under JAXP, a factory that does not recognize this attribute throws
        // IllegalArgumentException here.
        factory.setAttribute("indent-number", XML_INDENT_FACTOR);
        Transformer transformer = factory.newTransformer();
        transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
        transformer.setOutputProperty(OutputKeys.INDENT, "yes");
        StringWriter writer = new StringWriter();
        // Trimmed because an XML declaration must come first in the document; leading whitespace
        // before "<?xml" makes the parse fail.
        transformer.transform(new StreamSource(new StringReader(pXML.trim())), new StreamResult(writer));
        return writer.toString();
    }
}
