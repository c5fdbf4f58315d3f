/*
 * Row for the CREDENTIAL table that adds behavior on top of the generated columns. When a row is
 * created it sets defaults and takes its id from a sequence. It converts to and from
 * CredentialDataObject in full and patch forms, adds column validators, and checks updates so that
 * an existing row cannot change scope, or type except for autoupload users. Child credential input
 * rows are joined on the credential id and read lazily in the current transaction.
 */
package jaltenix.core.credential.jdbc.entities;

import jaltenix.core.credential.enums.CredentialScopeEnum;
import jaltenix.core.credential.jdbc.generated.entities.CredentialGenDBRow;
import jaltenix.core.credential.pojo.CredentialDataObject;
import jaltenix.core.dataaccess.exceptions.FlexValidationException;
import jaltenix.core.dataaccess.jdbc.FlexTransaction;
import jaltenix.core.dataaccess.jdbc.framework.FlexRowJoinDef;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexRowValidator;
import jaltenix.core.dataaccess.jdbc.internal.ReadJoinedDBRows;
import jaltenix.core.services.secret.CredentialTypeEnum;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.sql.SQLException;
import java.util.List;

public class CredentialDBRow extends CredentialGenDBRow {
  private static final long serialVersionUID = -4370173178730252224L;

  private static final String CLZ_NAM = CredentialDBRow.class.getName();
  @SuppressWarnings("unused")
  private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

  /* CHILD ROWS */
  private List<CredentialInputDBRow> mCredentialInputDBRows = null;

  /**
   * Joins this row's CREDENTIALID column to the CREDENTIALID column of credential input rows; a
   * new join definition is built on each call.
   */
  public FlexRowJoinDef<CredentialDBRow, CredentialInputDBRow> getCredentialInputJoinDef() {
    return new FlexRowJoinDef<CredentialDBRow, CredentialInputDBRow>("CredentialInputDBRows").parent(getDef(), CredentialGenDBRow.CREDENTIALID_INDEX)
        .child(CredentialInputDBRow.getTableDef(), CredentialInputDBRow.CREDENTIALID_INDEX);
  }

  public List<CredentialInputDBRow> getCredentialInputDBRows() throws SQLException {
    // Reads only while the field is null, so any list set through setCredentialInputDBRows, even
    // an empty one, prevents a read. The method returns whatever the field holds after
    // readChildRows runs in FlexTransaction.getCurrent().
    if (mCredentialInputDBRows == null) {
      ReadJoinedDBRows<CredentialDBRow, CredentialInputDBRow> util = new ReadJoinedDBRows<CredentialDBRow, CredentialInputDBRow>(FlexTransaction.getCurrent(), this,
          getCredentialInputJoinDef());
      util.readChildRows();
    }
    return mCredentialInputDBRows;
  }

  public void setCredentialInputDBRows(List<CredentialInputDBRow> pCredentialInputDBRows) {
    mCredentialInputDBRows = pCredentialInputDBRows;
  }

  @Override
  protected void _initializeCalledFromCreate(FlexTransaction pTxn) throws SQLException {
    // Super runs first. Then the create defaults are set: type SECRET_TEXT, active Y, test
    // connection type DATABASE, and an id drawn from CREDENTIAL_SEQ.
    super._initializeCalledFromCreate(pTxn);
    setCredentialType(CredentialTypeEnum.SECRET_TEXT.name());
    setCredentialId(_nextSequenceNumber("CREDENTIAL_SEQ"));
    setIsActive("Y");
    setTestConnectionType("DATABASE");
  }

  @Override
  public CredentialDataObject toDataObject() {
    CredentialDataObject dobj = new CredentialDataObject();
    dobj.setCredentialId(getCredentialId());
    dobj.setCredentialName(getCredentialName());
    dobj.setCredentialType(getCredentialType());
    // valueOf throws if the stored scope is null or is not the exact name of a CredentialScopeEnum
    // constant.
    dobj.setCredentialScope(CredentialScopeEnum.valueOf(getCredentialScope()));
    dobj.setCredentialStoreId(getCredentialStoreId());
    dobj.setIsActive(toBooleanObjectDefaultY(getIsActive()));
    dobj.setTestConnectionType(getTestConnectionType());
    dobj.setTestPropertyKeyDefId1(getTestPropertyKeyDefId1());
    dobj.setTestPropertyKeyDefId2(getTestPropertyKeyDefId2());
    dobj.setTestPropertyKeyDefId3(getTestPropertyKeyDefId3());
    dobj.setTestPropertyKeyDefId4(getTestPropertyKeyDefId4());
    dobj.setTestPropertyKeyDefId5(getTestPropertyKeyDefId5());
    dobj.setTestValue1(getTestValue1());
    dobj.setTestValue2(getTestValue2());
    dobj.setTestValue3(getTestValue3());
    dobj.setTestValue4(getTestValue4());
    dobj.setTestValue5(getTestValue5());
    dobj.setCreatedOn(getCreatedOn());
    dobj.setCreatedBy(getCreatedBy());
    dobj.setUpdatedOn(getUpdatedOn());
    dobj.setUpdatedBy(getUpdatedBy());
    dobj.setVersionNumber(getVersionNumber());
    return dobj;
  }

