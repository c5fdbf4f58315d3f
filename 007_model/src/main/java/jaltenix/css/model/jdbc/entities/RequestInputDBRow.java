/*
 * Maps a request input row to and from its data object, draws its id from a sequence when created,
 * and rejects any later update or delete. toDataObject turns the stored code string back into a
 * RequestInputEnum. fromDataObject writes the request id, code and input data only while the row
 * is new. The row also acts as an IExecutionProcessInput, exposing its code and input data as the
 * input's code and value.
 */
package jaltenix.css.model.jdbc.entities;

import jaltenix.core.dataaccess.exceptions.FlexValidationException;
import jaltenix.core.dataaccess.jdbc.FlexTransaction;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBRow;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexRowValidator;
import jaltenix.css.model.enums.RequestInputEnum;
import jaltenix.css.model.jdbc.generated.entities.RequestInputGenDBRow;
import jaltenix.css.model.pojo.RequestInputDataObject;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.sql.SQLException;
import java.util.List;

public class RequestInputDBRow extends RequestInputGenDBRow implements IExecutionProcessInput {

  private static final FlexLogger LOG = FlexLogger.getLogger(RequestInputDBRow.class.getName());
  private static final long serialVersionUID = -4744814321478114186L;

  @Override
  protected void _initializeCalledFromCreate(FlexTransaction pTxn) throws SQLException {
    super._initializeCalledFromCreate(pTxn);
    // The id comes from CSS_EXECUTION_SEQ, the same sequence RequestSecurityDBRow uses.
    setRequestInputId(_nextSequenceNumber("CSS_EXECUTION_SEQ"));
  }

  @Override
  public RequestInputDataObject toDataObject() {

    RequestInputDataObject dobj = new RequestInputDataObject();

    dobj.setRequestInputId(this.getRequestInputId());
    // Enum.valueOf needs the stored code to match a constant name exactly, so a null or unknown
    // code throws instead of mapping to null.
    dobj.setCode(RequestInputEnum.valueOf(this.getCode()));
    dobj.setInputData(this.getInputData());
    dobj.setRequestId(this.getRequestId());
    dobj.setCreatedOn(this.getCreatedOn());
    dobj.setCreatedBy(this.getCreatedBy());

    return dobj;
  }

  @Override
  public void fromDataObject(RequestInputDataObject dobj) {

    // Only a new row takes values from the data object; for a stored row the call changes nothing,
    // which agrees with the update block below.
    if (isNew()) {
      this.setRequestId(dobj.getRequestId());

      // A null code leaves the code column as it was.
      if (dobj.getCode() != null) {
        this.setCode(dobj.getCode().name());
      }
      this.setInputData(dobj.getInputData());
    }
  }

  @Override
  protected void _defineAdditionalValidators(
      List<FlexRowValidator<RequestInputDBRow>> pAllValidators) {
    final String methodName = "_defineAdditionalValidators";

    LOG.logFinerEntering(methodName);

    super._defineAdditionalValidators(pAllValidators);

    // Parent validators are added first, then the CODE column is limited to the CODE
    // allowed-character set.
    pAllValidators.add(_allowedCharValidator(CODE_INDEX, FlexDBRow.AllowedCharValidations.CODE));

    LOG.logFinerExiting(methodName);

  }

  // Request inputs cannot be changed or removed once created
  @Override
  public void _beforeDelete(FlexTransaction pTxn) throws SQLException {
    super._beforeDelete(pTxn);
    // The super hook runs first, then this throw always aborts the delete; CSSML-00202 carries no
    // message arguments.
    throw new FlexValidationException("CSSML-00202", new Object[0]);
  }

  @Override
  public void _beforeUpdate(FlexTransaction pTxn) throws SQLException {
    super._beforeUpdate(pTxn);
    throw new FlexValidationException("CSSML-00202", new Object[0]);
  }

  @Override
  public String getInputCode() {
    return this.getCode();
  }

  @Override
  public String getInputValue() {
    return this.getInputData();
  }
}
