/*
 * Streams data nodes into a file as the members of one JSON object, wrapped as {"CSS": {...}}.
 * initializeDocument writes the opening text. Each writeNode turns a DataNode into a JSONObject,
 * cuts off its outer braces and appends the bare members, putting a comma before every one after
 * the first. finalizeDocument closes both objects and may reread the file to rewrite it indented.
 * The isFirstNode flag carries comma placement across calls, so the order must be initialize, then
 * nodes or text, then finalize.
 */
package jaltenix.css.core.output.document.json;

import jaltenix.css.core.output.OutputConfiguration;
import jaltenix.css.core.output.document.StreamingOutputDocument;
import jaltenix.css.core.output.document.input.DataNode;
import jaltenix.css.core.output.document.interfaces.IStructuralDoc;
import jaltenix.css.core.output.exception.OutputDocumentException;
import jaltenix.ff.common.core.exceptions.FlexRuntimeException;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexFileUtils;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSONOutputDocument extends StreamingOutputDocument implements IStructuralDoc {

    private static final FlexLogger LOG = FlexLogger.getLogger(JSONOutputDocument.class.getName());
    /**
     * Stays true until a non-empty node has been written, and only then do later nodes get a
     * leading comma. initializeDocument does not reset it, so one instance writes one document.
     */
    private boolean isFirstNode = true;

    public JSONOutputDocument(File pFile) {
        super(pFile);
    }

    @Override
    public void writeNode(DataNode pDataNode) {
        var jsonStr = toJSONObject(pDataNode).toString();
        // Cutting the first and last characters strips the object's braces and leaves bare members
        // that go into the already open CSS object, e.g. {"a":"1"} becomes "a":"1".
        jsonStr = jsonStr.substring(1, jsonStr.length() - 1);
        // A node with no entries serializes to {} and so becomes an empty string. Returning here
        // leaves isFirstNode unchanged, so no stray comma is emitted.
        if (jsonStr.isEmpty()) {
            return;
        }

        if (!isFirstNode) {
            jsonStr = "," + jsonStr;
        }
        isFirstNode = false;
        writeToDocument(jsonStr);
    }

    @Override
    public void writeText(String pText) {
        // Written as given, with no escaping or comma handling, so the caller must pass text that
        // keeps the JSON valid.
        writeToDocument(pText);
    }

    private JSONObject toJSONObject(DataNode pDataNode) {
        // Each entry's value goes through toJSON. When two keys collide, the merge function keeps
        // the first value.
        return new JSONObject(pDataNode.entrySet().stream().collect(
                Collectors.toMap(
                        Map.Entry::getKey,
                        e -> toJSON(e.getValue()),
                        (a, b) -> a)));
    }

    /**
     * Text values are returned unchanged and objects recurse through toJSONObject. Lists become a
     * JSONArray with each element converted the same way, and any other INodeValue type throws
     * FlexRuntimeException.
     */
    private Object toJSON(DataNode.INodeValue pDataNode) {
        if (pDataNode instanceof DataNode.TextNodeValue textNode) {
            return textNode.value();
        } else if (pDataNode instanceof DataNode.ObjectNodeValue objectNode) {
            return toJSONObject(objectNode);
        } else if (pDataNode instanceof DataNode.ListNodeValue listNode) {
            var jsonArray = new JSONArray();
            listNode.value().forEach(c -> jsonArray.put(toJSON(c)));
            return jsonArray;
        }
        throw new FlexRuntimeException("Invalid node type in json document " + pDataNode);
    }

    @Override
    public void initializeDocument(OutputConfiguration pOutputConfig) throws OutputDocumentException {
        super.initializeDocument(pOutputConfig);
        writeToDocument("{\"CSS\": {");
    }

    @Override
    public void finalizeDocument() {
        writeToDocument("}}");
        super.finalizeDocument();
        // Pretty printing rereads the whole file, so it only runs when the bytes written are at
        // most 1.1 times the limit, e.g. a limit of 1,000,000 allows up to 1,100,000 bytes.
        if (getBytesWritten() <= getMaxFileBytes() * 1.1) {
            prettyPrint();
        }
    }

    protected void prettyPrint() {
        final String methodName = "prettyPrint";

        // Any failure is logged and not rethrown, so finalizeDocument still completes with the
        // compact output left in the file.
        try {
            var jsonStr = FlexFileUtils.readFileAsString(getFile());
            FlexFileUtils.write(getFile(), List.of(JSONUtils.toFormattedJSON(jsonStr)));
        } catch (Exception e) {
            LOG.logSevere(methodName, e, "Failed pretty printing json");
        }
    }
}
