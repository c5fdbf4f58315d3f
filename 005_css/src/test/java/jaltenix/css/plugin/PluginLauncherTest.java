/*
 * Runs PluginLauncher end to end on an execution folder that holds a serialized context with two
 * data sources. One test expects exit code 0, a result file reporting 2 sources, a deleted context
 * file and an output folder containing only result.zip. The other drops an abort signal file while
 * a looping plugin runs and expects the abort error code.
 */
package jaltenix.css.plugin;

import jaltenix.css.orchestration.CSSRunTypeEnum;
import jaltenix.ff.common.core.exceptions.FlexCheckedException;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The plugin process on a prepared execution folder (application root/work/execution id)
 */
public class PluginLauncherTest {
    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();

    private File prepare() throws Exception {
        // Follows the application root/work/execution id layout, with 5 as the execution id.
        File root = new File(mFolder.getRoot(), "app/work/5");
        ExecutionContext context = PluginOutputTest.context(root, CSSRunTypeEnum.COMPARE_ENVIRONMENT, "HTML",
                PluginOutputTest.dev(1), PluginOutputTest.prod(2));
        // Written to the path the launcher reads its context from.
        SerializationUtil.getInstance().serialize(context, new File(root, "internal/context.ser"));
        return root;
    }

    @Test
    public void successWritesResultAndZipsTheOutput() throws Exception {
        File root = prepare();
        assertEquals(0, new PluginLauncher(TestPluginImpl.class.getName(), root.getAbsolutePath()).execute());

        PluginResult result = (PluginResult) SerializationUtil.getInstance().deserialize(new File(root, "internal/result.ser"));
        // 2 matches the two data sources given to the context in prepare.
        assertEquals(2, result.getOutputs().get("SOURCES").getValue());
        assertFalse(new File(root, "internal/context.ser").exists());
        assertArrayEquals(new String[]{"result.zip"}, new File(root, "output").list());
    }

    @Test
    public void abortSignalStopsTheRun() throws Exception {
        File root = prepare();
        // After 300 ms, creates the abort file from another thread while the plugin loops.
        new Thread(() -> {
            try {
                Thread.sleep(300);
                new File(root, "internal/signals").mkdirs();
                new File(root, "internal/signals/abort").createNewFile();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }).start();
        try {
            new PluginLauncher(TestPluginImpl.AbortablePlugin.class.getName(), root.getAbsolutePath()).execute();
            fail("abort expected");
        } catch (FlexCheckedException e) {
            assertEquals(ExecutionConstants.ABORT_ERROR_CODE, e.getCode());
        }
        // SignalCache is process wide and cannot be reset, so the flag stays set for any later
        // code in the same JVM.
        assertTrue(SignalCache.singleton().isAbortSignal());
    }
}
