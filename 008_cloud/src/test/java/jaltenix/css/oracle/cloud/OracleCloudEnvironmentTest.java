/*
 * Tests what the server asks of an Oracle Cloud environment directly: the connection test, entity
 * lists, field list values, and the key and descriptive flexfield SQL built by
 * OracleCloudSpecificResolver. Every test builds environments against the server that
 * BIPublisherStandIn starts once for the class. The resolve helper adapts the environment's
 * fetchDataForSql to the stream-returning function the resolver expects. Each generated expression
 * is then executed through fetchDataForSql to check the value it yields.
 */
package jaltenix.css.oracle.cloud;

import jaltenix.css.core.environment.CSSEnvironmentTestResponse;
import jaltenix.css.core.metadata.cache.MetadataCache;
import jaltenix.css.core.metadata.pojo.ApplicationSpecificConfig;
import jaltenix.css.core.metadata.pojo.CSSCodeValue;
import jaltenix.css.core.metadata.pojo.CSSListItem;
import jaltenix.css.core.metadata.pojo.ModuleStep;
import jaltenix.css.core.process.input.ModuleEntity;
import jaltenix.css.oracle.cloud.applicationSpecific.OracleCloudSpecificResolver;
import jaltenix.css.oracle.cloud.environment.OracleCloudEnvironment;
import jaltenix.css.oracle.cloud.metadata.OracleCloudMetadataSource;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import stubs.bipublisher.BIPublisherStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * What the server asks of an Oracle Cloud environment directly (connection test, entities, filter
 * values) and the flexfield resolvers, against the BI Publisher stand-in.
 */
public class OracleCloudEnvironmentTest
{
    /**
     * These replacement tokens go to every entity, list and resolver call; each maps a token name
     * to a quoted SQL literal.
     */
    private static final Map<String, String> TOKENS = Map.of(":Language", "'US'", ":NLSLanguage", "'AMERICAN'");
    /**
     * Shared by all tests; started before the first test and stopped after the last.
     */
    private static BIPublisherStandIn sStandIn;

    @BeforeClass
    public static void startStandIn() throws Exception
    {
        sStandIn = new BIPublisherStandIn(0).start();
    }

    @AfterClass
    public static void stopStandIn()
    {
        sStandIn.stop();
    }

    /**
     * Builds an environment named "A" with instance URL, user name and password, and no other
     * properties.
     */
    private static OracleCloudEnvironment environment(String pUrl)
    {
        Map<String, Serializable> props = new HashMap<>();
        props.put(OracleCloudEnvironment.CSSORACLECLOUD_INSTANCE_URL, pUrl);
        props.put(OracleCloudEnvironment.CSSORACLECLOUD_USERNAME, "css.user");
        props.put(OracleCloudEnvironment.CSSORACLECLOUD_PASSWORD, "secret");
        return new OracleCloudEnvironment("A", props);
    }

    @Test
    public void testConnection()
    {
        CSSEnvironmentTestResponse ok = environment(sStandIn.getUrl()).testConnection();
        assertTrue(ok.isSuccess());

        // A wrong base path must fail, and the message must name the service path under it.
        CSSEnvironmentTestResponse wrong = environment(sStandIn.getUrl() + "/wrong").testConnection();
        assertFalse(wrong.isSuccess());
        assertEquals("Not found: /wrong/xmlpserver/services/v2/ReportService", wrong.getMessage());
    }

    @Test
    public void entitiesAndFilterValues() throws Exception
    {
        // No execution key is needed for reading metadata here.
        MetadataCache cache = new MetadataCache(new OracleCloudMetadataSource(), null);
        OracleCloudEnvironment env = environment(sStandIn.getUrl() + "/b");

        List<ModuleEntity> ledgers = env.getEntities(cache.getEntityType("LEDGER"), TOKENS);
        // Entities are compared as "id:name" strings in a set, so their order does not matter.
        assertEquals(Set.of("1:US Primary Ledger", "2:UK Primary Ledger"),
                     ledgers.stream().map(e -> e.getId() + ":" + e.getName()).collect(Collectors.toSet()));

        ModuleStep step = cache.getModuleStep("GL", "LEDGERS");
        // Reads the list values for the NAME field of the top-level object of the GL LEDGERS step.
        Set<CSSListItem> names = env.getFieldListData(step, step.getBaseTopLevelStepObject().getFieldMap().get("NAME"), TOKENS);
        assertEquals(Set.of("US Primary Ledger", "UK Primary Ledger"), names.stream().map(CSSListItem::getValue).collect(Collectors.toSet()));
    }

