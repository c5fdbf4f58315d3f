package jaltenix.css.core.metadata.cache;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import jaltenix.css.core.metadata.MetadataEncryption;
import jaltenix.css.core.metadata.exception.MetadataReadException;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Reads the metadata files of a metadata source and maps them to their POJOs. A file is read as
 * plain JSON under its own name; only when that is absent is the encrypted form {@code <name>.enc}
 * opened through {@link MetadataEncryption}.
 */
public class MetadataReader
{
  private static final FlexLogger LOG = FlexLogger.getLogger(MetadataReader.class.getName());

  public static final String ENCRYPTED_FILE_EXTENSION = ".enc";

  /**
   * Unknown JSON properties are ignored, so a file may carry fields that the POJO does not declare
   * without failing the read.
   */
  private static final ObjectMapper OBJECT_MAPPER = new ObjectMapper()
    .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

  private final IMetadataSource mSource;
  private final String mInternalKey;

  public MetadataReader(IMetadataSource pSource, String pInternalKey)
  {
    mSource = pSource;
    mInternalKey = pInternalKey;
  }

  /**
   * Reads one object from the file; null when the file does not exist.
   */
  public <T> T read(String pFileName, Class<T> pType)
  {
    // A null resource is allowed by try-with-resources and is not closed. When the file is
    // encrypted, closing the cipher stream is the only close the encrypted stream gets.
    try(InputStream in = open(pFileName))
    {
      return in == null ? null : OBJECT_MAPPER.readValue(in, pType);
    }
    catch(IOException e)
    {
      throw new MetadataReadException(pFileName, "Unable to read metadata", e);
    }
  }

  /**
   * Reads a JSON array of objects from the file; null when the file does not exist.
   */
  public <T> List<T> readList(String pFileName, Class<T> pType)
  {
    try(InputStream in = open(pFileName))
    {
      return in == null ? null : OBJECT_MAPPER.readerForListOf(pType).readValue(in);
    }
    catch(IOException e)
    {
      throw new MetadataReadException(pFileName, "Unable to read metadata", e);
    }
  }

  /**
   * Reads a text file (e.g. a groovy script) as is; null when the file does not exist.
   */
  public String readMultiLineFile(String pPath) throws IOException
  {
    try(InputStream in = open(pPath))
    {
      // The bytes are decoded as UTF-8 whatever the platform default is.
      return in == null ? null : new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
  }

  private InputStream open(String pFileName) throws IOException
  {
    // The plain file always wins: the .enc form is looked up only when the plain one is absent, so
    // with both present the encrypted one is never read.
    InputStream in = mSource.getMetadataStream(pFileName);
    if(in == null)
    {
      InputStream encrypted = mSource.getMetadataStream(pFileName + ENCRYPTED_FILE_EXTENSION);
      if(encrypted != null)
      {
        LOG.logFine("open", "Reading encrypted metadata file {0}", pFileName);
        in = MetadataEncryption._cipherInputStream(encrypted, mInternalKey);
      }
    }
    // Null when neither form exists; every public reader turns that into a null result rather than
    // an error.
    return in;
  }
}
