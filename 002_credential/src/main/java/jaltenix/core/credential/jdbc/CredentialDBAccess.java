/*
 * Reads and writes credential rows and their child input rows inside one FlexTransaction, converts
 * between database rows and data objects, and derives SSH public keys from stored or supplied
 * private keys. Create, update and patch each run validate against the credential store's
 * definition and write the parent row. They then pass the inputs through manageCredentialInputs,
 * which first fills missing inputs and defaults from the store's input defs and then reconciles
 * child rows by input def id. Reads convert rows with toCredentialDataObject, which sorts inputs;
 * for lists, child rows are first loaded in one batch. createOrUpdateLocalCredential finds or
 * creates a credential in the local store and re-encrypts the inputs of an existing one with the
 * store's own key, while createPublicKeyFile runs ssh-keygen through a generated script that
 * receives the passphrase only through its environment.
 */
package jaltenix.core.credential.jdbc;

import com.google.common.io.Files;

import jaltenix.core.credential.FlexCoreCredentialConstants;
import jaltenix.core.credential.enums.CredentialScopeEnum;
import jaltenix.core.credential.integration.credstore.local.LocalCredentialStore;
import jaltenix.core.credential.jdbc.entities.CredentialDBRow;
import jaltenix.core.credential.jdbc.entities.CredentialInputDBRow;
import jaltenix.core.credential.jdbc.entities.CredentialStoreDBRow;
import jaltenix.core.credential.jdbc.entities.CredentialStoreDefDBRow;
import jaltenix.core.credential.jdbc.entities.CredentialStoreInputDefDBRow;
import jaltenix.core.credential.jdbc.entities.CredentialStorePropertyDBRow;
import jaltenix.core.credential.jdbc.generated.queries.credential.LocalCredentialStoreInputsQuery;
import jaltenix.core.credential.jdbc.generated.queries.credential.LocalCredentialStoreInputsQueryResultRow;
import jaltenix.core.credential.pojo.CredentialDataObject;
import jaltenix.core.credential.pojo.CredentialInputComparator;
import jaltenix.core.credential.pojo.CredentialInputDataObject;
import jaltenix.core.credential.pojo.CredentialPrivateKeyPojo;
import jaltenix.core.credential.utils.PropertyEncryption;
import jaltenix.core.dataaccess.exceptions.FlexAPIException;
import jaltenix.core.dataaccess.exceptions.FlexFrameworkException;
import jaltenix.core.dataaccess.exceptions.FlexMissingRequiredInputException;
import jaltenix.core.dataaccess.exceptions.FlexValidationException;
import jaltenix.core.dataaccess.jdbc.FlexDBAccess;
import jaltenix.core.dataaccess.jdbc.FlexTransaction;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBOrderByCriteria;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBQueryCriteria;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexPageInput;
import jaltenix.core.dataaccess.jdbc.internal.ManageChildRows;
import jaltenix.core.dataaccess.jdbc.internal.ReadJoinedDBRows;
import jaltenix.core.dataaccess.pojo.common.PaginatedResponse;
import jaltenix.core.services.secret.CredentialTypeEnum;
import jaltenix.core.services.secret.FlexSecretManagerFactory;
import jaltenix.core.services.secret.IFlexSecretManager;
import jaltenix.core.services.secret.Secret;
import jaltenix.fd.model.integration.credstore.CredentialValue;
import jaltenix.ff.common.core.exceptions.FlexCheckedException;
import jaltenix.ff.common.core.exceptions.FlexRuntimeException;
import jaltenix.ff.common.core.externalprocess.ExternalProcess;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexCommonUtils;
import jaltenix.ff.common.core.utils.FlexFileUtils;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang3.RandomStringUtils;

/**
 * Every method works through the FlexTransaction given to the constructor and returned by
 * getTransaction(). Row locks taken by selectByPrimaryKeyForUpdate in one call therefore belong to
 * that transaction and are shared with later calls on the same instance.
 */
public class CredentialDBAccess extends FlexDBAccess
{
	private static final String CLZ_NAM = CredentialDBAccess.class.getName();

	private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

	public CredentialDBAccess(FlexTransaction pFlexTransaction)
	{
		super(pFlexTransaction);
	}

	/**
	 * Loads the input rows of all given credentials with a single readChildRows call, using the
	 * join definition of the first row. It then converts each parent row with
	 * toCredentialDataObject, which reads the children now attached to it. The result keeps the
	 * order of pCredRows.
	 */
	private List<CredentialDataObject> retrieveChildRowsDataForCredentialObjects(List<CredentialDBRow> pCredRows)
		throws SQLException
	{
		String 			methodName 			= "retrieveChildRowsDataForCredentialObjects";
		LOG.logFinerEntering(methodName, pCredRows);

		List<CredentialDataObject> 		result	= new ArrayList<CredentialDataObject>();

		// The join definition is taken from element 0, so this check keeps an empty list from
		// reaching get(0). With an empty list the loop below adds nothing and an empty list is
		// returned.
		if (FlexCommonUtils.isNotEmpty(pCredRows))
		{
			ReadJoinedDBRows<CredentialDBRow, CredentialInputDBRow> 	readChildrenRows =
				new ReadJoinedDBRows<CredentialDBRow, CredentialInputDBRow>
										(getTransaction(), pCredRows, pCredRows.get(0).getCredentialInputJoinDef());
			readChildrenRows.readChildRows();
		}

		for (CredentialDBRow row : pCredRows)
		{
			CredentialDataObject 				credObj 		= toCredentialDataObject(row);
			result.add(credObj);
		}
		LOG.logFinerExiting(methodName, result);
		return result;
	}

	/**
	 * Converts the parent row and each input row attached to it into data objects. The inputs are
	 * sorted with CredentialInputComparator, so callers always see that order regardless of how
	 * the child rows were loaded.
	 */
	private CredentialDataObject toCredentialDataObject(CredentialDBRow pCredentialRow)
			throws SQLException
	{
		CredentialDataObject 						credObj 			= pCredentialRow.toDataObject();

				//Convert child rows
		List<CredentialInputDataObject> 			credInpObjs 		= new ArrayList<CredentialInputDataObject>();
		for (CredentialInputDBRow credInpRow : pCredentialRow.getCredentialInputDBRows())
		{
			credInpObjs.add(credInpRow.toDataObject());
		}
		credInpObjs.sort(new CredentialInputComparator());
		credObj.setCredentialInputs(credInpObjs);
		return credObj;
	}

