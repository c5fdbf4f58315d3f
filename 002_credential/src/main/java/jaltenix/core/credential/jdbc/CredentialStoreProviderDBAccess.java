/*
 * Stores and reads credential store definitions together with their child rows (API text, property
 * definitions and input definitions), all through the transaction held by the FlexDBAccess base.
 * Write methods validate the input, write the parent row, then reconcile each child collection
 * with ManageChildRows and pass the combined change flag to the parent update. Read and search
 * methods batch-load child rows for every returned parent before turning rows into data objects
 * whose child lists are sorted by comparators. The CSV upload methods match definitions, inputs
 * and properties by name, then update, insert or mark rows inactive; input and property uploads
 * need their definitions loaded first.
 */
package jaltenix.core.credential.jdbc;

import jaltenix.core.credential.jdbc.entities.CredentialStoreApiTextDBRow;
import jaltenix.core.credential.jdbc.entities.CredentialStoreDefDBRow;
import jaltenix.core.credential.jdbc.entities.CredentialStoreInputDefDBRow;
import jaltenix.core.credential.jdbc.entities.CredentialStorePropDefDBRow;
import jaltenix.core.credential.jdbc.generated.entities.CredentialStoreDefTableDef;
import jaltenix.core.credential.pojo.CredentialStoreDefDataObject;
import jaltenix.core.credential.pojo.CredentialStoreInputDefComparator;
import jaltenix.core.credential.pojo.CredentialStoreInputDefDataObject;
import jaltenix.core.credential.pojo.CredentialStorePropDefComparator;
import jaltenix.core.credential.pojo.CredentialStorePropDefDataObject;
import jaltenix.core.dataaccess.exceptions.FlexMissingRequiredInputException;
import jaltenix.core.dataaccess.exceptions.FlexRowNotFoundException;
import jaltenix.core.dataaccess.exceptions.FlexValidationException;
import jaltenix.core.dataaccess.jdbc.FlexDBAccess;
import jaltenix.core.dataaccess.jdbc.FlexTransaction;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBOrderByCriteria;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBQueryCriteria;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexPageInput;
import jaltenix.core.dataaccess.jdbc.internal.ManageChildRows;
import jaltenix.core.dataaccess.jdbc.internal.ReadJoinedDBRows;
import jaltenix.core.dataaccess.pojo.common.PaginatedResponse;
import jaltenix.core.dataaccess.utils.FlexDataAccessUtils;
import jaltenix.core.services.pojo.CSVFile;
import jaltenix.core.services.pojo.CSVRow;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every query and write below runs on the transaction given to the constructor, read back through
 * getTransaction(); no method here commits or rolls back.
 */
