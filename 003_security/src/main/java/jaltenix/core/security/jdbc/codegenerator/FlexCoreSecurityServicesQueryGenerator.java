/*
 * Generates query classes for the security module. main finds the module root from where its
 * compiled classes were loaded, and writes output into that module's src/main/java with
 * FlexCoreSecurityServicesDBGeneratedQuery as the parent class. It processes the query definitions
 * in the module's generated-queries resources folder.
 */
package jaltenix.core.security.jdbc.codegenerator;

import jaltenix.core.dataaccess.jdbc.codegenerator.QueryGenerator;
import jaltenix.core.security.jdbc.framework.FlexCoreSecurityServicesDBGeneratedQuery;

import java.io.File;
import java.sql.SQLException;

public class FlexCoreSecurityServicesQueryGenerator {

  public static void main(String[] args) throws SQLException {
    final QueryGenerator generator = new QueryGenerator();
    final File classesFolder = new File(
        FlexCoreSecurityServicesQueryGenerator.class.getProtectionDomain().getCodeSource().getLocation().getFile());
    // Two getParentFile calls climb from the compiled-classes location to the module directory.
    generator.setSrcMainJavaFolder(new File(classesFolder.getParentFile().getParentFile(), "src/main/java"));
    generator.setParentQueryClazz(FlexCoreSecurityServicesDBGeneratedQuery.class);
    generator.generateAllInFolder(new File(classesFolder.getParentFile().getParentFile(),
        "src/main/resources/jaltenix/core/security/jdbc/generated/queries"));
  }
}
