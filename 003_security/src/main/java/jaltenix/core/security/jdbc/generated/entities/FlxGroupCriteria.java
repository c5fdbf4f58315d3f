/*
 * Group query criteria that turn equal and not-equal tests on the admin-group attribute into a
 * GROUP_ID subquery over group permissions, instead of passing them to the base criteria. A blank
 * test on that attribute is ignored. Tests on other attributes go to the base class unchanged, and
 * every override returns this so calls can be chained.
 */
package jaltenix.core.security.jdbc.generated.entities;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBQueryCriteria;
import jaltenix.core.dataaccess.jdbc.framework.FlexJDBCDef;
import jaltenix.core.security.jdbc.entities.FlxGroupDBRow;

import java.io.Serializable;

public class FlxGroupCriteria extends FlexDBQueryCriteria
{
	public FlxGroupCriteria( FlexJDBCDef pFlexJDBCDef )
	{
		super( pFlexJDBCDef );
	}
	
	public FlxGroupCriteria()
	{
		super();
	}

	@Override
	public FlexDBQueryCriteria andEqual(int pAttributeIndex, Serializable pValue)
	{
		if( FlxGroupDBRow.ISADMINGROUP_INDEX == pAttributeIndex )
		{
			String where = prepareAdminGroupWhereClause( pValue , true );
			andWhereClause( where );
		}
		else
			super.andEqual(pAttributeIndex, pValue);
		return this;
	}
	
	@Override
	public FlexDBQueryCriteria andNotEqual(int pAttributeIndex, Serializable pValue)
	{
		if( FlxGroupDBRow.ISADMINGROUP_INDEX == pAttributeIndex )
		{
			String where = prepareAdminGroupWhereClause( pValue, false );
			andWhereClause( where );
		}
		else
			super.andNotEqual(pAttributeIndex, pValue);
		return this;
	}
	
	/**
	 * @param pValue -YorN
	 * @param pEquals - true for =, false for !=
	 */
	private String prepareAdminGroupWhereClause( Serializable pValue, boolean pEquals )
	{
		// Example: "N" with pEquals true, or "Y" with pEquals false, gives GROUP_ID NOT IN (...).
		// Any other pair, including null or another string, gives GROUP_ID IN (...). The subquery
		// selects groups that hold a permission whose OBJECT_TYPE is '*' and whose ACTION_TYPE and
		// OBJECT_ID are both null.
		String where = "GROUP_ID ";
		if (( "N".equals( pValue ) && pEquals ) || ( "Y".equals( pValue ) && !pEquals ) )
			where = where + "NOT ";
		where = where + "IN ";
		where = where + "(SELECT GP.GROUP_ID FROM ff.FLX_PERMISSION P, ff.FLX_GROUP_PERMISSION GP WHERE GP.PERMISSION_ID = P.PERMISSION_ID AND P.OBJECT_TYPE='*'  AND P.ACTION_TYPE IS NULL AND P.OBJECT_ID IS NULL)";
		return where;
	}
	
	@Override
	public FlexDBQueryCriteria orEqual(int pAttributeIndex, Serializable pValue) 
	{
		if( FlxGroupDBRow.ISADMINGROUP_INDEX == pAttributeIndex )
		{
			String where = prepareAdminGroupWhereClause( pValue, true );
			orWhereClause( where );
		}
		else
			super.orEqual(pAttributeIndex, pValue);
		return this;
	}
	
	@Override
	public FlexDBQueryCriteria orNotEqual(int pAttributeIndex, Serializable pValue)
	{
		if( FlxGroupDBRow.ISADMINGROUP_INDEX == pAttributeIndex )
		{
			String where = prepareAdminGroupWhereClause( pValue, false );
			orWhereClause( where );
		}
		else
			super.orNotEqual(pAttributeIndex, pValue);
		return this;
	}
	
	@Override
	public FlexDBQueryCriteria orIsBlank(int pAttributeIndex)
	{
		// A blank test on the admin-group attribute is dropped and adds no condition, while the
		// instance is still returned.
		if( FlxGroupDBRow.ISADMINGROUP_INDEX != pAttributeIndex )
			super.orIsBlank(pAttributeIndex);
		return this;
	}
	
	
}
