package jaltenix.css.model.jdbc.framework;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBQueryCriteria;
import jaltenix.core.dataaccess.jdbc.framework.FlexJDBCDef;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexLongDBColumn;
import jaltenix.core.dataaccess.utils.FlexCoreContext;
import jaltenix.css.model.security.CSSSecurityActionType;
import jaltenix.css.model.security.CSSSecurityManager;
import jaltenix.css.model.security.CSSSecurityObjectType;
import jaltenix.ff.common.core.context.FlexContext;

/**
 * Class used to hold the execution context of a query.
 *
 */
public class CSSDBQueryCriteria extends FlexDBQueryCriteria {
  /**
   * Instantiates a new flex jdbc query criteria.
   */
  public CSSDBQueryCriteria() {
    super();
  }

  /**
   * Instantiates a new flex jdbc query criteria withe query def.
   *
   * @param pQueryDef the query def
   */
  public CSSDBQueryCriteria(FlexJDBCDef pQueryDef) {
    super(pQueryDef);
  }

  /**
   * Method to get read permissions on the table criteria
   * 
   * @param pObjectType object type to get the object permissions
   * @param pAttributeIndexOfColumnToSelect index of the column to get the object ID
   */
  @Override
  public FlexDBQueryCriteria andHasReadPermission(String pObjectType, int pAttributeIndexOfColumnToSelect) {
    // Read permission is the READ case of andHasPermission, with the same bypass rules.
    return andHasPermission(CSSSecurityActionType.READ.name(), pObjectType, pAttributeIndexOfColumnToSelect);
  }

  /**
   * Method to get permissions on the table criteria
   * 
   * @param pSecurityAction The security action type READ/WRITE/DELETE
   * @param pObjectType object type to get the object permissions
   * @param pAttributeIndexOfColumnToSelect index of the column to get the object ID
   */
  public FlexDBQueryCriteria andHasPermission(String pSecurityAction, String pObjectType, int pAttributeIndexOfColumnToSelect) {
    // Internal executions and administrators skip the permission subquery entirely.
    if (FlexCoreContext.singleton().isInternalExecution()
        || new CSSSecurityManager().isAdministrator()) {
      operator("AND");
      // The always-true term keeps the AND joined by operator valid while adding no filter.
      mWhere.append("1 = 1 ");
    } else if (FlexCoreContext.singleton().isGraphqlExecution()
        && (!FlexCoreContext.singleton().isGraphqlRootQuery() || CSSSecurityObjectType
            .valueOf(pObjectType).isGraphqlReadAllowed())) {
      // OK for read only
      operator("AND");
      mWhere.append("1 = 1 ");
    } else {
      // Any other caller gets an AND EXISTS subquery against the permission view.
      andExistsStartParentheses();
      addSecurityClause(pSecurityAction, pObjectType, pAttributeIndexOfColumnToSelect);
    }
    return this;
  }
  
  /**
   * This appends one bound placeholder for the user id. Action and object type are written into
   * the SQL as literal text.
   */
  private void addSecurityClause(String pSecurityAction, String pObjectType, int pAttributeIndexOfColumnToSelect) {
      mWhere.append("SELECT * FROM CSS.VOBJECTPERMISSION VOP WHERE VOP.USER_ID = ? AND VOP.ACTION_TYPE = '");
      mWhere.append(pSecurityAction);
      mWhere.append("'");
      mWhere.append(" AND VOP.OBJECT_TYPE = '");
      mWhere.append(pObjectType);
      mWhere.append("' AND VOP.OBJECT_ID = ");
      // The object id is matched against the column at this index of the query's table. The index
      // must lie within getColumns.
      mWhere.append(((FlexDBColumn)mDef.getColumns().get(pAttributeIndexOfColumnToSelect)).getColumnName());
      endParentheses();
      // This binds the single placeholder above. It must stay after the append so the order of
      // values matches the order of placeholders.
      saveParameterValue(new FlexLongDBColumn(0, "USER_ID"), FlexContext.singleton().getUserProfile().getUserInternalId());
  }
  
  /**
   * Method to get permissions on the table criteria
   * 
   * @param pSecurityAction The security action type READ/WRITE/DELETE
   * @param pObjectType object type to get the object permissions
   * @param pAttributeIndexOfColumnToSelect index of the column to get the object ID
   */
  public FlexDBQueryCriteria orHasPermission(String pSecurityAction, String pObjectType, int pAttributeIndexOfColumnToSelect) {
    // Same rules as andHasPermission, but the term is joined with OR.
    if (FlexCoreContext.singleton().isInternalExecution()
        || new CSSSecurityManager().isAdministrator()) {
      operator("OR");
      mWhere.append("1 = 1 ");
    } else if (FlexCoreContext.singleton().isGraphqlExecution()
        && (!FlexCoreContext.singleton().isGraphqlRootQuery()
        || CSSSecurityObjectType.valueOf(pObjectType).isGraphqlReadAllowed())) {
      // OK for read only
      operator("OR");
      mWhere.append("1 = 1 ");
    } else {
      // The permission subquery is joined with OR EXISTS instead of AND.
      orExistsStartParentheses();
      addSecurityClause(pSecurityAction, pObjectType, pAttributeIndexOfColumnToSelect);
    }
    return this;
  }

  
  /**
   * Method to add reqeust security to query
   */
  public FlexDBQueryCriteria addRequestReadSecurityClause() {

    // This refers to alias R, which CSSDBTable gives only to RequestTableDef, so it only fits
    // request queries. It has three placeholders, all for the user id. A request is visible if the
    // user holds READ on all its security entries and either it has no process definition, the
    // user owns that definition, or the user may read it.
    super.andWhereClause(" NOT EXISTS (SELECT 1 FROM CSS.REQUEST_SECURITY RS " 
        + "WHERE RS.REQUEST_ID = R.REQUEST_ID AND NOT EXISTS " 
        + "(SELECT 1 FROM CSS.VOBJECTPERMISSION OP  WHERE OP.USER_ID = ? AND OP.OBJECT_TYPE = RS.OBJECT_TYPE "
        + "AND OP.ACTION_TYPE = 'READ' AND OP.OBJECT_ID  = RS.OBJECT_ID)) " 
        + "AND (R.PROCESS_DEFINITION_ID IS NULL " 
        + "OR EXISTS (SELECT PD.PROCESS_DEFINITION_ID FROM CSS.PROCESS_DEFINITION PD WHERE PD.PROCESS_DEFINITION_ID = R.PROCESS_DEFINITION_ID AND PD.OWNER_ID = ?) " 
        + "OR EXISTS (SELECT * FROM CSS.VOBJECTPERMISSION VOP WHERE VOP.USER_ID = ? AND VOP.OBJECT_TYPE = 'PROCESS_DEFINITION'  AND VOP.ACTION_TYPE = 'READ' AND VOP.OBJECT_ID = R.PROCESS_DEFINITION_ID)) ");
    // There is one bind per placeholder, in placeholder order. Adding or removing a placeholder
    // needs a matching change here.
    saveParameterValue(new FlexLongDBColumn(0, "USER_ID"), FlexContext.singleton().getUserProfile().getUserInternalId());
    saveParameterValue(new FlexLongDBColumn(0, "USER_ID"), FlexContext.singleton().getUserProfile().getUserInternalId());
    saveParameterValue(new FlexLongDBColumn(0, "USER_ID"), FlexContext.singleton().getUserProfile().getUserInternalId());
    return this;
  }


}
