/*
 * Maps a request row to and from RequestDataObject and enforces the rules for submitting one. The
 * request carries child lists of inputs, data sources and security entries. On create, the ids and
 * empty child lists are set and the start time is stamped. Before commit, a new request must have
 * at least one input, and a number of data sources that fits its run type. A new request saved
 * with status READY registers a SubmitWorkerTracker on the transaction. An update that moves the
 * status to COMPLETED or FAILED stamps the end time. checkReadAccess checks access to the linked
 * process definition and to every security entry.
 */
package jaltenix.css.model.jdbc.entities;

import jaltenix.core.dataaccess.exceptions.FlexValidationException;
import jaltenix.core.dataaccess.jdbc.FlexTransaction;
import jaltenix.core.dataaccess.jdbc.framework.FlexRowJoinDef;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexRowAttributeSetBehavior;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexRowValidator;
import jaltenix.core.dataaccess.jdbc.internal.ReadJoinedDBRows;
import jaltenix.css.model.api.CSSAPITransaction;
import jaltenix.css.model.enums.CSSApplicationTypeEnum;
import jaltenix.css.model.enums.CSSRequestStatusEnum;
import jaltenix.css.model.jdbc.entities.tracker.SubmitWorkerTracker;
import jaltenix.css.model.jdbc.generated.entities.RequestGenDBRow;
import jaltenix.css.model.pojo.RequestDataObject;
import jaltenix.css.model.security.CSSAccessChecker;
import jaltenix.css.model.security.CSSSecurityConstants;
import jaltenix.css.model.security.CSSSecurityObjectType;
import jaltenix.css.orchestration.CSSRunTypeEnum;
import jaltenix.ff.common.core.context.FlexContext;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({ "serial" })
public class RequestDBRow extends RequestGenDBRow {

   private static final FlexLogger LOG = FlexLogger.getLogger(RequestDBRow.class.getName());
   private static final long serialVersionUID = -5350514952362965563L;

   // Child caches. Null means load on first access, and an empty list means known-empty.
   private List<RequestInputDBRow> mRequestInputDBRows = null;
   private List<RequestDataSourceDBRow> mRequestDataSourceDBRows = null;
   private List<RequestSecurityDBRow> mRequestSecurityDBRows = null;

   @Override
   protected void _initializeCalledFromCreate(FlexTransaction pTxn) throws SQLException {
      super._initializeCalledFromCreate(pTxn);
      setRequestId(_nextSequenceNumber("CSS_EXECUTION_SEQ"));
      // Empty child lists let callers add children before the first save. They also keep
      // _beforeCommit from querying for children of an unsaved row.
      setRequestInputDBRows(new ArrayList<RequestInputDBRow>());
      setRequestDataSourceDBRows(new ArrayList<RequestDataSourceDBRow>());
      setRequestSecurityDBRows(new ArrayList<RequestSecurityDBRow>());
      // Start time is taken when the row is created, not when it is committed.
      setStartTime(new Timestamp(System.currentTimeMillis()));
   }

   @Override
   public RequestDataObject toDataObject() {
      RequestDataObject dobj = new RequestDataObject();
      dobj.setRequestId(getRequestId());
      dobj.setName(getName());
      // Application type, status and run type go through valueOf. Each throws if the column is
      // null or holds a value that is not a constant name; the LOV validators keep written values
      // within those names.
      dobj.setApplicationType(CSSApplicationTypeEnum.valueOf(getApplicationType()));
      dobj.setEndTime(getEndTime());
      dobj.setRequestedByUserId(getRequestedByUserId());
      dobj.setRequestedOn(getRequestedOn());
      dobj.setRequestStatus(CSSRequestStatusEnum.valueOf(getRequestStatus()));
      dobj.setRunType(CSSRunTypeEnum.valueOf(getRunType()));
      dobj.setStartTime(getStartTime());
      dobj.setProcessDefinitionId(getProcessDefinitionId());
      dobj.setCreatedOn(getCreatedOn());
      dobj.setCreatedBy(getCreatedBy());
      dobj.setUpdatedOn(getUpdatedOn());
      dobj.setUpdatedBy(getUpdatedBy());
      dobj.setVersionNumber(getVersionNumber());
      return dobj;
   }

   @Override
   public void fromDataObject(RequestDataObject dobj) {
      // Identity fields are accepted only on a new row, so after insert they cannot be changed
      // through this method. Status and version can be set at any time.
      if (isNew()) {
         if (dobj.getApplicationType() != null) {
            setApplicationType(dobj.getApplicationType().name());
         }
         if (dobj.getRunType() != null) {
            setRunType(dobj.getRunType().name());
         }
         setRequestedByUserId(dobj.getRequestedByUserId());
         setRequestedOn(dobj.getRequestedOn());
         setProcessDefinitionId(dobj.getProcessDefinitionId());
         setName(dobj.getName());
      }
      if (dobj.getRequestStatus() != null) {
         setRequestStatus(dobj.getRequestStatus().name());
      }
      if (dobj.getVersionNumber() != null) {
         setVersionNumber(dobj.getVersionNumber());
      }
   }

