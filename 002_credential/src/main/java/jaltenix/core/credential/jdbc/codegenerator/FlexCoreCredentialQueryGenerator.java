/*
 * Command-line entry point that generates query classes. It finds the compiled classes folder from
 * this class's code source and steps up two directories to the module root. It points the
 * generator at src/main/java, with FlexCoreCredentialDBGeneratedQuery as parent class, then
 * generates everything in the credential queries resource folder.
 */
package jaltenix.core.credential.jdbc.codegenerator;

import jaltenix.core.credential.jdbc.framework.FlexCoreCredentialDBGeneratedQuery;
import jaltenix.core.dataaccess.jdbc.codegenerator.QueryGenerator;

import java.io.File;
import java.sql.SQLException;

public class FlexCoreCredentialQueryGenerator {
  public static void main(String[] args) throws SQLException {
    QueryGenerator generator = new QueryGenerator();
    // getFile yields the path part of the code source URL; both folders below are resolved against
    // its grandparent.
    File classesFolder = new File(FlexCoreCredentialQueryGenerator.class.getProtectionDomain().getCodeSource().getLocation().getFile());
    generator.setSrcMainJavaFolder(new File(classesFolder.getParentFile().getParentFile(), "src/main/java"));
    generator.setParentQueryClazz(FlexCoreCredentialDBGeneratedQuery.class);
    generator.generateAllInFolder(new File(classesFolder.getParentFile().getParentFile(), "src/main/resources/jaltenix/core/credential/jdbc/generated/queries"));
  }
}
