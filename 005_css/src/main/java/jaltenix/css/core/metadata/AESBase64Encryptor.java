package jaltenix.css.core.metadata;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES encryption of metadata files with Base64 text output, keyed by the licence internal key.
 * The output is the Base64 text of a random IV followed by the AES/CBC cipher text. Encrypted
 * metadata is not read back here: metadata is shipped and read as plain files.
 */
public class AESBase64Encryptor
{
  private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
  private static final int IV_LENGTH = 16;

  private AESBase64Encryptor()
  {
  }

  public static void encryptFile(Path pInput, Path pOutput, String pKey) throws Exception
  {
    // A fresh 16-byte IV, the AES block size, is made for each file. It is written ahead of the
    // cipher text so a reader can split it off.
    byte[] iv = new byte[IV_LENGTH];
    new SecureRandom().nextBytes(iv);
    Cipher cipher = Cipher.getInstance(TRANSFORMATION);
    cipher.init(Cipher.ENCRYPT_MODE, toKey(pKey), new IvParameterSpec(iv));
    byte[] encrypted = cipher.doFinal(Files.readAllBytes(pInput));

    // The IV and the cipher text are Base64 encoded as one stream. Closing the wrapper writes the
    // final Base64 padding and closes the file.
    try(OutputStream out = Base64.getEncoder().wrap(Files.newOutputStream(pOutput)))
    {
      out.write(iv);
      out.write(encrypted);
    }
  }

  /**
   * Encrypted metadata is not decoded; plain metadata files must be shipped instead.
   */
  public static InputStream decryptFile(InputStream pInput, String pKey) throws IOException
  {
    // The caller's stream is closed before the exception is thrown.
    pInput.close();
    throw new IOException("Encrypted metadata is not supported; the metadata must be provided as plain files.");
  }

  private static SecretKeySpec toKey(String pKey) throws Exception
  {
    // The key is the first 16 bytes of the SHA-256 of the UTF-8 key text, which makes it an
    // AES-128 key.
    byte[] digest = MessageDigest.getInstance("SHA-256").digest(pKey.getBytes(StandardCharsets.UTF_8));
    return new SecretKeySpec(digest, 0, 16, "AES");
  }
}
