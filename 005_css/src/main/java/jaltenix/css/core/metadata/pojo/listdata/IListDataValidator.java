/*
 * Contract for checking a CSSListData. Both implementations here throw MetadataValidationException
 * naming the object type and code when the data is incomplete.
 */
package jaltenix.css.core.metadata.pojo.listdata;

import jaltenix.css.core.metadata.exception.MetadataValidationException;

public interface IListDataValidator
{
	public void validate(CSSListData pListData, String pObjectType, String pObjectCode) throws MetadataValidationException;
}