	/**
	 * Adds any inputs missing from the credential that are defined for the credential store (unless this is
	 * a patch). For the Local store only the inputs belonging to the credential type are added. Defaults are
	 * used for input values that are not specified.
	 *
	 * @param pCredentialDataObject
	 * 					Credential whose inputs are initialized.
	 * @param pCredentialStoreId
	 * 					Credential Store ID.
	 * @param pPatch
	 * 					Indicates whether or not this is a patch operation.
	 * @throws SQLException
	 * 					Database exception.
	 */
	private void initializeCredentialInputs(CredentialDataObject pCredentialDataObject, Long pCredentialStoreId,
			boolean pPatch) throws SQLException
	{
			//Convert list to map for faster access below
		Map<Long, CredentialInputDataObject> 	inputsByDefId 		= new HashMap<Long, CredentialInputDataObject>();
		// A null input list is treated as empty, so on create and update every defined input
		// becomes a candidate for being added below.
		if (pCredentialDataObject.getCredentialInputs() != null)
		{
			for (CredentialInputDataObject obj : pCredentialDataObject.getCredentialInputs())
			{
				// Inputs are keyed by store input def id. If two supplied inputs share an id, the
				// later one replaces the earlier in the map, and only that one is in the list
				// written back at the end.
				inputsByDefId.put(obj.getCredentialStoreInputDefId(), obj);
			}
		}

		// The store row is read with a lock here only for its name, which decides below whether
		// the Local filtering by credential type applies.
		CredentialStoreDBRow credStore = CredentialStoreDBRow.getTableDef().selectByPrimaryKeyForUpdate(getTransaction(),
			pCredentialStoreId);

		//If credential store is local, only initialize the inputs of the credential type, otherwise initialize all inputs.
		List<CredentialStoreInputDefDBRow> 	credentialInputDefs 	= getCredentialStoreInputDefs(pCredentialStoreId);
		// Example: the store defines inputs A, B and C, and the credential supplies only B with a
		// null value. On create or update, A and C are added with their default values, and B gets
		// B's default. On patch, A and C are not added, but B still receives its default.
		for (CredentialStoreInputDefDBRow defRow : credentialInputDefs)
		{
			CredentialInputDataObject 		inputObject 		= inputsByDefId.get(defRow.getCredentialStoreInputDefId());
			// On patch, inputs the caller did not supply are not created; only the supplied inputs
			// can receive defaults below.
			if (inputObject == null && !pPatch)
			{
				// The store name is compared exactly. For the Local store, an input is added only
				// if its name is in the list LocalCredentialStore returns for the credential's
				// type, so inputs that belong to other types stay absent.
				if ("Local".equals(credStore.getCredentialStoreName()))
				{
					List<String> 	inputDefNames		= LocalCredentialStore.getInputDefNamesByCredentialType(pCredentialDataObject.getCredentialType());
					if (inputDefNames.contains(defRow.getInputName()))
					{
						inputObject = new CredentialInputDataObject();
						inputObject.setCredentialId(pCredentialDataObject.getCredentialId());
						inputObject.setCredentialStoreInputDefId(defRow.getCredentialStoreInputDefId());
						inputsByDefId.put(defRow.getCredentialStoreInputDefId(), inputObject);
					}
				}
				else
				{
					inputObject = new CredentialInputDataObject();
					inputObject.setCredentialId(pCredentialDataObject.getCredentialId());
					inputObject.setCredentialStoreInputDefId(defRow.getCredentialStoreInputDefId());
					inputsByDefId.put(defRow.getCredentialStoreInputDefId(), inputObject);
				}
			}

			// Defaults fill only null values, so a value the caller supplied, even an empty
			// string, is kept. Supplied inputs whose def id is not among the store's defs are
			// never visited here and pass through unchanged.
			if (inputObject != null && inputObject.getInputValue() == null)
			{
				inputObject.setInputValue(defRow.getDefaultValue());
			}
		}

				//Convert back to list and assign to credential
		pCredentialDataObject.setCredentialInputs(new ArrayList<CredentialInputDataObject>(inputsByDefId.values()));
	}

	/**
	 * Completes the input list with initializeCredentialInputs, which replaces the list on
	 * pInputCredentialDO as a side effect. ManageChildRows then reconciles that list against the
	 * parent's input rows, matching children by credential store input def id. Returns whether any
	 * child row changed, which callers use as the force flag when updating the parent row.
	 */
	private boolean manageCredentialInputs(CredentialDBRow pCredentialDBRow,
		CredentialDataObject pInputCredentialDO, boolean pIsPatch)
				throws SQLException
	{
			//This will ensure that all missing settings get added if not provided by update
		initializeCredentialInputs(pInputCredentialDO, pCredentialDBRow.getCredentialStoreId(), pIsPatch);

				//True/false indicating whether or not a modification occurred in child rows
		boolean 	isUpdated 	= false;

		ManageChildRows<CredentialDataObject, CredentialInputDataObject, CredentialDBRow, CredentialInputDBRow> util =
			new ManageChildRows<CredentialDataObject, CredentialInputDataObject, CredentialDBRow, CredentialInputDBRow>
									(pCredentialDBRow.getCredentialInputJoinDef());
		util.setParentRow(pCredentialDBRow);
		// Children are identified by their store input def id, so a supplied input with the same
		// def id as an existing row is matched to that row.
		util.setChildExistCheckAttributeIndex(CredentialInputDBRow.CREDENTIALSTOREINPUTDEFID_INDEX);
		util.setChildExistCheckAttributeName(CredentialInputDBRow.CREDENTIALSTOREINPUTDEFID_NAME);
		util.setChildExistCheckAttributeRequired(true);

		// The patch flag goes to ManageChildRows as well as to initializeCredentialInputs, where
		// it stops missing inputs from being added.
		util.manageChildRows(getTransaction(), pInputCredentialDO.getCredentialInputs(), pIsPatch);
		if (util.isUpdated())
		{
			isUpdated = true;
		}
		return isUpdated;
	}

	/**
	 * Validates the request, then inserts the parent row before its inputs are managed, since
	 * ManageChildRows is given that inserted row as the parent. The result is converted back from
	 * the row, so inputs come back sorted.
	 */
	public CredentialDataObject createCredential(CredentialDataObject pInputCredentialDO)
		throws SQLException
	{
		String 				methodName 					= "createCredential";
		LOG.logFinerEntering(methodName, pInputCredentialDO);

		validateInputPojoRequired(pInputCredentialDO);

		// The store id must come from the input here, because validate looks the store up by it;
		// update and patch take it from the existing row instead.
		if (pInputCredentialDO.getCredentialStoreId() == null)
		{
			throw new FlexMissingRequiredInputException("CredentialStoreId");
		}

		// Not a patch, so a credential type is required and every supplied input def id must
		// belong to the store's definition.
		validate(pInputCredentialDO, pInputCredentialDO.getCredentialStoreId(), false);

		CredentialDBRow 		newCredentialDBRow 	= CredentialDBRow.getTableDef().createNewRow(getTransaction());
		newCredentialDBRow.fromDataObject(pInputCredentialDO);
		newCredentialDBRow.insert(getTransaction());

		manageCredentialInputs(newCredentialDBRow, pInputCredentialDO, false);

		CredentialDataObject	result				= toCredentialDataObject(newCredentialDBRow);
		LOG.logFinerExiting(methodName, result);
		return result;
	}

	/**
	 * Returns null rather than throwing when no row has the id.
	 */
	public CredentialDataObject getCredentialById(Long pCredentialId) throws SQLException
	{
		String 								methodName 			= "getCredentialById";
		LOG.logFinerEntering(methodName, pCredentialId);

		CredentialDataObject 				obj 				= null;
		CredentialDBRow 					row 				= CredentialDBRow.getTableDef().selectByPrimaryKey(
																				getTransaction(), pCredentialId);
		if (row != null)
		{
			obj = toCredentialDataObject(row);
		}
		LOG.logFinerExiting(methodName, obj);
		return obj;
	}

