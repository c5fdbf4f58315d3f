/*
 * Serializable holder for the pieces of a SQL lookup: an id column, a value column, a FROM clause
 * and a WHERE clause. TranslationProcessConfigFactory produces it for the SQL script type,
 * converting raw map data by the Jackson property names idField, valueField, from and where.
 */
package jaltenix.css.core.metadata.pojo.translationprocess;

import java.io.Serializable;

/**
 * Configuration parameters for a SQL structured text pre- or post-process
 */
public class SqlTranslationProcessConfig implements Serializable {

	private static final long serialVersionUID = 1986094531767047229L;
	
	private String mIdField;
	private String mValueField;
	private String mFrom;
	private String mWhere;
	
	public String getIdField() {
		return mIdField;
	}
	public void setIdField(String pIdField) {
		this.mIdField = pIdField;
	}
	public String getValueField() {
		return mValueField;
	}
	public void setValueField(String pValueField) {
		this.mValueField = pValueField;
	}
	public String getFrom() {
		return mFrom;
	}
	public void setFrom(String pFrom) {
		this.mFrom = pFrom;
	}
	public String getWhere() {
		return mWhere;
	}
	public void setWhere(String pWhere) {
		this.mWhere = pWhere;
	}
	
	
}
