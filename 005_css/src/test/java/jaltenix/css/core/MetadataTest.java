/*
 * Checks that a metadata cache read from the classpath test metadata links summaries, groups,
 * modules, steps, environment properties and run options. It also runs the encryption main on a
 * temporary folder, checks that its output is Base64 with the plain text hidden, and checks that a
 * reader given only the encrypted file fails with an error naming the requested path.
 */
package jaltenix.css.core;

import jaltenix.css.core.metadata.MetadataEncryption;
import jaltenix.css.core.metadata.cache.MetadataCache;
import jaltenix.css.core.metadata.cache.MetadataReader;
import jaltenix.css.core.metadata.exception.MetadataReadException;
import jaltenix.css.core.metadata.pojo.CSSModule;
import jaltenix.css.core.metadata.pojo.CSSModuleSummary;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.Base64;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The metadata cache on plain metadata files, and the encryption main
 */
public class MetadataTest {
    /**
     * JUnit gives each test a fresh folder and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();

    @Test
    public void cacheLinksModulesGroupsAndSteps() {
        // Expects the first module summary under testmetadata/ to be TM.
        MetadataCache cache = TestEnvironment.metadata();
        CSSModuleSummary summary = cache.getModuleSummaries().get(0);
        assertEquals("TM", summary.getCode());
        assertEquals("TEST_AREA", summary.getLicenseArea());
        assertEquals("Test Group", summary.getRootGroupName());

        // Follows the first sub group, then its first module, first step group and first step.
        CSSModule module = cache.getModuleGroups(true).getSubModuleGroups().get(0).getModules().get(0);
        assertEquals("ITEMS", module.getModuleStepGroups().get(0).getGroupSteps().get(0).getCode());
        // searchModuleSteps must find exactly one step, and its top-level step code must be ITEMS.
        assertEquals(List.of("ITEMS"), cache.searchModuleSteps("ITEMS").stream().map(s -> s.getBaseTopLevelStepObject().getCode()).toList());
        assertNotNull(cache.getEnvironmentPropertyDefinitionByCode("URL"));
        assertEquals("ROOT", cache.getRunOptions().getCode());
    }

    @Test
    public void encryptionMainWritesBase64FilesThatStayHidden() throws Exception {
        File in = mFolder.newFolder("in");
        File out = mFolder.newFolder("out");
        new File(in, "TM").mkdirs();
        Files.writeString(new File(in, "TM/Steps.json").toPath(), "[{\"code\": \"SECRET_STEP\"}]");

        // Arguments are the input folder, the output folder and the key.
        MetadataEncryption.main(new String[]{in.getPath(), out.getPath(), "internal-key"});

        // The output mirrors the input path and adds a .enc suffix.
        File encrypted = new File(out, "TM/Steps.json.enc");
        String text = Files.readString(encrypted.toPath()).trim();
        assertFalse(text.contains("SECRET_STEP"));
        assertTrue(Base64.getDecoder().decode(text).length > 16);
        // only plain metadata is read: the encrypted file is not decoded
        try {
            // The opener returns a stream only for paths ending in .enc and null otherwise.
            // Reading "TM/Steps.json" therefore finds no plain file and must throw.
            new MetadataReader(p -> p.endsWith(".enc") ? new FileInputStream(new File(out, p)) : null, "internal-key")
                    .readList("TM/Steps.json", CSSModule.class);
            fail("encrypted metadata must not be read");
        } catch (MetadataReadException e) {
            assertTrue(e.getMessage().contains("TM/Steps.json"));
        }
    }
}
