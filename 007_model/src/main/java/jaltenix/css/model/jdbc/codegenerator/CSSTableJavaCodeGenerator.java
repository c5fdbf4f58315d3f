/*
 * Command-line entry point that generates Java row and table classes for the CSS schema, plus data
 * objects, under the jaltenix.css.model package; generated rows and tables extend CSSDBRow and
 * CSSDBTable.
 */
package jaltenix.css.model.jdbc.codegenerator;

import jaltenix.core.dataaccess.jdbc.codegenerator.TableJavaCodeGenerator;
import jaltenix.css.model.jdbc.framework.CSSDBRow;
import jaltenix.css.model.jdbc.framework.CSSDBTable;

import java.io.File;

/**
 * Main runner class to generate Java classes.
 *
 */
public class CSSTableJavaCodeGenerator {

    /**
     * Main method.
     * @param args args.
     * @throws Exception on any error.
     */
    public static void main(String[] args) throws Exception {
        TableJavaCodeGenerator generator = new TableJavaCodeGenerator();
        generator.setSchemaName("CSS");
        generator.setGenerateDataObjects(true);
        generator.setParentRowClazz(CSSDBRow.class);
        generator.setParentTableClazz(CSSDBTable.class);
        File classesFolder = new File(CSSTableJavaCodeGenerator.class.getProtectionDomain().getCodeSource().getLocation().getFile());
        generator.setSrcMainJavaFolder(new File(classesFolder.getParentFile().getParentFile(), "src/main/java"));
        generator.setBasePackageName("jaltenix.css.model");

        // Runs last so the generator sees every setting above; output goes to the src/main/java
        // folder found two levels above the loaded classes folder.
        generator.generate();
    }
}
