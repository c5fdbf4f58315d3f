/*
 * Adapts SQL for Oracle: booleans become the quoted literals 'Y' and 'N', and date select
 * expressions are wrapped in to_char with a year-to-second format, while every where-clause
 * builder comes from the interface defaults.
 */
package jaltenix.css.core.process.sql.adapter;

import jaltenix.ff.common.core.utils.FlexCommonUtils;

/**
 * An adapter to run external SQLs against Oracle database.
 */
public class OracleSQLAdapter implements ISQLAdapter {
	@Override
	public String getBooleanTruthyValue() {
		return "'Y'";
	}

	@Override
	public String getBooleanFalsyValue() {
		return "'N'";
	}

	@Override
	public String getDateSelectValue(final String pSelectString) {
		if (!isValidDateSelectValue(pSelectString)) {
			return pSelectString;
		}
		return String.format("to_char(%s,'YYYY-MM-DD HH24:MI:SS')", pSelectString);
	}

	/**
	 * Leaves the expression unwrapped when it is empty, already contains to_char, or is the quoted
	 * literal '0' or '1'.
	 */
	private boolean isValidDateSelectValue(final String pSelectString) {
		return FlexCommonUtils.isNotEmpty(pSelectString) &&
				!pSelectString.contains("to_char") &&
				!pSelectString.equals("'0'") &&
				!pSelectString.equals("'1'");
	}
}
