/*
 * Runs GraphQL through FlexGraphQL against the started test support. A mutation creates a saved
 * query named uniquely per run and checks that its owner is the administrator. A second query then
 * finds that saved query by name and reads the current licence's customer name.
 */
package jaltenix.css.model.api;

import jaltenix.core.dataaccess.graphql.FlexGraphQL;

import graphql.ExecutionResult;

import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A query and a mutation through FlexGraphQL, with the schema builders the modules register at
 * start.
 */
public class GraphQLTest
{
    @BeforeClass
    public static void start() throws Exception
    {
        CSSTestSupport.start();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void queryAndMutation()
    {
        String name = "Query " + System.nanoTime();
        // The name is spliced straight into the query text; it holds only letters, spaces and
        // digits, so it needs no escaping.
        ExecutionResult created = FlexGraphQL.execute("mutation { createSavedQuery(input: {name: \"" + name
            + "\", pageName: \"requests\", savedQueryData: \"{}\"}) { savedQueryId ownerId } }", null);
        assertTrue(created.getErrors().toString(), created.getErrors().isEmpty());
        // The result data is an untyped map tree, hence the unchecked casts from the root to the
        // mutation's field.
        Map<String, Object> saved = (Map<String, Object>) ((Map<String, Object>) created.getData()).get("createSavedQuery");
        // Both sides are compared as long values, because the id may come back as any Number
        // subtype.
        assertEquals(CSSTestSupport.adminId().longValue(), ((Number) saved.get("ownerId")).longValue());

        ExecutionResult read = FlexGraphQL.execute("{ userSavedQueries { name pageName } currentLicenseDetails { customerName } }", null);
        assertTrue(read.getErrors().toString(), read.getErrors().isEmpty());
        Map<String, Object> data = read.getData();
        // Other saved queries may already exist, so the check only looks for one with this run's
        // name.
        assertTrue(((List<Map<String, Object>>) data.get("userSavedQueries")).stream().anyMatch(q -> name.equals(q.get("name"))));
        // This is the same customer name the default licence yields in the registration test.
        assertEquals("Acme", ((Map<String, Object>) data.get("currentLicenseDetails")).get("customerName"));
    }
}
