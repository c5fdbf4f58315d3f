/*
 * Binds the configured application owner's name to the BindApplicationOwner where parameter when
 * the query is constructed, but only for query classes listed in
 * FlexCoreSecurityServicesQueryBindRegistry.
 */
package jaltenix.core.security.jdbc.framework;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBGeneratedQuery;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBQueryResultRow;
import jaltenix.core.services.settings.FlexSettingsProviderFactory;

public abstract class FlexCoreSecurityServicesDBGeneratedQuery<T extends FlexDBQueryResultRow> extends FlexDBGeneratedQuery<T>
{
	
	public FlexCoreSecurityServicesDBGeneratedQuery()
	{
		// The registry checks this object's runtime class, so the concrete subclass is what gets
		// matched.
		if( FlexCoreSecurityServicesQueryBindRegistry.singleton().shouldBindApplicationOwner( this ) )
		{
			setWhereParamValue( "BindApplicationOwner", FlexSettingsProviderFactory.getInstance().getApplicationOwner().name() );
		}
	}
	
}