	/**
	 * Adds a condition only for each non-null or non-empty search field, so an empty search object
	 * matches every credential. Rows are ordered by credential id ascending and paged, and child
	 * inputs are loaded only for the rows of the returned page.
	 */
	public PaginatedResponse<CredentialDataObject> searchCredentials(CredentialDataObject pSearchParams,
		FlexPageInput pFlexPageInput) throws SQLException
	{
		String methodName = "searchCredentials";
		LOG.logFinerEntering(methodName, pSearchParams, pFlexPageInput);

		FlexDBQueryCriteria criteria = CredentialDBRow.getTableDef().createQueryCriteria();

		if (pSearchParams.getCredentialId() != null)
		{
			criteria.andEqual(CredentialDBRow.CREDENTIALID_INDEX, pSearchParams.getCredentialId());
		}

		if (FlexCommonUtils.isNotEmpty(pSearchParams.getCredentialName()))
		{
			// The name goes into a case-insensitive LIKE as given, unlike the exact match used by
			// getCredentialRowByName.
			criteria.andLikeIgnoreCase(CredentialDBRow.CREDENTIALNAME_INDEX, pSearchParams.getCredentialName());
		}

		if (pSearchParams.getCredentialScope() != null)
		{
			criteria.andEqualIgnoreCase(CredentialDBRow.CREDENTIALSCOPE_INDEX, pSearchParams.getCredentialScope().name());
		}

		if (pSearchParams.getIsActive() != null)
		{
			// The active flag is stored as text, so Boolean true is matched as Y and false as N.
			criteria.andEqual(CredentialDBRow.ISACTIVE_INDEX, pSearchParams.getIsActive() ? "Y" : "N");
		}

		if (pSearchParams.getCredentialStoreId() != null)
		{
			criteria.andEqual(CredentialDBRow.CREDENTIALSTOREID_INDEX, pSearchParams.getCredentialStoreId());
		}

		FlexDBOrderByCriteria orderBy = CredentialDBRow.getTableDef().createOrderByCriteria();
		orderBy.ascending(CredentialDBRow.CREDENTIALID_INDEX);

		PaginatedResponse<CredentialDBRow> response = CredentialDBRow.getTableDef().selectAll2(
		getTransaction(), criteria, orderBy, pFlexPageInput);

		List<CredentialDataObject> credObjList = retrieveChildRowsDataForCredentialObjects(response.getItems());

		PaginatedResponse<CredentialDataObject> result = new PaginatedResponse<CredentialDataObject>(response);
		result.setItems(credObjList);
		LOG.logFinerExiting(methodName, result);
		return result;
	}

	/**
	 * Same flow as searchCredentials, but the criteria and ordering are built by the caller over
	 * the credential table's indexes.
	 */
	public PaginatedResponse<CredentialDataObject> getCredentialsByQueryAndOrderCriteria(FlexDBQueryCriteria pQueryCriteria,
		FlexDBOrderByCriteria pOrderByCriteria, FlexPageInput pPageInput) throws SQLException
	{
		LOG.logFinerEntering("getCredentialsByQueryAndOrderCriteria", pQueryCriteria, pOrderByCriteria, pPageInput);

		PaginatedResponse<CredentialDBRow> rows = CredentialDBRow.getTableDef().selectAll2(
			getTransaction(), pQueryCriteria, pOrderByCriteria, pPageInput);

		List<CredentialDataObject> pojoList = retrieveChildRowsDataForCredentialObjects(rows.getItems());

		PaginatedResponse<CredentialDataObject> response = new PaginatedResponse<CredentialDataObject>(rows);
		response.setItems(pojoList);
		LOG.logFinerExiting("getCredentialsByQueryAndOrderCriteria", response);
		return response;
	}

	/**
	 * Returns the credentials whose ids are in keys, without paging or explicit ordering; ids with
	 * no row are simply absent from the result.
	 */
	public List<CredentialDataObject> getCredentialsIN(List<Long> keys) throws SQLException
	{
		LOG.logFinerEntering("getCredentialsIN", keys);

		FlexDBQueryCriteria criteria = CredentialDBRow.getTableDef().createQueryCriteria();
		criteria.andIN(CredentialDBRow.CREDENTIALID_INDEX, keys);

		List<CredentialDBRow> credRows = CredentialDBRow.getTableDef().selectAll(getTransaction(), criteria);
		List<CredentialDataObject> result = retrieveChildRowsDataForCredentialObjects(credRows);
		LOG.logFinerExiting("getCredentialsIN", result);
		return result;
	}

	/**
	 * Locks the existing row, validates against the store id recorded on that row, copies all
	 * fields from the input, reconciles the inputs and then updates. The child-change flag is
	 * passed as the update's force argument, so a change only in inputs still leads to a parent
	 * update.
	 */
	public CredentialDataObject updateCredential(CredentialDataObject pInputCredentialDO) throws SQLException
	{
		String 				methodName 					= "updateCredential";
		LOG.logFinerEntering(methodName, pInputCredentialDO);

		validateInputPojoRequired(pInputCredentialDO);

			//Select for update so the credential row is locked while it is modified
		CredentialDBRow 				credentialDBRow 				= CredentialDBRow.getTableDef().selectByPrimaryKeyForUpdate(
																							getTransaction(),
																							pInputCredentialDO.getCredentialId());

		// The store id in the input object is not used for validation; the row's current store id
		// is.
		validate(pInputCredentialDO, credentialDBRow.getCredentialStoreId(), false);

		credentialDBRow.fromDataObject(pInputCredentialDO);
		boolean 				forceUpdate 					= manageCredentialInputs(credentialDBRow,
																					pInputCredentialDO, false);

		credentialDBRow.update(getTransaction(), forceUpdate);

		CredentialDataObject	result							= toCredentialDataObject(credentialDBRow);
		LOG.logFinerExiting(methodName, result);
		return result;
	}

	/**
	 * Follows the same flow as updateCredential, with three differences: fields are copied with
	 * fromDataObjectPatch, a credential type is not required, and missing inputs are not added.
	 * When the caller sends no input list, the child rows are left as they are and the parent
	 * update is not forced.
	 */
	public CredentialDataObject patchCredential(CredentialDataObject pDataObject) throws SQLException
	{
		LOG.logFinerEntering("patchCredential", pDataObject);

		validateInputPojoRequired(pDataObject);

		CredentialDBRow row = CredentialDBRow.getTableDef().selectByPrimaryKeyForUpdate(getTransaction(),
			pDataObject.getCredentialId());

		validate(pDataObject, row.getCredentialStoreId(), true);

		row.fromDataObjectPatch(pDataObject);
		boolean forceUpdate = false;

		// A null input list means inputs are not part of this patch, so manageCredentialInputs is
		// skipped entirely.
		if (pDataObject.getCredentialInputs() != null)
		{
			forceUpdate = manageCredentialInputs(row, pDataObject, true);
		}
		row.update(getTransaction(), forceUpdate);

		CredentialDataObject result = toCredentialDataObject(row);
		LOG.logFinerExiting("patchCredential", result);
		return result;
	}

	/**
	 * Updates a secret text credential in the Local Store (if found by name or id), with the input encrypted using
	 * the local credential store's encryption key; if no credential for the name exists, it will be created.
	 *
	 * @param pCredentialId			Credential id used to find the credential.
	 * @param pInitialCredentialName	Name for credential if new.
	 * @param pInitialCredentialScope	Scope for credential if new
	 * @param pClearText				Clear text secret text.
	 * @return						Credential ID
	 * @throws SQLException
	 * 						Database exception.
	 */
	public Long createOrUpdateLocalCredential(Long pCredentialId, String pInitialCredentialName,
			CredentialScopeEnum pInitialCredentialScope, String pClearText)
					throws SQLException
	{
		// Delegates with SECRET_TEXT as the type and no key, passphrase or file name, so only the
		// secret text input receives a value.
		return createOrUpdateLocalCredential(pCredentialId, pInitialCredentialName, pInitialCredentialScope,
					CredentialTypeEnum.SECRET_TEXT, pClearText, null, null, null);
	}

	/**
	 * Returns the def id of the first local-store input def row whose name equals pInputName. If
	 * none matches, FlexRuntimeException is thrown, which aborts the calling method before any
	 * credential is looked up.
	 */
	private Long _csInputDefId(List<LocalCredentialStoreInputsQueryResultRow> defRows, String pInputName)
	{
		Optional<LocalCredentialStoreInputsQueryResultRow> opt = defRows.stream()
				.filter(defRow -> pInputName.equals(defRow.getInputName())).findFirst();
		if (!opt.isPresent())
		{
			throw new FlexRuntimeException("Credential Store Input Def not found for " + pInputName);
		}
		return opt.get().getCredentialStoreInputDefId();
	}

