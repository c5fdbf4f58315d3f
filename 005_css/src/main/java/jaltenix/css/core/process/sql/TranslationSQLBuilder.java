/*
 * Builds the select that a SQL translation process runs: the config's id and translated value
 * fields with distinct, aliased TRANSLATION_ID and TRANSLATION_VALUE, from its from clause and its
 * where when not blank. getIdName and getValueName hand those aliases to whoever reads the result.
 */
package jaltenix.css.core.process.sql;

import jaltenix.css.core.environment.CSSEnvironment;
import jaltenix.css.core.metadata.pojo.translationprocess.SqlTranslationProcessConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the SQL of a SQL translation process: the distinct id and translated value columns.
 */
public class TranslationSQLBuilder extends BaseSQLBuilder<TranslationSQLBuilder> {
    private static final String ID_NAME = "TRANSLATION_ID";
    private static final String VALUE_NAME = "TRANSLATION_VALUE";

    private final SqlTranslationProcessConfig mConfig;

    public TranslationSQLBuilder(SqlTranslationProcessConfig pConfig, CSSEnvironment pEnvironment) {
        super(pEnvironment);
        mConfig = pConfig;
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
        addIfNotEmpty(wheres, mConfig.getWhere());
        // With id field ID, value field LABEL, from T and where ACTIVE = 1: select distinct ID
        // TRANSLATION_ID, LABEL TRANSLATION_VALUE from T where (ACTIVE = 1).
        return select(String.format("distinct %s %s, %s %s", mConfig.getIdField(), ID_NAME, mConfig.getValueField(), VALUE_NAME),
                List.of(mConfig.getFrom()), wheres);
    }
}
