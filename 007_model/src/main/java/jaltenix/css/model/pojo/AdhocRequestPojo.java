/*
 * Carries the input of an ad hoc run request on top of the fields inherited from
 * RequestCreatePojo: a map of run options, an ordered list of plugin step inputs, and module
 * entities grouped in lists under string keys. Each setter stores the reference it is given, with
 * no copy or check, so later changes to the caller's collection show through.
 */
package jaltenix.css.model.pojo;

import jaltenix.core.dataaccess.graphql.annotations.GraphInputFieldMeta;
import jaltenix.core.dataaccess.graphql.annotations.ScalarEnum;
import jaltenix.css.core.process.input.ModuleEntity;
import jaltenix.css.plugin.input.PluginStepInput;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Used to encapsulate user input for an ad hoc run request
 */
public class AdhocRequestPojo extends RequestCreatePojo {

        private Map<String, Serializable> mRunOptions;

        private List<PluginStepInput> mSteps;
        private Map<String, List<ModuleEntity>> mEntities;

        public Map<String, Serializable> getRunOptions() {
                return mRunOptions;
        }

        /**
         * The JSON_MAP scalar type sits on the setter, so it shapes how the map is taken as input,
         * while the values stay typed only as Serializable.
         */
        @GraphInputFieldMeta(scalarType = ScalarEnum.JSON_MAP)
        public void setRunOptions(Map<String, Serializable> pRunOptions) {
                this.mRunOptions = pRunOptions;
        }

        public List<PluginStepInput> getSteps() {
                return mSteps;
        }

        public void setSteps(List<PluginStepInput> pSteps) {
                this.mSteps = pSteps;
        }

        public Map<String, List<ModuleEntity>> getEntities() {
                return mEntities;
        }

        @GraphInputFieldMeta(scalarType = ScalarEnum.JSON_MAP)
        public void setEntities(Map<String, List<ModuleEntity>> pEntities) {
                this.mEntities = pEntities;
        }
}