	/**
	 * Updates a credential in the Local Store (if found by name or id), with the inputs encrypted using the local
	 * credential store's encryption key; if no credential for the name exists, it will be created.
	 *
	 * @param pCredentialId			Credential id used to find the credential.
	 * @param pInitialCredentialName	Name for credential if new.
	 * @param pInitialCredentialScope	Scope for credential if new
	 * @param pInitialCredentialType	Type for credential if new
	 * @param pClearText				Clear text secret text.
	 * @param pClearTextKeyOrCertificate	Clear text private key or certificate text.
	 * @param pClearTextPassphrase		Clear text private key passphrase text.
	 * @param pFileName				FileName for the private key or certificate.
	 * @return						Credential ID
	 * @throws SQLException
	 * 						Database exception.
	 */
	public Long createOrUpdateLocalCredential(Long pCredentialId, String pInitialCredentialName,
			CredentialScopeEnum pInitialCredentialScope, CredentialTypeEnum pInitialCredentialType, String pClearText,
			String pClearTextKeyOrCertificate, String pClearTextPassphrase, String pFileName)
					throws SQLException
	{
		String 				methodName 						= "createOrUpdateLocalCredential";

		// Secret arguments are logged as a mask or the word null, so this log line shows only
		// whether each one was given; pFileName is not logged here.
		LOG.logInfoEntering(methodName, pCredentialId, pInitialCredentialName, pInitialCredentialType,
				pInitialCredentialScope,
				(pClearText == null) ? "null" : "*****", (pClearTextKeyOrCertificate == null) ? "null" : "*****",
				(pClearTextPassphrase == null) ? "null" : "*****");

		Long				credentialId 					= pCredentialId;
		CredentialDBRow 	credentialRow 					= null;
		boolean				isNew							= false;

		// Element 0's store id is used further down as the local store's id. If the query returns
		// no rows, the first _csInputDefId call throws before element 0 is ever read.
		List<LocalCredentialStoreInputsQueryResultRow> 	defRows 		=
				new LocalCredentialStoreInputsQuery().selectAll(getTransaction(), -1);
		// All six def ids are resolved up front, so every call needs each of these input defs to
		// exist, even when the credential type uses only one or two of them.
		Long 				secretTextInputDefId 			= _csInputDefId(defRows, "FDCS_LOCAL_VAULT_SECRET_TEXT");
		Long 				sshKeyInputDefId 				= _csInputDefId(defRows, "FDCS_LOCAL_VAULT_SSH_KEY");
		Long 				sshKeyPassphraseInputDefId 		= _csInputDefId(defRows, "FDCS_LOCAL_VAULT_SSH_KEY_PASSPHRASE");
		Long 				privateKeyInputDefId	 		= _csInputDefId(defRows, "FDCS_LOCAL_VAULT_PRIVATE_KEY");
		Long 				privateKeyPassphraseInputDefId 	= _csInputDefId(defRows, "FDCS_LOCAL_VAULT_PRIVATE_KEY_PASSPHRASE");
		Long 				certificateInputDefId 			= _csInputDefId(defRows, "FDCS_LOCAL_VAULT_CERTIFICATE");

		// Without an id, the credential is looked up by name. An empty name skips the lookup, so a
		// new credential is always created in that case.
		if (credentialId == null)
		{
			LOG.logInfo(methodName, "Look for credential with name {0}.", pInitialCredentialName);
			if (FlexCommonUtils.isNotEmpty(pInitialCredentialName))
			{
				credentialRow = getCredentialRowByName(pInitialCredentialName);
			}

			if (credentialRow == null)
			{
				isNew = true;
				LOG.logInfo(methodName, "Creating new credential with name {0}, scope {1}, and type {2}.",
						pInitialCredentialName, pInitialCredentialScope, pInitialCredentialType);

				// The new credential is placed in the local store, identified by the store id
				// carried on the def rows.
				CredentialDataObject credObj = new CredentialDataObject();
				credObj.setCredentialStoreId(defRows.get(0).getCredentialStoreId());
				credObj.setCredentialName(pInitialCredentialName);
				credObj.setCredentialScope(pInitialCredentialScope);

				// Key or certificate text is Base64-encoded here and the file name is kept only
				// when key text is present; the passphrase is stored as supplied, possibly null.
				// For a new credential these values go through createCredential as they are,
				// because the encryption branch further down is skipped while isNew is true.
				if (CredentialTypeEnum.SSH_KEY == pInitialCredentialType)
				{

					List<CredentialInputDataObject> 	inputsList 		= new ArrayList<>();

					CredentialInputDataObject			keyInputObj		= new CredentialInputDataObject();
					keyInputObj.setCredentialStoreInputDefId(sshKeyInputDefId);
					if (pClearTextKeyOrCertificate != null)
					{
						keyInputObj.setInputValue(Base64.encodeBase64String(
								pClearTextKeyOrCertificate.getBytes()));
						keyInputObj.setFileName(pFileName);
					}
					inputsList.add(keyInputObj);

					CredentialInputDataObject			passphraseInputObj 		= new CredentialInputDataObject();
					passphraseInputObj.setCredentialStoreInputDefId(sshKeyPassphraseInputDefId);
					passphraseInputObj.setInputValue(pClearTextPassphrase);
					inputsList.add(passphraseInputObj);
					credObj.setCredentialInputs(inputsList);
					credObj.setCredentialType(CredentialTypeEnum.SSH_KEY.name());
				}
				else if (CredentialTypeEnum.PRIVATE_KEY == pInitialCredentialType)
				{

					List<CredentialInputDataObject> 	inputsList 		= new ArrayList<>();

					CredentialInputDataObject			keyInputObj		= new CredentialInputDataObject();
					keyInputObj.setCredentialStoreInputDefId(privateKeyInputDefId);
					if (pClearTextKeyOrCertificate != null)
					{
						keyInputObj.setInputValue(Base64.encodeBase64String(
								pClearTextKeyOrCertificate.getBytes()));
						keyInputObj.setFileName(pFileName);
					}
					inputsList.add(keyInputObj);

					CredentialInputDataObject			passphraseInputObj 		= new CredentialInputDataObject();
					passphraseInputObj.setCredentialStoreInputDefId(privateKeyPassphraseInputDefId);
					passphraseInputObj.setInputValue(pClearTextPassphrase);
					inputsList.add(passphraseInputObj);
					credObj.setCredentialInputs(inputsList);
					credObj.setCredentialType(CredentialTypeEnum.PRIVATE_KEY.name());
				}
				else if (CredentialTypeEnum.CERTIFICATE == pInitialCredentialType)
				{

					List<CredentialInputDataObject> 	inputsList 		= new ArrayList<>();

					CredentialInputDataObject			keyInputObj		= new CredentialInputDataObject();
					keyInputObj.setCredentialStoreInputDefId(certificateInputDefId);
					if (pClearTextKeyOrCertificate != null)
					{
						keyInputObj.setInputValue(Base64.encodeBase64String(pClearTextKeyOrCertificate.getBytes()));
						keyInputObj.setFileName(pFileName);
					}
					inputsList.add(keyInputObj);
					credObj.setCredentialInputs(inputsList);
					credObj.setCredentialType(CredentialTypeEnum.CERTIFICATE.name());
				}
				else if (CredentialTypeEnum.SECRET_TEXT == pInitialCredentialType)
				{
					List<CredentialInputDataObject> 	inputsList 		= new ArrayList<>();
					CredentialInputDataObject			inputObj		= new CredentialInputDataObject();
					inputObj.setCredentialStoreInputDefId(secretTextInputDefId);
					inputObj.setInputValue(pClearText);
					inputsList.add(inputObj);
					credObj.setCredentialInputs(inputsList);
					credObj.setCredentialType(CredentialTypeEnum.SECRET_TEXT.name());
				}
				else
				{
					// A type other than these four stops the method before anything is written.
					throw new FlexAPIException("FCRD-30064", pInitialCredentialType.name());
				}

				// createCredential adds any missing local inputs for the type and applies their
				// defaults. The new row is then re-read with a lock, so credentialRow carries its
				// input rows for the checks below.
				credObj = createCredential(credObj);
				LOG.logInfo(methodName, "Created new credential with id {0}.", credObj.getCredentialId());
				credentialRow = CredentialDBRow.getTableDef().selectByPrimaryKeyForUpdate(getTransaction(),
						credObj.getCredentialId());
				credentialId = credentialRow.getCredentialId();
			}
			else
			{
				credentialId = credentialRow.getCredentialId();
				LOG.logInfo(methodName, "Found existing credential with name {0}.", pInitialCredentialName);
			}
		}
		else
		{
			// With an id given, the name, scope and type arguments are not used for lookup, and
			// the existing row is locked for the update.
			LOG.logInfo(methodName, "Look for credential with id {0}.", pCredentialId);
			credentialRow = CredentialDBRow.getTableDef().selectByPrimaryKeyForUpdate(getTransaction(),
					credentialId);
		}


		// The credential must belong to the local store; a credential from another store is
		// rejected here before any input is changed.
		if (!credentialRow.getCredentialStoreId().equals(defRows.get(0).getCredentialStoreId()))
		{
			throw new FlexAPIException("FCRD-30005");
		}

		// The credential must have at least one input, and every input must use a local store
		// input def; otherwise the call fails, even for a credential created just above.
		List<CredentialInputDBRow> 		inputRows 						= credentialRow.getCredentialInputDBRows();
		List<Long> 							localCredStoreInputDefIds 		= defRows.stream()
																				.map(LocalCredentialStoreInputsQueryResultRow
																							::getCredentialStoreInputDefId)
																				.collect(Collectors.toList());
		if (!FlexCommonUtils.isEmpty(inputRows) && inputRows.stream()
				.allMatch(inpRow -> localCredStoreInputDefIds.contains(inpRow.getCredentialStoreInputDefId())))
		{
			// A credential created in this call already holds its values, so the re-encryption
			// below runs only for existing credentials, and a new one just returns its id.
			if (!isNew)
			{
					// now update
				CredentialStoreDBAccess 	csdba 					= new CredentialStoreDBAccess(getTransaction());
	
				// The store's FDCS_LOCAL_ENCRYPTION_KEY property is itself stored encrypted. It is
				// decrypted with a PropertyEncryption built without a key, and the result is the
				// key used to encrypt each supplied value. If the store has no such property,
				// every encrypted value stays null.
				CredentialStoreDBRow	cd						= csdba.getCredentialStoreDBRowById(defRows.get(0).getCredentialStoreId());
	
	
				String 	encryptedText 				= null;
				String 	encryptedPrivateKeyOrCertificate 	= null;
				String 	encryptedPassphrase 		= null;
				for (CredentialStorePropertyDBRow row : cd.getCredentialStorePropertyDBRows())
				{
					if ("FDCS_LOCAL_ENCRYPTION_KEY".equals(row.getPropertyDefRow().getPropertyName()))
					{
						String 			encryptionKey 	= new PropertyEncryption().decrypt(row.getPropertyValue());
						// Only non-null arguments are encrypted; a null argument leaves its
						// encrypted value null, and that null is then written into the matching
						// input. Key or certificate text is Base64-encoded before encryption, the
						// same encoding used when a credential is created.
						if (pClearText != null)
						{
							encryptedText = new PropertyEncryption(encryptionKey).encrypt(pClearText);
						}
						if (pClearTextKeyOrCertificate != null)
						{
							encryptedPrivateKeyOrCertificate = new PropertyEncryption(encryptionKey)
									.encrypt(Base64.encodeBase64String(pClearTextKeyOrCertificate.getBytes()));
						}
						if (pClearTextPassphrase != null)
						{
							encryptedPassphrase = new PropertyEncryption(encryptionKey).encrypt(pClearTextPassphrase);
						}
					}
				}
	
				// The stored credential type, not pInitialCredentialType, picks which inputs are
				// overwritten. Each input is found by its def id, and get(0) takes the first
				// matching row.
				if (CredentialTypeEnum.SSH_KEY.name().equals(credentialRow.getCredentialType()))
				{
						CredentialInputDBRow 	keyInputRow 	= inputRows
																	.stream().filter(row -> row
																			.getCredentialStoreInputDefId()
																			.equals(sshKeyInputDefId))
																	.collect(Collectors.toList()).get(0);
						// The file name is replaced with pFileName even when that is null, and the
						// row is flagged as encrypted with Y.
						keyInputRow.setInputValue(encryptedPrivateKeyOrCertificate);
						keyInputRow.setFileName(pFileName);
						keyInputRow.setIsEncrypted("Y");
						keyInputRow.update(getTransaction());
	
						CredentialInputDBRow 	passphraseInputRow 	= inputRows.stream().filter(row ->
																row.getCredentialStoreInputDefId()
																.equals(sshKeyPassphraseInputDefId))
																.collect(Collectors.toList()).get(0);
						// The passphrase input is overwritten as well, with null when no
						// passphrase was passed.
						passphraseInputRow.setInputValue(encryptedPassphrase);
						passphraseInputRow.setIsEncrypted("Y");
						passphraseInputRow.update(getTransaction());
				}
				else if (CredentialTypeEnum.PRIVATE_KEY.name().equals(credentialRow.getCredentialType()))
				{
						CredentialInputDBRow 	keyInputRow 		= inputRows.stream().filter(row ->
																row.getCredentialStoreInputDefId()
																.equals(privateKeyInputDefId))
																.collect(Collectors.toList()).get(0);
						keyInputRow.setInputValue(encryptedPrivateKeyOrCertificate);
						keyInputRow.setFileName(pFileName);
						keyInputRow.setIsEncrypted("Y");
						keyInputRow.update(getTransaction());
	
						CredentialInputDBRow 	passphraseInputRow 	= inputRows.stream().filter(row ->
																row.getCredentialStoreInputDefId()
																.equals(privateKeyPassphraseInputDefId))
																.collect(Collectors.toList()).get(0);
						passphraseInputRow.setInputValue(encryptedPassphrase);
						passphraseInputRow.setIsEncrypted("Y");
						passphraseInputRow.update(getTransaction());
				}
				else if (CredentialTypeEnum.CERTIFICATE.name().equals(credentialRow.getCredentialType()))
				{
					CredentialInputDBRow 	keyInputRow 	= inputRows.stream().filter(row ->
																	row.getCredentialStoreInputDefId()
																	.equals(certificateInputDefId))
																	.collect(Collectors.toList()).get(0);
					keyInputRow.setInputValue(encryptedPrivateKeyOrCertificate);
					keyInputRow.setFileName(pFileName);
					keyInputRow.setIsEncrypted("Y");
					keyInputRow.update(getTransaction());
				}
				else if (CredentialTypeEnum.SECRET_TEXT.name().equals(credentialRow.getCredentialType()))
				{
						// For secret text, only the secret text input is written; any key,
						// passphrase or file name arguments are ignored.
						CredentialInputDBRow 	secretTextInputRow 	= inputRows.stream().filter(row ->
																	row.getCredentialStoreInputDefId()
																	.equals(secretTextInputDefId))
																	.collect(Collectors.toList()).get(0);
						secretTextInputRow.setInputValue(encryptedText);
						secretTextInputRow.setIsEncrypted("Y");
						secretTextInputRow.update(getTransaction());
				}
				else
				{
					// An existing credential of any other type fails here, before any input row
					// has been changed.
					throw new FlexAPIException("FCRD-30064", credentialRow.getCredentialType());
				}
			}
		}
		else
		{
			throw new FlexAPIException("FCRD-30006");
		}

		LOG.logInfoExiting(methodName, credentialId);
		return credentialId;
	}

