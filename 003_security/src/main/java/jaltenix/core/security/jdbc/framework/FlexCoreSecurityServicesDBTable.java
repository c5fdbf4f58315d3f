/*
 * Supplies a fixed where clause that either limits security tables to the configured application
 * owner or hides internal rows from the user tables. getStaticWhereClause picks the filter from
 * the runtime type of the table definition. It returns null when no filter applies, or when the
 * caller's clause already names the column it would add, so an existing filter is never duplicated
 * or overridden.
 */
package jaltenix.core.security.jdbc.framework;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBRow;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBTable;
import jaltenix.core.security.jdbc.generated.entities.FlxGroupPermissionTableDef;
import jaltenix.core.security.jdbc.generated.entities.FlxGroupTableDef;
import jaltenix.core.security.jdbc.generated.entities.FlxPermissionTableDef;
import jaltenix.core.security.jdbc.generated.entities.FlxRealmGroupMapTableDef;
import jaltenix.core.security.jdbc.generated.entities.FlxUserAttrDefTableDef;
import jaltenix.core.security.jdbc.generated.entities.FlxUserAttributeTableDef;
import jaltenix.core.security.jdbc.generated.entities.FlxUserExtGroupTableDef;
import jaltenix.core.security.jdbc.generated.entities.FlxUserGroupTableDef;
import jaltenix.core.security.jdbc.generated.entities.FlxUserTableDef;
import jaltenix.core.security.jdbc.generated.entities.FlxUserTokenTableDef;
import jaltenix.core.security.jdbc.generated.entities.UserFavoriteTableDef;
import jaltenix.core.security.jdbc.generated.entities.UserRecentlyAccessedTableDef;
import jaltenix.core.services.settings.FlexSettingsProviderFactory;

public abstract class FlexCoreSecurityServicesDBTable< T extends FlexDBRow<?,T>> extends FlexDBTable<T>
{
	
	protected FlexCoreSecurityServicesDBTable()
	{
		
	}
	
	/**
	 * Returns at most one fragment. The owner test runs first, so a table it scopes never reaches
	 * the INTERNAL test. Example: for FlxGroupTableDef with a null existing clause and an owner
	 * enum named X, the result is APPLICATION_OWNER = 'X'. If the caller's clause already contains
	 * application_owner in any case, the same table falls through and gets null.
	 */
	public String getStaticWhereClause(String pExistingWhereClause)
	{
		// ensure we are not clobbering the where clause anywhere...
		if( pExistingWhereClause == null || ! pExistingWhereClause.toUpperCase().contains( "APPLICATION_OWNER" ) )
		{
			// These tables carry their own APPLICATION_OWNER column and are filtered on it
			// directly.
			if (	this instanceof FlxGroupTableDef
				||	this instanceof FlxPermissionTableDef
				||	this instanceof UserFavoriteTableDef
				||	this instanceof UserRecentlyAccessedTableDef
				||	this instanceof FlxUserAttrDefTableDef
				)
				return "APPLICATION_OWNER = '" + FlexSettingsProviderFactory.getInstance().getApplicationOwner().name() + "'" ;
			
			// These tables have no owner column, so they are limited through a subquery on the
			// owner of the group, permission or attribute definition they reference.
			if( this instanceof FlxUserGroupTableDef
					|| this instanceof FlxUserExtGroupTableDef )
				return "GROUP_ID IN (SELECT FG.GROUP_ID FROM FF.FLX_GROUP FG WHERE FG.APPLICATION_OWNER = '"
					+ FlexSettingsProviderFactory.getInstance().getApplicationOwner().name() + "')";
			if( this instanceof FlxRealmGroupMapTableDef )
				return "FD_GROUP_ID IN (SELECT FG.GROUP_ID FROM FF.FLX_GROUP FG WHERE FG.APPLICATION_OWNER = '"
					+ FlexSettingsProviderFactory.getInstance().getApplicationOwner().name() + "')";
			if( this instanceof FlxGroupPermissionTableDef )
				return "PERMISSION_ID IN (SELECT FP.PERMISSION_ID FROM FF.FLX_PERMISSION FP WHERE FP.APPLICATION_OWNER = '"
					+ FlexSettingsProviderFactory.getInstance().getApplicationOwner().name() + "')";
			if(this instanceof FlxUserAttributeTableDef)
			{
				return "FD_USER_ATTR_DEF_ID in (select FD_USER_ATTR_DEF_ID from FF.FLX_USER_ATTR_DEF UAD WHERE UAD.APPLICATION_OWNER = '" + FlexSettingsProviderFactory.getInstance().getApplicationOwner().name() +"')";
			}
		}
		
		// This is reached only when no owner filter was returned. The match ignores case, as the
		// owner test does, so "internal" in any case counts as already present.
		if( pExistingWhereClause == null || ! pExistingWhereClause.toUpperCase().contains( "INTERNAL" ) )
		{
			if( this instanceof FlxUserTableDef )
				return "INTERNAL = 'N'";
			if( this instanceof FlxUserTokenTableDef )
				return "INTERNAL = 'N'";
		}
		
		// Null means this table gets no static filter.
		return null;
	}
	
}
