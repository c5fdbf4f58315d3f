/*
 * Command-line entry point that turns the query definitions in the module's environment queries
 * resource folder into Java query classes. It writes them under src/main/java, each generated with
 * CSSDBGeneratedQuery as its parent.
 */
package jaltenix.css.model.jdbc.codegenerator;

import jaltenix.core.dataaccess.jdbc.codegenerator.QueryGenerator;
import jaltenix.css.model.jdbc.framework.CSSDBGeneratedQuery;

import java.io.File;
import java.sql.SQLException;

/**
 * Main runner class to generate query Java classes.
 *
 */
public class CSSQueryGenerator {

    /**
     * Main method.
     * @param args args.
     * @throws SQLException db exception
     */
    public static void main(String[] args) throws SQLException {
        QueryGenerator generator = new QueryGenerator();
        // Both paths are built from where this class was loaded: for a build output folder such as
        // 007_model/target/classes, two getParentFile calls lead back to 007_model.
        File classesFolder = new File(CSSQueryGenerator.class.getProtectionDomain().getCodeSource().getLocation().getFile());
        generator.setSrcMainJavaFolder(new File(classesFolder.getParentFile().getParentFile(), "src/main/java"));

        // Set before generateAllInFolder so every class written takes this parent.
        generator.setParentQueryClazz(CSSDBGeneratedQuery.class);
        generator.generateAllInFolder(new File(classesFolder.getParentFile().getParentFile(),
                "src/main/resources/jaltenix/css/model/jdbc/generated/queries/environment"));
    }
}
