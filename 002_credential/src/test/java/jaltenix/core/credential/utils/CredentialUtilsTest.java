/*
 * Unit tests for the credential utilities: PropertyEncryption round trips with the built-in key
 * and a set key, reading a certificate from DER and private keys from PEM in encrypted PKCS#8 and
 * PKCS#1 form, and the Groovy script sanitizer. One StubCertificate, made in setUp, provides the
 * certificate and key for the tests that need them.
 */
package jaltenix.core.credential.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.StringReader;
import java.io.StringWriter;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.Arrays;

import jaltenix.core.credential.script.CredentialExecuteScript;
import jaltenix.core.dataaccess.exceptions.FlexValidationException;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.openssl.jcajce.JcaPEMWriter;
import org.bouncycastle.openssl.jcajce.JcePEMEncryptorBuilder;
import org.junit.BeforeClass;
import org.junit.Test;

import stubs.credstores.StubCertificate;

public class CredentialUtilsTest
{
  private static StubCertificate sCert;

  @BeforeClass
  public static void setUp() throws Exception
  {
    // Made once for the class and shared by its tests.
    sCert = new StubCertificate("utils");
  }

  @Test
  public void encryptionIsReversibleAndKeyed()
  {
    String secret = "pa$$wörd";
    String builtIn = new PropertyEncryption().encrypt(secret);
    // Each encryption draws a new random IV, so the test checks only that the output differs from
    // the clear text.
    assertNotEquals(secret, builtIn);
    assertEquals(secret, new PropertyEncryption().decrypt(builtIn));

    PropertyEncryption keyed = new PropertyEncryption("local-store-key");
    String encrypted = keyed.encrypt(secret);
    assertEquals(secret, keyed.decrypt(encrypted));
    try
    {
      // Under another key the GCM tag check fails, and decrypt wraps the failure in a runtime
      // exception.
      new PropertyEncryption().decrypt(encrypted);
      fail("a value encrypted with the store key must not decrypt with the built-in key");
    }
    catch (RuntimeException expected)
    {
      // expected
    }
    keyed.setInternalKey(null);
    // A null key falls back to the built-in key, so the value made at the start decrypts with this
    // instance.
    assertEquals(secret, keyed.decrypt(builtIn));
    assertNull(keyed.decrypt(null));
  }

  @Test
  public void readsCertificateAndEncryptedPrivateKeys() throws Exception
  {
    X509Certificate cert = CredentialKeyCertUtils.generateCertificateFromDER(sCert.getCertificate().getEncoded());
    // Re-encoding to DER and reading it back must give an equal certificate.
    assertEquals(sCert.getCertificate(), cert);

    // PKCS#8 encrypted, mixed with the certificate as in a client PEM file
    String pem = sCert.certificatePem() + sCert.privateKeyPem("secret");
    PrivateKey pkcs8 = CredentialKeyCertUtils.readPrivateKey(Arrays.asList(pem.split("\n")), "secret");
    assertEquals("RSA", pkcs8.getAlgorithm());

    // PKCS#1 ("RSA PRIVATE KEY") encrypted the traditional OpenSSL way
    StringWriter sw = new StringWriter();
    try (JcaPEMWriter w = new JcaPEMWriter(sw))
    {
      // Writing with an encryptor gives an OpenSSL-encrypted key, which the reader parses as an
      // encrypted key pair.
      w.writeObject(pkcs8, new JcePEMEncryptorBuilder("AES-128-CBC").setProvider(new BouncyCastleProvider()).build("other".toCharArray()));
    }
    PrivateKey pkcs1 = CredentialKeyCertUtils.getPrivateKeyFromPEM(new StringReader(sw.toString()), "other");
    // The PKCS#8 and PKCS#1 paths must yield the same key.
    assertEquals(pkcs8, pkcs1);

    try
    {
      // Any exception is accepted for a wrong passphrase.
      CredentialKeyCertUtils.getPrivateKeyFromPEM(new StringReader(sw.toString()), "wrong");
      fail("wrong passphrase must fail");
    }
    catch (Exception expected)
    {
      // expected
    }
  }

  @Test
  public void groovyScriptMayNotReachInternalPackages()
  {
    // A script naming no internal package comes back unchanged.
    assertEquals("return X", CredentialExecuteScript.sanitizeGroovyScript("return X"));
    try
    {
      // A fully qualified reference into an internal package must raise FlexValidationException.
      CredentialExecuteScript.sanitizeGroovyScript("jaltenix.core.services.secret.FlexSecretManagerFactory.getInstance()");
      fail("a script using the secret manager must be refused");
    }
    catch (FlexValidationException expected)
    {
      // expected
    }
  }
}
