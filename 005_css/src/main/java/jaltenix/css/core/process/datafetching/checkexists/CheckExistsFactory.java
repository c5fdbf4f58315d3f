/*
 * Builds the existence check that matches a condition's type. Before doing so, it coerces the
 * condition's loosely typed config into the config class that check expects.
 */
package jaltenix.css.core.process.datafetching.checkexists;

import com.fasterxml.jackson.databind.ObjectMapper;

import jaltenix.css.core.environment.CSSEnvironment;
import jaltenix.css.core.metadata.pojo.CheckExistsCondition;
import jaltenix.css.core.metadata.pojo.GroovyCheckExistsConditionConfig;
import jaltenix.css.core.metadata.pojo.SQLCheckExistsConditionConfig;

import java.io.Serializable;

public class CheckExistsFactory {
    public static CheckExists<?> get(CheckExistsCondition<?> pCheckExists, CSSEnvironment pEnvironment) {
        // A null condition type throws NullPointerException from the switch. Each case picks both
        // the check class and the config class it is built from.
        CheckExists<?> exists = switch (pCheckExists.getConditionType()) {
            case SQL -> new SQLCheckExists(parseConfig(pCheckExists.getConfig(), SQLCheckExistsConditionConfig.class), pEnvironment);
            case GROOVY -> new GroovyCheckExists(parseConfig(pCheckExists.getConfig(), GroovyCheckExistsConditionConfig.class), pEnvironment);
        };
        return exists;
    }

    /**
     * A null config stays null, and a value already of the target class is returned unchanged.
     * Anything else, such as a map of the config's properties, is converted by Jackson, which
     * throws IllegalArgumentException if the value does not fit the class.
     */
    private static <T extends Serializable> T parseConfig(Serializable pConfig, Class<? extends Serializable> pClass) {
        if (pConfig == null)
            return null;
        else if (pClass.isInstance(pConfig))
            return (T) pConfig;

        ObjectMapper mapper = new ObjectMapper();
        return (T) mapper.convertValue(pConfig, pClass);
    }
}
