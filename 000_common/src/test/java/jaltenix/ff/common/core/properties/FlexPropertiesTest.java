/*
 * Writes a temporary properties file and loads it through FlexProperties from its path. It checks
 * string and integer lookups, with and without defaults, and that forceReload picks up a rewritten
 * file.
 */
package jaltenix.ff.common.core.properties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;

public class FlexPropertiesTest
{
  @Test
  public void fileSetIsReadAndReloaded()
    throws Exception
  {
    File file = File.createTempFile("flexprops", ".properties");
    file.deleteOnExit();
    Files.write(file.toPath(), Arrays.asList("url=jdbc:postgresql://localhost/x", "size=12", "bad=abc"),
                StandardCharsets.UTF_8);

    FlexProperties props = new FlexProperties(file.getAbsolutePath(), PropertiesLoaderType.FILE);
    assertEquals("jdbc:postgresql://localhost/x", props.getString("url"));
    assertNull(props.getString("missing"));
    assertEquals("d", props.getString("missing", "d"));
    assertEquals(Integer.valueOf(12), props.getInteger("size", 3));
    // A value that is not a number falls back to the default, just as a missing key does.
    assertEquals(Integer.valueOf(3), props.getInteger("bad", 3));
    assertEquals(Integer.valueOf(3), props.getInteger("missing", 3));

    // The file is rewritten with only size, so after the reload size reads 13.
    Files.write(file.toPath(), Arrays.asList("size=13"), StandardCharsets.UTF_8);
    props.forceReload();
    assertEquals(Integer.valueOf(13), props.getInteger("size", 3));
  }
}
