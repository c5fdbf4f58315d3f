package jaltenix.core.services.jdbc.codegenerator;

import jaltenix.core.dataaccess.jdbc.codegenerator.QueryGenerator;

import java.io.File;
import java.sql.SQLException;

/**
 * This class is used for generating the Queries for FlexCoreServices DBTables
 * into src/main/resources/jaltenix/core/services/jdbc/generated/queries
 *
 * The project folder is located relative to the compiled classes folder.
 *
 * @see jaltenix.core.dataaccess.jdbc.codegenerator.QueryGenerator#generateAllInFolder(File pFolder)
 */
public class FlexCoreServicesQueryGenerator {
	public static void main(String[] pArgs) throws SQLException {
		QueryGenerator qg = new QueryGenerator();

		// Resolves the compiled classes folder of this module, and its grandparent is taken as the
		// project root. This only holds when running from an exploded classes directory, not from
		// a jar.
		File target = new File(FlexCoreServicesTableJavaCodeGenerator.class.getProtectionDomain().getCodeSource().getLocation().getFile());

		// The query generator is also given the Java source folder, alongside the resources output
		// folder.
		qg.setSrcMainJavaFolder(new File(target.getParentFile().getParentFile(), "src/main/java"));
		qg.generateAllInFolder(
				new File(target.getParentFile().getParentFile(), "src/main/resources/jaltenix/core/services/jdbc/generated/queries")
		);
	}
}