	/**
	 * Deletes each input row first and then the credential row, so the parent is removed only
	 * after its children. An id with no row does nothing.
	 */
	public void deleteCredentialById(Long pCredentialId) throws SQLException
	{
		String methodName = "deleteCredentialById";
		LOG.logFinerEntering(methodName, pCredentialId);

		CredentialDBRow credentialRow = CredentialDBRow.getTableDef().selectByPrimaryKey(getTransaction(), pCredentialId);

		if (credentialRow != null)
		{
			List<CredentialInputDBRow> inputRows = credentialRow.getCredentialInputDBRows();
			for (CredentialInputDBRow inputRow : inputRows)
			{
				inputRow.delete(getTransaction());
			}
			credentialRow.delete(getTransaction());
		}

		LOG.logFinerExiting(methodName);
	}

	/** Validates the input values provided.
	 *
	 * @param pInputPojo
	 *             Credential to be validated.
	 * @param pCredentialStoreId
	 * 					Credential Store ID (must already exist)
	 * @param pIsPatch
	 * 					Whether or not validation is for patch operation.
	 * @throws SQLException
	 *              Database Exception.
	 */
	private void validate(CredentialDataObject pInputPojo, Long pCredentialStoreId, boolean pIsPatch)
		throws SQLException
	{
		CredentialStoreDBRow credStoreRow = CredentialStoreDBRow.getTableDef().selectByPrimaryKey(getTransaction(),
			pCredentialStoreId);

		// An unknown store id is rejected for create, update and patch alike.
		if (credStoreRow == null)
		{
			throw new FlexValidationException("FCRD-30026", pCredentialStoreId);
		}

		// Only a patch may omit the credential type.
		if (!pIsPatch && FlexCommonUtils.isEmpty(pInputPojo.getCredentialType()))
		{
			throw new FlexMissingRequiredInputException("Credential Type");
		}

		// Inputs are checked against the def ids of the store's definition. Example: definition
		// ids 10 and 11, and inputs with def ids 10, null and 12. Id 10 passes, the input with a
		// null def id is not checked, and 12 raises FCRD-30050 naming 12. If the definition has no
		// input defs, every input that carries a def id fails.
		if (FlexCommonUtils.isNotEmpty(pInputPojo.getCredentialInputs()))
		{
			CredentialStoreDefDBRow credStoreDefRow = CredentialStoreDefDBRow.getTableDef()
				.selectByPrimaryKeyForUpdate(getTransaction(), credStoreRow.getCredentialStoreDefId());

			List<Long> validInputDefIds = new ArrayList<Long>();
			if (FlexCommonUtils.isNotEmpty(credStoreDefRow.getCredentialStoreInputDefDBRows()))
			{
				credStoreDefRow.getCredentialStoreInputDefDBRows().forEach(
					obj -> validInputDefIds.add(obj.getCredentialStoreInputDefId()));
			}

			for (CredentialInputDataObject credentialInputObj : pInputPojo.getCredentialInputs())
			{
				Long inputDefId = credentialInputObj.getCredentialStoreInputDefId();

				if (inputDefId != null && !validInputDefIds.contains(inputDefId))
				{
					throw new FlexValidationException("FCRD-30050", inputDefId);
				}
			}
		}
	}

