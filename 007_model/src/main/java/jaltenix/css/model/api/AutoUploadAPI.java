/*
 * Loads seed data into the database from CSV files and from lists of SQL statements. Each load
 * runs inside a transaction opened by the base class helpers, and each write commits explicitly
 * inside its lambda. The property and DML loads first pass the file name and hash to
 * DataLoadTrackDBAccess, and they skip all work when that call reports the pair as already loaded.
 * After a property load commits, each property name it returned is force-reloaded from the
 * database.
 */
package jaltenix.css.model.api;

import jaltenix.core.security.jdbc.GroupDBAccess;
import jaltenix.core.services.jdbc.DBPropertiesDBAccess;
import jaltenix.core.services.pojo.CSVFile;
import jaltenix.css.model.jdbc.AutoUploadDBAccess;
import jaltenix.css.model.jdbc.DataLoadTrackDBAccess;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.properties.FlexProperties;
import jaltenix.ff.common.core.properties.PropertiesLoaderType;

import java.util.List;

/**
 * This is a utility class to help with data setup and seeding.
 */
public class AutoUploadAPI extends AbstractCSSAPI {
	private static final String CLZ_NAM = AutoUploadAPI.class.getName();
	private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);
	
	
	/**
	 * Passes the whole CSV file to AutoUploadDBAccess and commits. The lambda returns null only
	 * because useTransaction expects a result.
	 */
	public void autoUploadSequenceBlocks(CSVFile pCSVFile) {
		String methodName = "autoUploadSequenceBlocks";
		LOG.logInfoEntering(methodName, 
				new Object[] {pCSVFile});
		useTransaction(methodName,
				(t)->{new AutoUploadDBAccess(t).autoUploadSequenceBlocks(pCSVFile);
				t.commit();return null;});
		LOG.logInfoExiting(methodName);
	}

	/**
	 * Works the same way as the sequence block upload, but the rows go to GroupDBAccess as
	 * security groups.
	 */
	public void autoUploadSecurity(CSVFile pCSVFile) {
		String methodName = "autoUploadSecurity";
		LOG.logInfoEntering(methodName, 
				new Object[] {pCSVFile});
		useTransaction(methodName, transaction -> {
			new GroupDBAccess(transaction).uploadSecurityGroups(pCSVFile);
			transaction.commit();
			return null;
});
		LOG.logInfoExiting(methodName);
	}

	public void autoUploadDBPropertiesData(CSVFile pCSVFile, String pFileName, String pHash) {
		String methodName = "autoUploadDBPropertiesData";
		LOG.logInfoEntering(methodName, 
				new Object[] {pCSVFile, pFileName, pHash});
		// consumeTransaction is used here because no result is returned to the caller.
		consumeTransaction(methodName, transaction -> {
			boolean alreadyLoaded = false;				
			DataLoadTrackDBAccess dataload =  new DataLoadTrackDBAccess(transaction);
			//Check DB if it is already loaded
			alreadyLoaded = dataload.checkAndCreateDataLoadCompleteTracker(pFileName, pHash);
			if(!alreadyLoaded) {
				// DO the root properties load first 
				DBPropertiesDBAccess dbAccess = new DBPropertiesDBAccess(transaction);
				List<String> updatePropertyNames = dbAccess.createOrUpdateDBPropertiesData(pCSVFile);
				// The commit comes before the forced reloads, so reloads that read from the
				// database find the rows written above rather than the old values.
				transaction.commit();
				// ForceProperties Load 
				for(String propertyName: updatePropertyNames) {
					LOG.logInfo(methodName,"Force reload for {0}", propertyName);
					new FlexProperties(propertyName, PropertiesLoaderType.DATABASE).forceReload();
				}				
			}
			// Logs "skipped" when the tracker reported the load as done, and "loaded" otherwise.
			logOutLoadedOrNot(methodName,alreadyLoaded,pFileName);
		});
		LOG.logInfoExiting(methodName);
	}

	private void logOutLoadedOrNot(String methodName, boolean alreadyLoaded,
			String pFileName) {
		if(alreadyLoaded) {
			LOG.logInfo(methodName,"Load skipped for {0}", pFileName);
		}else {
			LOG.logInfo(methodName,"Successfully loaded {0}", pFileName);
		}
	}

	/**
	 * Returns true when the file name and hash were already tracked and nothing ran. Returns false
	 * when the statements were executed and committed.
	 */
	public boolean autoRunDMLStatements(List<String> pSQLList, String pFileName, String pHash) {
		String methodName = "autoRunDMLStatements";
		LOG.logInfoEntering(methodName, 
				new Object[] {pSQLList, pFileName, pHash});
		boolean output = useTransaction(methodName, transaction -> {
			boolean alreadyLoaded = false;				
			DataLoadTrackDBAccess dataload =  new DataLoadTrackDBAccess(transaction);
			//Check DB if it is already executed 
			alreadyLoaded = dataload.checkAndCreateDataLoadCompleteTracker(pFileName, pHash);
			if(!alreadyLoaded) {
				// Statements run in list order on one transaction. An empty list still reaches the
				// commit.
				for(String sql: pSQLList) {
					dataload.executeInsertOrUpdateStatement(sql);
				}				
				transaction.commit();				
			}
			return alreadyLoaded;
		});
		LOG.logInfoExiting(methodName, output);
		return output;
	}
}
