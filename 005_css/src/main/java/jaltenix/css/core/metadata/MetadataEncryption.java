/*
 * Command-line entry point that walks an input directory and writes an encrypted copy of every
 * regular file into an output directory, keeping each relative path and adding ".enc". It also
 * exposes a stream decryption wrapper that uses the same encryptor and key.
 */
package jaltenix.css.core.metadata;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

import org.junit.Assert;

public class MetadataEncryption {


    public static void main(String[] args) throws Exception {
        Assert.assertNotNull(args);
        // Expects exactly three arguments (input directory, output directory, key); the JUnit
        // assertions throw AssertionError otherwise.
        Assert.assertEquals(3, args.length);
        final Path inputDir  = Paths.get(args[0]);
        final Path outputDir = Paths.get(args[1]);
        final String execInternalKey = args[2];
        Assert.assertTrue(Files.exists(inputDir));
        Files.createDirectories(outputDir);
        Files.createDirectories(outputDir);

        try(final Stream<Path> files = Files.walk(inputDir)) {
            // Files are encrypted concurrently, and any failure rethrown as a RuntimeException
            // ends the forEach.
            files
                  .filter(p -> p.toFile().isFile())
                  .parallel()
                  .forEach(p ->
                  {
                      final Path relativePath = inputDir.relativize(p);
                      // For example, inputDir/a/b.xml becomes outputDir/a/b.xml.enc.
                      final Path out = outputDir.resolve(relativePath + ".enc");
                      try {
                          // Parents are created for each file because the parallel stream gives no
                          // order in which directories are visited first.
                          Files.createDirectories(out.getParent());
                      } catch (IOException pE) {
                          throw new RuntimeException(pE);
                      }
                      try {
                          AESBase64Encryptor.encryptFile(p, out, execInternalKey);
                      } catch (Exception e) {
                          throw new RuntimeException("Failed to encrypt: " + p, e);
                      }
                  });
        }

    }

    /**
     * Decrypts an encrypted metadata stream with the given key.
     */
    public static InputStream _cipherInputStream(final InputStream in, final String pExecInternalKey) throws IOException {
        try {
            // IOExceptions pass through unchanged; any other exception is wrapped in an unchecked
            // RuntimeException.
            return AESBase64Encryptor.decryptFile(in, pExecInternalKey);
        } catch (IOException ioe) {
            throw ioe;
        } catch (Exception pE) {
            throw new RuntimeException(pE);
        }
    }
}
