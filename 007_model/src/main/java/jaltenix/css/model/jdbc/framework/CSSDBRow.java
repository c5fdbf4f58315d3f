package jaltenix.css.model.jdbc.framework;

import jaltenix.core.dataaccess.jdbc.FlexTransaction;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBQueryCriteria;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBRow;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBTable;
import jaltenix.core.dataaccess.pojo.FlexDataObject;
import jaltenix.core.security.jdbc.entities.FlxPermissionDBRow;
import jaltenix.core.services.jdbc.framework.impl.FlexLOVValidator;
import jaltenix.core.services.services.SequenceGenerator;
import jaltenix.css.model.security.CSSSecurityObjectType;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.sql.SQLException;
import java.util.List;

/**
 * Base class all FlexDBRow's should inherit from.
 *
 */
public abstract class CSSDBRow<T extends FlexDataObject, S extends FlexDBRow<T, S>> extends FlexDBRow<T, S> {

  /** The Constant CLZ_NAM. */
  private static final String CLZ_NAM = CSSDBRow.class.getName();
  
  /** The Constant LOG. */
  private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);
  
  /** The Constant serialVersionUID. */
  private static final long serialVersionUID = -5945009492664594364L;

  /**
   * Instantiates a new al services DB row.
   *
   * @param pDef the def
   */
  public CSSDBRow(FlexDBTable<S> pDef) {
    super(pDef);
  }
  
  /**
   * Generate next number.
   *
   * @param pSequenceName the sequence name
   * @return the long
   */
  protected Long _nextSequenceNumber(String pSequenceName) {
    // A new generator is used on every call; each call takes the next value of the named sequence.
    return new SequenceGenerator().next(pSequenceName);
  }

  /**
   * Return instance to validate lov.
   *
   * @param pAttributeIndex the attribute index
   * @param pEnumClazz the enum clazz
   * @return
   **/
  protected FlexLOVValidator<S> _lovValidator(int pAttributeIndex, Class<? extends Enum> pEnumClazz) {
    // The cast relies on the def being a FlexDBTable for S, which the constructor signature
    // ensures.
    return new FlexLOVValidator<>((FlexDBTable<S>)this.getDef(), pAttributeIndex, pEnumClazz);
  }
  
  /**
   * Delete permissions for objetc type.
   *
   * @param pTxn the txn
   * @param objectType the object type
   * @param objectId the object id
   * @throws SQLException 
   **/
  
  protected void deletePermissionsForObjectType(FlexTransaction pTxn, CSSSecurityObjectType objectType, long objectId) throws SQLException {
    String methodName = "deletePermissionsForObjectType"; //$NON-NLS-1$
    LOG.logInfo(methodName, "Deleting permissions for {0} {1}", new Object[]{objectType, objectId});

    // Criteria come from the permission table's own def, so they match its columns.
    FlexDBQueryCriteria criteria = FlxPermissionDBRow.getTableDef().createQueryCriteria();
    criteria.andEqual(FlxPermissionDBRow.OBJECTTYPE_INDEX, objectType.name());
    criteria.andEqual(FlxPermissionDBRow.OBJECTID_INDEX, objectId);

    // All permission rows for this object type and id are loaded in the caller's transaction.
    List<FlxPermissionDBRow> rows = FlxPermissionDBRow.getTableDef().selectAll(pTxn, criteria);

    // Rows are deleted one at a time in the same transaction. If none match, nothing happens.
    for (FlxPermissionDBRow row : rows) {
      row.delete(pTxn);
    }
  }

}
