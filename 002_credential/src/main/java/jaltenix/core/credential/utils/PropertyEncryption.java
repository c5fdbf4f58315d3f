package jaltenix.core.credential.utils;

import jaltenix.ff.common.core.exceptions.FlexRuntimeException;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Reversible encryption of property and credential values: AES-256/GCM with a random IV, the result
 * being Base64 of IV followed by cipher text. The AES key is the SHA-256 digest of the internal key
 * text; without an internal key (no-argument form, or a null key set) the built-in key is used.
 */
public class PropertyEncryption
{
   private static final String BUILT_IN_KEY = "I2F8Bm8wmODzAlLuNxkVc2Enu1KX3dHS8o3CLE/aOMnO8+0TWT+aRNeAJJT+6c9S";
   private static final String TRANSFORMATION = "AES/GCM/NoPadding";
   /**
    * decrypt reads back exactly this many leading bytes as the IV, so changing it leaves stored
    * values unreadable.
    */
   private static final int IV_LENGTH = 12;
   /**
    * doFinal appends a 16-byte tag. "s3cret" (6 bytes) gives 12 + 6 + 16 = 34 bytes, which is 48
    * Base64 characters.
    */
   private static final int TAG_BITS = 128;
   private static final SecureRandom RANDOM = new SecureRandom();

   private String mInternalKey;

   public PropertyEncryption()
   {
   }

   public PropertyEncryption(String pInternalKey)
   {
      mInternalKey = pInternalKey;
   }

   public void setInternalKey(String pInternalKey)
   {
      mInternalKey = pInternalKey;
   }

   /**
    * @return Base64 of IV and cipher text; null stays null
    */
   public String encrypt(String pValue)
   {
      if (pValue == null)
      {
         return null;
      }
      try
      {
         byte[] iv = new byte[IV_LENGTH];
         // A fresh IV on every call, so two encryptions of one value differ. GCM must never reuse
         // an IV under the same key.
         RANDOM.nextBytes(iv);
         Cipher cipher = Cipher.getInstance(TRANSFORMATION);
         cipher.init(Cipher.ENCRYPT_MODE, getKey(), new GCMParameterSpec(TAG_BITS, iv));
         // An empty string still encrypts, to IV and tag only (28 bytes).
         byte[] encrypted = cipher.doFinal(pValue.getBytes(StandardCharsets.UTF_8));
         byte[] result = new byte[iv.length + encrypted.length];
         System.arraycopy(iv, 0, result, 0, iv.length);
         System.arraycopy(encrypted, 0, result, iv.length, encrypted.length);
         return Base64.getEncoder().encodeToString(result);
      }
      catch (GeneralSecurityException e)
      {
         throw new FlexRuntimeException(e);
      }
   }

   /**
    * @return the clear text of a value made by encrypt with the same key; null or empty stays as is
    */
   public String decrypt(String pValue)
   {
      if (pValue == null || pValue.isEmpty())
      {
         return pValue;
      }
      try
      {
         byte[] data = Base64.getDecoder().decode(pValue);
         Cipher cipher = Cipher.getInstance(TRANSFORMATION);
         // The IV is the first 12 decoded bytes.
         cipher.init(Cipher.DECRYPT_MODE, getKey(), new GCMParameterSpec(TAG_BITS, data, 0, IV_LENGTH));
         // doFinal checks the tag. A wrong key or altered data throws AEADBadTagException, wrapped
         // below.
         byte[] decrypted = cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
         return new String(decrypted, StandardCharsets.UTF_8);
      }
      catch (GeneralSecurityException | IllegalArgumentException e)
      {
         // Invalid Base64 (IllegalArgumentException) also ends here.
         throw new FlexRuntimeException(e);
      }
   }

   private SecretKeySpec getKey() throws GeneralSecurityException
   {
      // The key is derived again on each call, so setInternalKey takes effect at once. Values
      // encrypted under the old key no longer decrypt.
      String key = (mInternalKey != null) ? mInternalKey : BUILT_IN_KEY;
      // Any key text hashes to 32 bytes, so the key is AES-256.
      byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
      return new SecretKeySpec(digest, "AES");
   }
}