   @Override
   public void fromDataObjectPatch(RequestDataObject dobj) {
      // A patch changes only the status and the version number, and only when they are supplied.
      if (dobj.getRequestStatus() != null) {
         setRequestStatus(dobj.getRequestStatus().name());
      }
      if (dobj.getVersionNumber() != null) {
         setVersionNumber(dobj.getVersionNumber());
      }
   }

   @Override
   protected void _defineAdditionalValidators(List<FlexRowValidator<RequestDBRow>> pAllValidators) {
      final String methodName = "_defineAdditionalValidators";
      LOG.logFinerEntering(methodName);
      super._defineAdditionalValidators(pAllValidators);
      // Run type, status and application type must each be the name of a constant of their enum.
      pAllValidators.add(_lovValidator(RUNTYPE_INDEX, CSSRunTypeEnum.class));
      pAllValidators.add(_lovValidator(REQUESTSTATUS_INDEX, CSSRequestStatusEnum.class));
      pAllValidators.add(_lovValidator(APPLICATIONTYPE_INDEX, CSSApplicationTypeEnum.class));
      LOG.logFinerExiting(methodName);
   }

   @Override
   public void _beforeCommit() throws SQLException{
      super._beforeCommit();
      // Checks apply only to new requests. The order matters: both child lists must be non-empty
      // before the run type decides how many data sources are allowed.
      if(isNew()){
         if(FlexCommonUtils.isEmpty(getRequestInputDBRows())){
            throw new FlexValidationException("CSSML-00200");
         }
         if(FlexCommonUtils.isEmpty(getRequestDataSourceDBRows())){
            throw new FlexValidationException("CSSML-00201");
         }
         // A new request must have a run type set for this check. A BASELINE request also needs a
         // name.
         CSSRunTypeEnum runType = CSSRunTypeEnum.valueOf(getRunType());
         if(CSSRunTypeEnum.BASELINE==runType && FlexCommonUtils.isEmpty(getName())){
            throw new FlexValidationException("CSSML-00208", runType);
         }
         // COMPARE_ENVIRONMENT needs at least two data sources, so one source fails with
         // CSSML-00206. Every other run type needs exactly one, so a BASELINE request with two
         // sources fails with CSSML-00207.
         if(CSSRunTypeEnum.COMPARE_ENVIRONMENT==runType){
            if(getRequestDataSourceDBRows().size()<=1){
               throw new FlexValidationException("CSSML-00206");
            }
         }
         else{
            if(getRequestDataSourceDBRows().size()!=1){
               throw new FlexValidationException("CSSML-00207", getRunType());
            }
         }
      }
   }
   
   // Each join def maps this row's request id to the child table's request id column, and its name
   // matches the child collection.
   public FlexRowJoinDef<RequestDBRow, RequestInputDBRow> getRequestInputJoinDef(){
      return new FlexRowJoinDef<RequestDBRow, RequestInputDBRow>("RequestInputDBRows")
         .parent(getDef(), REQUESTID_INDEX)
         .child(RequestInputDBRow.getTableDef(), RequestInputDBRow.REQUESTID_INDEX);
   }
   
   public FlexRowJoinDef<RequestDBRow, RequestDataSourceDBRow> getRequestDataSourceJoinDef(){
      return new FlexRowJoinDef<RequestDBRow, RequestDataSourceDBRow>("RequestDataSourceDBRows")
         .parent(getDef(), REQUESTID_INDEX)
         .child(RequestDataSourceDBRow.getTableDef(), RequestDataSourceDBRow.REQUESTID_INDEX);
   }

   public void setRequestInputDBRows(List<RequestInputDBRow> pRequestInputDBRows) {
      mRequestInputDBRows = pRequestInputDBRows;
   }
   
   public void setRequestDataSourceDBRows(List<RequestDataSourceDBRow> pRequestDataSourceDBRows) {
      mRequestDataSourceDBRows = pRequestDataSourceDBRows;
   }
   
   public List<RequestInputDBRow> getRequestInputDBRows() throws SQLException{
      // Loads the children through the join in the current transaction on first access. Later
      // calls reuse the cached list.
      if(mRequestInputDBRows==null){
         ReadJoinedDBRows<RequestDBRow, RequestInputDBRow> util = 
            new ReadJoinedDBRows<RequestDBRow, RequestInputDBRow>(FlexTransaction.getCurrent(), this, getRequestInputJoinDef());
         util.readChildRows();
      }
      return mRequestInputDBRows;
   }

