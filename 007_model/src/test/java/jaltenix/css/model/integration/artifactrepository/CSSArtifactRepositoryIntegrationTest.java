/*
 * Checks that artifact folder paths stay distinct for execution ids that differ only by a trailing
 * zero.
 */
package jaltenix.css.model.integration.artifactrepository;

import jaltenix.css.model.api.CSSTestSupport;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertNotEquals;

/**
 * Each execution id has its own artifacts folder.
 */
public class CSSArtifactRepositoryIntegrationTest
{
    @BeforeClass
    public static void start() throws Exception
    {
        CSSTestSupport.start();
    }

    @Test
    public void idsDifferingByATrailingZeroGetTheirOwnFolders()
    {
        CSSArtifactRepositoryIntegration repository = new CSSArtifactRepositoryIntegration();
        // Each pair differs only by a final zero, so a folder name that dropped or merged that
        // digit would make both ids share one folder.
        assertNotEquals(repository._artifactsFolder(1004L), repository._artifactsFolder(10040L));
        assertNotEquals(repository._artifactsFolder(12L), repository._artifactsFolder(120L));
    }
}