	/**
	 * Rejects a null credential with a missing-input error that names Credential.
	 */
	private void validateInputPojoRequired(CredentialDataObject pInputPojo)
	{
		if (pInputPojo == null)
		{
			throw new FlexMissingRequiredInputException("Credential");
		}
	}

	/**
	 * Returns all the {@link CredentialStoreInputDefDBRow}s for a given Credential store Id.
	 *
	 * @param	 pCredentialStoreId
	 *                Credential Store Id of Credential Store inputs to be searched.
	 * @return List of {@link CredentialStoreInputDefDBRow} for Credential store.
	 * @throws SQLException
	 *                Database Exception.
	 */
	private List<CredentialStoreInputDefDBRow> getCredentialStoreInputDefs(Long pCredentialStoreId)
		throws SQLException
	{
		// Goes from the store row to its definition row, locking both, and returns the
		// definition's input def rows.
		CredentialStoreDBRow 					credStoreRow 		= CredentialStoreDBRow.getTableDef()
																	.selectByPrimaryKeyForUpdate(getTransaction(),
																					pCredentialStoreId);
		CredentialStoreDefDBRow 				credStoreDefRow 	= CredentialStoreDefDBRow.getTableDef()
																	.selectByPrimaryKeyForUpdate(getTransaction(),
																					credStoreRow.getCredentialStoreDefId());
		return credStoreDefRow.getCredentialStoreInputDefDBRows();
	}

	/**
	 * Finds the credential by exact name, then asks the secret manager for that credential's id
	 * and returns the first value. Returns null when no credential has the name. Checked errors
	 * from the secret manager are rethrown as FlexFrameworkException.
	 */
	public String getCredentialValueByName(String pCredentialName) throws SQLException
	{
		String methodName = "getCredentialValueByName";
		LOG.logFinestEntering(methodName, pCredentialName);

		String value = null;
		CredentialDBRow row = getCredentialRowByName(pCredentialName);

		if (row != null)
		{
			IFlexSecretManager csm = FlexSecretManagerFactory.getInstance();
			try
			{
				value = ((CredentialValue) csm.getSecret(row.getCredentialId()).getValues().get(0)).getValue();
			}
			catch (FlexCheckedException e)
			{
				throw new FlexFrameworkException(e);
			}
		}

		// Only a mask is logged, never the credential value itself.
		LOG.logFinestExiting(methodName, (value != null) ? "*****" : null);
		return value;
	}

	/**
	 * Matches the name with an equality condition, unlike the case-insensitive LIKE in
	 * searchCredentials. Callers treat a null result as meaning no credential of that name exists.
	 */
	public CredentialDBRow getCredentialRowByName(String pCredentialName) throws SQLException
	{
		String methodName = "getCredentialRowByName";
		LOG.logFinerEntering(methodName, pCredentialName);

		FlexDBQueryCriteria credQueryCriteria = CredentialDBRow.getTableDef().createQueryCriteria();
		credQueryCriteria.andEqual(CredentialDBRow.CREDENTIALNAME_INDEX, pCredentialName);

		CredentialDBRow row = CredentialDBRow.getTableDef().selectOne(getTransaction(), credQueryCriteria);
		LOG.logFinerExiting(methodName, row);
		return row;
	}

	/**
	 * Makes sure a credential of the given name exists.
	 * @param pCredentialName
	 * 					Name.
	 * @param pCredentialValue
	 * 					Clear text value, used if credential missing.
	 * @throws SQLException
	 * 					Database exception.
	 */
	public void ensureLocalStoreCredential(String pCredentialName, String pCredentialValue) throws SQLException
	{
		// Creates a PROPERTY-scoped secret text credential in the local store only when no
		// credential of the name exists. An existing credential is left untouched, even if its
		// value differs from pCredentialValue.
		String methodName = "ensureLocalStoreCredential";
		LOG.logFinestEntering(methodName, pCredentialName, (pCredentialValue == null) ? "null" : "*****");

		CredentialDBRow credentialRow = getCredentialRowByName(pCredentialName);

		if (credentialRow == null)
		{
			LOG.logInfo(methodName, "Credential {0} does not exist, create it.", pCredentialName);
			// Passing a null id makes createOrUpdateLocalCredential repeat the name lookup, find
			// nothing and create the credential.
			createOrUpdateLocalCredential(null, pCredentialName,
				CredentialScopeEnum.PROPERTY, pCredentialValue);
		}
		else
		{
			LOG.logInfo(methodName, "Credential {0} already exists, will not modify it.", pCredentialName);
		}

		LOG.logFinestExiting(methodName);
	}

