/*
 * Turns DER certificate bytes into an X509Certificate and pulls the first private key out of PEM
 * text. readPrivateKey joins the lines and hands a reader to getPrivateKeyFromPEM. That method
 * walks the objects Bouncy Castle's PEMParser yields, in order, and returns on the first of four
 * key shapes: an OpenSSL-encrypted key pair, a plain key pair, an encrypted PKCS#8 block or a
 * plain PKCS#8 block. Every branch ends in one JcaPEMKeyConverter, and the shared provider
 * instance feeds both decryptor builders.
 */
package jaltenix.core.credential.utils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.security.PrivateKey;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.List;

import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.openssl.PEMEncryptedKeyPair;
import org.bouncycastle.openssl.PEMKeyPair;
import org.bouncycastle.openssl.PEMParser;
import org.bouncycastle.openssl.jcajce.JcaPEMKeyConverter;
import org.bouncycastle.openssl.jcajce.JceOpenSSLPKCS8DecryptorProviderBuilder;
import org.bouncycastle.openssl.jcajce.JcePEMDecryptorProviderBuilder;
import org.bouncycastle.operator.OperatorCreationException;
import org.bouncycastle.pkcs.PKCS8EncryptedPrivateKeyInfo;
import org.bouncycastle.pkcs.PKCSException;

/**
 * Certificate and private key helpers for the credential stores: DER certificates, and PEM private
 * keys in PKCS#1 or PKCS#8 form, plain or encrypted with a passphrase.
 */
public class CredentialKeyCertUtils
{
   /** Passed to the decryptors directly (not registered): PKCS#8 PBES2 needs its PBKDF2 variants. */
   private static final BouncyCastleProvider BC_PROVIDER = new BouncyCastleProvider();

   /**
    * No instances; every member is static.
    */
   private CredentialKeyCertUtils()
   {
   }

   public static X509Certificate generateCertificateFromDER(byte[] pCertBytes)
      throws CertificateException
   {
      // The factory comes from the installed providers, not from BC_PROVIDER; empty or malformed
      // bytes raise CertificateException, and the cast holds because an X.509 factory returns
      // X509Certificate.
      CertificateFactory factory = CertificateFactory.getInstance("X.509");
      return (X509Certificate) factory.generateCertificate(new ByteArrayInputStream(pCertBytes));
   }

   /**
    * Reads the first private key found in the PEM lines (other blocks, such as certificates, are
    * skipped).
    */
   public static PrivateKey readPrivateKey(List<String> pPemLines, String pPassword)
      throws IOException, PKCSException
   {
      // The lines are rejoined with "\n" because PEMParser reads line by line and needs the BEGIN
      // and END markers on lines of their own.
      return getPrivateKeyFromPEM(new StringReader(String.join("\n", pPemLines)), pPassword);
   }

   public static PrivateKey getPrivateKeyFromPEM(Reader pReader, String pPassphrase)
      throws IOException, PKCSException
   {
      // A null passphrase becomes an empty array so the decryptor builders always get an array;
      // unencrypted blocks never use it.
      char[] passphrase = (pPassphrase != null) ? pPassphrase.toCharArray() : new char[0];
      JcaPEMKeyConverter converter = new JcaPEMKeyConverter();
      // Closing the parser also closes the reader passed in, on every return and throw.
      try (PEMParser parser = new PEMParser(pReader))
      {
         Object object;
         // readObject gives null at the end of input; objects that match no branch, such as a
         // certificate block, are passed over and the loop reads on.
         while ((object = parser.readObject()) != null)
         {
            if (object instanceof PEMEncryptedKeyPair)
            {
               // OpenSSL-style encryption in the PEM headers; a wrong passphrase makes
               // decryptKeyPair throw, and the exception reaches the caller.
               PEMKeyPair keyPair = ((PEMEncryptedKeyPair) object)
                  .decryptKeyPair(new JcePEMDecryptorProviderBuilder().setProvider(BC_PROVIDER).build(passphrase));
               return converter.getPrivateKey(keyPair.getPrivateKeyInfo());
            }
            else if (object instanceof PEMKeyPair)
            {
               // An unencrypted key pair, such as PKCS#1 "RSA PRIVATE KEY"; only the private half
               // is returned.
               return converter.getPrivateKey(((PEMKeyPair) object).getPrivateKeyInfo());
            }
            else if (object instanceof PKCS8EncryptedPrivateKeyInfo)
            {
               // The try exists only for build, whose OperatorCreationException the method's
               // throws clause doesn't allow; a wrong passphrase already surfaces as PKCSException
               // from decryptPrivateKeyInfo.
               try
               {
                  PrivateKeyInfo info = ((PKCS8EncryptedPrivateKeyInfo) object)
                     .decryptPrivateKeyInfo(new JceOpenSSLPKCS8DecryptorProviderBuilder().setProvider(BC_PROVIDER).build(passphrase));
                  return converter.getPrivateKey(info);
               }
               catch (OperatorCreationException e)
               {
                  throw new PKCSException("Unable to decrypt private key: " + e.getMessage(), e);
               }
            }
            else if (object instanceof PrivateKeyInfo)
            {
               // Unencrypted PKCS#8 "PRIVATE KEY" block.
               return converter.getPrivateKey((PrivateKeyInfo) object);
            }
         }
      }
      // Reached when the input ended without any of the four shapes, empty input included.
      throw new IOException("No private key found in PEM content.");
   }
}
