package jaltenix.core.security.jdbc;

import jaltenix.core.dataaccess.jdbc.FlexDBAccess;
import jaltenix.core.dataaccess.jdbc.FlexTransaction;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBQueryCriteria;
import jaltenix.core.security.api.FlexServerRegistryAPI;
import jaltenix.core.security.jdbc.entities.FlxServerRegistryDBRow;
import jaltenix.core.security.jdbc.generated.entities.FlxServerRegistryTableDef;
import jaltenix.core.security.pojo.FlxServerRegistryDataObject;
import jaltenix.core.services.settings.FlexSettingsProviderFactory;
import jaltenix.core.services.settings.enums.ApplicationOwnerEnum;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.sql.SQLException;
import java.sql.Timestamp;
import java.time.Instant;
import java.util.List;
import java.util.stream.Collectors;

/**
 * DB access for FLX_SERVER_REGISTRY table
 */

public class FlexServerRegistryDBAccess extends FlexDBAccess {

	private static final String CLZ_NAM = FlexServerRegistryDBAccess.class.getName();
	private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

	public FlexServerRegistryDBAccess(FlexTransaction pFlexTransaction) {
		super(pFlexTransaction);
	}

	/**
	 * The method registers a heart beat for the current application owner.
	 * Creates a new row if one specific to appOwner is not found.
	 * Else existing row is updated.
	 */
	public void registerHeartBeat() throws SQLException {
		String methodName = "registerHeartBeat";
		LOG.logFinerEntering(methodName);

		FlexDBQueryCriteria criteria = FlxServerRegistryTableDef.singleton().createQueryCriteria();
		criteria.andEqual(FlxServerRegistryDBRow.APPLICATIONOWNER_INDEX,
				FlexSettingsProviderFactory.getInstance().getApplicationOwner().name());

		FlxServerRegistryDBRow row = FlxServerRegistryTableDef.singleton().selectFirst(getTransaction(), criteria);

		String url = FlexSettingsProviderFactory.getInstance().getServerBaseURL();

		// Remove trailing slash at end of url, if any
		while (url.endsWith("/")) {
			url = url.substring(0, url.length() - 1);
		}

		// append the context root to the url
		url = url + "/" + FlexSettingsProviderFactory.getInstance().getApplicationContextRoot();

		// At most one row per application owner is kept; a missing row is created, otherwise the
		// heart beat and URL are overwritten.
		if (row == null) {
			row = (FlxServerRegistryDBRow) FlxServerRegistryTableDef.singleton().createNewRow(getTransaction());

			row.setApplicationOwner(FlexSettingsProviderFactory.getInstance().getApplicationOwner().name());
			row.setBaseUrl(url);
			row.setHeartBeat(Timestamp.from(Instant.now()));

			row.insert(getTransaction());
		} else {
			row.setHeartBeat(Timestamp.from(Instant.now()));
			row.setBaseUrl(url);

			row.update(getTransaction());
		}
		// cache the heart beat url
		FlexServerRegistryAPI.cacheHeartBeat(url);
	}

	/**
	 * The method retrieves baseURL corresponding to an appOwner
	 * 
	 * @param appOwner - input application owner
	 */
	public String getBaseUrlForApplicationOwner(ApplicationOwnerEnum appOwner) throws SQLException {
		// Returns null when no registry row exists for the owner; callers must handle that.
		String baseUrl = null;

		FlexDBQueryCriteria criteria = FlxServerRegistryTableDef.singleton().createQueryCriteria();
		criteria.andEqual(FlxServerRegistryDBRow.APPLICATIONOWNER_INDEX, appOwner.name());
		FlxServerRegistryDBRow row = FlxServerRegistryTableDef.singleton().selectFirst(getTransaction(), criteria);

		if (row != null) {
			baseUrl = row.getBaseUrl();
		}
		return baseUrl;
	}

	/**
	 * The method retrieves entire server registry contents
	 * 
	 * @return Registry contents
	 * @throws SQLException
	 */
	public List<FlxServerRegistryDataObject> getServerRegistry() throws SQLException {
		// No filter is applied, so this returns one entry per registered application owner, or an
		// empty list.
		List<FlxServerRegistryDBRow> rows = FlxServerRegistryTableDef.singleton().selectAll(getTransaction(),
				FlxServerRegistryTableDef.singleton().createQueryCriteria());

		return rows.stream().map(FlxServerRegistryDBRow::toDataObject).collect(Collectors.toList());
	}
}
