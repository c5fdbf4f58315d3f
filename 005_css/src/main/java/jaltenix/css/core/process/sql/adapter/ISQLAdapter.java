package jaltenix.css.core.process.sql.adapter;

import java.util.List;

/**
 * Represent the SQL adaptation interface is order to run external SQLs against different dialects.
 */
public interface ISQLAdapter {
	/**
	 * Returns the value to be used for boolean truthy value.
	 *
	 * @return The truthy value.
	 */
	String getBooleanTruthyValue();

	/**
	 * Returns the value to be used for boolean falsy value.
	 *
	 * @return The falsy value.
	 */
	String getBooleanFalsyValue();

	/**
	 * Returns the select expression unchanged; dialects that need dates rendered as text override
	 * this.
	 */
	default String getDateSelectValue(final String pSelectString) {
		return pSelectString;
	}

	/**
	 * Handle field lowercase cast.
	 *
	 * @param pField the field to get the where clause for create.
	 * @return The lowercased field expression.
	 */
	default String lowercaseField(final String pField) {
		// Only the field is wrapped; the value it is compared with is left as given.
		return String.format("lower(%s)", pField);
	}

	/**
	 * Gets the where clause for empty search clause.
	 *
	 * @param pField the field to get the where clause for create.
	 * @return The empty search where clause.
	 */
	default String getEmptyWhereClause(final String pField) {
		return String.format("%s is null", pField);
	}

	/**
	 * Gets the where clause for not empty search clause.
	 *
	 * @param pField the field to get the where clause for create.
	 * @return The not empty search where clause.
	 */
	default String getNotEmptyWhereClause(final String pField) {
		return String.format("%s is not null", pField);
	}

	/**
	 * Gets the where clause for equals search clause.
	 *
	 * @param pField the field to get the where clause for create.
	 * @return The equals search where clause.
	 */
	default String getEqualsWhereClause(final String pField, final String pValue) {
		// The value is inserted as given, so it must already be quoted if needed, e.g. ("name",
		// "'abc'") gives name = 'abc'.
		return String.format("%s = %s", pField, pValue);
	}

	/**
	 * Gets the where clause for not equals search clause.
	 *
	 * @param pField the field to get the where clause for create.
	 * @return The not equals search where clause.
	 */
	default String getNotEqualsWhereClause(final String pField, final String pValue) {
		return String.format("%s <> %s", pField, pValue);
	}

	/**
	 * Gets the where clause for 'in' search clause.
	 *
	 * @param pField the field to get the where clause for create.
	 * @return The 'in' search where clause.
	 */
	default String getInWhereClause(final String pField, final List<String> pValues) {
		// Values are joined with "," and no quoting, e.g. ["'a'","'b'"] gives code in ('a','b').
		// An empty list gives code in ().
		return String.format("%s in (%s)", pField, String.join(",", pValues));
	}

	/**
	 * Gets the where clause for not 'in' search clause.
	 *
	 * @param pField the field to get the where clause for create.
	 * @return The not 'in' where clause.
	 */
	default String getNotInWhereClause(final String pField, final List<String> pValues) {
		return String.format("%s not in (%s)", pField, String.join(",", pValues));
	}

	/**
	 * Gets the where clause for between search clause.
	 *
	 * @param pField the field to get the where clause for create.
	 * @return The between search where clause.
	 */
	default String getBetweenWhereClause(final String pField, final String pLowerBound, final String pUpperBound) {
		// In SQL, between includes both bounds. The bounds are inserted as given.
		return String.format("%s between %s and %s", pField, pLowerBound, pUpperBound);
	}

	/**
	 * Gets the where clause for starts with search clause.
	 *
	 * @param pField the field to get the where clause for create.
	 * @return The starts with search where clause.
	 */
	default String getStartsWithWhereClause(final String pField, final String pValue) {
		// "%%" in the format yields one literal %, the SQL wildcard. Here the value goes inside
		// quotes, so unlike equals it is passed unquoted, e.g. ("name","ab") gives name like
		// 'ab%'.
		return String.format("%s like '%s%%'", pField, pValue);
	}

	/**
	 * Gets the where clause for ends with search clause.
	 *
	 * @param pField the field to get the where clause for create.
	 * @return The ends with search where clause.
	 */
	default String getEndsWithWhereClause(final String pField, final String pValue) {
		// ("name","ab") gives name like '%ab'.
		return String.format("%s like '%%%s'", pField, pValue);
	}

	/**
	 * Gets the where clause for includes search clause.
	 *
	 * @param pField the field to get the where clause for create.
	 * @return The includes search where clause.
	 */
	default String getIncludesWhereClause(final String pField, final String pValue) {
		// ("name","ab") gives name like '%ab%'.
		return String.format("%s like '%%%s%%'", pField, pValue);
	}

	/**
	 * Gets the where clause for not starting with search clause.
	 *
	 * @param pField the field to get the where clause for create.
	 * @return The does not start with search where clause.
	 */
	default String getDoesNotStartWithWhereClause(final String pField, final String pValue) {
		// A null field satisfies neither like nor not like in SQL, so null rows are excluded by
		// both.
		return String.format("%s not like '%s%%'", pField, pValue);
	}

	/**
	 * Gets the where clause for not ending with search clause.
	 *
	 * @param pField the field to get the where clause for create.
	 * @return The does not end with search where clause.
	 */
	default String getDoesNotEndWithWhereClause(final String pField, final String pValue) {
		// ("name","ab") gives name not like '%ab'; null fields are excluded.
		return String.format("%s not like '%%%s'", pField, pValue);
	}

	/**
	 * Gets the where clause for not includes search clause.
	 *
	 * @param pField the field to get the where clause for create.
	 * @return The not includes search where clause.
	 */
	default String getDoesNotIncludesWhereClause(final String pField, final String pValue) {
		// ("name","ab") gives name not like '%ab%'; null fields are excluded.
		return String.format("%s not like '%%%s%%'", pField, pValue);
	}
}