	public CredentialDataObject getCredentialByName(String pCredentialName) throws SQLException
	{
		String methodName = "getCredentialByName";
		LOG.logFinerEntering(methodName, pCredentialName);

		// Returns null when no credential has the name; otherwise the row is converted with its
		// inputs sorted.
		CredentialDBRow row = getCredentialRowByName(pCredentialName);

		CredentialDataObject dataObj = null;
		if (row != null)
		{
			dataObj = toCredentialDataObject(row);
		}

		LOG.logFinerExiting(methodName, dataObj);
		return dataObj;
	}

	/**
	 * Downloads a Public Key associated with a given SSHKey Credential ID.
	 */
	public File downloadPublicKey(Long pCredentialId, File pPublicKeyFolder)
			throws SQLException, FlexCheckedException, IOException
	{
		String methodName = "downloadPublicKey";
		LOG.logFinerEntering(methodName, pCredentialId, pPublicKeyFolder);

		CredentialDBRow credential = CredentialDBRow.getTableDef().selectByPrimaryKeyForUpdate(getTransaction(),
				pCredentialId);

		// Only SSH_KEY credentials are accepted; other types fail before the secret manager is
		// asked.
		if (!credential.getCredentialType().equals(CredentialTypeEnum.SSH_KEY.name()))
		{
			throw new FlexValidationException("Credential for id {0} must be SSH Type.", pCredentialId);
		}
		// The private key and passphrase come from the secret manager's privateKey values map. The
		// file name comes from the first input row that has a non-empty file name.
		Secret storedCredential = FlexSecretManagerFactory.getInstance().getSecret(pCredentialId);
		CredentialInputDBRow credInput = credential.getCredentialInputDBRows().stream()
				.filter(inp -> FlexCommonUtils.isNotEmpty(inp.getFileName())).collect(Collectors.toList()).get(0);

		Map<String, Serializable> credValues = storedCredential.getSecretValuesMap("privateKey");
		String privateKey = (String) credValues.get("privateKey");
		String passphrase = (String) credValues.get("privateKey_PASSPHRASE");
		String fileName = credInput.getFileName();

		File publicKey = createPublicKeyFile(privateKey, passphrase, fileName, pPublicKeyFolder);
		LOG.logFinerExiting(methodName, publicKey);
		return publicKey;
	}

	/**
	 * Download Public Key associated with a given SSHKey Credential POJO.
	 */
	public File downloadPublicKey(CredentialPrivateKeyPojo pCredential, File pPublicKeyFolder)
			throws FlexCheckedException, SQLException, IOException
	{
		String methodName = "downloadPublicKey";
		LOG.logFinerEntering(methodName, pCredential, pPublicKeyFolder);

		validatePrivateKeyPojo(pCredential);
		String privateKey;
		String passphrase = null;
		String fileName;
		Map<String, Serializable> credValues = null;

		// A non-empty key that does not match the encrypted mask is taken from the request as
		// Base64 and decoded, together with the request's file name. A masked or empty key means
		// the stored key and stored file name of the credential id are used instead.
		if (FlexCommonUtils.isNotEmpty(pCredential.getPrivateKey())
				&& !FlexCoreCredentialConstants.ENCRYPTED_MASK_PATTERN.matcher(pCredential.getPrivateKey()).matches())
		{
			privateKey = new String(Base64.decodeBase64(pCredential.getPrivateKey()));
			fileName = pCredential.getFileName();
		}
		else
		{
			Secret storedCredential = FlexSecretManagerFactory.getInstance().getSecret(pCredential.getCredentialId());
			CredentialDBRow credential = CredentialDBRow.getTableDef().selectByPrimaryKeyForUpdate(getTransaction(),
					pCredential.getCredentialId());
			CredentialInputDBRow credInput = credential.getCredentialInputDBRows().stream()
					.filter(inp -> FlexCommonUtils.isNotEmpty(inp.getFileName())).collect(Collectors.toList()).get(0);

			credValues = storedCredential.getSecretValuesMap("privateKey");
			privateKey = (String) credValues.get("privateKey");
			fileName = credInput.getFileName();
		}

		// A masked passphrase means the stored one is used. It is taken from the values already
		// read, or read now when the key came from the request; with no id to read from, the
		// passphrase stays null and a warning is logged. Any unmasked value, including null, is
		// used as given. Example: key supplied, passphrase masked and id 7, so credValues is null
		// and the secret of credential 7 is read just for the passphrase.
		if (pCredential.getPassphrase() != null
				&& FlexCoreCredentialConstants.ENCRYPTED_MASK_PATTERN.matcher(pCredential.getPassphrase()).matches())
		{
			if (credValues != null)
			{
				passphrase = (String) credValues.get("privateKey_PASSPHRASE");
			}
			else if (pCredential.getCredentialId() != null)
			{
				Secret storedCredential = FlexSecretManagerFactory.getInstance().getSecret(pCredential.getCredentialId());
				credValues = storedCredential.getSecretValuesMap("privateKey");
				passphrase = (String) credValues.get("privateKey_PASSPHRASE");
			}
			else
			{
				LOG.logWarning(methodName,
						"Cannot access the correct passphrase as provided credential id is null. Using "
								+ "\"******\" as passphrase.");
			}
		}
		else
		{
			passphrase = pCredential.getPassphrase();
		}

		File publicKey = createPublicKeyFile(privateKey, passphrase, fileName, pPublicKeyFolder);
		LOG.logFinerExiting(methodName, publicKey);
		return publicKey;
	}

	/**
	 * Validate private Key Pojo that are provided.
	 */
	private void validatePrivateKeyPojo(CredentialPrivateKeyPojo pCredential) throws SQLException
	{
		// Enforces four rules in order. A request object must exist. Without an id, a non-empty
		// key that is not the mask must be given. Any non-empty key, masked or not, needs a file
		// name. A given id must refer to an SSH_KEY credential.
		if (pCredential == null)
		{
			throw new FlexValidationException("FCRD-30066");
		}
		if (pCredential.getCredentialId() == null
				&& (FlexCommonUtils.isEmpty(pCredential.getPrivateKey())
						|| FlexCoreCredentialConstants.ENCRYPTED_MASK_PATTERN.matcher(pCredential.getPrivateKey()).matches()))
		{
			throw new FlexValidationException("FCRD-30067");
		}
		if (FlexCommonUtils.isNotEmpty(pCredential.getPrivateKey()) && FlexCommonUtils.isEmpty(pCredential.getFileName()))
		{
			throw new FlexValidationException("FCRD-30068");
		}
		if (pCredential.getCredentialId() != null)
		{
			CredentialDBRow credential = CredentialDBRow.getTableDef().selectByPrimaryKeyForUpdate(getTransaction(),
					pCredential.getCredentialId());
			if (!credential.getCredentialType().equals(CredentialTypeEnum.SSH_KEY.name()))
			{
				throw new FlexValidationException("FCRD-30069", credential.getCredentialName());
			}
		}
	}

