/*
 * Tests the environment and process definition APIs against the installed plugin, after a one-time
 * start of the shared test support. The environment test changes an environment's description and
 * reads it back. It then checks that the password property points at a credential instead of
 * holding a value, and that an unknown property code is refused. The process definition test
 * creates a definition with one step, run options and two permission configs. It reads the
 * definition back, then replaces its steps and checks the stored set.
 */
package jaltenix.css.model.api;

import jaltenix.core.dataaccess.exceptions.FlexAPIException;
import jaltenix.css.model.enums.CSSApplicationTypeEnum;
import jaltenix.css.model.jdbc.generated.queries.environment.EnvironmentCredentialUsageQueryResultRow;
import jaltenix.css.model.pojo.EnvironmentPropertyDataObject;
import jaltenix.css.model.pojo.EnvironmentWithPermissions;
import jaltenix.css.model.pojo.PermissionActionDataObject;
import jaltenix.css.model.pojo.ProcessDefinitionWithScope;
import jaltenix.css.orchestration.CSSRunTypeEnum;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Environments with their properties (the password from a credential) and process definitions with
 * their scope, against the metadata of the active Oracle Cloud plugin.
 */
public class EnvironmentAndProcessDefinitionTest
{
    @BeforeClass
    public static void start() throws Exception
    {
        // Support is started before the plugin is installed, and both run once for the whole
        // class, so the two tests share one database and one plugin.
        CSSTestSupport.start();
        CSSTestSupport.installPlugin();
    }

    @Test
    public void environmentWithPropertiesAndCredential() throws Exception
    {
        // The nanoTime suffix gives each run its own environment name; the id returned here feeds
        // every later call in this test.
        Long id = CSSTestSupport.environment("Env " + System.nanoTime(), "http://localhost:1");
        EnvironmentAPI api = new EnvironmentAPI();
        // The permissions view is read, edited and written back whole, then checked through the
        // separate properties view.
        EnvironmentWithPermissions env = api.getEnvironmentWithPermissions(id);
        env.setDescription("updated");
        api.updateEnvironmentWithPermissions(env);
        assertEquals("updated", api.getEnvironmentWithProperties(id).getDescription());

        Map<String, EnvironmentPropertyDataObject> properties = new HashMap<>();
        // Properties are keyed by code so the assertions can pick them by name; if a code came
        // back twice, the later row would win.
        new EnvironmentPropertyAPI().getEnvironmentPropertiesByEnvironmentId(id).forEach(p -> properties.put(p.getPropertyCode(), p));
        assertEquals("css.user", properties.get("CSSORACLECLOUD_USERNAME").getPropertyValue());
        // The password property holds only a credential id, with a null value, and that id is what
        // the usage check below must return.
        Long credentialId = properties.get("CSSORACLECLOUD_PASSWORD").getCredentialId();
        assertNull(properties.get("CSSORACLECLOUD_PASSWORD").getPropertyValue());
        List<EnvironmentCredentialUsageQueryResultRow> usage = api.getCredentialUsageForEnvironment(id);
        // Exactly one credential use is expected for this environment, the one behind the password
        // property.
        assertEquals(1, usage.size());
        assertEquals(credentialId, usage.get(0).getCredentialId());

        // a property the plugin does not define is refused
        try
        {
            // The third argument of the property helper is null here; only the code matters,
            // because it is not one the plugin defines.
            new EnvironmentPropertyAPI().patchEnvironmentProperties(id, List.of(CSSTestSupport.property("NO_SUCH_PROPERTY", "x", null)));
            fail("an unknown property must be refused");
        }
        catch (FlexAPIException e)
        {
            // The refusal is identified by its error code, not its message.
            assertEquals("CSSML-00100", e.getCode());
        }
    }

    @Test
    public void processDefinitionWithScope()
    {
        ProcessDefinitionWithScope definition = new ProcessDefinitionWithScope();
        definition.setName("Process " + System.nanoTime());
        definition.setApplicationType(CSSApplicationTypeEnum.ORACLE_CLOUD);
        definition.setRunType(CSSRunTypeEnum.SINGLE_ENVIRONMENT);
        definition.setIsActive(true);
        // Steps, options and entities are wrapped in mutable collections because List.of and
        // Map.of return unmodifiable ones.
        definition.setSteps(new ArrayList<>(List.of(CSSTestSupport.step("GL", "CALENDARS"))));
        Map<String, Serializable> options = new HashMap<>(Map.of("OUTPUT_FORMAT", "HTML"));
        definition.setRunOptions(options);
        definition.setEntities(new HashMap<>());
        definition.setReadPermissionConfig(permission("READ"));
        definition.setUpdatePermissionConfig(permission("UPDATE"));
        ProcessDefinitionAPI api = new ProcessDefinitionAPI();
        Long id = api.createProcessDefinitionWithScope(definition).getProcessDefinitionId();

        ProcessDefinitionWithScope read = api.getProcessDefinitionWithScope(id);
        // The owner was never set on the definition, so this checks that creation assigns the
        // current user, the test administrator.
        assertEquals(CSSTestSupport.adminId(), read.getOwnerId());
        assertEquals("CALENDARS", read.getSteps().get(0).getModuleStepCode());
        assertEquals("HTML", read.getRunOptions().get("OUTPUT_FORMAT"));

        // The definition just read is reused for the update, so its id and other fields carry over
        // unchanged.
        read.setSteps(new ArrayList<>(List.of(CSSTestSupport.step("GL", "LEDGERS"), CSSTestSupport.step("AP", "PAYMENTTERMS"))));
        api.updateProcessDefinitionWithScope(read);
        List<String> steps = new ArrayList<>();
        api.getProcessDefinitionWithScope(id).getSteps().forEach(s -> steps.add(s.getModuleStepCode()));
        // containsAll plus a size of 2 checks that the steps were replaced, not appended, without
        // depending on their order; the list is printed if this fails.
        assertTrue(steps.toString(), steps.containsAll(List.of("LEDGERS", "PAYMENTTERMS")) && steps.size() == 2);
    }

    /**
     * Builds a permission config for process definitions with the given action and an empty group
     * list.
     */
    private static PermissionActionDataObject permission(String pAction)
    {
        PermissionActionDataObject permission = new PermissionActionDataObject();
        permission.setObjectType("PROCESS_DEFINITION");
        permission.setActionType(pAction);
        permission.setGroupIds(new ArrayList<>());
        return permission;
    }
}
