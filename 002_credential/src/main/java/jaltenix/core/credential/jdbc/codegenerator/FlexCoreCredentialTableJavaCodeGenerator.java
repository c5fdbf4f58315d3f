/*
 * Generates Java table and row classes, plus data objects, for a fixed set of credential tables in
 * schema FF. The static block fills the table list before main runs. main then configures the
 * generator with the credential row and table base classes, the base package and the module's
 * src/main/java folder, and calls generate.
 */
package jaltenix.core.credential.jdbc.codegenerator;

import jaltenix.core.credential.jdbc.framework.FlexCoreCredentialDBRow;
import jaltenix.core.credential.jdbc.framework.FlexCoreCredentialDBTable;
import jaltenix.core.dataaccess.jdbc.codegenerator.TableJavaCodeGenerator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FlexCoreCredentialTableJavaCodeGenerator {
  /**
   * Filled once in the static block and passed to setIncludedTables, so a new credential table
   * must be added here to be generated.
   */
  private static final List<String> INCLUDED_TABLES = new ArrayList<String>();

  static {
    INCLUDED_TABLES.add("CREDENTIAL");
    INCLUDED_TABLES.add("CREDENTIAL_INPUT");
    INCLUDED_TABLES.add("CREDENTIAL_STORE");
    INCLUDED_TABLES.add("CREDENTIAL_STORE_API_TEXT");
    INCLUDED_TABLES.add("CREDENTIAL_STORE_DEF");
    INCLUDED_TABLES.add("CREDENTIAL_STORE_INPUT_DEF");
    INCLUDED_TABLES.add("CREDENTIAL_STORE_PROP_DEF");
    INCLUDED_TABLES.add("CREDENTIAL_STORE_PROPERTY");
  }

  public static void main(String[] args) throws Exception {
    TableJavaCodeGenerator generator = new TableJavaCodeGenerator();
    generator.setSchemaName("FF");
    generator.setIncludedTables(INCLUDED_TABLES);
    generator.setGenerateDataObjects(true);
    generator.setParentRowClazz(FlexCoreCredentialDBRow.class);
    generator.setParentTableClazz(FlexCoreCredentialDBTable.class);
    // The module root is taken as two directories above the compiled classes location, the same
    // way the query generator finds it.
    File classesFolder = new File(FlexCoreCredentialTableJavaCodeGenerator.class.getProtectionDomain().getCodeSource().getLocation().getFile());
    generator.setSrcMainJavaFolder(new File(classesFolder.getParentFile().getParentFile(), "src/main/java"));
    generator.setBasePackageName("jaltenix.core.credential");
    generator.generate();
  }
}
