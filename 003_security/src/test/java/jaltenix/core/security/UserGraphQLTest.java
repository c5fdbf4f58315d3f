/*
 * Creates a user, then runs one GraphQL query through FlexGraphQL that fetches that user by name
 * and also reads the users list. It checks the returned fields and that the user appears among the
 * list items.
 */
package jaltenix.core.security;

import jaltenix.core.dataaccess.graphql.FlexGraphQL;
import jaltenix.core.security.pojo.FlxUserDataObject;

import graphql.ExecutionResult;

import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

/**
 * Users are read through the GraphQL schema the security module registers.
 */
public class UserGraphQLTest
{
  @BeforeClass
  public static void setUp() throws Exception
  {
    SecurityTestSupport.init();
  }

  @Test
  public void usersAreQueriedByNameAndPage()
  {
    FlxUserDataObject user = SecurityTestSupport.createUser("graph", "Graph#Pass1");
    // Both fields run in one request, and the result data comes back as nested maps keyed by field
    // name.
    ExecutionResult result = FlexGraphQL.execute("{ userByName(userName: \"" + user.getUserName()
        + "\") { userId email localUser passwordExpired } users { items { userName } } }", null);
    // The error list is the assertion message, so a failing query shows why it failed.
    assertTrue(result.getErrors().toString(), result.getErrors().isEmpty());
    Map<String, Object> data = result.getData();
    Map<?, ?> byName = (Map<?, ?>) data.get("userByName");
    assertEquals(user.getEmail(), byName.get("email"));
    assertEquals(Boolean.TRUE, byName.get("localUser"));
    assertEquals(Boolean.FALSE, byName.get("passwordExpired"));
    List<?> items = (List<?>) ((Map<?, ?>) data.get("users")).get("items");
    assertTrue(items.stream().anyMatch(i -> user.getUserName().equals(((Map<?, ?>) i).get("userName"))));
  }
}
