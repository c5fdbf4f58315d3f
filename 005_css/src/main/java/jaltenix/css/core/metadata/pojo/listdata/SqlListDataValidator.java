/*
 * Checks SQL-sourced list data. The lovSqls list must be non-empty, and every entry in it must
 * have an idField, a valueField and a from value.
 */
package jaltenix.css.core.metadata.pojo.listdata;

import jaltenix.css.core.metadata.exception.MetadataValidationException;
import jaltenix.css.core.metadata.pojo.CSSListDataSql;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

public class SqlListDataValidator implements IListDataValidator
{
	/**
	 * No throws clause is declared, so MetadataValidationException must be an unchecked exception
	 * for this to compile.
	 */
	@Override
	public void validate(CSSListData pListData, String pObjectType, String pObjectCode)
	{
		if (FlexCommonUtils.isEmpty(pListData.getLovSqls()))
		{
			throw new MetadataValidationException(String.format("List data source type is Sql but lovSqls list is empty for [%s]-[%s]",
					pObjectType, pObjectCode));
		}

		// Stops at the first incomplete entry: with three entries where the second has no from,
		// the third is never checked.
		for (CSSListDataSql sql : pListData.getLovSqls())
		{
			if (FlexCommonUtils.isEmpty(sql.getIdField()) == true || FlexCommonUtils.isEmpty(sql.getValueField()) == true
					|| FlexCommonUtils.isEmpty(sql.getFrom()) == true)
			{
				throw new MetadataValidationException("idField, valueField, and from attributes must be present for LOV Sql [" + pObjectType + "] - ["
						+ pObjectCode + "]");
			}
		}
	}
}
