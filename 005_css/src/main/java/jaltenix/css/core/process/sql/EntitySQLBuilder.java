/*
 * Builds the SQL that lists the entities of one entity type. Each of the type's list SQLs whose
 * check exists condition holds becomes a select of its id and value fields, aliased ENTITY_ID and
 * ENTITY_NAME. Those selects are joined with union all, and an outer query removes duplicates and
 * sorts by name. Replacement tokens are applied afterwards by getSQLString.
 */
package jaltenix.css.core.process.sql;

import jaltenix.css.core.environment.CSSEnvironment;
import jaltenix.css.core.metadata.pojo.EntityType;
import jaltenix.css.core.metadata.pojo.EntityTypeLOVSql;
import jaltenix.ff.common.core.exceptions.FlexRuntimeException;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the SQL of the entities of an entity type (columns ENTITY_ID and ENTITY_NAME): the
 * entity type's list SQLs whose check exists condition holds, combined and ordered by name.
 */
public class EntitySQLBuilder extends BaseSQLBuilder<EntitySQLBuilder> {
    private final EntityType mEntityType;

    public EntitySQLBuilder(EntityType pEntityType, CSSEnvironment pEnvironment) {
        super(pEnvironment);
        mEntityType = pEntityType;
    }

    @Override
    protected String buildSQL() {
        List<String> selects = new ArrayList<>();
        if (mEntityType.getLovSqls() != null) {
            for (EntityTypeLOVSql lovSql : mEntityType.getLovSqls()) {
                // A list SQL whose condition fails is left out of the union.
                if (conditionExists(lovSql.getCheckExistsConditionObject())) {
                    List<String> wheres = new ArrayList<>();
                    addIfNotEmpty(wheres, lovSql.getWhere());
                    selects.add(select(String.format("%s ENTITY_ID, %s ENTITY_NAME", lovSql.getIdField(), lovSql.getValueField()),
                            List.of(lovSql.getFrom()), wheres));
                }
            }
        }
        // Fails instead of producing invalid SQL when no list SQL applies, including when the type
        // has none at all.
        if (selects.isEmpty()) {
            throw new FlexRuntimeException(String.format("No entity SQL available for entity type %s", mEntityType.getCode()));
        }
        // With two list SQLs this gives select distinct ENTITY_ID, ENTITY_NAME from (select A
        // ENTITY_ID, B ENTITY_NAME from T1 union all select C ENTITY_ID, D ENTITY_NAME from T2)
        // order by ENTITY_NAME.
        return String.format("select distinct ENTITY_ID, ENTITY_NAME from (%s) order by ENTITY_NAME", String.join(" union all ", selects));
    }
}