    @Test
    public void flexfieldResolvers() throws Exception
    {
        OracleCloudEnvironment env = environment(sStandIn.getUrl());

        // The parameters alternate as code and value pairs, as the resolve helper below expects.
        String kff = resolve(env, "KEY_FLEXFIELD", "FLEXFIELD_CODE", "GL#", "ALIAS", "gcc", "STRUCTURE_COLUMN", "gcc.chart_of_accounts_id");
        // For structure 101, the expression joins each segment's prompt and column with chr(10);
        // for any other structure, it returns the structure column itself.
        assertEquals("decode(gcc.chart_of_accounts_id, '101', 'Company: ' || gcc.SEGMENT1 || chr(10) || 'Account: ' || gcc.SEGMENT2, gcc.chart_of_accounts_id)", kff);
        // chr(10) in the SQL shows up as \n in the fetched value.
        assertEquals(List.of("Company: 01\nAccount: 1110"),
                     env.fetchDataForSql("select " + kff + " KFF from gl_code_combinations gcc", row -> row.get("KFF")));

        // SPECIFIC_CONTEXT and IS_TRANSLATABLE are left out, so the resolver passes them on as
        // null.
        String dff = resolve(env, "DESCRIPTIVE_FLEXFIELD", "APPLICATION", "SQLAP", "FLEXFIELD_CODE", "AP_TERMS", "ALIAS", "apt");
        // the table-validated segment keeps its value set's where clause without the bind predicate
        assertTrue(dff, dff.contains("'Approver: ' || apt.ATTRIBUTE1")
                && dff.contains("FROM fnd_lookup_values WHERE (lookup_type = 'AP_DISCOUNT_TYPE' AND language = 'US')"));
        assertEquals(List.of("Approver: J.SMITH\nContext: Discount Terms\nDiscount Type: Early Payment"),
                     env.fetchDataForSql("select " + dff + " DFF from ap_terms_b apt where apt.term_id = 10", row -> row.get("DFF")));
    }

    @Test
    public void keyFlexfieldWithoutStructures() throws Exception
    {
        OracleCloudEnvironment env = environment(sStandIn.getUrl());
        // For a flexfield code with no structures, the assertion expects the raw structure column
        // value, "101".
        String kff = resolve(env, "KEY_FLEXFIELD", "FLEXFIELD_CODE", "COST#", "ALIAS", "gcc", "STRUCTURE_COLUMN", "gcc.chart_of_accounts_id");
        assertEquals(List.of("101"), env.fetchDataForSql("select " + kff + " KFF from gl_code_combinations gcc", row -> row.get("KFF")));
    }

    /**
     * Pairs up the varargs as code and value; an odd count throws ArrayIndexOutOfBoundsException
     * on the last code.
     */
    private static String resolve(OracleCloudEnvironment pEnv, String pType, String... pParams)
    {
        ApplicationSpecificConfig config = new ApplicationSpecificConfig();
        config.setType(pType);
        List<CSSCodeValue> params = new java.util.ArrayList<>();
        for (int i = 0; i < pParams.length; i += 2)
        {
            params.add(new CSSCodeValue(pParams[i], pParams[i + 1]));
        }
        config.setParameters(params);
        // fetchDataForSql returns a list and can throw checked exceptions, while the BiFunction
        // can do neither. The list is streamed, and any exception is rethrown as a
        // RuntimeException.
        return OracleCloudSpecificResolver.resolve(config, (sql, mapper) -> {
            try
            {
                return pEnv.fetchDataForSql(sql, mapper::apply).stream();
            }
            catch (Exception e)
            {
                throw new RuntimeException(e);
            }
        }, TOKENS);
    }
}
