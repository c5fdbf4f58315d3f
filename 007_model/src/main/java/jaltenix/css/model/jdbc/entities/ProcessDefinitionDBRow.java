/*
 * Maps a process definition row to and from ProcessDefinitionDataObject, fills its defaults on
 * create, registers column validators, and exposes its scope rows as a child list. When the
 * framework creates a row it calls _initializeCalledFromCreate, which takes the id from the shared
 * CSS_EXECUTION_SEQ sequence and seeds an empty scope list. For a row read from the database, the
 * scope list is loaded on first access through a join on the process definition id. Delete is
 * refused in _beforeDelete, so rows of this type can only be inserted and updated.
 */
package jaltenix.css.model.jdbc.entities;

import jaltenix.core.dataaccess.exceptions.FlexFrameworkException;
import jaltenix.core.dataaccess.jdbc.FlexTransaction;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBRow;
import jaltenix.core.dataaccess.jdbc.framework.FlexRowJoinDef;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexRowValidator;
import jaltenix.core.dataaccess.jdbc.internal.ReadJoinedDBRows;
import jaltenix.css.model.enums.CSSApplicationTypeEnum;
import jaltenix.css.model.jdbc.generated.entities.ProcessDefinitionGenDBRow;
import jaltenix.css.model.pojo.ProcessDefinitionDataObject;
import jaltenix.css.orchestration.CSSRunTypeEnum;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({ "serial" })
public class ProcessDefinitionDBRow extends ProcessDefinitionGenDBRow {

   private static final long serialVersionUID = -1520340029980137625L;
   private static final FlexLogger LOG = FlexLogger.getLogger(ProcessDefinitionDBRow.class.getName());

   // Cached scope child rows. Null means not yet loaded. A newly created row gets an empty list,
   // so its getter never queries the database.
   private List<ProcessDefinitionScopeDBRow> mProcessDefinitionScopeDBRows = null;

   @Override
   public ProcessDefinitionDataObject toDataObject() {
      ProcessDefinitionDataObject dobj = new ProcessDefinitionDataObject();
      dobj.setProcessDefinitionId(getProcessDefinitionId());
      // valueOf throws if the stored application type is null or is not a CSSApplicationTypeEnum
      // constant name. The LOV validator keeps written values within those names.
      dobj.setApplicationType(CSSApplicationTypeEnum.valueOf(getApplicationType()));
      dobj.setDescription(getDescription());
      dobj.setIsActive(toBoolean(getIsActive()));
      dobj.setDeleted(toBoolean(getIsDeleted()));
      dobj.setName(getName());
      // Run type may be null in the row, so it is converted only when present. Otherwise the data
      // object keeps its default.
      if (getRunType() != null) {
         dobj.setRunType(CSSRunTypeEnum.valueOf(getRunType()));
      }
      dobj.setOwnerId(getOwnerId());
      dobj.setCreatedOn(getCreatedOn());
      dobj.setCreatedBy(getCreatedBy());
      dobj.setUpdatedOn(getUpdatedOn());
      dobj.setUpdatedBy(getUpdatedBy());
      dobj.setVersionNumber(getVersionNumber());
      dobj.setSecurityOverridden(toBooleanObject(getSecurityOverridden()));
      return dobj;
   }

   @Override
   public void fromDataObject(ProcessDefinitionDataObject dobj) {
      // Application type is taken only while the row is new, which fixes it once inserted. Run
      // type below is replaced whenever the caller supplies one.
      if (isNew() && dobj.getApplicationType() != null) {
         setApplicationType(dobj.getApplicationType().name());
      }
      if (dobj.getRunType() != null) {
         setRunType(dobj.getRunType().name());
      }
      // Description, active flag and name are always overwritten, even with nulls. The patch
      // variant instead copies only the fields that are supplied.
      setDescription(dobj.getDescription());
      setIsActive(fromBooleanObject(dobj.getIsActive()));
      setName(dobj.getName());

      // Version number is copied only when supplied, so a null leaves the row's current version in
      // place.
      if (dobj.getVersionNumber() != null) {
         setVersionNumber(dobj.getVersionNumber());
      }
   }