   public List<RequestDataSourceDBRow> getRequestDataSourceDBRows() throws SQLException {
      if(mRequestDataSourceDBRows==null){
         ReadJoinedDBRows<RequestDBRow, RequestDataSourceDBRow> util = 
            new ReadJoinedDBRows<RequestDBRow, RequestDataSourceDBRow>(FlexTransaction.getCurrent(), this, getRequestDataSourceJoinDef());
         util.readChildRows();
      }
      return mRequestDataSourceDBRows;
   }
   
   @Override
   public void _beforeDML(int pDMLType, FlexTransaction pTxn) throws SQLException{
      final String methodName = "_beforeDML";
      LOG.logFinerEntering(methodName);
      super._beforeDML(pDMLType, pTxn);
      //If we are creating the run with a status of READY, then schedule a run to process it.
      if(isNew()){
         // Only an insert with status READY registers the commit tracker. An update that later
         // sets READY does not register it.
         if(CSSRequestStatusEnum.READY.name().equals(getRequestStatus())){
            pTxn.addCommitTracker(new SubmitWorkerTracker());
         }
      }
      LOG.logFinerExiting(methodName);
   }
   
   @Override
   public void _beforeUpdate(FlexTransaction pTxn) throws SQLException{
      super._beforeUpdate(pTxn);
      //Set the end timestamp if request status is set to completed or failed.
      if(isAttributeUpdated(REQUESTSTATUS_INDEX)){
         if(CSSRequestStatusEnum.COMPLETED.name().equals(getRequestStatus())
            || CSSRequestStatusEnum.FAILED.name().equals(getRequestStatus())){
            setEndTime(new Timestamp(System.currentTimeMillis()));
         }
      }
   }
   
   public void setRequestSecurityDBRows(List<RequestSecurityDBRow> pRequestSecurityDBRows) {
      mRequestSecurityDBRows = pRequestSecurityDBRows;
   }
   
   public List<RequestSecurityDBRow> getRequestSecurityDBRows() throws SQLException {
      if(mRequestSecurityDBRows==null){
         ReadJoinedDBRows<RequestDBRow, RequestSecurityDBRow> util =
            new ReadJoinedDBRows<RequestDBRow, RequestSecurityDBRow>(FlexTransaction.getCurrent(), this, getRequestSecurityJoinDef());
         util.readChildRows();
      }
      return mRequestSecurityDBRows;
   }
   
   public FlexRowJoinDef<RequestDBRow, RequestSecurityDBRow> getRequestSecurityJoinDef(){
      return new FlexRowJoinDef<RequestDBRow, RequestSecurityDBRow>("RequestSecurityDBRows")
         .parent(getDef(), REQUESTID_INDEX)
         .child(RequestSecurityDBRow.getTableDef(), RequestSecurityDBRow.REQUESTID_INDEX);
   }
   
   /**
    * Checks read access to the request and child objects
    * @param transaction
    * @throws SQLException
    */
   public void checkReadAccess(CSSAPITransaction transaction) throws SQLException{
      // The process definition check runs only for requests created from a definition.
      if(getProcessDefinitionId() != null){
         Long currentUserId = FlexContext.singleton().getUserProfile().getUserInternalId();
         // Uses the select-for-update variant inside the given transaction to read the owner.
         ProcessDefinitionDBRow processRow = ProcessDefinitionDBRow.getTableDef()
               .selectByPrimaryKeyForUpdate(transaction, getProcessDefinitionId());
         // The owner is exempt from the definition check. Long values are compared with equals, so
         // numerically equal ids match.
         if(!currentUserId.equals(processRow.getOwnerId())){
            CSSAccessChecker.checkReadAccess(CSSSecurityConstants.SECURITY_OBJECT_TYPE_PROCESS_DEFINITION,
            getProcessDefinitionId());
         }
      }
      // Each security child row names an object type and an id. valueOf throws if the stored type
      // is not a CSSSecurityObjectType constant name.
      for(RequestSecurityDBRow secRow : getRequestSecurityDBRows()){
         CSSSecurityObjectType objectType = CSSSecurityObjectType.valueOf(secRow.getObjectType());
         CSSAccessChecker.checkReadAccess(objectType.getFlexSecurityObjectType(), secRow.getObjectId());
      }
   }
   
   @Override
   protected void _defineRowAttributeSetBehaviors(List<FlexRowAttributeSetBehavior<RequestDBRow>> pFlexRowAttributeSetBehaviors){
      super._defineRowAttributeSetBehaviors(pFlexRowAttributeSetBehaviors);
      // Adds the framework's truncate behaviour for the name attribute to the inherited
      // behaviours.
      pFlexRowAttributeSetBehaviors.add(_truncateSetAttributeBehavior(NAME_INDEX));
   }
   
}