	/**
	 * Creates public key file using ssh-keygen command.
	 */
	public File createPublicKeyFile(String pPrivateKey, String pPassphrase, String pFileName, File pPublicKeyFolder)
			throws IOException
	{
		final String methodName = "createPublicKeyFile";
		LOG.logFinerEntering(methodName, pFileName, pPublicKeyFolder);

		// An empty file name falls back to publicKey, giving publicKey.pub; the same fallback name
		// appears in the error messages below.
		if (FlexCommonUtils.isEmpty(pFileName))
		{
			LOG.logWarning(methodName,
					"File name was null, so attempting to create public key file called publicKey.pub");
			pFileName = "publicKey";
		}
		// A key that is empty, or is only the text PRIVATE KEY after trimming, is rejected before
		// any file is written.
		if (FlexCommonUtils.isEmpty(pPrivateKey) || "PRIVATE KEY".equals(pPrivateKey.trim()))
		{
			throw new FlexValidationException("FCRD-30074", pFileName);
		}

		// The temporary private key goes into a .ssh subfolder restricted to the owner, while the
		// finished public key is placed directly in pPublicKeyFolder.
		File sshDirectory = new File(pPublicKeyFolder, ".ssh");
		FlexFileUtils.ensureDirectory(sshDirectory);
		FlexFileUtils.setOwnerOnlyFilePermissions(sshDirectory);
		// Example: the file name id_rsa.pem gives id_rsa.pub, because Guava's
		// getNameWithoutExtension drops the last extension.
		File publicKeyFile = new File(pPublicKeyFolder, Files.getNameWithoutExtension(pFileName) + ".pub");
		// The random six-character suffix keeps the temporary key files of separate calls apart,
		// giving names such as tempPrivateKey-a1B2c3 and tempPublicKey-a1B2c3.pub.
		String tempSuffix = RandomStringUtils.randomAlphanumeric(6);
		File privateKeyFile = new File(sshDirectory, "tempPrivateKey-" + tempSuffix);
		//ssh-keygen writes to a generated name first; the result is then moved to the requested file name
		File tempPublicKeyFile = new File(sshDirectory, "tempPublicKey-" + tempSuffix + ".pub");

		try
		{
			//write the private key to a temporary file for ssh-keygen
			FlexFileUtils.writeBytesToFile(privateKeyFile, pPrivateKey.getBytes());
			// The private key file is restricted to its owner right after it is written.
			FlexFileUtils.setOwnerOnlyFilePermissions(privateKeyFile);
			String envVariable = "FD_PASSPHRASE";
			// The script refers to the passphrase only by variable name: !FD_PASSPHRASE! under
			// Windows delayed expansion, and $FD_PASSPHRASE in sh. The value itself is supplied
			// only through the child process's environment.
			String passphraseVariable = FlexCommonUtils.isWindows() ? "!" + envVariable + "!" : "$" + envVariable;

			List<String> commands = new ArrayList<String>();

			if (FlexCommonUtils.isWindows())
			{
				// Delayed expansion is switched on so the !name! form is expanded when the
				// ssh-keygen line runs.
				commands.add("@echo off");
				commands.add("setlocal EnableDelayedExpansion");
			}
			else
			{
				commands.add("#!/bin/sh");
			}

			// ssh-keygen -y prints the public key for the private key file, -P supplies the
			// passphrase (an empty string when there is none), and the output is redirected into
			// the temporary .pub file.
			if (FlexCommonUtils.isNotEmpty(pPassphrase))
			{
				commands.add("ssh-keygen -f \"" +
						privateKeyFile.getAbsolutePath() + "\" -y -P \"" + passphraseVariable + "\" > \"" +
						tempPublicKeyFile.getAbsolutePath() + "\"");
			}
			else
			{
				commands.add("ssh-keygen -f \"" +
						privateKeyFile.getAbsolutePath() + "\" -y -P \"\" > \"" +
						tempPublicKeyFile.getAbsolutePath() + "\"");
			}

			String ext = FlexCommonUtils.isWindows() ? ".bat" : ".sh";
			File tempSshKeyGen = new File(pPublicKeyFolder, "tempKeyGen" + ext);
			FlexFileUtils.write(tempSshKeyGen, commands);

			//mark the script as executable by its owner
			tempSshKeyGen.setExecutable(true, true);

			// The child's environment is built from the parent's, skipping variables whose names
			// contain Java, Tomcat, JVM or logging related fragments or start with FD.
			ExternalProcess process = new ExternalProcess(pPublicKeyFolder, tempSshKeyGen.getAbsolutePath());
			Map<String, String> parentProcessEnv = System.getenv();
			for (Map.Entry<String, String> entry : parentProcessEnv.entrySet())
			{
				// The name is upper-cased before matching. The FD prefix rule also drops any
				// inherited FD_PASSPHRASE, so only the value added below reaches the script.
				String key = entry.getKey().toUpperCase();
				boolean addKeyToEnvironment = true;
				if (key.contains("JAVA_") || key.contains("MW_") || key.contains("CLASSPATH")
						|| key.contains("TOMCAT") || key.contains("CATALINA") || key.contains("JVM") ||
						key.contains("VM_TYPE") || key.contains("JRE") || key.contains("_RUNJAVA") ||
						key.contains("JSSE_OPTS") || key.contains("JAVA_OPTS") || key.contains("ExitCode") ||
						key.contains("_RUNJDB") || key.contains("_EXECJAVA") || key.contains("MAINCLASS") ||
						key.contains("LOGGING_MANAGER") || key.contains("LOGGING_CONFIG") ||
						key.contains("EXECUTABLE") || key.contains("DERIVED_JAVA_HOME") ||
						key.startsWith("FD"))
				{
					addKeyToEnvironment = false;
				}
				if (addKeyToEnvironment)
				{
					process.addEnvironment(entry.getKey(), entry.getValue(), false);
				}
			}
			// PATH is added explicitly with the parent's value, so the child resolves ssh-keygen
			// through the same search path.
			process.addEnvironment("PATH", System.getenv("PATH"), false);

			if (FlexCommonUtils.isNotEmpty(pPassphrase))
			{
				// The passphrase is added to the child's environment under the name the script
				// reads, and only when one is given.
				process.addEnvironment(envVariable, pPassphrase, true);
			}
			// Printing of environment variables and process output is switched off, keeping the
			// passphrase and ssh-keygen output out of that printing.
			process.setPrintEnvVariables(false);
			process.setPrintOutput(false);
			process.execute();

			// The temporary .pub is moved to the requested name only after the process finished
			// without an exception.
			Files.move(tempPublicKeyFile, publicKeyFile);
		}
		catch (Exception e)
		{
			// The failure message is matched against known ssh-keygen error text. Text about
			// libcrypto or invalid format maps to FCRD-30074, the same code used above for an
			// empty key. Incorrect passphrase maps to FCRD-30075, and invalid key length maps to
			// FCRD-30076. Anything else is rethrown unchanged.
			if (e.getMessage().contains("error in libcrypto") || e.getMessage().contains("invalid format"))
			{
				throw new FlexAPIException("FCRD-30074", pFileName);
			}
			else if (e.getMessage().contains("incorrect passphrase"))
			{
				throw new FlexAPIException("FCRD-30075", pFileName);
			}
			else if (e.getMessage().contains("Invalid key length"))
			{
				throw new FlexAPIException("FCRD-30076", pFileName);
			}
			else
			{
				throw e;
			}
		}
		finally
		{
			// Both temporary key files are removed whether the call succeeds or fails, so the
			// written private key does not remain in the .ssh folder.
			FlexFileUtils.deleteSafely(privateKeyFile);
			FlexFileUtils.deleteSafely(tempPublicKeyFile);
		}
		LOG.logFinerExiting(methodName, publicKeyFile);
		return publicKeyFile;
	}
}