  @Override
  public void fromDataObject(CredentialDataObject dobj) {
    setCredentialName(dobj.getCredentialName());
    // Only set these columns for new record
    if (isNew()) {
      setCredentialStoreId(dobj.getCredentialStoreId());
      setCredentialScope(dobj.getCredentialScope() != null ? dobj.getCredentialScope().name() : null);
      setCredentialType(dobj.getCredentialType());
    }
    setIsActive(fromBooleanObjectDefaultY(dobj.getIsActive()));
    setTestConnectionType(dobj.getTestConnectionType());
    setTestPropertyKeyDefId1(dobj.getTestPropertyKeyDefId1());
    setTestPropertyKeyDefId2(dobj.getTestPropertyKeyDefId2());
    setTestPropertyKeyDefId3(dobj.getTestPropertyKeyDefId3());
    setTestPropertyKeyDefId4(dobj.getTestPropertyKeyDefId4());
    setTestPropertyKeyDefId5(dobj.getTestPropertyKeyDefId5());
    setTestValue1(dobj.getTestValue1());
    setTestValue2(dobj.getTestValue2());
    setTestValue3(dobj.getTestValue3());
    setTestValue4(dobj.getTestValue4());
    setTestValue5(dobj.getTestValue5());
    // A null version keeps the row's current version number instead of clearing it.
    if (dobj.getVersionNumber() != null)
      setVersionNumber(dobj.getVersionNumber());
  }

  @Override
  public void fromDataObjectPatch(CredentialDataObject dobj) {
    // Applies only the fields that are non-null in the data object. Unlike fromDataObject, it
    // never touches store id, scope, type or the five test property key def ids.
    if (dobj.getCredentialName() != null)
      setCredentialName(dobj.getCredentialName());
    // TRUE becomes Y and FALSE becomes N; null leaves the column unchanged.
    if (dobj.getIsActive() != null)
      setIsActive(dobj.getIsActive() ? "Y" : "N");
    if (dobj.getTestConnectionType() != null)
      setTestConnectionType(dobj.getTestConnectionType());
    if (dobj.getTestValue1() != null)
      setTestValue1(dobj.getTestValue1());
    if (dobj.getTestValue2() != null)
      setTestValue2(dobj.getTestValue2());
    if (dobj.getTestValue3() != null)
      setTestValue3(dobj.getTestValue3());
    if (dobj.getTestValue4() != null)
      setTestValue4(dobj.getTestValue4());
    if (dobj.getTestValue5() != null)
      setTestValue5(dobj.getTestValue5());
    if (dobj.getVersionNumber() != null)
      setVersionNumber(dobj.getVersionNumber());
  }

  @Override
  @SuppressWarnings({ "unchecked", "rawtypes" })
  protected void _defineAdditionalValidators(List<FlexRowValidator<CredentialDBRow>> pAllValidators) {
    // Keeps super's validators and appends four: Y/N for active, enum names for scope and type,
    // and the FD CREDENTIAL_TEST_TYPE value list for test connection type. The last three are
    // added through a raw List cast.
    super._defineAdditionalValidators(pAllValidators);
    pAllValidators.add(_yesNoValidator(ISACTIVE_INDEX));
    ((List) pAllValidators).add(_lovValidator(CREDENTIALSCOPE_INDEX, CredentialScopeEnum.class));
    ((List) pAllValidators).add(_lovValidator(CREDENTIALTYPE_INDEX, CredentialTypeEnum.class));
    ((List) pAllValidators).add(_lovValidator(TESTCONNECTIONTYPE_INDEX, "FD", "CREDENTIAL_TEST_TYPE"));
  }

  @Override
  public void _beforeUpdate(FlexTransaction pTxn) throws SQLException {
    super._beforeUpdate(pTxn);
    // Runs after super's checks. An existing row whose scope was changed fails with FCRD-30072,
    // with the credential name as its argument.
    if (!isNew() && isAttributeUpdated(CREDENTIALSCOPE_INDEX)) {
      throw new FlexValidationException("FCRD-30072", new Object[] { getCredentialName() });
    }
    // A type change on an existing row fails with FCRD-30073 unless isAutouploadUser is true; new
    // rows pass both checks.
    if (!isAutouploadUser() && !isNew() && isAttributeUpdated(CREDENTIALTYPE_INDEX)) {
      throw new FlexValidationException("FCRD-30073", new Object[] { getCredentialName() });
    }
  }

  /**
   * Reads the name column through getDbAttributeValue rather than the generated getter.
   */
  public String getCredentialNameDbValue() {
    return (String) getDbAttributeValue(CREDENTIALNAME_INDEX);
  }

}
