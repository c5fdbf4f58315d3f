/*
 * Rebuilds a DataRecord tree from the JSON written by the file serializer. The step code is
 * resolved through a map shared with that serializer, fields are restored along with any display
 * value, and children are decoded recursively under their step code. The JSON carries only step
 * codes, not steps, so the map must already hold every code that appears in the file.
 */
package jaltenix.css.core.process.datafetching.datastore.file;

import com.fasterxml.jackson.core.JacksonException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.ObjectCodec;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import jaltenix.css.core.metadata.pojo.BaseModuleStep;
import jaltenix.css.core.process.datafetching.DataRecord;

import java.io.IOException;
import java.io.Serializable;
import java.util.Iterator;
import java.util.Map;

public class DataRecordFileDeserializer extends JsonDeserializer<DataRecord> {
    private final Map<String, BaseModuleStep> mModuleStepCache;

    public DataRecordFileDeserializer(Map<String, BaseModuleStep> pModuleStepCache) {
        this.mModuleStepCache = pModuleStepCache;
    }

    @Override
    public DataRecord deserialize(JsonParser pParser, DeserializationContext ctxt) throws IOException, JacksonException {
        // Reads the whole record, children included, into a tree before converting it.
        JsonNode node = pParser.getCodec().readTree(pParser);

        return fromJsonNode(node, pParser.getCodec());
    }

    private DataRecord fromJsonNode(JsonNode pJsonNode, ObjectCodec pCodec) throws JacksonException {
        String stepCode = pJsonNode.get("moduleStepCode").asText();
        BaseModuleStep baseModuleStep = mModuleStepCache.get(stepCode);
        DataRecord result = new DataRecord(baseModuleStep);

        // A missing or non-array fields entry leaves the record without fields instead of failing.
        if (pJsonNode.get("fields") instanceof ArrayNode fieldArray) {
            for (JsonNode jsonNode : fieldArray) {
                // Values come back as Jackson's natural types, so a stored Long 5 is read as
                // Integer 5 and a nested object as a LinkedHashMap.
                Serializable value = (Serializable) pCodec.treeToValue(jsonNode.get("value"), Object.class);
                result.addRecordField(jsonNode.get("name").asText(), value);
                // The display value is set after addRecordField because it is applied to the field
                // just added, looked up by the same name.
                if (jsonNode.has("displayValue")) {
                    result.getRecordField(jsonNode.get("name").asText()).setDisplayValue(jsonNode.get("displayValue").asText());
                }
            }
        }

        if (pJsonNode.get("children") instanceof ObjectNode childrenObj) {
            Iterator<Map.Entry<String, JsonNode>> childNodes = childrenObj.fields();
            while (childNodes.hasNext()) {
                Map.Entry<String, JsonNode> childNode = childNodes.next();
                String childStepCode = childNode.getKey();
                BaseModuleStep childStep = mModuleStepCache.get(childStepCode);
                // Each key names the child step, and every element of its array becomes one child
                // record under that step.
                if (childNode.getValue() instanceof ArrayNode childrenList) {
                    for (JsonNode jsonNode : childrenList) {
                        result.addChildRecord(childStep, fromJsonNode(jsonNode, pCodec));
                    }
                }
            }
        }

        return result;
    }
}
