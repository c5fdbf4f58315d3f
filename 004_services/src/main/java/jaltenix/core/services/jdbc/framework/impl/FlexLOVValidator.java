/*
 * Checks during row validation that a changed String attribute holds one of an allowed set of
 * codes. The set comes from the first source that is present: a fixed list copied at construction,
 * the constant names of an enum class, or codes fetched through ListOfValuesService. That service
 * lookup uses a filter and list name, and is optionally narrowed by a parent attribute's value in
 * the same row. Each constructor sets only the fields its source needs, so the null checks in
 * validate choose the source.
 */
package jaltenix.core.services.jdbc.framework.impl;

import jaltenix.core.dataaccess.exceptions.FlexValidationException;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBRow;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBTable;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexRowValidator;
import jaltenix.core.services.pojo.ListDataPOJO;
import jaltenix.core.services.services.ListOfValuesService;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Validates that a String attribute of an entity has a value in an approved list.
 * 
 *
 * @param <R> - The type of row to perform validations on.
 */
public class FlexLOVValidator<R extends FlexDBRow<?, R>> extends FlexRowValidator<R> {
	private static final String CLZ_NAM = FlexLOVValidator.class.getName();
	private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);
	
	private final FlexDBColumn mDBColumn;
	private String mFilterName;
	private String mListName;
	private String mFilterByListName;
	private FlexDBColumn mParentDBColumn;
	private Class<? extends Enum> mEnumClazz;
	/**
	 * Filled only by the list constructor as a new list, so later changes to the caller's list do
	 * not reach it.
	 */
	private List<String> mLOV;
	
	public FlexLOVValidator(FlexDBTable<R> pDef, int pAttributeIndex, List<String> pListData) {
		mDBColumn = pDef.getColumns().get(pAttributeIndex);
		mLOV = new ArrayList<>();
		mLOV.addAll(pListData);
	}
	
	public FlexLOVValidator(FlexDBTable<R> pDef, int pAttributeIndex, Class<? extends Enum> pEnumClazz) {
		mDBColumn = pDef.getColumns().get(pAttributeIndex);
		mEnumClazz = pEnumClazz;
	}
	
	public FlexLOVValidator(FlexDBTable<R> pDef, int pAttributeIndex, String pFilterName, String pListName) {
		mDBColumn = pDef.getColumns().get(pAttributeIndex);
		mFilterName = pFilterName;
		mListName = pListName;
	}
	
	public FlexLOVValidator(FlexDBTable<R> pDef, int pAttributeIndex, String pFilterName, String pListName, String pFilterByListName, int pParentAttributeIndex) {
		mDBColumn = pDef.getColumns().get(pAttributeIndex);
		mFilterName = pFilterName;
		mListName = pListName;
		mFilterByListName = pFilterByListName;
		mParentDBColumn = pDef.getColumns().get(pParentAttributeIndex);
	}
	
	@Override
	public void validate(R pRow) {
		// Unchanged attributes, non-String values and strings that isNotEmpty rejects all pass
		// without any lookup.
		if (pRow.isAttributeUpdated(mDBColumn.getAttributeIndex())) {
			Serializable value = pRow.getAttributeValue(mDBColumn.getAttributeIndex());
			
			if (value instanceof String) {
				String strValue = (String)value;
				
				if (FlexCommonUtils.isNotEmpty(strValue)) {
					List<String> listCodes = new ArrayList<>();
					
					if (mLOV != null) {
						listCodes = mLOV;
					} else if (mEnumClazz != null) { 
						// Enum names match exactly: constants YES and NO accept "YES" but not
						// "Yes".
						Enum[] vals = mEnumClazz.getEnumConstants();

						for (Enum val : vals) {
							listCodes.add(val.name());
						}
					} else {
						// A new service is created and queried on each validate call that reaches
						// this branch, with no caching between calls.
						ListOfValuesService service = new ListOfValuesService();
						List<ListDataPOJO> data = null;
						
						if (mParentDBColumn == null) {
							data = service.findListOfValues(mFilterName, mListName);
						} else {
							// The parent code is read from the same row being validated, so it
							// must be set before validate runs.
							String filterByCode = (String)pRow.getAttributeValue(mParentDBColumn.getAttributeIndex());
							
							data = service.findListOfValues(mFilterName, mListName, mFilterByListName, filterByCode);
						}
						
						for (ListDataPOJO listItem : data) {
							listCodes.add(listItem.getListCode());
						}
					}
					
					// contains compares with equals, so the match is case-sensitive and exact.
					if (!listCodes.contains(strValue)) {
						LOG.logInfo("validate", "Value {0} for {1} is not valid, expected one of {2}.", new Object[] {strValue, mDBColumn.getAttributeName(), listCodes});
						
						FlexValidationException valEx = new FlexValidationException("FCDA-99503", new Object[] {mDBColumn.getAttributeName(), listCodes});
						// The attribute error and name are set so callers can tie the failure to
						// this column.
						valEx.setErrorAttributeError(valEx.getMessage());
						valEx.setErrorAttributeName(mDBColumn.getAttributeName());
						
						throw valEx;
					}
				}
			}
		}
	}

}
