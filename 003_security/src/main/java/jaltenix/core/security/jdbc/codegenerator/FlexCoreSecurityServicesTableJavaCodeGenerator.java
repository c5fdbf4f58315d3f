/*
 * Drives TableJavaCodeGenerator to produce Java classes for the security module's database tables.
 * The two static blocks build the configuration once, at class load: tables to skip, and extra
 * attributes to add per generated table definition. main passes both to the generator along with
 * the schema name, the parent row and table classes and the base package. It derives the output
 * source folder from where the compiled classes live and calls generate() only after every setter
 * has run.
 */
package jaltenix.core.security.jdbc.codegenerator;

import jaltenix.core.dataaccess.jdbc.codegenerator.AttributeDetails;
import jaltenix.core.dataaccess.jdbc.codegenerator.TableJavaCodeGenerator;
import jaltenix.core.security.jdbc.framework.FlexCoreSecurityServicesDBRow;
import jaltenix.core.security.jdbc.framework.FlexCoreSecurityServicesDBTable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FlexCoreSecurityServicesTableJavaCodeGenerator {

  // SQL NAMES OF TABLES, FOR WHICH WE DID NOT WANT TO GENERATE CLASSES @formatter:off
  private static final List<String> IGNORED_TABLES = new ArrayList<>();
  static {
    IGNORED_TABLES.add("SEQUENCE_BLOCK");
    IGNORED_TABLES.add("DB_PROPERTIES");
    IGNORED_TABLES.add("LIST");
    IGNORED_TABLES.add("LIST_DISPLAY_DATA");
    IGNORED_TABLES.add("LIST_FILTER_DATA");
    IGNORED_TABLES.add("RESOURCE_LOCK");
    IGNORED_TABLES.add("DB_PROPERTIES_DATA_OLD");
    IGNORED_TABLES.add("FLX_CHANGE_HISTORY");
    IGNORED_TABLES.add("CREDENTIAL");
    IGNORED_TABLES.add("CREDENTIAL_INPUT");
    IGNORED_TABLES.add("CREDENTIAL_STORE");
    IGNORED_TABLES.add("CREDENTIAL_STORE_API_TEXT");
    IGNORED_TABLES.add("CREDENTIAL_STORE_DEF");
    IGNORED_TABLES.add("CREDENTIAL_STORE_INPUT_DEF");
    IGNORED_TABLES.add("CREDENTIAL_STORE_PROP_DEF");
    IGNORED_TABLES.add("CREDENTIAL_STORE_PROPERTY");
  }
  // @formatter:on

  // MAP OF ADDITIONAL ATTRIBUTES TO ADD TO GENERATED FlexDBRow CLASS FOR A TABLE @formatter:off
  private static final Map<String, List<AttributeDetails>> ADDITIONAL_ATTRIBUTES = new HashMap<>();
  static {
    // One list is built per key, and the variable is reassigned to a fresh ArrayList before the
    // next key, so FlxGroupTableDef and FlxUserTableDef never share a list.
    List<AttributeDetails> attList = new ArrayList<>();
    AttributeDetails attDetails; // @formatter:on
    // Each AttributeDetails takes an attribute name, a Java type name and a third numeric
    // argument, here IsAdminGroup as String with 1.
    attDetails = new AttributeDetails("IsAdminGroup", "String", 1);
    attList.add(attDetails);
    ADDITIONAL_ATTRIBUTES.put("FlxGroupTableDef", attList);

    attList = new ArrayList<>();
    attDetails = new AttributeDetails("TwoFactorAuthEnabled", "String", 1);
    attList.add(attDetails);
    attDetails = new AttributeDetails("PasswordExpired", "String", 1);
    attList.add(attDetails);
    attDetails = new AttributeDetails("PasswordExpiresOn", "Timestamp", 11);
    attList.add(attDetails);
    ADDITIONAL_ATTRIBUTES.put("FlxUserTableDef", attList);
  }

  public static void main(String[] args) throws Exception {
    final TableJavaCodeGenerator generator = new TableJavaCodeGenerator();
    generator.setSchemaName(
        "FF");
    generator.setIgnoredTables(
        IGNORED_TABLES);
    generator.setAdditionalAttributes(
        ADDITIONAL_ATTRIBUTES);
    generator.setGenerateDataObjects(
        true);
    generator.setParentRowClazz(
        FlexCoreSecurityServicesDBRow.class);
    generator.setParentTableClazz(
        FlexCoreSecurityServicesDBTable.class);

    final File classesFolder = new File(FlexCoreSecurityServicesTableJavaCodeGenerator.class
        .getProtectionDomain().getCodeSource().getLocation().getFile());
    // Output goes to src/main/java two directory levels above the compiled-classes location, so
    // generated sources land in the module whose classes were loaded.
    generator.setSrcMainJavaFolder(new File(classesFolder.getParentFile().getParentFile(),
        "src/main/java"));
    generator.setBasePackageName(
        "jaltenix.core.security");

    // Runs last, so that every setting above is in place when generation reads it.
    generator.generate();
  }
}
