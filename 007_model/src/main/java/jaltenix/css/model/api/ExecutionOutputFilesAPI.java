/*
 * Lists and streams the output files of an execution from the default artifact repository. Each
 * public method first runs a read check for non-administrators, following execution id to request
 * id to request row, then calls the row's checkReadAccess. If no request id or no row is found, no
 * check applies and the operation proceeds.
 */
package jaltenix.css.model.api;

import jaltenix.css.model.integration.artifactrepository.ArtifactMetadata;
import jaltenix.css.model.integration.artifactrepository.ArtifactRepositoryIntegrationFactory;
import jaltenix.css.model.jdbc.ExecutionDBAccess;
import jaltenix.css.model.jdbc.entities.RequestDBRow;
import jaltenix.css.model.security.CSSSecurityManager;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.io.BufferedOutputStream;
import java.io.OutputStream;
import java.util.Collection;
import java.util.Collections;

public class ExecutionOutputFilesAPI extends AbstractCSSAPI {

	private static final FlexLogger LOG = FlexLogger.getLogger(ExecutionOutputFilesAPI.class.getName());

	/**
	 * Administrators skip the lookup entirely. The transaction is closed by try-with-resources.
	 * Any exception, including a failed checkReadAccess, passes through handleException and is
	 * rethrown.
	 */
	private void checkReadAccessForExecutionId(Long pExecutionId) {
		String methodName = "checkReadAccessForExecutionId";
		if (!new CSSSecurityManager().isAdministrator()) {
			try (CSSAPITransaction transaction = initiateTransaction(methodName)) {
				Long requestId = new ExecutionDBAccess(transaction).getRequestIdForExecutionId(pExecutionId);
				if (requestId != null) {
					RequestDBRow row = RequestDBRow.getTableDef().selectByPrimaryKey(transaction,
							requestId);
					if (row != null) {
						row.checkReadAccess(transaction);
					}
				}
			} catch (Exception e) {
				throw handleException(e);
			}
		}
	}

	public Collection<ArtifactMetadata> getExecutionOutputFiles(Long pExecutionId) {
		String methodName = "getExecutionOutputFiles";
		LOG.logInfoEntering(methodName, pExecutionId);
		checkReadAccessForExecutionId(pExecutionId);
		// Overwritten on success; on failure the exception is rethrown, so this empty default is
		// never the result of an error.
		Collection<ArtifactMetadata> files = Collections.emptyList();
		try {
			files = ArtifactRepositoryIntegrationFactory.singleton().getDefault().list(pExecutionId);
		} catch (Exception pE) {
			throw handleException(pE);
		}
		LOG.logInfoExiting(methodName);
		return files;
	}

	public void downloadExecutionOutputFiles(OutputStream pStream, Long pExecutionId) {
		String methodName = "downloadExecutionOutputFiles";
		LOG.logInfoEntering(methodName, pStream, pExecutionId);
		checkReadAccessForExecutionId(pExecutionId);
		// The caller's stream is wrapped in a buffer. The buffer is handed to
		// FlexCommonUtils.close in finally, whether the download succeeds or fails.
		BufferedOutputStream outputStream = new BufferedOutputStream(pStream);
		try {
			ArtifactRepositoryIntegrationFactory.singleton().getDefault().downloadAllFiles(pExecutionId, outputStream);
		} catch (Exception e) {
			throw handleException(e);
		} finally {
			FlexCommonUtils.close(outputStream);
		}
		LOG.logInfoExiting(methodName);
	}

	/**
	 * Same flow as the all-files download, but only the file named pFileName is written for this
	 * execution.
	 */
	public void downloadExecutionOutputFile(OutputStream pStream, Long pExecutionId, String pFileName) {
		String methodName = "downloadExecutionOutputFile";
		LOG.logInfoEntering(methodName, pStream, pExecutionId, pFileName);
		checkReadAccessForExecutionId(pExecutionId);
		BufferedOutputStream outputStream = new BufferedOutputStream(pStream);
		try {
			ArtifactRepositoryIntegrationFactory.singleton().getDefault().downloadFile(pExecutionId, pFileName,
					outputStream);
		} catch (Exception e) {
			throw handleException(e);
		} finally {
			FlexCommonUtils.close(outputStream);
		}
		LOG.logInfoExiting(methodName);
	}

}