public class CredentialStoreProviderDBAccess extends FlexDBAccess
{
	private static final String CLZ_NAM = CredentialStoreProviderDBAccess.class.getName();
	/**
	 * Public methods log entry and exit at finer level under this class name, passing their
	 * arguments and, for most, their result.
	 */
	private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);
	
	
	public CredentialStoreProviderDBAccess(FlexTransaction pFlexTransaction)
	{
		super(pFlexTransaction);
	}
	
	
	
	/**
	 * Reconciles the property-definition children of pCredentialStoreDefRow with the list on the
	 * input data object, and returns true only when ManageChildRows reports a change. pIsPatch is
	 * passed through unchanged: callers use true for a patch and false for create and full update.
	 * The input list is changed in place, because its sort numbers are overwritten before the
	 * reconcile, so any sort number the caller sent is ignored.
	 */
	private boolean manageCredentialStorePropDefs(CredentialStoreDefDBRow pCredentialStoreDefRow, CredentialStoreDefDataObject pInputCredentialStoreDefPojo, boolean pIsPatch)
		throws SQLException
	{
		boolean isUpdated = false;
		
		ManageChildRows<CredentialStoreDefDataObject, CredentialStorePropDefDataObject, CredentialStoreDefDBRow, CredentialStorePropDefDBRow> util = new ManageChildRows<>(pCredentialStoreDefRow.getCredentialStorePropDefJoinDef());

		util.setParentRow(pCredentialStoreDefRow);
		//existing children are matched by CREDENTIAL_STORE_PROP_DEF_ID
		util.setChildExistCheckAttributeIndex(CredentialStorePropDefDBRow.CREDENTIALSTOREPROPDEFID_INDEX);
		util.setChildExistCheckAttributeName(CredentialStorePropDefDBRow.CREDENTIALSTOREPROPDEFID_NAME);
		// Matching is by primary key, but the key is marked not required, so input entries without
		// an id are accepted here; validate has already checked that every id given exists.
		util.setChildExistCheckAttributeRequired(false);
		
		//we need to set sort_number read from array index 
		if (pInputCredentialStoreDefPojo.getCredentialStorePropDefs() != null)
		{
			// Sort order follows list position starting at zero: an input list [x, y, z] gets sort
			// numbers 0, 1 and 2, so the order of the request list becomes the sort order.
			int sortNumber = 0;
			for (CredentialStorePropDefDataObject propDef : pInputCredentialStoreDefPojo.getCredentialStorePropDefs())
			{
				propDef.setSortNumber(sortNumber++);
			}
		}
		
		//manage all the child rows by comparing to input
		util.manageChildRows(getTransaction(), pInputCredentialStoreDefPojo.getCredentialStorePropDefs(), pIsPatch);
		if (util.isUpdated())
		{
			isUpdated = true;
		}
		
		return isUpdated;
	}
	

	/**
	 * Same flow as manageCredentialStorePropDefs, applied to input definitions: renumber sort
	 * numbers by list position, match existing rows by input-definition id, and report whether
	 * ManageChildRows changed anything.
	 */
	private boolean manageCredentialStoreInputDefs(CredentialStoreDefDBRow pCredentialStoreDefRow, CredentialStoreDefDataObject pInputCredentialStoreDefPojo, boolean pIsPatch)
		throws SQLException
	{
		boolean isUpdated = false;
		
		ManageChildRows<CredentialStoreDefDataObject, CredentialStoreInputDefDataObject, CredentialStoreDefDBRow, CredentialStoreInputDefDBRow> util = new ManageChildRows<>(pCredentialStoreDefRow.getCredentialStoreInputDefJoinDef());

		util.setParentRow(pCredentialStoreDefRow);
		//existing children are matched by CREDENTIAL_STORE_INPUT_DEF_ID
		util.setChildExistCheckAttributeIndex(CredentialStoreInputDefDBRow.CREDENTIALSTOREINPUTDEFID_INDEX);
		util.setChildExistCheckAttributeName(CredentialStoreInputDefDBRow.CREDENTIALSTOREINPUTDEFID_NAME);
		util.setChildExistCheckAttributeRequired(false);
		
		//we need to set sort_number read from array index 
		if (pInputCredentialStoreDefPojo.getCredentialStoreInputDefs() != null)
		{
			int sortNumber = 0;
			for (CredentialStoreInputDefDataObject inputDef : pInputCredentialStoreDefPojo.getCredentialStoreInputDefs())
			{
				inputDef.setSortNumber(sortNumber++);
			}
		}
		
		//manage all the child rows by comparing to input
		util.manageChildRows(getTransaction(), pInputCredentialStoreDefPojo.getCredentialStoreInputDefs(), pIsPatch);
		if (util.isUpdated())
		{
			isUpdated = true;
		}
		
		return isUpdated;
	}

	
	/**
	 * Creates a definition and its children in one transaction and returns it as read back from
	 * the row. The parent is inserted before API text and child definitions are written, since
	 * those are managed against this row. The change flags from the child managers are ignored
	 * because there is no later parent update. Validation runs first, so an input that references
	 * a nonexistent child id fails before anything is inserted.
	 */
	public CredentialStoreDefDataObject createCredentialStoreProvider(CredentialStoreDefDataObject pPojo) 
		throws SQLException
	{
		String methodName = "createCredentialStoreProvider";
		LOG.logFinerEntering(methodName, pPojo);
		
		validate(pPojo);
		
		CredentialStoreDefDBRow row = CredentialStoreDefDBRow.getTableDef().createNewRow(getTransaction());
		row.fromDataObject(pPojo);
		
		row.insert(getTransaction());
		// API text is written through the row's own helper rather than ManageChildRows, taking the
		// single text value from the data object.
		row.manageCredentialStoreApiTextDBRows(getTransaction(), pPojo.getCredentialStoreApiTextValue());
		
		manageCredentialStorePropDefs(row, pPojo, false);
		manageCredentialStoreInputDefs(row, pPojo, false);
		
		// Converting the row rather than returning pPojo means the caller sees the stored children
		// in comparator order.
		CredentialStoreDefDataObject pojo = toCredentialStoreDefDataObject(row);
		LOG.logFinerExiting(methodName, pojo);
		return pojo;
	}
	

	/**
	 * Returns null when no row has this id, whereas getCredentialStoreProviderDBRowById throws;
	 * callers choose between them by whether absence is an error.
	 */
	public CredentialStoreDefDataObject getCredentialStoreProviderById(Long pId)
		throws SQLException
	{
		String methodName = "getCredentialStoreProviderId";
		LOG.logFinerEntering(methodName, pId);
		
		CredentialStoreDefDataObject pojo = null;
		CredentialStoreDefDBRow row = CredentialStoreDefDBRow.getTableDef().selectByPrimaryKey(getTransaction(), pId);
		
		if (row != null)
		{
			pojo = toCredentialStoreDefDataObject(row);
		}
		
		LOG.logFinerExiting(methodName, pojo);
		return pojo;
	}
	

	/**
	 * Returns the raw row for callers that work on it directly, and throws
	 * FlexRowNotFoundException instead of returning null when the id is unknown. The row is read
	 * with a plain select, not the for-update select used by update and patch.
	 */
	public CredentialStoreDefDBRow getCredentialStoreProviderDBRowById(Long pCredentialStoreDefId)
		throws SQLException
	{
		String methodName = "getCredentialStoreProviderDBRowById";
		LOG.logFinerEntering(methodName, pCredentialStoreDefId);
		
		CredentialStoreDefDBRow row = CredentialStoreDefDBRow.getTableDef().selectByPrimaryKey(getTransaction(), pCredentialStoreDefId);
		if (row == null)
		{
			throw new FlexRowNotFoundException(pCredentialStoreDefId, "CredentialStoreProvider");
		}
		
		LOG.logFinerExiting(methodName);
		return row;
	}
	

	/**
	 * Runs caller-supplied filter, order and page input against the definition table, then
	 * batch-loads child rows for that page. The new PaginatedResponse is built from the row
	 * response so its paging data carries over, and only its items are replaced with converted
	 * data objects in the same order.
	 */
	public PaginatedResponse<CredentialStoreDefDataObject> getCredentialStoreProvidersByQueryAndOrderCriteria(FlexDBQueryCriteria pQueryCriteria, FlexDBOrderByCriteria pOrderByCriteria, FlexPageInput pPageInput)
		throws SQLException
	{
		String methodName = "getCredentialStoreProvidersByQueryAndOrderCriteria";		
		LOG.logFinerEntering(methodName, pQueryCriteria, pOrderByCriteria, pPageInput);
		
		PaginatedResponse<CredentialStoreDefDBRow> rows = CredentialStoreDefTableDef.singleton().selectAll2(getTransaction(), pQueryCriteria, pOrderByCriteria, pPageInput);
		
		List<CredentialStoreDefDataObject> pojoList = retrieveChildRowsDataForCredentialStoreProviderObjects(rows.getItems());
		
		PaginatedResponse<CredentialStoreDefDataObject> result = new PaginatedResponse<>(rows);
		result.setItems(pojoList);

		LOG.logFinerExiting(methodName, result);
		return result;
	}


	/**
	 * Loads all definitions whose id is in pKeys, unpaged and with no order criteria, so result
	 * order is whatever selectAll returns; keys with no row are simply absent from the result.
	 */
	public List<CredentialStoreDefDataObject> getCredentialStoreProvidersIN(List<Long> pKeys)
		throws SQLException
	{
		String methodName = "getCredentialStoreProvidersIN";		
		LOG.logFinerEntering(methodName, pKeys);

		FlexDBQueryCriteria criteria = CredentialStoreDefDBRow.getTableDef().createQueryCriteria();
		criteria.andIN(CredentialStoreDefDBRow.CREDENTIALSTOREDEFID_INDEX, pKeys);
		List<CredentialStoreDefDBRow> rows = CredentialStoreDefDBRow.getTableDef().selectAll(getTransaction(), criteria);
		
		List<CredentialStoreDefDataObject> pojoList = retrieveChildRowsDataForCredentialStoreProviderObjects(rows);
		
		LOG.logFinerExiting(methodName, pojoList);
		return pojoList;
	}
	
	
	/**
	 * Builds an AND of conditions from whichever search fields are set, so a data object with
	 * every field null matches all rows, returned in pages. Id, active and custom compare for
	 * equality; name, description and implementation class use case-insensitive like matching on
	 * the given text. For example, a name plus isActive true gives a name-like condition and
	 * ISACTIVE equal to the yes/no string for true. Results are ordered by id ascending so paging
	 * is stable between requests.
	 */
	public PaginatedResponse<CredentialStoreDefDataObject> searchCredentialStoreProviders(CredentialStoreDefDataObject pPojo, FlexPageInput pFlexPageInput)
		throws SQLException
	{
		String methodName = "searchCredentialStoreProviders";
		LOG.logFinerEntering(methodName, pPojo, pFlexPageInput);

		//prepare the query criteria for user inputs passed in pojo
		FlexDBQueryCriteria criteria = CredentialStoreDefDBRow.getTableDef().createQueryCriteria();
		//add searching conditions for passed in provider search pojo 
		if (pPojo.getCredentialStoreDefId() != null)
		{
			criteria.andEqual(CredentialStoreDefDBRow.CREDENTIALSTOREDEFID_INDEX, pPojo.getCredentialStoreDefId());
		}
		if (FlexCommonUtils.isNotEmpty(pPojo.getCredentialStoreDefName()))
		{
			criteria.andLikeIgnoreCase(CredentialStoreDefDBRow.CREDENTIALSTOREDEFNAME_INDEX, pPojo.getCredentialStoreDefName());
		}
		if (FlexCommonUtils.isNotEmpty(pPojo.getDescription()))
		{
			criteria.andLikeIgnoreCase(CredentialStoreDefDBRow.DESCRIPTION_INDEX, pPojo.getDescription());
		}
		if (FlexCommonUtils.isNotEmpty(pPojo.getImplementationClass()))
		{
			criteria.andLikeIgnoreCase(CredentialStoreDefDBRow.IMPLEMENTATIONCLASS_INDEX, pPojo.getImplementationClass());
		}
		if (pPojo.getIsActive() != null)
		{
			// The flag columns hold yes/no strings, not booleans, so the Boolean is converted with
			// booleanToYesNoString before the comparison.
			criteria.andEqual(CredentialStoreDefDBRow.ISACTIVE_INDEX, FlexDataAccessUtils.booleanToYesNoString(pPojo.getIsActive()));
		}
		if (pPojo.getIsCustom() != null)
		{
			criteria.andEqual(CredentialStoreDefDBRow.ISCUSTOM_INDEX, FlexDataAccessUtils.booleanToYesNoString(pPojo.getIsCustom()));
		}
		
		//prepare the order by criteria for the provider search response
		FlexDBOrderByCriteria orderBy = CredentialStoreDefDBRow.getTableDef().createOrderByCriteria();
		orderBy.ascending(CredentialStoreDefDBRow.CREDENTIALSTOREDEFID_INDEX);
		
		PaginatedResponse<CredentialStoreDefDBRow> response = CredentialStoreDefDBRow.getTableDef().selectAll2(getTransaction(), criteria, orderBy, pFlexPageInput);
		
		//get related rows for this provider objects and fill it up
		List<CredentialStoreDefDataObject> pojoList = retrieveChildRowsDataForCredentialStoreProviderObjects(response.getItems());
		
		PaginatedResponse<CredentialStoreDefDataObject> result = new PaginatedResponse<>(response);
		result.setItems(pojoList);

		LOG.logFinerExiting(methodName, result);
		return result;
	}


	/**
	 * Full update: every field of the row is replaced from the input and each child collection is
	 * reconciled with pIsPatch false. The row is read with the for-update select before any
	 * change. All three child managers run before their flags are combined, because each result is
	 * stored first, so the OR never skips one. The combined flag tells row.update that children
	 * changed even when parent columns did not.
	 */
	public CredentialStoreDefDataObject updateCredentialStoreProvider(CredentialStoreDefDataObject pPojo)
		throws SQLException
	{
		String methodName = "updateCredentialStoreProvider";
		LOG.logFinerEntering(methodName, pPojo);
		
		validate(pPojo);
		
		CredentialStoreDefDBRow row = CredentialStoreDefDBRow.getTableDef().selectByPrimaryKeyForUpdate(getTransaction(), pPojo.getCredentialStoreDefId());
		row.fromDataObject(pPojo);
		
		boolean apiUpdated = row.manageCredentialStoreApiTextDBRows(getTransaction(), pPojo.getCredentialStoreApiTextValue());
		boolean propsUpdated = manageCredentialStorePropDefs(row, pPojo, false);
		boolean inputsUpdated = manageCredentialStoreInputDefs(row, pPojo, false);
		
		row.update(getTransaction(), apiUpdated || propsUpdated || inputsUpdated);
		
		CredentialStoreDefDataObject pojo = toCredentialStoreDefDataObject(row);
		LOG.logFinerExiting(methodName, pojo);
		return pojo;
	}

	
	/**
	 * Partial update: the row is filled with fromDataObjectPatch instead of fromDataObject. A
	 * child collection that is null on the input is left untouched, while a non-null one, even an
	 * empty one, is reconciled in patch mode. For example, a patch carrying only property
	 * definitions changes properties, leaves inputs and API text alone, and still calls row.update
	 * with propsUpdated as the flag.
	 */
	public CredentialStoreDefDataObject patchCredentialStoreProvider(CredentialStoreDefDataObject pPojo)
		throws SQLException
	{
		String methodName = "patchCredentialStoreProvider";
		LOG.logFinerEntering(methodName, pPojo);
		
		validate(pPojo);
		
		CredentialStoreDefDBRow row = CredentialStoreDefDBRow.getTableDef().selectByPrimaryKeyForUpdate(getTransaction(), pPojo.getCredentialStoreDefId());
		row.fromDataObjectPatch(pPojo);
		
		boolean apiUpdated = false;
		boolean propsUpdated = false;
		boolean inputsUpdated = false;
		
		if (pPojo.getCredentialStoreApiTextValue() != null)
		{
			apiUpdated = row.manageCredentialStoreApiTextDBRows(getTransaction(), pPojo.getCredentialStoreApiTextValue());
		}
		
		if (pPojo.getCredentialStorePropDefs() != null)
		{
			propsUpdated = manageCredentialStorePropDefs(row, pPojo, true);
		}
		
		if (pPojo.getCredentialStoreInputDefs() != null)
		{
			inputsUpdated = manageCredentialStoreInputDefs(row, pPojo, true);
		}
		
		row.update(getTransaction(), apiUpdated || propsUpdated || inputsUpdated);
		
		CredentialStoreDefDataObject pojo = toCredentialStoreDefDataObject(row);
		LOG.logFinerExiting(methodName, pojo);
		return pojo;
	}

	
	/**
	 * Deletes by id and does nothing when no row exists, so deleting twice is not an error; this
	 * method makes no separate calls for child rows.
	 */
	public void deleteCredentialStoreProvider(Long pCredentialStoreDefId)
		throws SQLException
	{
		String methodName = "deleteCredentialStoreProvider";
		LOG.logFinerEntering(methodName, pCredentialStoreDefId);
		
		CredentialStoreDefDBRow row = CredentialStoreDefDBRow.getTableDef().selectByPrimaryKey(getTransaction(), pCredentialStoreDefId);
		
		if (row != null)
		{
			row.delete(getTransaction());
		}
		
		LOG.logFinerExiting(methodName);
	}
	
	
	
	/**
	 * Rejects a null input with FlexMissingRequiredInputException. It then checks that each
	 * property and input definition carrying an id exists in its table, and throws
	 * FlexValidationException with a fixed code and the missing id when one does not. Entries
	 * without an id are not checked. Each id costs one primary-key select, so a list of n
	 * identified children runs n queries before any write.
	 */
	private void validate(CredentialStoreDefDataObject pPojo) 
		throws SQLException
	{
		if (pPojo == null)
		{
			throw new FlexMissingRequiredInputException("CredentialStoreProvider");
		}
		if (pPojo.getCredentialStorePropDefs() != null)
		{
			for (CredentialStorePropDefDataObject credStorePropDefObj : pPojo.getCredentialStorePropDefs())
			{
				Long id = credStorePropDefObj.getCredentialStorePropDefId();
				if (id != null)
				{
					if (CredentialStorePropDefDBRow.getTableDef().selectByPrimaryKey(getTransaction(), id) == null)
					{
						throw new FlexValidationException("FCRD-30051", id);
					}
				}
			}
		}
		if (pPojo.getCredentialStoreInputDefs() != null)
		{
			for (CredentialStoreInputDefDataObject credStoreInputDefObj : pPojo.getCredentialStoreInputDefs())
			{
				Long id = credStoreInputDefObj.getCredentialStoreInputDefId();
				if (id != null)
				{
					if (CredentialStoreInputDefDBRow.getTableDef().selectByPrimaryKey(getTransaction(), id) == null)
					{
						throw new FlexValidationException("FCRD-30050", id);
					}
				}
			}
		}
	}
	
	
	/**
	 * Converts a definition row to a data object, copying the API text and building the input and
	 * property lists from the row's child accessors. Each list is sorted with its comparator
	 * before being set, so output order is set by the comparator, not by database order. The list
	 * readers preload these children with ReadJoinedDBRows before calling this for each row.
	 */
	private CredentialStoreDefDataObject toCredentialStoreDefDataObject(CredentialStoreDefDBRow pCredStoreDefRow)
		throws SQLException
	{
		String methodName = "toCredentialStoreDefDataObject";
		LOG.logFinerEntering(methodName, pCredStoreDefRow);
		
		CredentialStoreDefDataObject pojo = pCredStoreDefRow.toDataObject();
		pojo.setCredentialStoreApiTextValue(pCredStoreDefRow.getCredentialStoreApiText());
		
		
		List<CredentialStoreInputDefDataObject> credStoreInputDefObjects = new ArrayList<>();
		for (CredentialStoreInputDefDBRow credStoreInputDefRow : pCredStoreDefRow.getCredentialStoreInputDefDBRows())
		{
			credStoreInputDefObjects.add(credStoreInputDefRow.toDataObject());
		}
		Collections.sort(credStoreInputDefObjects, new CredentialStoreInputDefComparator());
		pojo.setCredentialStoreInputDefs(credStoreInputDefObjects);
		
		List<CredentialStorePropDefDataObject> credStorePropDefObjects = new ArrayList<>();
		for (CredentialStorePropDefDBRow credStorePropDefRow : pCredStoreDefRow.getCredentialStorePropDefDBRows())
		{
			credStorePropDefObjects.add(credStorePropDefRow.toDataObject());
		}
		Collections.sort(credStorePropDefObjects, new CredentialStorePropDefComparator());
		pojo.setCredentialStorePropDefs(credStorePropDefObjects);
		
		LOG.logFinerExiting(methodName, pojo);
		return pojo;
	}
	

	/**
	 * Converts a list of definition rows, loading their children in three batch reads, one per
	 * join: API text, input definitions and property definitions. The join definitions are taken
	 * from the first row and applied to the whole list. An empty input returns an empty list
	 * without any reads; otherwise the output order matches pRows.
	 */
	private List<CredentialStoreDefDataObject> retrieveChildRowsDataForCredentialStoreProviderObjects(List<CredentialStoreDefDBRow> pRows)
		throws SQLException
	{
		String methodName = "retrieveChildRowsDataForCredentialStoreProviderObjects";		
		LOG.logFinerEntering(methodName, pRows);

		List<CredentialStoreDefDataObject> pojoList = new ArrayList<>();
		if (FlexCommonUtils.isNotEmpty(pRows))
		{
			ReadJoinedDBRows<CredentialStoreDefDBRow, CredentialStoreApiTextDBRow> readStoreApiChildRows = new ReadJoinedDBRows<>(getTransaction(), pRows, pRows.get(0).getCredentialStoreApiTextJoinDef());
			readStoreApiChildRows.readChildRows();
			ReadJoinedDBRows<CredentialStoreDefDBRow, CredentialStoreInputDefDBRow> readStoreInputChildRows = new ReadJoinedDBRows<>(getTransaction(), pRows, pRows.get(0).getCredentialStoreInputDefJoinDef());
			readStoreInputChildRows.readChildRows();
			ReadJoinedDBRows<CredentialStoreDefDBRow, CredentialStorePropDefDBRow> readStorePropChildRows = new ReadJoinedDBRows<>(getTransaction(), pRows, pRows.get(0).getCredentialStorePropDefJoinDef());
			readStorePropChildRows.readChildRows();
			for (CredentialStoreDefDBRow row : pRows)
			{	
				CredentialStoreDefDataObject credStoreDefObject = toCredentialStoreDefDataObject(row);
				pojoList.add(credStoreDefObject);
			}
		}
		
		LOG.logFinerExiting(methodName, pojoList);
		return pojoList;
	}
	
	
	/**
	 * Called by Load CredentialDef from CSV during Install
	 * This method reads the CSV rows and does the following
	 * 
	 * 1. Reads the row,goes the database and  gets a matching row by CREDENTIAL_STORE_DEF_NAME
	 * 2. If the row exists in the database gets an existing row object.
	 * 3. If the row doesnot exist in the database creates a new row object.
	 * 4. The row object created is then modified and saved to the database.
	 * 
	 * The db row will be inserted if it is a new row and will be updated if it is already existing.
	 * 
	 * @param pCSVFile CSVFile Object coming from the Uploader code
	 * @throws SQLException
	 */

	public void uploadCredentialStoreDefinitions(CSVFile pCSVFile)
		throws SQLException
	{
		String methodName = "uploadCredentialStoreDefinitions";
		LOG.logFinerEntering(methodName, pCSVFile);
		
		// Each CSV row is handled on its own with an exact-name lookup. Only the four columns
		// below are written, and child inputs and properties are left to their own upload methods.
		// Values are stored as the raw CSV strings, so IS_CUSTOM and IS_ACTIVE are not converted
		// here.
		for (CSVRow csvRow : pCSVFile.getRows())
		{
			String providerName = csvRow.getString("CREDENTIAL_STORE_DEF_NAME");

			CredentialStoreDefDBRow row = getCredentialStoreDefRowByName(providerName);
			if (row != null)
			{
				LOG.logInfo(methodName, "Update CredentialStoreDef Row {0}", row.getCredentialStoreDefName());
			}
			else
			{
				row = CredentialStoreDefDBRow.getTableDef().createNewRow(getTransaction());
				// The name is set only on a new row; an existing row keeps its name, which already
				// equals the CSV value because the lookup was by exact name.
				row.setCredentialStoreDefName(providerName);
				LOG.logInfo(methodName, "Created new CredentialStoreDef Row {0}", row.getCredentialStoreDefName());
			}
			
			row.setIsCustom(csvRow.getString("IS_CUSTOM"));
			row.setIsActive(csvRow.getString("IS_ACTIVE"));
			row.setImplementationClass(csvRow.getString("IMPLEMENTATION_CLASS"));
			row.setDescription(csvRow.getString("DESCRIPTION"));

			// insertOrUpdate covers both branches, so no record is kept of whether the row was
			// new.
			row.insertOrUpdate(getTransaction());
			
		}

		LOG.logFinerExiting(methodName);
	}
	

	/**
	 * Exact equality on name, returning null when none matches. The definition upload relies on
	 * that null to choose between update and create, and the input and property loaders use this
	 * lookup to find the parent.
	 */
	public CredentialStoreDefDBRow getCredentialStoreDefRowByName(String pProviderName) throws SQLException
	{
		String methodName = "getCredentialStoreDefRowByName";
		LOG.logFinerEntering(methodName, pProviderName);
		
		FlexDBQueryCriteria criteria = CredentialStoreDefDBRow.getTableDef().createQueryCriteria();
		criteria.andEqual(CredentialStoreDefDBRow.CREDENTIALSTOREDEFNAME_INDEX, pProviderName);
		CredentialStoreDefDBRow row = CredentialStoreDefDBRow.getTableDef().selectOne(getTransaction(), criteria);
	
		LOG.logFinerExiting(methodName, row);
		return row;	
	}
	
	
	/**
	 * Called by Load CredentialStoreInputDefs CSV during Install.
	 * This method reads the CSV rows and does the following
	 * 
	 * 1. Groups the CSV rows by credential store definition name.
	 * 2. Calls createOrUpdateCredentialStoreInputs for each definition name.
	 * 
	 * @param pCSVFile CSVFile Object coming from the Uploader
	 * @throws SQLException
	 */
	public void uploadCredentialStoreInputs(CSVFile pCSVFile)
		throws SQLException
	{
		String methodName = "uploadCredentialStoreInputs";
		LOG.logFinerEntering(methodName, pCSVFile);

		// Two-level grouping: definition name to a map of input name to CSV row. A repeated input
		// name under the same definition keeps only the last row, since put replaces the earlier
		// one. For example, rows (S, A), (S, B), (S, A) leave S mapped to A and B, with A holding
		// the third row.
		Map<String, HashMap<String, CSVRow>> map = new HashMap<>();
		for (CSVRow csvRow : pCSVFile.getRows())
		{
			String credStoreDefName = csvRow.getString("CREDENTIAL_STORE_DEF_NAME");
			String csvInputName = csvRow.getString("INPUT_NAME");
			
			HashMap<String, CSVRow> csvRowMap = map.get(credStoreDefName);
			if (csvRowMap == null)
			{
				csvRowMap = new HashMap<>();
			}
			csvRowMap.put(csvInputName, csvRow);
			map.put(credStoreDefName, csvRowMap);
		}
		
		// Definitions are processed in HashMap order, not file order; each definition's inputs are
		// handled independently of the others.
		for (Map.Entry<String, HashMap<String, CSVRow>> entry : map.entrySet()) 
		{
		    String credStoreDefName = entry.getKey();
		    HashMap<String, CSVRow> allInputs = entry.getValue();

		    createOrUpdateCredentialStoreInputs(credStoreDefName, allInputs);
		}
		
		LOG.logFinerExiting(methodName);
	}
	

	/**
	 * Reconciles one definition's stored inputs with its CSV rows, and the definition must already
	 * exist under pCredStoreDefName. Stored inputs whose name is absent from the CSV are marked
	 * inactive rather than deleted, and those present are refreshed from their CSV row. CSV rows
	 * left in the map afterwards are inserted under this definition's id. For example, with stored
	 * A and B and CSV rows B and C, A becomes inactive, B is updated and C is inserted.
	 */
	private void createOrUpdateCredentialStoreInputs(String pCredStoreDefName, HashMap<String, CSVRow> pAllInputs) 
		throws SQLException
	{
		String methodName = "createOrUpdateCredentialStoreInputs";
		LOG.logFinerEntering(methodName, pCredStoreDefName, pAllInputs);

		CredentialStoreDefDBRow credStoreDefRow = getCredentialStoreDefRowByName(pCredStoreDefName);
		Long credStoreDefId = credStoreDefRow.getCredentialStoreDefId();
		List<CredentialStoreInputDefDBRow> currentInputRows = credStoreDefRow.getCredentialStoreInputDefDBRows();

		//Loop through the current inputs for the credStoreDef and set the db line item as inactive where necessary.
		for (CredentialStoreInputDefDBRow dbRow : currentInputRows)
		{
			// remove, not get, so that after this loop pAllInputs holds only names with no stored
			// row; it also empties the caller's map. Name matching is an exact, case-sensitive key
			// lookup.
			CSVRow csvRow = pAllInputs.remove(dbRow.getInputName());
			
			if (csvRow == null)
			{
				dbRow.setIsActive("N");
			}
			else
			{
				dbRow.fromCSV(csvRow);
			}
			// Every stored input is written back whether deactivated or refreshed, so re-running
			// the same CSV updates each row again.
			dbRow.update(getTransaction());
		}

		//Now add the reamining inputs that are not in the db
		for (Map.Entry<String, CSVRow> inputs : pAllInputs.entrySet())
		{
			CSVRow csvRow = inputs.getValue();
			CredentialStoreInputDefDBRow newRow = CredentialStoreInputDefDBRow.getTableDef().createNewRow(getTransaction());
			// The new row is tied to the definition by its id before fromCSV fills the remaining
			// columns.
			newRow.setCredentialStoreDefId(credStoreDefId);
			newRow.fromCSV(csvRow);
			newRow.insert(getTransaction());
		}

		LOG.logFinerExiting(methodName);
	}
	
	
	/**
	 * Called by Load CredentialStoreProperties CSV during Install.
	 * This method reads the CSV rows and does the following
	 * 
	 * 1. Groups the CSV rows by credential store definition name.
	 * 2. Calls createOrUpdateCredentialStoreProperties for each definition name.
	 * 
	 * @param pCSVFile CSVFile Object coming from the Uploader
	 * @throws SQLException
	 */
	public void uploadCredentialStoreProperties(CSVFile pCSVFile)
		throws SQLException
	{
		String methodName = "uploadCredentialStoreProperties";
		LOG.logFinerEntering(methodName, pCSVFile);

		
		// Same grouping as for inputs, keyed by PROPERTY_NAME instead of INPUT_NAME; a repeated
		// property name under one definition keeps only the last CSV row.
		Map<String, HashMap<String, CSVRow>> map = new HashMap<>();
		for (CSVRow csvRow : pCSVFile.getRows())
		{
			String credStoreDefName = csvRow.getString("CREDENTIAL_STORE_DEF_NAME");
			String csvPropertyName = csvRow.getString("PROPERTY_NAME");
			HashMap<String, CSVRow> csvRowMap = map.get(credStoreDefName);
			if (csvRowMap == null)
			{
				csvRowMap = new HashMap<>();
			}
			csvRowMap.put(csvPropertyName, csvRow);
			map.put(credStoreDefName, csvRowMap);
		}

		for (Map.Entry<String, HashMap<String, CSVRow>> entry : map.entrySet()) 
		{
		    String credStoreDefName = entry.getKey();
		    HashMap<String, CSVRow> allProperties = entry.getValue();

		    createOrUpdateCredentialStoreProperties(credStoreDefName, allProperties);
		}

		LOG.logFinerExiting(methodName);
	}

	
	/**
	 * Same reconcile as createOrUpdateCredentialStoreInputs, for property definitions matched by
	 * property name: unmatched stored properties get IS_ACTIVE "N", matched ones are refreshed
	 * from CSV, and leftover CSV rows are inserted under the definition's id. The definition must
	 * already exist under pCredStoreDefName.
	 */
	private void createOrUpdateCredentialStoreProperties(String pCredStoreDefName, HashMap<String, CSVRow> pAllProperties) 
		throws SQLException
	{
		String methodName = "createOrUpdateCredentialStoreProperties";
		LOG.logFinerEntering(methodName, pCredStoreDefName, pAllProperties);

		CredentialStoreDefDBRow credStoreDefRow = getCredentialStoreDefRowByName(pCredStoreDefName);
		Long credStoreDefId = credStoreDefRow.getCredentialStoreDefId();
		List<CredentialStorePropDefDBRow> propertyDefRows = credStoreDefRow.getCredentialStorePropDefDBRows();

		for (CredentialStorePropDefDBRow dbRow : propertyDefRows)
		{
			// Removing the matched entry leaves only properties with no stored row for the insert
			// loop below.
			CSVRow csvRow = pAllProperties.remove(dbRow.getPropertyName());
			if (csvRow == null)
			{
				dbRow.setIsActive("N");
			}
			else
			{
				dbRow.fromCSV(csvRow);
			}
			dbRow.update(getTransaction());
		}

		for (Map.Entry<String, CSVRow> property : pAllProperties.entrySet())
		{
			CSVRow csvRow = property.getValue();
			CredentialStorePropDefDBRow newRow = CredentialStorePropDefDBRow.getTableDef().createNewRow(getTransaction());
			
			newRow.setCredentialStoreDefId(credStoreDefId);
			newRow.fromCSV(csvRow);
			newRow.insert(getTransaction());
		}

		LOG.logFinerExiting(methodName);
	}
	
	
}
