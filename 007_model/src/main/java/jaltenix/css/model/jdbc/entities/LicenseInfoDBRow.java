/*
 * Converts a license key row to and from its data object, and turns the stored key into
 * LicenseDetails after checking its RSA signature. Before a save, _customValidate calls
 * toLicenseDetails, which calls _fromStoredLicense to verify and unwrap the key. A key that fails
 * the signature check or the JSON parse is therefore rejected with an API error. After commit the
 * license cache is cleared, so later reads rebuild their details from the new key.
 */
package jaltenix.css.model.jdbc.entities;

import jaltenix.core.dataaccess.exceptions.FlexAPIException;
import jaltenix.core.dataaccess.exceptions.FlexFrameworkException;
import jaltenix.core.dataaccess.jdbc.FlexTransaction;
import jaltenix.css.model.cache.LicenseCache;
import jaltenix.css.model.enums.CSSApplicationTypeEnum;
import jaltenix.css.model.jdbc.generated.entities.LicenseInfoGenDBRow;
import jaltenix.css.model.pojo.LicenseDetails;
import jaltenix.css.model.pojo.LicenseInfoDataObject;
import jaltenix.ff.common.core.exceptions.FlexCheckedException;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexCommonUtils;
import jaltenix.ff.common.core.utils.FlexDateTimeUtils;
import jaltenix.ff.common.core.utils.FlexJsonUtils;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LicenseInfoDBRow extends LicenseInfoGenDBRow {

	private static final long serialVersionUID = -8107400723275592675L;
	
	private static final String CLZ_NAM = LicenseInfoDBRow.class.getName();
	private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);
	
	/**
	 * The data object gets the key still in its signed, encoded form, not the decoded details.
	 */
	@Override
	public LicenseInfoDataObject toDataObject()
	{
		LicenseInfoDataObject dobj = new LicenseInfoDataObject();
		
		dobj.setLicenseInfoId(this.getLicenseInfoId());
		dobj.setLicenseKey(this.getLicenseKey());
		   

		dobj.setCreatedOn(this.getCreatedOn());
		dobj.setCreatedBy(this.getCreatedBy());

		dobj.setUpdatedOn(this.getUpdatedOn());
		dobj.setUpdatedBy(this.getUpdatedBy());

		dobj.setVersionNumber(this.getVersionNumber());
			
		return dobj;
	}
	
	/**
	 * Only the key and a non-null version number are copied in; the id and audit fields stay as
	 * the row holds them, and a null version keeps the row's current one.
	 */
	@Override
	public void fromDataObject(LicenseInfoDataObject dobj)
	{
		this.setLicenseKey(dobj.getLicenseKey());
		if (dobj.getVersionNumber() != null) {
			this.setVersionNumber(dobj.getVersionNumber());
		}
	}
	
	@Override
	protected void _initializeCalledFromCreate(FlexTransaction pTxn)  throws SQLException
	{
		super._initializeCalledFromCreate(pTxn);
		
		//Generate the primary key.
		Long licenseInfoId = _nextSequenceNumber("CONFIGURATION_SEQ");
		// Uses CONFIGURATION_SEQ, the same sequence the module, plugin and plugin version rows
		// draw their ids from.
		this.setLicenseInfoId(licenseInfoId);		
	}
	
	@Override
	public void _afterCommit() {
		String methodName = "afterCommit";
		LOG.logFinerEntering(methodName);
		super._afterCommit();
		// Clears the whole license cache, not one entry, so any read after the commit decodes the
		// newly stored key.
		LicenseCache.singleton().clear();
		LOG.logFinerExiting(methodName);
	}
	
	@Override
	public void _customValidate(FlexTransaction pTxn) throws SQLException {
		super._customValidate(pTxn);

		try {
			// The result is discarded; the call only proves that the key verifies and parses.
			toLicenseDetails();
		}
		catch (JSONException jsone) {
			LOG.logWarning("_customValidate", jsone, "Invalid license");
			// org.json errors name the JSONObject class in their text, so that word is stripped
			// before the detail goes into CSSML-10002.
			String message = jsone.getMessage().replace("JSONObject","");
			throw new FlexAPIException("CSSML-10002", new Object[]{message});
		}
		catch (Exception fe) {
			LOG.logWarning("_customValidate", fe, "Invalid license");
			throw new FlexAPIException("CSSML-10000", new Object[]{});
		}
	}
	
	public LicenseDetails toLicenseDetails() {
		String clearTextLicense = _fromStoredLicense();
		LicenseDetails licenseDetails = new LicenseDetails();
		
		try {
			JSONObject json = FlexJsonUtils.getJSON(clearTextLicense);
			licenseDetails.setInternalKey(json.getString("_internal"));
			licenseDetails.setCustomerName(json.getString("customerName"));
			// A missing expiryDate gives an empty string and leaves the expiry unset. Otherwise "
			// 235959" is appended, so a month-day-year value parses to the last second of that day
			// in the JVM's default time zone.
			String expiryDate = json.optString("expiryDate");
			if (FlexCommonUtils.isNotEmpty(expiryDate)) {
				licenseDetails.setExpiryDate(
						FlexDateTimeUtils.stringToDate(expiryDate + " 235959", "MM-dd-yyyy HHmmss", TimeZone.getDefault()));
			}
			licenseDetails.setProduct(json.optString("product", "CSS"));
			licenseDetails.setUserLimit(json.optInt("userLimit", 0));
			// plugins is required. Each key must be a CSSApplicationTypeEnum constant name, or
			// valueOf throws IllegalArgumentException, and its array holds the licensed areas as
			// strings.
			JSONObject plugins = json.getJSONObject("plugins");
			Iterator<String> it = plugins.keys();
			while (it.hasNext()) {
				String appType = it.next();
				List<String> licenseAreas = new ArrayList<String>();
				licenseDetails.getPlugins().put(CSSApplicationTypeEnum.valueOf(appType), licenseAreas);
				JSONArray jsonArray = plugins.getJSONArray(appType);
				for (int i = 0; i < jsonArray.length(); i++) {
					licenseAreas.add(jsonArray.getString(i));
				}
			}
		}
		catch (FlexCheckedException pE) {
			throw new FlexFrameworkException(pE);
		}
		
		// Types absent from the license get an empty list, so getPlugins() yields a list for every
		// application type.
		for (CSSApplicationTypeEnum type : CSSApplicationTypeEnum.values()) {
			if (!licenseDetails.getPlugins().containsKey(type)) {
				licenseDetails.getPlugins().put(type, new ArrayList<String>());
			}
		}
		
		return licenseDetails;
	}
	
	private String _fromStoredLicense() {
		String methodName = "_fromStoredLicense";
		String license = this.getLicenseKey();
		try {
			/**
			 * Public Key use to verify license. The key must be Base64 encoded.
			 * Given:
			 * -----BEGIN PUBLIC KEY----
			 * [blob1]
			 * [blob2]
			 * [blob3]
			 * -----END PUBLIC KEY-----
			 * 
			 * Need to Base64 encode:
			 * [blob1][blob2][blob3]
			 * 
			 * Re-format in single line
			 */
			byte[] keyBytes = Base64.getDecoder().decode("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAnSROLdsmN8Gz8BGNl0KjWlblsIClrfizpP+i9qGohU0MhRQbSfEBU/5IRGuENJMfWZv77T/qxNSJgLGrus9Xu/fpDi9H1EFaaldqj0Sx6unR0s2yGvu3e12cDDUyMCXUDNs/gfN0QvauX2/Xj9DdTWe5rIIuEHWF9L/57mwJu0AsRY9UPEYy/zMu17ZWH2ZxTPus4JJcpchj6QOIAx/Zl7F4ElWN6jhJignoszsadtsC1nQtu+fXdZuhiB+/JcHviIrU7i5+eY89/I1k1xh55JguYxRkh04fiIRCS1oPjwi0Z5UkQjAL+Cz+ilT1vpAITrJMIH+QuRusarhIoto13QIDAQAB");
	        X509EncodedKeySpec spec = new X509EncodedKeySpec(keyBytes);
	        KeyFactory kf = KeyFactory.getInstance("RSA");
	        PublicKey publicKey = kf.generatePublic(spec);
			
			// Split license into data and signature
			String[] parts = license.split("\\.");
			if (parts.length != 2) {
				LOG.logWarning(methodName, "Invalid license format");
				throw new FlexAPIException("CSSML-10000", new Object[]{});
			}
			
			byte[] dataBytes = Base64.getDecoder().decode(parts[0]);
			byte[] signatureBytes = Base64.getDecoder().decode(parts[1]);
			
			// Verify signature
			Signature signature = Signature.getInstance("SHA256withRSA");
			signature.initVerify(publicKey);
			signature.update(dataBytes);
			
			if (!signature.verify(signatureBytes)) {
				LOG.logWarning(methodName, "License signature verification failed - tampered or invalid license");
				throw new FlexAPIException("CSSML-10000", new Object[]{});
			}
			
			return new String(dataBytes);
		}
		catch (InvalidKeySpecException | NoSuchAlgorithmException | InvalidKeyException | SignatureException e) {
			throw new FlexFrameworkException(e);
		}
	}
}
