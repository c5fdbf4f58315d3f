/*
 * Typed accessors over a generic row for the REQUEST_SECURITY table. Each getter and setter maps a
 * named property onto a positional slot through getAttributeValue and setAttributeValue, using
 * index constants taken from RequestSecurityTableDef.AttributesEnum. The row is bound to the
 * RequestSecurityTableDef singleton at construction, or to a definition the caller supplies, and
 * is bound to the singleton again after deserialization. Every index comes from an enum ordinal,
 * so the constants and the definition's column list stay aligned as long as both follow the enum
 * order.
 */
package jaltenix.css.model.jdbc.generated.entities;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBTable;
import jaltenix.css.model.jdbc.entities.RequestSecurityDBRow;
import jaltenix.css.model.jdbc.framework.CSSDBRow;
import jaltenix.css.model.pojo.RequestSecurityDataObject;

import java.io.IOException;
import java.sql.Timestamp;

/**
 * Generated data row corresponding to REQUEST_SECURITY table
 */
public class RequestSecurityGenDBRow extends CSSDBRow<RequestSecurityDataObject, RequestSecurityDBRow> {
	private static final long serialVersionUID = 1L;

	  /**
	   * Index constants are the enum ordinals, so they count from 0: RequestSecurityId is 0 and
	   * CreatedBy is 5. Each paired _NAME constant is the enum constant's name, such as
	   * "CreatedOn".
	   */
	  public static final int REQUESTSECURITYID_INDEX = RequestSecurityTableDef.AttributesEnum.RequestSecurityId.attributeIndex();
	  public static final String REQUESTSECURITYID_NAME = RequestSecurityTableDef.AttributesEnum.RequestSecurityId.name();
	  public static final int OBJECTID_INDEX = RequestSecurityTableDef.AttributesEnum.ObjectId.attributeIndex();
	  public static final String OBJECTID_NAME = RequestSecurityTableDef.AttributesEnum.ObjectId.name();
	  public static final int OBJECTTYPE_INDEX = RequestSecurityTableDef.AttributesEnum.ObjectType.attributeIndex();
	  public static final String OBJECTTYPE_NAME = RequestSecurityTableDef.AttributesEnum.ObjectType.name();
	  public static final int REQUESTID_INDEX = RequestSecurityTableDef.AttributesEnum.RequestId.attributeIndex();
	  public static final String REQUESTID_NAME = RequestSecurityTableDef.AttributesEnum.RequestId.name();
	  public static final int CREATEDON_INDEX = RequestSecurityTableDef.AttributesEnum.CreatedOn.attributeIndex();
	  public static final String CREATEDON_NAME = RequestSecurityTableDef.AttributesEnum.CreatedOn.name();
	  public static final int CREATEDBY_INDEX = RequestSecurityTableDef.AttributesEnum.CreatedBy.attributeIndex();
	  public static final String CREATEDBY_NAME = RequestSecurityTableDef.AttributesEnum.CreatedBy.name();

	protected RequestSecurityGenDBRow() {
        super(RequestSecurityTableDef.singleton());
    }
    /**
     * Binds the row to a definition other than the singleton, typed for RequestSecurityDBRow rows.
     * The accessors below still use the same fixed slot numbers.
     */
    protected RequestSecurityGenDBRow(final FlexDBTable<RequestSecurityDBRow> pDef) {
        super(pDef);
    }
    public static RequestSecurityTableDef getTableDef() {
        return RequestSecurityTableDef.singleton();
    }
	/**
	 * Runs default deserialization first and then attaches the shared singleton definition again.
	 * A row read from a stream therefore refers to the same table definition as rows built with
	 * the no-argument constructor.
	 */
	private void readObject(java.io.ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		this.setDef(RequestSecurityTableDef.singleton());
	}
	  
	/**
	 * Getters cast the stored slot value. The typed setters keep each slot's type matching, but a
	 * value of another type placed at the same index by other means would make the cast throw
	 * ClassCastException.
	 */
	public Long getRequestSecurityId() {
		return (Long) getAttributeValue(REQUESTSECURITYID_INDEX);
	}

	public void setRequestSecurityId(Long pRequestSecurityId) {
		this.setAttributeValue(REQUESTSECURITYID_INDEX, pRequestSecurityId);
	}


	public Long getObjectId() {
		return (Long) getAttributeValue(OBJECTID_INDEX);
	}

	public void setObjectId(Long pObjectId) {
		this.setAttributeValue(OBJECTID_INDEX, pObjectId);
	}


	public String getObjectType() {
		return (String) getAttributeValue(OBJECTTYPE_INDEX);
	}

	public void setObjectType(String pObjectType) {
		this.setAttributeValue(OBJECTTYPE_INDEX, pObjectType);
	}


	public Long getRequestId() {
		return (Long) getAttributeValue(REQUESTID_INDEX);
	}

	public void setRequestId(Long pRequestId) {
		this.setAttributeValue(REQUESTID_INDEX, pRequestId);
	}


	/**
	 * CreatedOn sits at attribute slot 4 and maps to JDBC column position 5 in the table
	 * definition.
	 */
	public Timestamp getCreatedOn() {
		return (Timestamp) getAttributeValue(CREATEDON_INDEX);
	}

	public void setCreatedOn(Timestamp pCreatedOn) {
		this.setAttributeValue(CREATEDON_INDEX, pCreatedOn);
	}


	public String getCreatedBy() {
		return (String) getAttributeValue(CREATEDBY_INDEX);
	}

	public void setCreatedBy(String pCreatedBy) {
		this.setAttributeValue(CREATEDBY_INDEX, pCreatedBy);
	}


}
