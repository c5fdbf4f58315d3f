/*
 * Maps a request security row, which links a request id to an object id and object type, to and
 * from its data object. Its id is drawn from CSS_EXECUTION_SEQ on create.
 */
package jaltenix.css.model.jdbc.entities;

import jaltenix.core.dataaccess.jdbc.FlexTransaction;
import jaltenix.css.model.jdbc.generated.entities.RequestSecurityGenDBRow;
import jaltenix.css.model.pojo.RequestSecurityDataObject;

import java.sql.SQLException;

public class RequestSecurityDBRow extends RequestSecurityGenDBRow {

  @Override
  protected void _initializeCalledFromCreate(FlexTransaction pTxn) throws SQLException {
    super._initializeCalledFromCreate(pTxn);
    // Shares CSS_EXECUTION_SEQ with RequestInputDBRow.
    setRequestSecurityId(_nextSequenceNumber("CSS_EXECUTION_SEQ"));
  }

  @Override
  public RequestSecurityDataObject toDataObject() {

    RequestSecurityDataObject dobj = new RequestSecurityDataObject();

    dobj.setRequestSecurityId(this.getRequestSecurityId());
    dobj.setObjectId(this.getObjectId());
    dobj.setObjectType(this.getObjectType());
    dobj.setRequestId(this.getRequestId());
    dobj.setCreatedOn(this.getCreatedOn());
    dobj.setCreatedBy(this.getCreatedBy());

    return dobj;
  }

  @Override
  public void fromDataObject(RequestSecurityDataObject dobj) {

    // Object id, object type and request id are set only while the row is new, so calling this on
    // a stored row has no effect.
    if (isNew()) {
      this.setObjectId(dobj.getObjectId());
      this.setObjectType(dobj.getObjectType());
      this.setRequestId(dobj.getRequestId());
    }
  }

}
