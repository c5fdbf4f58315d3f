/*
 * Turns database rows into JSON text: each CSSDBRow becomes a map from column name to attribute
 * value, and the map or list of maps is written by one shared, preconfigured Jackson mapper. Map
 * keys are sorted and the output is indented, so the same row always produces the same text.
 * prettyPrintJson separately reformats any JSON string with a fresh default mapper.
 */
package jaltenix.css.model.jdbc;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.MapperFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import jaltenix.core.dataaccess.exceptions.FlexFrameworkException;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBColumn;
import jaltenix.css.model.jdbc.framework.CSSDBRow;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class LogsDownloadJSONMapper {

    /**
     * The mapper is static and is configured once in the static block before any method can use
     * it, so every call shares these settings.
     */
    private static final ObjectMapper OBJECT_MAPPER = new ObjectMapper();
    static {
        // Row maps are HashMaps with no order, so this setting writes keys alphabetically; for
        // example, columns B and A are written as A then B.
        OBJECT_MAPPER.configure(SerializationFeature.ORDER_MAP_ENTRIES_BY_KEYS, true);
        OBJECT_MAPPER.configure(MapperFeature.SORT_PROPERTIES_ALPHABETICALLY, true);
        OBJECT_MAPPER.enable(SerializationFeature.INDENT_OUTPUT);
    }

    public String rowsToJSON(List<? extends CSSDBRow> pRows) {
        List<Map<String, Serializable>> data = new ArrayList<>();
        for (CSSDBRow row : pRows) {
            data.add(rowToMap(row));
        }
        return toJSONString(data);
    }

    public String rowToJSON(CSSDBRow pRow) {
        Map<String, Serializable> values = rowToMap(pRow);
        return toJSONString(values);
    }

    @NotNull
    private static Map<String, Serializable> rowToMap(CSSDBRow pRow) {
        Map<String, Serializable> values = new HashMap<>();
        List<FlexDBColumn> columns = pRow.getDef().getColumns();
        for (FlexDBColumn column : columns) {
            // Keys are column names rather than attribute names, and each value is read by the
            // column's attribute index on the row.
            values.put(column.getColumnName(), pRow.getAttributeValue(column.getAttributeIndex()));
        }
        return values;
    }

    private String toJSONString(Object pData) {
        try {
            return OBJECT_MAPPER.writeValueAsString(pData);
        } catch (JsonProcessingException pE) {
            // Jackson's checked exception is wrapped in the unchecked FlexFrameworkException, so
            // callers of the public methods need not catch it.
            throw new FlexFrameworkException(pE);
        }
    }

    public String prettyPrintJson(String json) {
        try {
            // This fresh mapper has none of the sorting settings, so keys keep the input's order:
            // the parse yields plain maps and lists, and those are written back with the default
            // pretty printer.
            ObjectMapper mapper = new ObjectMapper();
            Object jsonNode = mapper.readValue(json, Object.class);
            return mapper.writerWithDefaultPrettyPrinter().writeValueAsString(jsonNode);
        } catch (JsonProcessingException pE) {
            throw new FlexFrameworkException(pE);
        }
    }
}
