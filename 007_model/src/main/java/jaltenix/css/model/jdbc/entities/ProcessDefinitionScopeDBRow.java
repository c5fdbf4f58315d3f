/*
 * Maps a process definition scope row to and from its data object, assigns its id on create, and
 * exposes its code and scope data as an execution process input. ProcessDefinitionDBRow loads
 * these rows through its join on the process definition id. The code and parent link are fixed
 * once the row exists, while scope data can change.
 */
package jaltenix.css.model.jdbc.entities;

import jaltenix.core.dataaccess.jdbc.FlexTransaction;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBRow;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexRowValidator;
import jaltenix.css.model.enums.RequestInputEnum;
import jaltenix.css.model.jdbc.generated.entities.ProcessDefinitionScopeGenDBRow;
import jaltenix.css.model.pojo.ProcessDefinitionScopeDataObject;

import java.sql.SQLException;
import java.util.List;

@SuppressWarnings({ "serial" })
public class ProcessDefinitionScopeDBRow extends ProcessDefinitionScopeGenDBRow implements IExecutionProcessInput {

   private static final long serialVersionUID = 9146872049689487202L;

   @Override
   public ProcessDefinitionScopeDataObject toDataObject() {
      ProcessDefinitionScopeDataObject dobj = new ProcessDefinitionScopeDataObject();
      dobj.setProcessDefinitionScopeId(getProcessDefinitionScopeId());
      // valueOf throws if the stored code is not a RequestInputEnum constant name. The validator
      // below only checks the code's characters.
      dobj.setCode(RequestInputEnum.valueOf(getCode()));
      dobj.setProcessDefinitionId(getProcessDefinitionId());
      dobj.setScopeData(getScopeData());
      dobj.setCreatedOn(getCreatedOn());
      dobj.setCreatedBy(getCreatedBy());
      dobj.setUpdatedOn(getUpdatedOn());
      dobj.setUpdatedBy(getUpdatedBy());
      dobj.setVersionNumber(getVersionNumber());
      return dobj;
   }

   @Override
   public void fromDataObject(ProcessDefinitionScopeDataObject dobj) {
      // Code and parent id are applied only to a new row, so later updates cannot move a scope to
      // another definition or change its code.
      if (isNew()) {
         if (dobj.getCode() != null) {
            setCode(dobj.getCode().name());
         }
         setProcessDefinitionId(dobj.getProcessDefinitionId());
      }
      // Scope data is always replaced, even with null. Patch instead skips a null value.
      setScopeData(dobj.getScopeData());
      if (dobj.getVersionNumber() != null) {
         setVersionNumber(dobj.getVersionNumber());
      }
   }

   @Override
   public void fromDataObjectPatch(ProcessDefinitionScopeDataObject dobj) {
      if (dobj.getScopeData() != null) {
         setScopeData(dobj.getScopeData());
      }
      if (dobj.getVersionNumber() != null) {
         setVersionNumber(dobj.getVersionNumber());
      }
   }

   @Override
   protected void _initializeCalledFromCreate(FlexTransaction pTxn) throws SQLException {
      super._initializeCalledFromCreate(pTxn);
      // Shares CSS_EXECUTION_SEQ with the other execution rows.
      setProcessDefinitionScopeId(_nextSequenceNumber("CSS_EXECUTION_SEQ"));
   }

   @Override
   protected void _defineAdditionalValidators(List<FlexRowValidator<ProcessDefinitionScopeDBRow>> pAllValidators) {
      super._defineAdditionalValidators(pAllValidators);
      // Restricts the code column to the framework's CODE character set.
      pAllValidators.add(_allowedCharValidator(CODE_INDEX, FlexDBRow.AllowedCharValidations.CODE));
   }

   @Override
   public String getInputCode() {
      return getCode();
   }

   @Override
   public String getInputValue() {
      return getScopeData();
   }

}
