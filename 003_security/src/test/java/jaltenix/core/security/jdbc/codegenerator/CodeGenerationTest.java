/*
 * Runs TableJavaCodeGenerator for FLX_USER_TOKEN and QueryGenerator for the UserGroupsQuery SQL
 * into a temporary source tree. It then compares their output with the committed classes in two
 * ways. Getter return types per attribute are read by reflection from the committed row and by
 * regex from the generated file. The query's static where binds are compared in order.
 */
package jaltenix.core.security.jdbc.codegenerator;

import jaltenix.core.dataaccess.jdbc.codegenerator.QueryGenerator;
import jaltenix.core.dataaccess.jdbc.codegenerator.TableJavaCodeGenerator;
import jaltenix.core.security.SecurityTestSupport;
import jaltenix.core.security.jdbc.framework.FlexCoreSecurityServicesDBGeneratedQuery;
import jaltenix.core.security.jdbc.framework.FlexCoreSecurityServicesDBRow;
import jaltenix.core.security.jdbc.framework.FlexCoreSecurityServicesDBTable;
import jaltenix.core.security.jdbc.generated.entities.FlxUserTokenGenDBRow;
import jaltenix.core.security.jdbc.generated.entities.FlxUserTokenTableDef;
import jaltenix.core.security.jdbc.generated.queries.user.UserGroupsQuery;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;

/**
 * The generators, run on the shipped schema and query SQL, give the attribute types and bind parameters of the
 * committed classes.
 */
public class CodeGenerationTest
{
  @Rule
  public TemporaryFolder mFolder = new TemporaryFolder();

  @Test
  public void generatedClassesMatchCommittedOnes() throws Exception
  {
    // The table generator works from the schema in the test database, so init runs first.
    SecurityTestSupport.init();
    File java = mFolder.newFolder("src", "main", "java");
    TableJavaCodeGenerator tables = new TableJavaCodeGenerator();
    tables.setSchemaName("FF");
    tables.setIncludedTables(List.of("FLX_USER_TOKEN"));
    tables.setParentRowClazz(FlexCoreSecurityServicesDBRow.class);
    tables.setParentTableClazz(FlexCoreSecurityServicesDBTable.class);
    tables.setSrcMainJavaFolder(java);
    tables.setBasePackageName("jaltenix.core.security");
    tables.generate();

    // TreeMaps make the comparison independent of the order of getters in either source.
    Map<String, String> committedTypes = new TreeMap<>();
    for (FlxUserTokenTableDef.AttributesEnum attribute : FlxUserTokenTableDef.AttributesEnum.values())
    {
      committedTypes.put(attribute.name(), FlxUserTokenGenDBRow.class.getMethod("get" + attribute.name()).getReturnType().getSimpleName());
    }
    Map<String, String> generatedTypes = new TreeMap<>();
    for (List<String> getter : find("public (\\w+) get(\\w+)\\(\\)", new File(java, "jaltenix/core/security/jdbc/generated/entities/FlxUserTokenGenDBRow.java")))
    {
      // The first captured group is the return type and the second the attribute name, so this map
      // is keyed the same way as committedTypes.
      generatedTypes.put(getter.get(1), getter.get(0));
    }
    assertEquals(committedTypes, generatedTypes);

    String path = "jaltenix/core/security/jdbc/generated/queries/user/UserGroupsQuery";
    File sql = new File(mFolder.getRoot(), "src/main/resources/" + path + ".sql");
    sql.getParentFile().mkdirs();
    // The generator is given a file, so the SQL resource is first copied into a resources folder
    // of the temporary tree.
    Files.copy(getClass().getResourceAsStream("/" + path + ".sql"), sql.toPath());
    QueryGenerator queries = new QueryGenerator();
    queries.setParentQueryClazz(FlexCoreSecurityServicesDBGeneratedQuery.class);
    queries.setSrcMainJavaFolder(java);
    queries.generate(sql);

    List<List<String>> committedBinds = new ArrayList<>();
    // Turns each committed bind into type, column index and attribute name. Stripping the Flex
    // prefix and DBColumn suffix makes a class FlexXDBColumn give X, matching the regex groups
    // below.
    new UserGroupsQuery().getStaticWhereParams().forEach(c -> committedBinds.add(List.of(
        c.getClass().getSimpleName().replaceAll("^Flex|DBColumn$", ""), String.valueOf(c.getColumnIndex()), c.getAttributeName())));
    // Lists compare in order, so the binds must appear in the generated source in the order
    // getStaticWhereParams returns them.
    assertEquals(committedBinds, find("staticWhere\\(new Flex(\\w+)DBColumn\\((\\d+), \"(\\w+)\"\\)\\)", new File(java, path + ".java")));
  }

  /**
   * Returns one list per match holding capture groups 1 through groupCount, without the whole
   * match; a file with no match gives an empty list.
   */
  private static List<List<String>> find(String pRegex, File pFile) throws Exception
  {
    List<List<String>> found = new ArrayList<>();
    Matcher m = Pattern.compile(pRegex).matcher(Files.readString(pFile.toPath()));
    while (m.find())
    {
      List<String> groups = new ArrayList<>();
      for (int i = 1; i <= m.groupCount(); i++)
      {
        groups.add(m.group(i));
      }
      found.add(groups);
    }
    return found;
  }
}
