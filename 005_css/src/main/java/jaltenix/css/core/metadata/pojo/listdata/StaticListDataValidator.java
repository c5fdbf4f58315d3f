/*
 * Checks static list data: the staticValues list must be non-empty, and every item in it must
 * carry both a value and a label.
 */
package jaltenix.css.core.metadata.pojo.listdata;

import jaltenix.css.core.metadata.exception.MetadataValidationException;
import jaltenix.css.core.metadata.pojo.CSSListItem;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

public class StaticListDataValidator implements IListDataValidator
{

	@Override
	public void validate(CSSListData pListData, String pObjectType, String pObjectCode) throws MetadataValidationException
	{
		if (FlexCommonUtils.isEmpty(pListData.getStaticValues()))
		{
			throw new MetadataValidationException(String.format("List data source type is Static but staticValues list is empty for [%s]-[%s]",
					pObjectType, pObjectCode));
		}

		// Fails on the first item missing a value or a label. The message names only the object
		// type and code, not which item failed.
		for (CSSListItem item : pListData.getStaticValues())
		{
			if (FlexCommonUtils.isEmpty(item.getValue()) == true || FlexCommonUtils.isEmpty(item.getLabel()) == true)
			{
				throw new MetadataValidationException(String.format("Value and label must be present for each static value in list data for [%s]-[%s]",
						pObjectType, pObjectCode));
			}
		}
	}
}
