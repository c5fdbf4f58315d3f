/*
 * Streams data nodes into a file as XML elements inside a CSS root element. initializeDocument
 * writes the declaration and opening root. Each writeNode renders a DataNode into markup through
 * j2html and appends it, and finalizeDocument closes the root and may reread the file to rewrite
 * it formatted by XMLUtils. Text values have characters that XML 1.0 forbids removed before they
 * are rendered.
 */
package jaltenix.css.core.output.document.xml;

import jaltenix.css.core.output.OutputConfiguration;
import jaltenix.css.core.output.document.StreamingOutputDocument;
import jaltenix.css.core.output.document.input.DataNode;
import jaltenix.css.core.output.document.interfaces.IStructuralDoc;
import jaltenix.ff.common.core.exceptions.FlexRuntimeException;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexFileUtils;

import j2html.TagCreator;
import j2html.tags.ContainerTag;
import j2html.tags.DomContent;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;

public class XMLOutputDocument extends StreamingOutputDocument implements IStructuralDoc {
    private static final FlexLogger LOG = FlexLogger.getLogger(XMLOutputDocument.class.getName());

    /**
     * Remove all invalid XML characters from a string.
     * @param pText the string to remove invalid characters from
     * @return the string with the invalid characters removed
     */
    static String stripIllegalXmlCharacters(String pText) {
        // A null input becomes an empty string, and an empty input is returned as it is.
        if (pText == null || pText.isEmpty()) {
            return pText == null ? "" : pText;
        }

        return pText.codePoints()
                .filter(XMLOutputDocument::isLegalXml10Char)
                .collect(StringBuilder::new, StringBuilder::appendCodePoint, StringBuilder::append)
                .toString();
    }

    // XML 1.0 valid characters, checked per Unicode code point
    private static boolean isLegalXml10Char(int cp) {
        // Excludes control characters below 0x20 other than tab, LF and CR, the surrogate block
        // 0xD800 to 0xDFFF, and 0xFFFE and 0xFFFF.
        return cp == 0x9
                || cp == 0xA
                || cp == 0xD
                || cp >= 0x20 && cp <= 0xD7FF
                || cp >= 0xE000 && cp <= 0xFFFD
                || cp >= 0x10000 && cp <= 0x10FFFF;
    }

    public XMLOutputDocument(File pFile) {
        super(pFile);
    }

    @Override
    public void initializeDocument(OutputConfiguration pOutputConfiguration) {
        super.initializeDocument(pOutputConfiguration);
        writeToDocument(XMLConstants.XML_DOCUMENT_OPEN);
    }

    @Override
    public void finalizeDocument() {
        final String methodName = "finalizeDocument";
        LOG.logFineEntering(methodName);
        writeToDocument(XMLConstants.XML_DOCUMENT_CLOSE);
        super.finalizeDocument();
        // Uses the same 1.1-times-limit cutoff as the JSON document, because formatting loads the
        // whole file into memory.
        if (getBytesWritten() <= getMaxFileBytes() * 1.1) {
            prettyPrint();
        }
        LOG.logFineExiting(methodName);
    }


    protected void prettyPrint() {
        final String methodName = "prettyPrint";

        // Failures are logged and not rethrown, which leaves the unformatted XML in place.
        try {
            var xml = FileUtils.readFileToString(getFile(), StandardCharsets.UTF_8);

            var prettyXml = XMLUtils.toFormattedXML(xml);

            List<String> updated = new ArrayList<>();
            updated.add(prettyXml);

            // The formatted document is passed as a single-element list and written back over the
            // same file.
            FlexFileUtils.write(getFile(), updated);
        } catch (Exception e) {
            LOG.logSevere(methodName, e, "Failed pretty printing xml");
        }
    }

    @Override
    public void writeNode(DataNode pDataNode) {
        final String methodName = "writeNode";
        LOG.logFinestEntering(methodName);
        var node = createNode(pDataNode);
        writeToDocument(node.render());
        LOG.logFinestExiting(methodName);
    }

    @Override
    public void writeText(String pText) {
        // Written raw, without escaping or illegal-character stripping.
        writeToDocument(pText);
    }

    private DomContent getNodeValue(String pKey, DataNode.INodeValue pNodeValue) {
        if (pNodeValue instanceof DataNode.TextNodeValue textValue) {
            // A null text value yields empty element content.
            var raw = textValue.value() != null ? textValue.value().toString() : "";
            return TagCreator.text(stripIllegalXmlCharacters(raw));
        } else if (pNodeValue instanceof DataNode.ObjectNodeValue objectValue) {
            return createNode(objectValue);
        } else if (pNodeValue instanceof DataNode.ListNodeValue listValue) {
            // Each list element becomes its own element named after the list's key, so key "item"
            // with three values gives three sibling item elements and no wrapper. A nested list
            // therefore produces same-named elements inside one another.
            return TagCreator.each(
                    listValue.value().stream().map(
                            n -> (new ContainerTag(pKey)).with(getNodeValue(pKey, n))
                    )
            );
        }
        throw new FlexRuntimeException("Invalid node value in xml document " + pNodeValue);
    }

    private DomContent createNode(DataNode pDataNode) {
        // Keys are used as tag names as they stand. List values are emitted directly because
        // getNodeValue already wraps each element in a tag named by the key, while every other
        // value is wrapped in one element named by its key.
        return TagCreator.each(pDataNode, (k, v) -> {
            if (v instanceof DataNode.ListNodeValue) {
                return getNodeValue(k, v);
            }

            var entryValue = getNodeValue(k, v);
            return new ContainerTag(k).with(entryValue);
        });
    }
}
