/*
 * Maps a request data source row to and from its data object and makes it write-once. The id is
 * assigned on create, and every field is taken only while the row is new. The source is checked by
 * the plugin matching its type during custom validation. The _beforeUpdate and _beforeDelete hooks
 * both throw, so an existing row cannot be changed or removed.
 */
package jaltenix.css.model.jdbc.entities;

import jaltenix.core.dataaccess.exceptions.FlexValidationException;
import jaltenix.core.dataaccess.jdbc.FlexTransaction;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexRowValidator;
import jaltenix.css.model.execution.datasource.PluginDataSourceFactory;
import jaltenix.css.model.jdbc.generated.entities.RequestDataSourceGenDBRow;
import jaltenix.css.model.pojo.RequestDataSourceDataObject;
import jaltenix.css.plugin.input.PluginDataSourceTypeEnum;

import java.sql.SQLException;
import java.util.List;

@SuppressWarnings({ "serial" })
public class RequestDataSourceDBRow extends RequestDataSourceGenDBRow {

   private static final long serialVersionUID = -5196037798632645999L;

   @Override
   protected void _initializeCalledFromCreate(FlexTransaction pTxn) throws SQLException {
      super._initializeCalledFromCreate(pTxn);
      // Shares CSS_EXECUTION_SEQ with the other execution rows.
      setRequestDataSourceId(_nextSequenceNumber("CSS_EXECUTION_SEQ"));
   }

   @Override
   public RequestDataSourceDataObject toDataObject() {
      RequestDataSourceDataObject dobj = new RequestDataSourceDataObject();
      dobj.setRequestDataSourceId(getRequestDataSourceId());
      dobj.setRequestId(getRequestId());
      dobj.setSourceId(getSourceId());
      dobj.setSortNumber(getSortNumber());
      // valueOf throws if the stored source type is not a PluginDataSourceTypeEnum constant name.
      dobj.setSourceType(PluginDataSourceTypeEnum.valueOf(getSourceType()));
      dobj.setCreatedOn(getCreatedOn());
      dobj.setCreatedBy(getCreatedBy());
      return dobj;
   }

   @Override
   public void fromDataObject(RequestDataSourceDataObject dobj) {
      // All fields are accepted only for a new row. For an existing row this method changes
      // nothing, which matches the update block below.
      if (isNew()) {
         setRequestId(dobj.getRequestId());
         setSourceId(dobj.getSourceId());
         setSortNumber(dobj.getSortNumber());
         if( dobj.getSourceType()!=null){
            setSourceType(dobj.getSourceType().name());
         }
      }
   }

   @Override
   protected void _defineAdditionalValidators(List<FlexRowValidator<RequestDataSourceDBRow>> pAllValidators) {
      super._defineAdditionalValidators(pAllValidators);
      // The source type must be a PluginDataSourceTypeEnum name, and the plugin lookup in
      // validateSource depends on that.
      pAllValidators.add(_lovValidator(SOURCETYPE_INDEX, PluginDataSourceTypeEnum.class));
   }
   
   @Override
   public void _customValidate(FlexTransaction pTxn) throws SQLException {
      super._customValidate(pTxn);
      this.validateSource(pTxn);
   }
   
   // Only new rows are checked. The factory picks the plugin from the stored source type string,
   // and that plugin validates this row in the given transaction.
   private void validateSource(FlexTransaction pTxn) throws SQLException {
      if(isNew()){
         PluginDataSourceFactory.get(getSourceType()).validateSource(pTxn, this);
      }
   }

   @Override
   public void _beforeDelete(FlexTransaction pTxn) throws SQLException {
      super._beforeDelete(pTxn);
      // After the base hook, every delete fails with CSSML-00203.
      throw new FlexValidationException("CSSML-00203");
   }
   
   @Override
   public void _beforeUpdate(FlexTransaction pTxn) throws SQLException {
      super._beforeUpdate(pTxn);
      // After the base hook, every update fails with the same code, so the row stays as inserted.
      throw new FlexValidationException("CSSML-00203");
   }

}
