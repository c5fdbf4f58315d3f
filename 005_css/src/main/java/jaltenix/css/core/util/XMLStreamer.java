package jaltenix.css.core.util;

import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Spliterator;
import java.util.Spliterators;
import java.util.function.Consumer;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 * Helper class for parsing large XML files using a stream. Allows quick conversion of XML nodes (with sub-nodes/data) to a List of Maps while splitting at a specific node.
 * <p>EXAMPLE</p>
 * <p>We have the following XML file:</p>
 * <pre>
 * Root
 *     Header
 *         Bucket
 *             Bucket1
 *                 Bucket1Node1 = "Value"
 *                 Bucket1Node2 = "Value"
 *             Bucket2
 *                 Bucket2Node3 = "Value"
 *     Data
 *         Row
 *             Col11 = "Value"
 *             Col12 = "Value"
 *         Row
 *             Col11 = "Value"
 *             Col12 = "Value"
 * </pre>
 * With Java code:
 * <pre>
 * XMLStreamer streamer = new XMLStreamer("Row");
 * List&lt;Map&lt;String, Object&gt;&gt; dataRows = streamer.processXmlStream(pInputStream, data -&gt; {
 *     return data;
 * }).toList();
 * </pre>
 * <p>
 * <b>Optionally</b>, you can use {@link #withCanStart(XMLProcessCondition)} to set a condition for starting the processing.<br>
 * <pre>
 * XMLStreamer streamer = new XMLStreamer("Row")
 *     .withCanStart(reader -> {
 *         return reader.isStartElement() &amp;&amp; "Header".equals(reader.getLocalName());
 *     });
 * List&lt;Map&lt;String, Object&gt;&gt; dataRows = streamer.processXmlStream(pInputStream, data -&gt; {
 *     return data;
 * }).toList();
 * </pre>
 * <p>
 * <b>The resulting data</b> types converted as follows:
 * <ul>
 *     <li>{@link #processXmlStream(InputStream, RowMapper)} returns <code>Stream&lt;Map&lt;String, Object&gt;&gt;</code></li>
 *     <li>Each element will be a <code>Map</code> with the XML node names as keys and their values as <code>Serializable</code> objects.</li>
 *     <li>Collection nodes (Bucket, if collection of Row) will be <code>List</code> of Maps</li>
 *     <li>For every value of the following datatypes, will mapped to a String:
 *         <ul>
 *             <li>CDATA with an empty string value will be null.</li>
 *             <li>Text will hold the String value of the text content, so you will to parse according to the value.</li>
 *         </ul>
 *     </li>
 *     <li>Attributes are not read.</li>
 * </ul>
 * </p>
 */
public class XMLStreamer {

    /**
     * The name of the node that will trigger the row mapper.
     */
    private final String mSplitAtNode;
    /**
     * Defaults start at the first element and never stop, so the whole document is scanned.
     */
    private XMLProcessCondition mCanStart = reader -> true;
    private XMLProcessCondition mCanStop = reader -> false;

    public XMLStreamer(String pSplitAtNode) {
        mSplitAtNode = pSplitAtNode;
    }

    /**
     * @param pCanStart condition to check if the processing can start, default is true.
     * @implNote functional interface method:<br>
     * {@link XMLProcessCondition#check(XMLStreamReader)}
     */
    public XMLStreamer withCanStart(XMLProcessCondition pCanStart) {
        mCanStart = pCanStart;
        return this;
    }

    /**
     * @param pCanStop condition to check if the processing can stop, default is false.
     * @implNote functional interface method:<br>
     * {@link XMLProcessCondition#check(XMLStreamReader)}
     */
    public XMLStreamer withCanStop(XMLProcessCondition pCanStop) {
        mCanStop = pCanStop;
        return this;
    }

    public <T> Stream<T> processXmlStream(InputStream pInputStream, RowMapper<T> mapper) throws Exception {
        XMLInputFactory factory = XMLInputFactory.newInstance();
        // External entities are turned off before the reader is created so the parser does not
        // resolve them.
        factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
        XMLStreamReader reader = factory.createXMLStreamReader(pInputStream);

        // Size is unknown, so Long.MAX_VALUE is reported and the stream is sequential.
        Spliterator<T> spliterator = new Spliterators.AbstractSpliterator<>(Long.MAX_VALUE,
                // ORDERED: Ensures that items are processed in the order they come from the XML stream.
                // NONNULL: Declares that the elements produced are not null.
                Spliterator.ORDERED | Spliterator.NONNULL) {
            boolean started = false;
            boolean finished = false;

            @Override
            public boolean tryAdvance(Consumer<? super T> action) {
                if (finished) return false;

                try {
                    while (reader.hasNext()) {
                        int event = reader.next();
                        if (event == XMLStreamConstants.START_ELEMENT) {
                            // The stop check only applies after starting, and it is made before
                            // the start check on every start element.
                            if (!finished && started) {
                                finished = mCanStop.check(reader);
                            }
                            if (finished) {
                                return false;
                            }
                            if (!started) {
                                started = mCanStart.check(reader);
                            }
                            if (!started) {
                                // Returning true without calling action yields no element, yet the
                                // stream keeps pulling until a row or the end arrives.
                                return true;
                            }

                            // Split nodes inside other split nodes are consumed by readNode and
                            // never emitted separately.
                            if (mSplitAtNode.equals(reader.getLocalName())) {
                                Map<String, Object> nodeMap = (Map<String, Object>) readNode(reader);
                                T mapped = mapper.onRow(nodeMap);
                                action.accept(mapped);
                                return true;
                            }
                        }
                    }
                    // End of document marks completion so later calls return false without
                    // touching the reader.
                    finished = true;
                    return false;
                } catch (Exception e) {
                    // Checked XML and mapper errors are wrapped because tryAdvance cannot throw
                    // them.
                    throw new RuntimeException("Error processing XML stream", e);
                }
            }
        };

        // The reader is closed only when the stream is closed, so callers should use
        // try-with-resources; the input stream itself is not closed here.
        return StreamSupport.stream(spliterator, false).onClose(() -> {
            try { reader.close(); } catch (Exception ignored) {}
        });
    }

    /**
     * Called with the reader on a START_ELEMENT; it returns after the matching END_ELEMENT,
     * leaving the reader there.
     */
    private Object readNode(XMLStreamReader reader) throws Exception {
        String nodeName = reader.getLocalName();
        Map<String, Object> node = new LinkedHashMap<>();
        StringBuilder textBuffer = new StringBuilder();

        while (reader.hasNext()) {
            int event = reader.next();

            switch (event) {
                case XMLStreamConstants.START_ELEMENT -> {
                    String childName = reader.getLocalName();
                    Object childValue = readNode(reader);
                    Object existing = node.get(childName);

                    if (existing == null) {
                        // Wrap objects in a list to allow multiple Rows nodes
                        if (childValue instanceof Map) {
                            List<Object> list = new ArrayList<>();
                            list.add(childValue);
                            node.put(childName, list);
                        } else {
                            node.put(childName, childValue);
                        }
                    } else if (existing instanceof List) {
                        ((List<Object>) existing).add(childValue);
                    } else {
                        List<Object> list = new ArrayList<>();
                        list.add(existing);
                        list.add(childValue);
                        node.put(childName, list);
                    }
                }
                case XMLStreamConstants.END_ELEMENT -> {
                    // A nested element with the same name has already been consumed by the
                    // recursive call, so this matches only this node's own end tag.
                    if (reader.getLocalName().equals(nodeName)) {
                        String textValue = textBuffer.toString();
                        // Only return simple value if node has no children (no topic nodes)
                        if (node.isEmpty()) {
                            return parseValue(textValue);
                        }
                        return node;
                    }
                }
                // Whitespace counts as text, so a leaf holding only spaces becomes a space string,
                // not null.
                case XMLStreamConstants.CHARACTERS, XMLStreamConstants.SPACE, XMLStreamConstants.CDATA -> {
                    String text = reader.getText();
                    if (text != null) textBuffer.append(text);
                }
            }
        }

        // Reached only when the input ends before this node closes.
        return node;
    }

    /**
     * If the value is not empty, simply return it. If it is empty, return null.
     * @param pValue the value to parse.
     * @return a parsed value ({@link Serializable}) or null.
     */
    protected Serializable parseValue(String pValue) {
        // Subclasses may override this to turn leaf text into typed values.
        if (pValue == null || pValue.isEmpty()) {
            return null;
        }
        return pValue;
    }

    @FunctionalInterface
    public interface RowMapper<T> {
        T onRow(Map<String,Object> row) throws Exception;
    }

    /**
     * Help interface to allow an Expression or condition to be used as a callback for the stream.
     * <pre>
     * XMLProcessCondition rowCondition = reader -> {
     *     if ("Row".equals(reader.getLocalName())) {
     *         return true;
     *     }
     *     return false;
     * }
     * </pre>
     */
    @FunctionalInterface
    public interface XMLProcessCondition {
        boolean check(XMLStreamReader reader) throws XMLStreamException;
    }
}
