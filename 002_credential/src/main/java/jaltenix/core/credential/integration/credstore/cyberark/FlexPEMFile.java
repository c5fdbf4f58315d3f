/*
 * Turns a PEM text file into an in-memory JKS keystore. parse reads the file's lines once and
 * hands the same list to readCertificates, which collects every BEGIN/END CERTIFICATE block, and
 * to CredentialKeyCertUtils.readPrivateKey, which may find a key decrypted with the stored
 * password. Each certificate becomes its own certificate entry, and a key, when found, is stored
 * with all the file's certificates as its chain.
 */
package jaltenix.core.credential.integration.credstore.cyberark;

import jaltenix.core.credential.utils.CredentialKeyCertUtils;
import jaltenix.ff.common.core.exceptions.FlexCheckedException;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexFileUtils;

import java.io.File;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.DatatypeConverter;

import org.bouncycastle.pkcs.PKCSException;

class FlexPEMFile {
	private final static String CLZ_NAM = FlexPEMFile.class.getName();
	private final static FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);
	
	private final File mPemFile;
	private String mPassword;
	
	FlexPEMFile(File pPemFile, String pPassword) {
		this.mPemFile = pPemFile;
		this.mPassword = pPassword;
		// A null password becomes the empty string, so parse can pass it to readPrivateKey and
		// call toCharArray on it without further null checks.
		if (mPassword == null) {
			mPassword = "";
		}
	}
	
	public KeyStore parse() 
			throws FlexCheckedException, IOException, GeneralSecurityException, PKCSException {
		final String METHOD_NAM = "parse";
		LOG.logFinestEntering(METHOD_NAM);
		LOG.logFinest(METHOD_NAM, "Parse {0}", mPemFile);
		
		// Fails before any reading, so a missing path gives a clear message instead of an I/O
		// error.
		if (!mPemFile.exists()) {
			throw new FlexCheckedException("File not found " + mPemFile);
		}
		
		List<String> fileData = FlexFileUtils.read(mPemFile);
		X509Certificate[] certificates = readCertificates(fileData);
		
		PrivateKey privateKey = null;
		// Any exception from the key read is logged and swallowed, leaving privateKey null, so a
		// certificate-only file still yields a keystore.
		try {
			privateKey = CredentialKeyCertUtils.readPrivateKey(fileData, mPassword);
		} catch (Exception e) {
			LOG.logWarning(METHOD_NAM, "No private key was found while processing {0}. "
					+ "Perhaps you were only loading certificates, and this is acceptable.", mPemFile, e);
		}
		
		KeyStore keystore = KeyStore.getInstance("JKS");
		// Loading with null initialises an empty keystore; entries cannot be set on a KeyStore
		// until load has been called.
		keystore.load(null);

		for (int i = 0; i < certificates.length; i++) {
			// Aliases are the file name plus the index, e.g. "server.pem0" and "server.pem1" for
			// two certificates.
			keystore.setCertificateEntry(mPemFile.getName()+i, certificates[i]);
		}

		if (privateKey != null) {
			// The key alias is the bare file name, so it does not clash with the indexed
			// certificate aliases; the chain is all certificates in file order, protected by the
			// same password.
			keystore.setKeyEntry(mPemFile.getName(), privateKey, mPassword.toCharArray(), certificates);
		}
		
		LOG.logFinestExiting(METHOD_NAM);
		return keystore;
	}
	
	/**
	 * A two-state scan: outside a block it only looks for the BEGIN marker; inside, it gathers
	 * lines until the END marker. Lines outside blocks are ignored, and a block with no END marker
	 * is dropped.
	 */
	private X509Certificate[] readCertificates(List<String> pFileData) throws CertificateException {
		List<X509Certificate> certificates = new ArrayList<>();
		boolean readingCertificate = false;
		StringBuilder currentCertData = new StringBuilder();
		for (String line : pFileData) {
			if (line == null) {
				continue;
			}
			
			if (readingCertificate) {
				// At the END marker the gathered Base64 text is decoded to DER bytes and turned
				// into a certificate, then the builder is reset for the next block.
				if (line.contains("END CERTIFICATE")) {
					readingCertificate = false;
					String hexString = currentCertData.toString();
					byte[] bytes = DatatypeConverter.parseBase64Binary(hexString);
					X509Certificate cert = CredentialKeyCertUtils.generateCertificateFromDER(bytes);
					certificates.add(cert);
					currentCertData = new StringBuilder();
				} else {
					// Trimming removes indentation and line-end whitespace so the joined lines
					// form one unbroken Base64 string.
					currentCertData.append(line.trim());
				}
			} else {
				if (line.contains("BEGIN CERTIFICATE")) {
					readingCertificate = true;
				}
			}
			
		}
		
		return certificates.toArray(new X509Certificate[]{});
	}

}
