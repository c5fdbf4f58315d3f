/*
 * Stores one input value of a credential and chooses between plain text and encrypted storage
 * using the input definition the row points to. On create the row gets an id from a sequence and
 * starts unencrypted. fromDataObject and fromDataObjectPatch pass the incoming value to
 * setInputValueInternal, which loads the definition and may validate base64 file content. For a
 * "Local" store it first picks up that store's own key, then writes either ciphertext or the plain
 * value. toDataObject never returns an encrypted value. Each DML queues a commit tracker, and
 * _customValidate runs the required, datatype, length, range and list checks in that order.
 */
package jaltenix.core.credential.jdbc.entities;

import jaltenix.core.credential.FlexCoreCredentialConstants;
import jaltenix.core.credential.integration.credstore.local.LocalCredentialStore;
import jaltenix.core.credential.jdbc.entities.tracker.CredentialCacheClearTracker;
import jaltenix.core.credential.jdbc.generated.entities.CredentialInputGenDBRow;
import jaltenix.core.credential.jdbc.generated.entities.CredentialStoreInputDefTableDef;
import jaltenix.core.credential.pojo.CredentialInputDataObject;
import jaltenix.core.credential.utils.PropertyEncryption;
import jaltenix.core.dataaccess.exceptions.FlexAPIException;
import jaltenix.core.dataaccess.exceptions.FlexValidationException;
import jaltenix.core.dataaccess.jdbc.FlexTransaction;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexRowValidator;
import jaltenix.core.services.secret.CredentialTypeEnum;
import jaltenix.ff.common.core.enums.DataTypeEnum;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.sql.SQLException;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class CredentialInputDBRow extends CredentialInputGenDBRow {

    private static final long serialVersionUID = 6746248160477006773L;
    private static final String CLZ_NAM = CredentialInputDBRow.class.getName();
    private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

    @Override
    protected void _initializeCalledFromCreate(FlexTransaction pTxn) throws SQLException {
        super._initializeCalledFromCreate(pTxn);
        // The id comes from the shared CREDENTIAL_SEQ sequence.
        setCredentialInputId(_nextSequenceNumber("CREDENTIAL_SEQ"));
        // A new row starts as "N", and setInputValueInternal switches it to "Y" only when it
        // actually stores ciphertext.
        setIsEncrypted("N");
    }

    @Override
    public void _beforeDML(int pDMLType, FlexTransaction pTxn) throws SQLException {
        final String methodName = "_beforeDML";
        LOG.logFinerEntering(methodName, pDMLType);
        super._beforeDML(pDMLType, pTxn);
        // The tracker is added before every DML type, whether insert, update or delete, and is
        // keyed by this class and the row's credential id, so its work happens at commit.
        pTxn.addCommitTracker(new CredentialCacheClearTracker(CredentialInputDBRow.class, getCredentialId()));
        LOG.logFinerExiting(methodName);
    }

    @Override
    public CredentialInputDataObject toDataObject() {
        final CredentialInputDataObject dobj = new CredentialInputDataObject();
        dobj.setCredentialInputId(getCredentialInputId());
        dobj.setCredentialId(getCredentialId());
        dobj.setCredentialStoreInputDefId(getCredentialStoreInputDefId());
        dobj.setIsEncrypted(toBoolean(getIsEncrypted()));
        dobj.setFileName(getFileName());
        // For an encrypted row an empty value becomes null and any other value becomes the fixed
        // "******" mask. A client sending back a value that matches ENCRYPTED_MASK_PATTERN leaves
        // the stored value untouched in setInputValueInternal.
        if (dobj.getIsEncrypted()) {
            if (FlexCommonUtils.isEmpty(getInputValue())) {
                dobj.setInputValue(null);
            } else {
                dobj.setInputValue("******");
            }
        } else {
            dobj.setInputValue(getInputValue());
        }
        dobj.setCreatedOn(getCreatedOn());
        dobj.setCreatedBy(getCreatedBy());
        dobj.setUpdatedOn(getUpdatedOn());
        dobj.setUpdatedBy(getUpdatedBy());
        dobj.setVersionNumber(getVersionNumber());
        return dobj;
    }

    @Override
    public void fromDataObject(CredentialInputDataObject dobj) throws SQLException {
        // Credential and definition ids are copied only on new rows, so an existing row cannot be
        // re-pointed. They must be set before setInputValueInternal, which looks up the definition
        // and the credential's store through these ids.
        if (isNew()) {
            setCredentialId(dobj.getCredentialId());
            setCredentialStoreInputDefId(dobj.getCredentialStoreInputDefId());
        }
        setFileName(dobj.getFileName());
        setInputValueInternal(dobj);
        // A null version number keeps the row's current one.
        if (dobj.getVersionNumber() != null) {
            setVersionNumber(dobj.getVersionNumber());
        }
    }

    @Override
    public void fromDataObjectPatch(CredentialInputDataObject dobj) throws SQLException {
        // In a patch a null value means "not supplied" and keeps the stored value, and the file
        // name is never patched.
        if (dobj.getInputValue() != null) {
            setInputValueInternal(dobj);
        }
        if (dobj.getVersionNumber() != null) {
            setVersionNumber(dobj.getVersionNumber());
        }

    }

    private void setInputValueInternal(CredentialInputDataObject dobj) throws SQLException {
        // default the rest based on the Input Definition and value
        final CredentialStoreInputDefDBRow inputDef = getInputDefRow();
        // Only a definition flagged "Y" gets masking, comparison and encryption. Every other
        // definition stores the value as given, flagged "N".
        if ("Y".equals(inputDef.getIsEncrypted())) {
            // encrypted field - check for mask
            String inputValue = (FlexCommonUtils.isNotEmpty(dobj.getInputValue()) ? dobj.getInputValue() : "");
            // possible that password is set to a string of stars in order to NOT change the value, so check for that
            if (!FlexCoreCredentialConstants.ENCRYPTED_MASK_PATTERN.matcher(inputValue).matches()) {
                // If base64 definition, decode first then validate.
                if (LocalCredentialStore.getBase64InputDefNames().contains(inputDef.getInputName())) {
                    // Runs before anything is compared or written, so bad file content throws and
                    // leaves the row unchanged.
                    validateBase64FileContent(dobj);
                }
                // Store credential value; the Local store uses its own encryption key property.
                PropertyEncryption propertyEncryption = new PropertyEncryption();
                // By default the key is whatever PropertyEncryption uses without setInternalKey.
                // For a store named "Local" the first FDCS_LOCAL_ENCRYPTION_KEY property is
                // decrypted with that default and then used as the key for this value.
                final CredentialStoreDBRow credStoreRow = getCredentialStoreDBRow();
                if ("Local".equals(credStoreRow.getCredentialStoreName())) {
                    List<CredentialStorePropertyDBRow> propertyRows = credStoreRow.getCredentialStorePropertyDBRows();
                    for (CredentialStorePropertyDBRow property : propertyRows) {
                        if ("FDCS_LOCAL_ENCRYPTION_KEY".equals(property.getPropertyDefRow().getPropertyName())) {
                            propertyEncryption.setInternalKey(new PropertyEncryption().decrypt(property.getPropertyValue()));
                            break;
                        }
                    }
                }
                // The current ciphertext is decrypted and compared with the incoming plain value,
                // so resubmitting the same secret writes nothing and keeps the existing ciphertext
                // and version.
                final String existingValue = propertyEncryption.decrypt(getInputValue());
                if (FlexCommonUtils.areNotEqual(existingValue, dobj.getInputValue())) {
                    // An empty new value clears the column and sets the flag to "N" instead of
                    // encrypting an empty string.
                    if (FlexCommonUtils.isEmpty(dobj.getInputValue())) {
                        setInputValue(null);
                        setIsEncrypted("N");
                    } else {
						//Normalize line endings to "\n" and ensure final newline
						if ("FDCS_LOCAL_VAULT_SSH_KEY".equals(getInputDefRow().getInputName())
								|| "FDCS_LOCAL_VAULT_PRIVATE_KEY".equals(getInputDefRow().getInputName())
								|| "FDCS_LOCAL_VAULT_CERTIFICATE".equals(getInputDefRow().getInputName())) {
							// For these three definitions the value is base64 text. It is decoded,
							// CRLF and lone CR become LF, and a final newline is added if missing.
							// Example: "a\r\nb" becomes "a\nb\n".
							String plaintext = new String(Base64.getDecoder().decode(dobj.getInputValue()));
							plaintext = plaintext.replace("\r\n", "\n").replace("\r", "\n");
							if (!plaintext.endsWith("\n")) {
								plaintext = plaintext + "\n";
							}
							// Writes the normalised base64 back into the caller's data object,
							// which is also what gets encrypted below.
							dobj.setInputValue(Base64.getEncoder().encodeToString(plaintext.getBytes()));
						}
                        setInputValue(propertyEncryption.encrypt(dobj.getInputValue()));
                        setIsEncrypted("Y");
                    }
                }
            }
        } else {
            setInputValue(dobj.getInputValue());
            setIsEncrypted("N");
        }
    }

    /**
     * @param pDobj CredentialInputDataObject DO with base64 encoded input
     */
    private void validateBase64FileContent(CredentialInputDataObject pDobj) {
        // Empty or masked values are not validated, because they are not new file content.
        if (FlexCommonUtils.isNotEmpty(pDobj.getInputValue())) {
            if (!FlexCoreCredentialConstants.ENCRYPTED_MASK_PATTERN.matcher(pDobj.getInputValue()).matches()) {
                try {
                    // Malformed base64 throws IllegalArgumentException here, which the general
                    // catch turns into FCRD-30065.
                    final byte[] input = Base64.getDecoder().decode(pDobj.getInputValue());
                    final String fileName = pDobj.getFileName();
                    final CredentialDBRow credential = getCredentialDBRow();
                    // Oracle wallet credentials must be a zip. Any other content must survive a
                    // UTF-8 round trip. Example: the single byte 0xFF decodes to U+FFFD, which
                    // re-encodes to 3 bytes, so 1 differs from 3 and FCRD-30077 is thrown.
                    if (CredentialTypeEnum.ORACLE_WALLET.name().equalsIgnoreCase(credential.getCredentialType())) {
                        validateOracleWalletFile(input, fileName);
                    } else {
                        final String middle = new String(input, StandardCharsets.UTF_8);
                        if (input.length != middle.getBytes(StandardCharsets.UTF_8).length) {
                            throw new FlexValidationException("FCRD-30077", pDobj.getFileName());
                        }
                    }
                } catch (FlexValidationException fe) {
                    // Rethrown as is, so the specific codes are not replaced by the generic
                    // FCRD-30065 below.
                    throw fe;
                } catch (Exception e) {
                    // Covers every other failure, including base64 errors and SQLException from
                    // loading the credential.
                    throw new FlexValidationException("FCRD-30065", pDobj.getFileName());
                }
            }
        }
    }

    private void validateOracleWalletFile(byte[] pZipBytes, String pFileName) throws SQLException {
        final String methodName = "validateOracleWalletFile";
        LOG.logFinerEntering(methodName, pFileName);

        // The extension check ignores case, so "Wallet.ZIP" passes, while a null or empty name
        // fails.
        if (FlexCommonUtils.isEmpty(pFileName) || !pFileName.toLowerCase().endsWith(".zip")) {
            throw new FlexValidationException("FCRD-30079", pFileName);
        }

        final List<String> oracleWalletRequiredFiles = List.of("tnsnames.ora", "sqlnet.ora");
        final Set<String> zipEntries = getOracleWalletZipEntryNames(pZipBytes, pFileName);
        // This matches only because entry names are lowercased and stripped of their folders. For
        // example, "wallet/TNSNAMES.ORA" counts as "tnsnames.ora".
        if (!zipEntries.containsAll(oracleWalletRequiredFiles)) {
            throw new FlexValidationException("FCRD-30078", pFileName);
        }

        LOG.logFinerExiting(methodName);
    }

    private Set<String> getOracleWalletZipEntryNames(byte[] pZipBytes, String pFileName) {
        final Set<String> zipFileNames = new HashSet<>();
        try (ZipInputStream zis = new ZipInputStream(new ByteArrayInputStream(pZipBytes))) {
            ZipEntry entry;
            while ((entry = zis.getNextEntry()) != null) {
                String name = entry.getName();
                if (FlexCommonUtils.isNotEmpty(name)) {
                    // Keeps only the part after the last '/'. A folder entry such as "wallet/"
                    // therefore adds an empty string to the set.
                    int lastSlash = name.lastIndexOf('/');
                    if (lastSlash >= 0) {
                        name = name.substring(lastSlash + 1);
                    }
                    zipFileNames.add(name.toLowerCase());
                }
            }
        } catch (IOException e) {
            // A read error on the zip stream is reported with the same code as a bad file name.
            throw new FlexValidationException(e, "FCRD-30079", pFileName);
        }

        return zipFileNames;
    }

    /**
     * Returns null when no definition id is set and throws FCRD-30050 when the id does not
     * resolve. Each call runs a new primary-key select on FlexTransaction.getCurrent().
     */
    public CredentialStoreInputDefDBRow getInputDefRow() throws SQLException {
        CredentialStoreInputDefDBRow row = null;
        if (getCredentialStoreInputDefId() != null) {
            row = (CredentialStoreInputDefDBRow) CredentialStoreInputDefTableDef.singleton().selectByPrimaryKey(FlexTransaction.getCurrent(), getCredentialStoreInputDefId());
            if (row == null) {
                throw new FlexAPIException("FCRD-30050", getCredentialStoreInputDefId());
            }
        }
        return row;
    }

    public CredentialDBRow getCredentialDBRow() throws SQLException {
        final String methodName = "getCredentialDBRow";
        LOG.logFinerEntering(methodName);
        final CredentialDBRow row = CredentialDBRow.getTableDef().selectByPrimaryKey(FlexTransaction.getCurrent(), getCredentialId());
        LOG.logFinerExiting(methodName);
        return row;
    }

    private CredentialStoreDBRow getCredentialStoreDBRow() throws SQLException {
        final String methodName = "getCredentialStoreDBRow";
        LOG.logFinerEntering(methodName);
        // Two lookups: first the credential by credential id, then its store by the credential's
        // store id.
        final CredentialStoreDBRow row = CredentialStoreDBRow.getTableDef().selectByPrimaryKey(FlexTransaction.getCurrent(), getCredentialDBRow().getCredentialStoreId());
        LOG.logFinerExiting(methodName);
        return row;
    }

    /*
     * START CUSTOM VALIDATION RULES
     */
    public void validateValueRequired() throws SQLException {
        // A file name is required for the SSH key definition whether or not that definition is
        // marked required.
        final CredentialStoreInputDefDBRow row = getInputDefRow();

        // *VALIDATION*: do not allow null or empty inputValue if isRequired is 'Y'
        if ((row != null) && "Y".equals(row.getIsRequired())) {
            if (FlexCommonUtils.isEmpty(getInputValue())) {
                throw new FlexValidationException("FCRD-30017", row.getDisplayName());
            }
        }

        if ((row != null) && "FDCS_LOCAL_VAULT_SSH_KEY".equals(row.getInputName())) {
            if (FlexCommonUtils.isEmpty(getFileName())) {
                throw new FlexValidationException("FCRD-30017", "File Name");
            }
        }
    }

    public void validateValueDatatype() throws SQLException {
        final CredentialStoreInputDefDBRow row = getInputDefRow();

        // The check is skipped when the definition has no datatype or the value is empty.
        if ((row != null) && FlexCommonUtils.isNotEmpty(row.getInputDatatype())
            && FlexCommonUtils.isNotEmpty(getInputValue())) {
            if (!DataTypeEnum.getInstance(row.getInputDatatype()).isValid(getInputValue())) {
                // Value does not match the datatype defined
                throw new FlexValidationException("FCRD-30018", row.getCredentialStoreInputDefId());
            }
        }
    }

    public void validateLengthPrecision() throws SQLException {
        final CredentialStoreInputDefDBRow row = getInputDefRow();

        if ((row != null) && (row.getLength() != null) && FlexCommonUtils.isNotEmpty(getInputValue())) {
            // Counts String.length() characters. Example: with a limit of 10, "abcdefghijk" has 11
            // and fails with FCRD-30019.
            final int valueLength = getInputValue().length();

            if (valueLength > row.getLength()) {
                // Value length is more than allowed
                throw new FlexValidationException("FCRD-30019", row.getCredentialStoreInputDefId());
            }
        }
    }

    public void validateRange() throws SQLException {
        final CredentialStoreInputDefDBRow row = getInputDefRow();

        // Both bounds must be set, and values that are neither Long nor Integer skip the range
        // check.
        if ((row != null) && (row.getMaxValue() != null) && (row.getMinValue() != null)
            && FlexCommonUtils.isNotEmpty(getInputValue())) {
            // Check for Min value and Max value only if the input value is number
            if (DataTypeEnum.Long.isValid(getInputValue()) || DataTypeEnum.Integer.isValid(getInputValue())) {
                // Example: with min 1 and max 65535, "70000" is outside the range and fails with
                // FCRD-30020.
                final long longValue = Long.parseLong(getInputValue());

                if ((longValue < row.getMinValue())
                    || (longValue > row.getMaxValue())) {
                    // Value is outside the min-max range
                    throw new FlexValidationException("FCRD-30020", row.getCredentialStoreInputDefId());
                }
            }
        }
    }

    public void validateListData() throws SQLException {
        // Starts as true, so a missing definition, an empty list or an empty value passes.
        boolean valid = true;

        final CredentialStoreInputDefDBRow row = getInputDefRow();

        if ((row != null) && FlexCommonUtils.isNotEmpty(row.getListData())
            && FlexCommonUtils.isNotEmpty(getInputValue())) {
            // lovList should only have strings
            final List<String> lovs = FlexCommonUtils.toList(row.getListData());
            final List<String> values = FlexCommonUtils.toList(getInputValue());

            // In multiselect every entry must appear in the list, and the first one missing stops
            // the loop.
            if ("Y".equals(row.getIsMultiselect())) {
                // Make sure all values are only from the list of values for multiselect
                for (String v : values) {
                    if (!lovs.contains(v)) {
                        valid = false;
                        break;
                    }
                }
            } else {
                // In single select the value must split into exactly one entry, and that entry
                // must be in the list.
                if (values.size() > 1) {
                    // Multiple values found for a property that does not support multiselect
                    valid = false;
                } else {
                    // Make sure value is from the list of values
                    valid = lovs.contains(values.get(0));
                }
            }
        }
        // When valid is false the row cannot be null, because valid only changes inside the row !=
        // null branch.
        if (!valid) {
            // a Value (for multiselect) or the Value is (for non-multiselect) is not part of the list of values.
            throw new FlexValidationException("FCRD-30021", row.getCredentialStoreInputDefId());
        }
    }

    @Override
    protected void _defineAdditionalValidators(List<FlexRowValidator<CredentialInputDBRow>> pAllValidators) {
        super._defineAdditionalValidators(pAllValidators);
        // Adds a yes/no check on the ISENCRYPTED column after the generated validators.
        pAllValidators.add(_yesNoValidator(ISENCRYPTED_INDEX));
    }


    @Override
    public void _customValidate(FlexTransaction pTxn) throws SQLException {
        // The generic checks run first, then the custom ones in a fixed order. The first failure
        // throws and skips the rest.
        super._customValidate(pTxn);
        validateValueRequired();
        validateValueDatatype();
        validateLengthPrecision();
        validateRange();
        validateListData();
    }

    /*
     * END CUSTOM VALIDATION RULES
     */

}
