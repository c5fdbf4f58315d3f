/*
 * Writes a DataRecord and all its children as one JSON object: the step as its code, the fields as
 * name/value objects, and the children grouped in an object keyed by child step code. Children are
 * written by recursing through serialize. Each step seen is put into the shared map so the
 * deserializer can turn codes back into steps.
 */
package jaltenix.css.core.process.datafetching.datastore.file;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import jaltenix.css.core.metadata.pojo.BaseModuleStep;
import jaltenix.css.core.process.datafetching.DataRecord;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public class DataRecordFileSerializer extends JsonSerializer<DataRecord> {
    private final Map<String, BaseModuleStep> mModuleStepCache;

    public DataRecordFileSerializer(Map<String, BaseModuleStep> pModuleStepCache) {
        this.mModuleStepCache = pModuleStepCache;
    }


    @Override
    public void serialize(DataRecord value, JsonGenerator gen, SerializerProvider serializers) throws IOException {
        gen.writeStartObject();

        gen.writeStringField("moduleStepCode", value.getStep().getCode());
        // putIfAbsent keeps the first step seen for each code, and records with the same code are
        // given that step when read back.
        mModuleStepCache.putIfAbsent(value.getStep().getCode(), value.getStep());

        gen.writeArrayFieldStart("fields");
        for (DataRecord.DataRecordField recordField : value.getRecordFields())
            serializeRecordField(recordField, gen);
        gen.writeEndArray();

        gen.writeObjectFieldStart("children");
        // The child map's iteration order decides the order of keys written, and each list keeps
        // its own element order.
        for (Map.Entry<BaseModuleStep, List<DataRecord>> childEntry : value.getChildRecords().entrySet()) {
            gen.writeArrayFieldStart(childEntry.getKey().getCode());
            for (DataRecord dataRecord : childEntry.getValue()) {
                serialize(dataRecord, gen, serializers);
            }
            gen.writeEndArray();
        }
        gen.writeEndObject();

        gen.writeEndObject();
    }

    private void serializeRecordField(DataRecord.DataRecordField pDataRecordField, JsonGenerator gen) throws IOException {
        gen.writeStartObject();
        gen.writeStringField("name", pDataRecordField.name());
        gen.writeObjectField("value", pDataRecordField.value());
        // a display value (e.g. from a translation process) is kept beside the raw value
        if (pDataRecordField.value() != null && !pDataRecordField.getStringValue().equals(pDataRecordField.value().toString())) {
            gen.writeStringField("displayValue", pDataRecordField.getStringValue());
        }
        gen.writeEndObject();
    }
}
