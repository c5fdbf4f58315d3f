/*
 * Builds the select for a list of values from one list data SQL: its id and value fields with
 * distinct, aliased to fixed column names, from its from clause and an optional where. Callers
 * read the aliases through getIdName and getValueName to pick the columns out of the result.
 */
package jaltenix.css.core.process.sql;

import jaltenix.css.core.environment.CSSEnvironment;
import jaltenix.css.core.metadata.pojo.CSSListDataSql;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the SQL of a list of values: the distinct id and value columns of the list data SQL.
 */
public class ListDataSQLBuilder extends BaseSQLBuilder<ListDataSQLBuilder> {
    private static final String ID_NAME = "LIST_ID";
    private static final String VALUE_NAME = "LIST_VALUE";

    private final CSSListDataSql mListDataSql;

    public ListDataSQLBuilder(CSSListDataSql pListDataSql, CSSEnvironment pEnvironment) {
        super(pEnvironment);
        mListDataSql = pListDataSql;
    }

    public String getIdName() {
        return ID_NAME;
    }

    public String getValueName() {
        return VALUE_NAME;
    }

    @Override
    protected String buildSQL() {
        List<String> wheres = new ArrayList<>();
        addIfNotEmpty(wheres, mListDataSql.getWhere());
        // With id field CODE, value field NAME, from T and a blank where: select distinct CODE
        // LIST_ID, NAME LIST_VALUE from T, with no where clause added.
        return select(String.format("distinct %s %s, %s %s", mListDataSql.getIdField(), ID_NAME, mListDataSql.getValueField(), VALUE_NAME),
                List.of(mListDataSql.getFrom()), wheres);
    }
}
