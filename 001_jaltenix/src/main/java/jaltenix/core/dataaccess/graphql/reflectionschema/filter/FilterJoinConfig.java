package jaltenix.core.dataaccess.graphql.reflectionschema.filter;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBQueryCriteria;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBTable;

import java.io.Serializable;
import java.util.Map;
import java.util.function.Consumer;

import javax.annotation.Nullable;

/**
 * The parsers are operating on a JDBC table object. When you want to supply filtering capability between a parent table
 * and a child table, you run into an issue of how to supply that info into the parser, or how to supply it into the
 * object (filter config is static at build-time).
 *
 * This class defines an object that configures nested tables for the filter parser.
 *
 * Concrete stuff:
 * Assume we have parent(psn_seq bigint, name varchar) and child(id bigint, parent_psn_seq bigint, name varchar)
 * A where clause for parent on child.name (given parent joinConfig has a join on "child") would be
 *      {field: "child.name", type: "eq", value: "family"}
 */
public abstract class FilterJoinConfig implements Serializable {

    /**
     * The map's key is the top-level field name. For example, "child" in the class doc example. The entry in the
     * "child" key defines how to join in the child table.
     */
    public abstract Map<String, FilterJoinConfigEntry> getJoinConfig();

    /**
     * Defines a single join within a FlexDBTable.
     */
    public static class FilterJoinConfigEntry {
        /**
         * Parent and child column names are put into the SQL text unchanged, so they must be real
         * column names, not user input.
         */
        private final String mParentColumn;
        private final String mChildColumn;
        private final FlexDBTable<?> mChildDef;

        /**
         * Optional child config, so filters can chain past this child, for example
         * "child.grandchild.name".
         */
        @Nullable
        private FilterJoinConfig mChildConfig;
        /**
         * Optional filter that is always added to the child subquery, such as a fixed type
         * restriction.
         */
        @Nullable
        private Consumer<FlexDBQueryCriteria> mStaticFilter;

        public FilterJoinConfigEntry( String parentColumn, String childColumn, FlexDBTable<?> childDef ) {
            mParentColumn = parentColumn;
            mChildColumn = childColumn;
            mChildDef = childDef;
        }

        /**
         * Setters return this so an entry can be built in one chained expression; they change the
         * entry in place.
         */
        public FilterJoinConfigEntry withChildConfig( FilterJoinConfig pChildConfig ) {
            mChildConfig = pChildConfig;
            return this;
        }

        @Nullable
        public FilterJoinConfig getChildConfig() {
            return mChildConfig;
        }

        public FilterJoinConfigEntry withStaticFilter( Consumer<FlexDBQueryCriteria> pStaticFilter ) {
            mStaticFilter = pStaticFilter;
            return this;
        }

        @Nullable
        public Consumer<FlexDBQueryCriteria> getStaticFilter() {
            return mStaticFilter;
        }

        public String getParentColumn() {
            return mParentColumn;
        }

        public String getChildColumn() {
            return mChildColumn;
        }

        public FlexDBTable<?> getChildDef() {
            return mChildDef;
        }
    }
}
