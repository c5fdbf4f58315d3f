/*
 * Decrypts one locally stored credential taken from a command's inputs, using an encryption key
 * held in the store instance properties, and returns either plain text or a list of credential
 * values. The first non-empty input wins, and the key, certificate and private-key values are
 * base64-decoded after decryption. Static tables tie each credential type name to its input names
 * and list all input names and the base64-encoded ones; all three are exposed read-only.
 */
package jaltenix.core.credential.integration.credstore.local;

import jaltenix.core.credential.utils.PropertyEncryption;
import jaltenix.core.services.secret.CredentialTypeEnum;
import jaltenix.fd.model.integration.credstore.CredentialStore;
import jaltenix.fd.model.integration.credstore.CredentialValue;
import jaltenix.fd.model.integration.util.ApiException;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The purpose of this class is to provide integration with a local credential store whose values are kept encrypted. 
 * 
 */
public class LocalCredentialStore extends CredentialStore {
	
	//Command def input def names
	public static final String SECRET_TEXT = "FDCS_LOCAL_VAULT_SECRET_TEXT";
	public static final String FDCS_LOCAL_ENCRYPTION_KEY = "FDCS_LOCAL_ENCRYPTION_KEY";	
	public static final String SSH_KEY = "FDCS_LOCAL_VAULT_SSH_KEY";
	/**
	 * The passphrase input name is the key name plus a suffix, giving
	 * "FDCS_LOCAL_VAULT_SSH_KEY_PASSPHRASE"; the same scheme builds the private-key passphrase
	 * name.
	 */
	public static final String SSH_KEY_PASSPHRASE = SSH_KEY + "_PASSPHRASE";
	public static final String CERTIFICATE = "FDCS_LOCAL_VAULT_CERTIFICATE";
	public static final String PRIVATE_KEY = "FDCS_LOCAL_VAULT_PRIVATE_KEY";
	public static final String PRIVATE_KEY_PASSPHRASE = PRIVATE_KEY + "_PASSPHRASE";
	public static final String ORACLE_WALLET = "FDCS_LOCAL_VAULT_ORACLE_WALLET";

	//Command definition inputs by credential type (Map<CredentialType, List<InputDefName>>) e.g. "SSH_KEY", List<InputDefName("FDCS_LOCAL_VAULT_SSH_KEY", "FDCS_LOCAL_VAULT_SSH_KEY_PASSPHRASE")>
	private static final Map<String,List<String>> sInputDefNamesByTypeMap = new HashMap<String, List<String>>();
	
	static {
		//secret text
		sInputDefNamesByTypeMap.put(CredentialTypeEnum.SECRET_TEXT.name(), List.of(SECRET_TEXT));
		
		//ssh
		sInputDefNamesByTypeMap.put(CredentialTypeEnum.SSH_KEY.name(), List.of(SSH_KEY, SSH_KEY_PASSPHRASE));
		
		//certificate
		sInputDefNamesByTypeMap.put(CredentialTypeEnum.CERTIFICATE.name(), List.of(CERTIFICATE));
		
		//private key
		sInputDefNamesByTypeMap.put(CredentialTypeEnum.PRIVATE_KEY.name(), List.of(PRIVATE_KEY, PRIVATE_KEY_PASSPHRASE));
		
		//oracle wallet
		sInputDefNamesByTypeMap.put(CredentialTypeEnum.ORACLE_WALLET.name(), List.of(ORACLE_WALLET));
		
	}
	
	//all input def names (Set<InputDefName>)
	private static final Set<String> sInputDefNames = new HashSet<String>();

	static {
		//secret text
		sInputDefNames.add(SECRET_TEXT);
		
		//ssh
		sInputDefNames.add(SSH_KEY);
		sInputDefNames.add(SSH_KEY_PASSPHRASE);
		
		//certificate
		sInputDefNames.add(CERTIFICATE);
		
		//private key
		sInputDefNames.add(PRIVATE_KEY);
		sInputDefNames.add(PRIVATE_KEY_PASSPHRASE);
		
		//oracle wallet
		sInputDefNames.add(ORACLE_WALLET);
	}
	
	//base64 encoded input def names (Set<InputDefName>)
	private static final Set<String> sBase64InputDefNames = new HashSet<String>();
	
	static {
		//ssh
		sBase64InputDefNames.add(SSH_KEY);
		
		//certificate
		sBase64InputDefNames.add(CERTIFICATE);
		
		//private key
		sBase64InputDefNames.add(PRIVATE_KEY);
		
		//oracle wallet
		sBase64InputDefNames.add(ORACLE_WALLET);
	}
	
	//make the maps/sets immutable
	private static final Map<String,List<String>> INPUT_DEF_NAMES_BY_TYPE_MAP = Collections.unmodifiableMap(sInputDefNamesByTypeMap);
	/**
	 * These are read-only views over the private sets filled in the static blocks above, so
	 * callers cannot change the tables.
	 */
	private static final Set<String> INPUT_DEF_NAMES = Collections.unmodifiableSet(sInputDefNames);
	private static final Set<String> BASE64_INPUT_DEF_NAMES = Collections.unmodifiableSet(sBase64InputDefNames);
	
