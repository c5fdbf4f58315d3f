/*
 * Stand-in helper (not part of the product): a self-signed certificate for "localhost" made at test
 * time with BouncyCastle, for the HTTPS credential store stand-ins and for the client certificates
 * a test hands to the CyberArk store. Writes PEM files (certificate, optionally with its private key
 * encrypted by a password) and builds the server side SSLContext.
 */
package stubs.credstores;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.Date;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.openssl.jcajce.JcaPEMWriter;
import org.bouncycastle.openssl.jcajce.JcaPKCS8Generator;
import org.bouncycastle.openssl.jcajce.JceOpenSSLPKCS8EncryptorBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

public class StubCertificate
{
  private final KeyPair mKeyPair;
  private final X509Certificate mCertificate;

  public StubCertificate(String pCommonName) throws Exception
  {
    KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
    generator.initialize(2048);
    mKeyPair = generator.generateKeyPair();
    X500Name name = new X500Name("CN=" + pCommonName);
    long now = System.currentTimeMillis();
    JcaX509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(name, BigInteger.valueOf(now), new Date(now - 60000L),
        new Date(now + 86400000L), name, mKeyPair.getPublic());
    builder.addExtension(Extension.subjectAlternativeName, false, new GeneralNames(new GeneralName[] {
        new GeneralName(GeneralName.dNSName, "localhost"), new GeneralName(GeneralName.iPAddress, "127.0.0.1") }));
    mCertificate = new JcaX509CertificateConverter().getCertificate(
        builder.build(new JcaContentSignerBuilder("SHA256withRSA").build(mKeyPair.getPrivate())));
  }

  public X509Certificate getCertificate()
  {
    return mCertificate;
  }

  /** PEM of the certificate alone. */
  public String certificatePem() throws IOException
  {
    StringWriter sw = new StringWriter();
    try (JcaPEMWriter w = new JcaPEMWriter(sw))
    {
      w.writeObject(mCertificate);
    }
    return sw.toString();
  }

  /** PEM of the private key: PKCS#8, encrypted with AES-256 when a password is given. */
  public String privateKeyPem(String pPassword) throws Exception
  {
    StringWriter sw = new StringWriter();
    try (JcaPEMWriter w = new JcaPEMWriter(sw))
    {
      if (pPassword == null)
      {
        w.writeObject(new JcaPKCS8Generator(mKeyPair.getPrivate(), null));
      }
      else
      {
        w.writeObject(new JcaPKCS8Generator(mKeyPair.getPrivate(),
            new JceOpenSSLPKCS8EncryptorBuilder(JcaPKCS8Generator.AES_256_CBC).setProvider(new BouncyCastleProvider())
                .setPassword(pPassword.toCharArray()).build()));
      }
    }
    return sw.toString();
  }

  public File writePem(File pFile, boolean pWithKey, String pPassword) throws Exception
  {
    try (Writer w = new FileWriter(pFile))
    {
      w.write(certificatePem());
      if (pWithKey)
      {
        w.write(privateKeyPem(pPassword));
      }
    }
    return pFile;
  }

  /** Server side context; when pTrustedClient is given, that certificate is the one trusted for client auth. */
  public SSLContext serverContext(X509Certificate pTrustedClient) throws Exception
  {
    char[] pw = "changeit".toCharArray();
    KeyStore ks = KeyStore.getInstance("PKCS12");
    ks.load(null, null);
    ks.setKeyEntry("server", mKeyPair.getPrivate(), pw, new X509Certificate[] { mCertificate });
    KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
    kmf.init(ks, pw);
    TrustManagerFactory tmf = null;
    if (pTrustedClient != null)
    {
      KeyStore ts = KeyStore.getInstance("PKCS12");
      ts.load(null, null);
      ts.setCertificateEntry("client", pTrustedClient);
      tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
      tmf.init(ts);
    }
    SSLContext context = SSLContext.getInstance("TLS");
    context.init(kmf.getKeyManagers(), tmf == null ? null : tmf.getTrustManagers(), new SecureRandom());
    return context;
  }
}