   @Override
   public void fromDataObjectPatch(ProcessDefinitionDataObject dobj) {
      // Patch semantics: each field is copied only when non-null, so a partial data object changes
      // just those columns. Application type is never patched.
      if (dobj.getRunType() != null) {
         setRunType(dobj.getRunType().name());
      }
      if (dobj.getDescription() != null) {
         setDescription(dobj.getDescription());
      }
      if (dobj.getDescription() != null) {
         setDescription(dobj.getDescription());
      }
      if (dobj.getIsActive() != null) {
         setIsActive(fromBoolean(dobj.getIsActive()));
      }
      if (dobj.getName() != null) {
         setName(dobj.getName());
      }
      if (dobj.getVersionNumber() != null) {
         setVersionNumber(dobj.getVersionNumber());
      }
   }

   @Override
   protected void _initializeCalledFromCreate(FlexTransaction pTxn) throws SQLException {
      super._initializeCalledFromCreate(pTxn);
      // The id comes from CSS_EXECUTION_SEQ, the same sequence that the scope, request and data
      // source rows use. Ids are therefore unique across these tables.
      setProcessDefinitionId(_nextSequenceNumber("CSS_EXECUTION_SEQ"));
      // New definitions are owned by the creating user, active, not deleted, and without security
      // override.
      setOwnerId(getCurrentUserId());
      setIsActive("Y");
      setIsDeleted("N");
      setSecurityOverridden("N");
      // An empty list marks the children as known-empty, which skips the lazy database read in
      // getProcessDefinitionScopeDBRows.
      setProcessDefinitionScopeDBRows(new ArrayList<ProcessDefinitionScopeDBRow>());
   }

   public FlexRowJoinDef<ProcessDefinitionDBRow, ProcessDefinitionScopeDBRow> getProcessDefinitionScopeJoinDef() {
      // Links this row's process definition id column to the same column on the scope table. The
      // name is the one used for the child collection.
      return new FlexRowJoinDef<ProcessDefinitionDBRow, ProcessDefinitionScopeDBRow>("ProcessDefinitionScopeDBRows")
         .parent(getDef(), PROCESSDEFINITIONID_INDEX)
         .child(ProcessDefinitionScopeDBRow.getTableDef(), ProcessDefinitionScopeDBRow.PROCESSDEFINITIONID_INDEX);
   }

   public void setProcessDefinitionScopeDBRows(List<ProcessDefinitionScopeDBRow> pProcessDefinitionScopeDBRows) {
      mProcessDefinitionScopeDBRows = pProcessDefinitionScopeDBRows;
   }

   public List<ProcessDefinitionScopeDBRow> getProcessDefinitionScopeDBRows() throws SQLException {
      // Reads children only while the field is null, using the current transaction. Later calls
      // return the cached list without another query.
      if (mProcessDefinitionScopeDBRows == null) {
         ReadJoinedDBRows<ProcessDefinitionDBRow, ProcessDefinitionScopeDBRow> util =
            new ReadJoinedDBRows<ProcessDefinitionDBRow, ProcessDefinitionScopeDBRow>(FlexTransaction.getCurrent(), this, getProcessDefinitionScopeJoinDef());
         util.readChildRows();
      }
      return mProcessDefinitionScopeDBRows;
   }

   @Override
   protected void _defineAdditionalValidators(List<FlexRowValidator<ProcessDefinitionDBRow>> pAllValidators) {
      final String methodName = "_defineAdditionalValidators";
      LOG.logFinerEntering(methodName);
      super._defineAdditionalValidators(pAllValidators);
      // Name is limited to the framework's NAME character set. The two flags must be Y/N.
      // Application and run types must be names of their enums.
      pAllValidators.add(_allowedCharValidator(NAME_INDEX, FlexDBRow.AllowedCharValidations.NAME));
      pAllValidators.add(_yesNoValidator(ISACTIVE_INDEX));
      pAllValidators.add(_yesNoValidator(ISDELETED_INDEX));
      pAllValidators.add(_lovValidator(APPLICATIONTYPE_INDEX, CSSApplicationTypeEnum.class));
      pAllValidators.add(_lovValidator(RUNTYPE_INDEX, CSSRunTypeEnum.class));
      LOG.logFinerExiting(methodName);
   }

   @Override
   public void _beforeDelete(FlexTransaction pTxn) throws SQLException {
      super._beforeDelete(pTxn);
      // The base hook still runs first, then every delete fails with this exception.
      throw new FlexFrameworkException("Delete not allowed.");
   }

}