	@Override
	public Serializable getSecret(Map<String, Serializable> pInputs) throws ApiException {
		
		// Each input must be a String or absent; an absent input reads as null, and any other type
		// throws ClassCastException here.
		String secretText = (String)pInputs.get(SECRET_TEXT);
		String sshKey = (String)pInputs.get(SSH_KEY);
		String sshKeyPassphrase = (String)pInputs.get(SSH_KEY_PASSPHRASE);
		String certificate = (String)pInputs.get(CERTIFICATE);
		String privateKey = (String)pInputs.get(PRIVATE_KEY);
		String privateKeyPassphrase = (String)pInputs.get(PRIVATE_KEY_PASSPHRASE);
		String oracleWallet = (String)pInputs.get(ORACLE_WALLET);
		
		PropertyEncryption pe = new PropertyEncryption();
		// The encryption key is read before any input is checked, so it must be present on the
		// store instance even when no credential input is given; if it is absent, calling toString
		// on null throws NullPointerException.
		pe.setInternalKey(getCSInstanceProperties().get(FDCS_LOCAL_ENCRYPTION_KEY).toString());

		// determine which input exists, since there should only be one, 
		// return its decrypted value
		if(FlexCommonUtils.isNotEmpty(secretText)) {
			//secret text
			return pe.decrypt(secretText);
		}
		else if(FlexCommonUtils.isNotEmpty(sshKey)) {
			//ssh
			List<CredentialValue> sshCredentialPair = new ArrayList<CredentialValue>();
			
			CredentialValue keyVal = new CredentialValue();
			String base64Value = pe.decrypt(sshKey);
			// The decrypted text is base64 and is decoded to bytes, which are turned into a String
			// with the platform default charset.
			String plainTextSshKey = new String(Base64.getDecoder().decode(base64Value));
			keyVal.setValue(plainTextSshKey);
			sshCredentialPair.add(keyVal);
			
			CredentialValue passphraseVal = new CredentialValue();
			// The passphrase entry is always added, carrying the suffix, so the returned list
			// always holds two values; its value stays unset when no passphrase was given.
			passphraseVal.setSuffix("PASSPHRASE");
			if(FlexCommonUtils.isNotEmpty(sshKeyPassphrase)) {
				passphraseVal.setValue(pe.decrypt(sshKeyPassphrase));
			}
			sshCredentialPair.add(passphraseVal);
			
			return (Serializable) sshCredentialPair;
		}
		else if(FlexCommonUtils.isNotEmpty(certificate)) {
			//certificate
			List<CredentialValue> certificateCredentialPair = new ArrayList<CredentialValue>();
			
			// A certificate has no passphrase, so this list holds a single value.
			CredentialValue certVal = new CredentialValue();
			String base64Value = pe.decrypt(certificate);
			String plainTextCertificate = new String(Base64.getDecoder().decode(base64Value));
			certVal.setValue(plainTextCertificate);
			certificateCredentialPair.add(certVal);
			
			return (Serializable) certificateCredentialPair;
		}
		else if(FlexCommonUtils.isNotEmpty(privateKey)) {
			//private key
			List<CredentialValue> privateKeyCredentialPair = new ArrayList<CredentialValue>();
			
			CredentialValue keyVal = new CredentialValue();
			String base64Value = pe.decrypt(privateKey);
			String plainTextPrivateKey = new String(Base64.getDecoder().decode(base64Value));
			keyVal.setValue(plainTextPrivateKey);
			privateKeyCredentialPair.add(keyVal);
			
			CredentialValue passphraseVal = new CredentialValue();
			passphraseVal.setSuffix("PASSPHRASE");
			if(FlexCommonUtils.isNotEmpty(privateKeyPassphrase)) {
				passphraseVal.setValue(pe.decrypt(privateKeyPassphrase));
			}
			privateKeyCredentialPair.add(passphraseVal);
			
			return (Serializable) privateKeyCredentialPair;
		}
		else if(FlexCommonUtils.isNotEmpty(oracleWallet)) {
			//oracle wallet
			return pe.decrypt(oracleWallet);
		}
		
	    // Reached only when none of the five inputs is non-empty, so the caller gets null instead
	    // of an exception.
	    return null;
	}
	
	public static List<String> getInputDefNamesByCredentialType(String pCredentialType){
		// For a type in the table, such as "SSH_KEY", this returns the immutable list of its input
		// names; for any other type, including null, it returns a new empty list.
		return INPUT_DEF_NAMES_BY_TYPE_MAP.containsKey(pCredentialType) ? INPUT_DEF_NAMES_BY_TYPE_MAP.get(pCredentialType) : new ArrayList<String>();
	}
	
	public static Set<String> getAllInputDefNames(){
		// Returns the unmodifiable set of all seven input names, including both passphrase names.
		return INPUT_DEF_NAMES;
	}
	
	public static Set<String> getBase64InputDefNames(){
		// Holds only the four names whose stored values are base64-encoded before encryption; the
		// passphrase and secret-text names are not in it.
		return BASE64_INPUT_DEF_NAMES;
	}
	
}
