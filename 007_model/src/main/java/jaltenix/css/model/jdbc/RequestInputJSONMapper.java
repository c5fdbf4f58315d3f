package jaltenix.css.model.jdbc;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.MapperFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import jaltenix.css.core.process.input.ModuleEntity;
import jaltenix.css.model.enums.RequestInputEnum;
import jaltenix.css.model.jdbc.entities.IExecutionProcessInput;
import jaltenix.css.plugin.input.PluginStepInput;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * mapper to convert JSON to and fro lists of RequestInput classes
 *
 */
public class RequestInputJSONMapper {

    /**
     * One shared mapper serves every call; it is configured once in the static block below and not
     * changed afterwards, so calls can share it across threads.
     */
    private static final ObjectMapper OBJECT_MAPPER = new ObjectMapper();

    // Force serialisation in key order
    static {
        // Map keys and bean properties are both written in sorted order, so equal inputs always
        // give the same JSON text and stored values can be compared as strings.
        OBJECT_MAPPER.configure(SerializationFeature.ORDER_MAP_ENTRIES_BY_KEYS, true);
        OBJECT_MAPPER.configure(MapperFeature.SORT_PROPERTIES_ALPHABETICALLY, true);
    }

    /**
     * Maps a json string to a list of PluginStepInput
     *
     * @param pJson json string
     * @return list of PluginStepInput
     * @throws JsonProcessingException exception
     */
    public List<PluginStepInput> fromJSONPluginStepInputs(String pJson) throws JsonProcessingException {
        // Null or empty input gives an empty mutable list rather than null, so callers can add to
        // the result without a null check.
        if (FlexCommonUtils.isNotEmpty(pJson)) {
            return OBJECT_MAPPER.readerForListOf(PluginStepInput.class).readValue(pJson);
        } else {
            // return empty collection
            return new ArrayList<>();
        }
    }

    /**
     * Maps a list of PluginStepInput to json
     *
     * @param pInputs list of PluginStepInput to map from
     * @return json string for input list
     * @throws JsonProcessingException exception
     */
    public String toJsonPluginStepInputs(List<PluginStepInput> pInputs) throws JsonProcessingException {
        // An empty or null list is stored as null, not as "[]"; reading null back gives an empty
        // list, so the round trip is stable.
        if (FlexCommonUtils.isNotEmpty(pInputs)) {
            return OBJECT_MAPPER.writeValueAsString(pInputs);
        }
        return null;
    }

    /**
     * Maps a json string to a map of Run Options
     *
     * @param pJson json string
     * @return map of options
     * @throws JsonProcessingException exception
     */
    public Map<String, Serializable> fromJSONRunOptions(String pJson) throws JsonProcessingException {
        // The map values are declared Serializable, so only JSON values that Jackson can bind to
        // that type will read back.
        if (FlexCommonUtils.isNotEmpty(pJson)) {
            return OBJECT_MAPPER.readValue(pJson, new TypeReference<Map<String, Serializable>>() {
            });
        } else {
            return new HashMap<>();
        }
    }

    /**
     * Maps a map of Run Options to a json string
     *
     * @param pInputs map of options
     * @return json string of Run Options
     * @throws JsonProcessingException exception
     */
    public String toJsonRunOptions(Map<String, Serializable> pInputs) throws JsonProcessingException {
        // As with step inputs, an empty or null map gives null rather than "{}".
        if (FlexCommonUtils.isNotEmpty(pInputs)) {
            return OBJECT_MAPPER.writeValueAsString(pInputs);
        }
        return null;
    }

    /**
     * Maps a json string to a map of entities
     *
     * @param pJson json string
     * @return map of entities
     * @throws JsonProcessingException exception
     */
    public Map<String, List<ModuleEntity>> fromJSONEntities(String pJson) throws JsonProcessingException {
        if (FlexCommonUtils.isNotEmpty(pJson)) {
            Map<String, List<ModuleEntity>> jsonEntities = OBJECT_MAPPER.readValue(pJson, new TypeReference<Map<String, List<ModuleEntity>>>() {
            });
            // Each module's entity list is sorted by name after reading, so callers always see
            // name order whatever order the JSON held. A null name in a list would make this
            // comparator throw.
            jsonEntities.values().forEach(moduleEntities -> moduleEntities.sort(Comparator.comparing(ModuleEntity::getName, Comparator.naturalOrder())));

            return jsonEntities;
        } else {
            // An empty map is returned for null or empty JSON, matching the other readers.
            return new HashMap<>();
        }
    }

    /**
     * Convert entities to json
     *
     * @param pInputs map of entities
     * @return json string
     * @throws JsonProcessingException exception
     */
    public String toJsonEntities(Map<String, List<ModuleEntity>> pInputs) throws JsonProcessingException {
        // Null is returned for an empty map so that no row value is written for it.
        if (FlexCommonUtils.isNotEmpty(pInputs)) {
            return OBJECT_MAPPER.writeValueAsString(pInputs);
        }
        return null;
    }

    /**
     * Get the run steps from the list of request inputs
     *
     * @param pRows list of inputs
     * @return list of steps
     * @throws JsonProcessingException mapping to steps from JSON
     */
    public List<PluginStepInput> getRunSteps(List<? extends IExecutionProcessInput> pRows) throws JsonProcessingException {
        List<PluginStepInput> steps = new ArrayList<>();
        if (pRows != null) {
            // Only the first row with the RUN_STEPS code is used; any later duplicates are
            // ignored.
            Optional<? extends IExecutionProcessInput> match = pRows.stream().filter(r -> RequestInputEnum.RUN_STEPS.name().equals(r.getInputCode())).findFirst();
            if (match.isPresent()) {
                // The row value may be null or empty, in which case the list stays empty.
                steps = fromJSONPluginStepInputs(match.get().getInputValue());
            }
        }
        return steps;
    }

    /**
     * Return the run options map from list of inputs
     *
     * @param pRows list of inputs
     * @return run options
     * @throws JsonProcessingException mapping to map from JSON
     */
    public Map<String, Serializable> getRunOptions(List<? extends IExecutionProcessInput> pRows) throws JsonProcessingException {
        Map<String, Serializable> options = new HashMap<>();
        if (pRows != null) {
            // As with run steps, only the first RUN_OPTIONS row counts, and a missing row gives an
            // empty map.
            Optional<? extends IExecutionProcessInput> match = pRows.stream().filter(r -> RequestInputEnum.RUN_OPTIONS.name().equals(r.getInputCode())).findFirst();
            if (match.isPresent()) {
                options = fromJSONRunOptions(match.get().getInputValue());
            }
        }
        return options;
    }

    /**
     * Returns the run entities from a list of inputs
     *
     * @param pRows list of inputs
     * @return entities from json
     * @throws JsonProcessingException mapping to map from JSON
     */
    public Map<String, List<ModuleEntity>> getRunEntities(List<? extends IExecutionProcessInput> pRows) throws JsonProcessingException {
        // The default is a LinkedHashMap, but a parsed result replaces it with whatever map type
        // Jackson builds.
        Map<String, List<ModuleEntity>> options = new LinkedHashMap<>();
        if (pRows != null) {
            // Only the first RUN_ENTITIES row is read; with no match the empty map is returned.
            Optional<? extends IExecutionProcessInput> match = pRows.stream().filter(r -> RequestInputEnum.RUN_ENTITIES.name().equals(r.getInputCode())).findFirst();
            if (match.isPresent()) {
                options = fromJSONEntities(match.get().getInputValue());
            }
        }
        return options;
    }
}
