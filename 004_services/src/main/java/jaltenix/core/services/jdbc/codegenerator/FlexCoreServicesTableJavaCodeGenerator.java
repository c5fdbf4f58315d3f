package jaltenix.core.services.jdbc.codegenerator;

import jaltenix.core.dataaccess.jdbc.codegenerator.TableJavaCodeGenerator;
import jaltenix.core.services.jdbc.framework.FlexCoreServicesDBRow;
import jaltenix.core.services.jdbc.framework.FlexCoreServicesDBTable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * @see jaltenix.core.dataaccess.jdbc.codegenerator.TableJavaCodeGenerator
 *       Generates the Java Classes for the tables specified in the INCLUDED_TABLES
 *
 *       NOTE: Works on the TABLES that are specified in the INCLUDED_TABLES list
 */
public class FlexCoreServicesTableJavaCodeGenerator {

	private static final List<String> INCLUDED_TABLES;

	static {
		// Only tables named here get Java classes generated; a new table must be added to this
		// list first.
		INCLUDED_TABLES = new ArrayList<>();

		// Generic Tables
		INCLUDED_TABLES.add("SEQUENCE_BLOCK");
		INCLUDED_TABLES.add("DB_PROPERTIES");
		INCLUDED_TABLES.add("LIST");
		INCLUDED_TABLES.add("LIST_DISPLAY_DATA");
		INCLUDED_TABLES.add("LIST_FILTER_DATA");
		INCLUDED_TABLES.add("RESOURCE_LOCK");

		// History Capture (Audit Trail)
		INCLUDED_TABLES.add("FLX_CHANGE_HISTORY");
	}

	public static void main(String[] pArgs) throws Exception {
		TableJavaCodeGenerator tg = new TableJavaCodeGenerator();

		// Tables are read from the FF schema.
		tg.setSchemaName("FF");

		tg.setIncludedTables(INCLUDED_TABLES);

		// No data object classes are generated; the entity rows map to the hand-written pojo
		// classes.
		tg.setGenerateDataObjects(false);

		// Generated rows and tables extend these parents, which provide the shared services
		// behaviour.
		tg.setParentRowClazz(FlexCoreServicesDBRow.class);
		tg.setParentTableClazz(FlexCoreServicesDBTable.class);

		// Generated code will be put into SrcMainJavaFolder
		File target = new File(FlexCoreServicesTableJavaCodeGenerator.class.getProtectionDomain().getCodeSource().getLocation().getFile());
		tg.setSrcMainJavaFolder(new File(target.getParentFile().getParentFile(), "src/main/java"));

		// Generated classes go under this package, such as the generated.entities package used by
		// the entity rows.
		tg.setBasePackageName("jaltenix.core.services");
		tg.generate();
	}
}
