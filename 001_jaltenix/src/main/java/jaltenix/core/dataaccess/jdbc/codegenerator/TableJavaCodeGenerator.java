/*
 * Reads table and column metadata for one schema through JDBC DatabaseMetaData and writes Java
 * source from text templates. For each table it writes a TableDef and a GenDBRow, replaced on
 * every run, and a DBRow that is written only when missing. generate() takes a pooled connection,
 * filters tables with isTableIgnored and orders columns with getTableAttributeDetails, then calls
 * the three file generators in turn. Each generator copies its template line by line, swapping
 * placeholders and adding the imports it collected in a FlexImports. generateGenDBRowFile stores
 * every table's attributes in mAttributes, which generate hands to DataObjectGenerator after the
 * loop when data objects are enabled. The source folder and base package must be set before
 * generate runs.
 */
package jaltenix.core.dataaccess.jdbc.codegenerator;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBRow;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBTable;
import jaltenix.ff.common.core.utils.FlexCommonUtils;
import jaltenix.ff.common.core.utils.FlexFileUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class will generate the Java code required for Table Definition and Row defintion for each table in a schema.
 * 
 * <br>
 * This class uses java.sql.DatabaseMetaData.getTables() in method generate() method to get the table structure.
 * 
 * <br>
 * Also it is capable of generating POJO Data Object code - if the user set <code>generateDataObjects</code> property to true.
 */
public class TableJavaCodeGenerator { 
	/**
	 * Schema whose tables are read. generate lower-cases it when the database stores lower-case
	 * identifiers, and the templates get both a lower-case and an upper-case copy of it.
	 */
	private String mSchemaName = "FD";
	 
	
	/**
	 * This is a list of tables that should be included for generating Java code. If the list is empty, we 
	 * assume user wants to generate code for all tables. 
	 */
	private List<String> mIncludedTables = new ArrayList<>();
	/**
	 * This is a list of table that should be ignored while generating Java code. 
	 */
	private List<String> mIgnoredTables = new ArrayList<>();
	
	/**
	 * set this to true when we want to generate POJO Data Objects
	 */
	private boolean mGenerateDataObjects = false;
	
	/**
	 * DBRow classes extend this class
	 * Can be overriden by setParentRowClazz<br/>
	 * Default Value: FlexDBRow
	 */
	private Class<? extends FlexDBRow> mParentRowClazz = FlexDBRow.class;
	/**
	 * TableDef classes extend this class
	 * can be overriden so the generated TableDef extends a parent abstract class
	 */
	private Class<? extends FlexDBTable> mParentTableClazz = FlexDBTable.class;
	

	/**
	 * Root source folder, for example src/main/java. It must be set before generate, which builds
	 * mSourceBaseFolder from it.
	 */
	private File mSrcMainJavaFolder;
	/**
	 * Base package of the generated code. Generated TableDef and GenDBRow classes go to
	 * <base>.jdbc.generated.entities, DBRow classes to <base>.jdbc.entities and data objects to
	 * <base>.pojo.
	 */
	private String mBasePackageName;
	
	/**
	 * Folder of the base package under the source root. generate sets it, and every generated file
	 * path is built from it.
	 */
	private File mSourceBaseFolder;

	/**
	 * Column lists keyed by data object class name, such as OrderItemDataObject.
	 * generateGenDBRowFile fills it once per table, and generate later passes it to
	 * DataObjectGenerator.
	 */
	private final Map<String, List<AttributeDetails>> mAttributes = new HashMap<>();
	/**
	 * used to add additional columns to a TableDef
	 */
	private Map<String, List<AttributeDetails>> mAdditionalAttributes = new HashMap<>();
	/**
	 * This map contains table to security object type mapping
	 */
	private Map<String,String> mTableDefSecurityObjectTypes = new HashMap<>();
	/**
	 * 
	 * This map contains table to public fields mapping
	 */
	private Map<String, String> mTableDefSecurityPublicFields = new HashMap<>();

	
	public void setGenerateDataObjects(boolean pGenerateDataObjects)
	{
		this.mGenerateDataObjects = pGenerateDataObjects;
	}

	/**
	 * isTableIgnored upper-cases table names before matching, so this list is matched as
	 * upper-case names. A non-empty list limits generation to the tables it holds.
	 */
	public void setIncludedTables(List<String> pIncludedTables)
	{
		this.mIncludedTables = pIncludedTables;
	}
	
	/**
	 * Matched against upper-cased table names, like the included list. An ignored table is skipped
	 * even when it is also listed as included.
	 */
	public void setIgnoredTables(List<String> pIgnoredTables) {
		this.mIgnoredTables = pIgnoredTables;
	}

	public void setSchemaName(String pSchemaName) {
		this.mSchemaName = pSchemaName;
	}


	public void setParentRowClazz(Class<? extends FlexDBRow> pParentRowClazz) {
		this.mParentRowClazz = pParentRowClazz;
	}

	public void setParentTableClazz(Class<? extends FlexDBTable> pParentTableClazz) {
		this.mParentTableClazz = pParentTableClazz;
	}

	public void setSrcMainJavaFolder(File pSrcMainJavaFolder) {
		this.mSrcMainJavaFolder = pSrcMainJavaFolder;
	}

	/**
	 * Keys are TableDef class names such as OrderItemTableDef, not table names. Each listed column
	 * gets an AdditionalAttributesEnum entry numbered after the table's own columns.
	 */
	public void setAdditionalAttributes(Map<String, List<AttributeDetails>> pAdditionalAttributes) {
		this.mAdditionalAttributes = pAdditionalAttributes;
	}

	/**
	 * Keys are TableDef class names. Each value is pasted as-is into a generated Arrays.asList
	 * call, so it must already be valid Java argument text separated by comma and space.
	 */
	public void setTableDefSecurityPublicFields(Map<String, String> pTableDefSecurityPublicFields) {
		this.mTableDefSecurityPublicFields = pTableDefSecurityPublicFields;
	}

	/**
	 * Keys are TableDef class names, and values are SecurityObjectType constant names. A matching
	 * TableDef gets a getSecurityObjectType override returning that constant.
	 */
	public void setTableDefSecurityObjectTypes(Map<String, String> pTableDefSecurityObjectTypes) {
		this.mTableDefSecurityObjectTypes = pTableDefSecurityObjectTypes;
	}

	public void setBasePackageName(String pBasePackageName) {
		this.mBasePackageName = pBasePackageName;
	}

	/**
	 * Returns true when the table must be skipped. Checks run in this order: a name ending in
	 * _OLD, the ignored list, then the included list when it is not empty. For example, orders_old
	 * is skipped whatever the lists hold. With included list [ORDERS], the table items is skipped
	 * because ITEMS is not in the list.
	 */
	private boolean isTableIgnored(String tableName)
	{
		if (tableName.toUpperCase().endsWith("_OLD"))
		{
			return true;
		}
		else if (mIgnoredTables.contains(tableName.toUpperCase()))
		{
			return true;
		}
		else if (!mIncludedTables.isEmpty())
		{
			// A non-empty included list works as a whitelist: any table missing from it is
			// ignored.
			return !mIncludedTables.contains(tableName.toUpperCase());
		}
		
		return false;
	}
	
	/**
	 * Method that does the actual Java file generation based on the meta data information obtained from the database
	 * connection.
	 * 
	 * @throws Exception
	 */
	public void generate() throws Exception
	{
		// Turns the package into a path, so base package a.b gives <src>/a/b. A null source folder
		// or package fails here, before any connection is taken.
		mSourceBaseFolder = new File(mSrcMainJavaFolder, mBasePackageName.replace('.', '/'));
		
		Connection connection 		= null;
		DatabaseMetaData	databaseMetaData;
		
		try
		{
			connection = FlexLocalConnectionPool.singleton().getConnection();
			databaseMetaData = connection.getMetaData();
			// PostgreSQL keeps unquoted names in lower case, so its metadata is asked in lower case
			if (databaseMetaData.storesLowerCaseIdentifiers())
			{
				mSchemaName = mSchemaName.toLowerCase();
			}

			// A null table-name pattern returns every table in the schema. Only objects of type
			// TABLE are returned, so views are not generated.
			ResultSet resultSet = databaseMetaData.getTables(null, mSchemaName, null, new String[]{ "TABLE" });
			 
			while (resultSet.next()) 
			{
				String tableName = resultSet.getString("TABLE_NAME");
				if (isTableIgnored(tableName))
				{
					System.out.println("--------- Ignoring " + tableName);
					continue;
				}
				
				// Class name prefix from the table name, so ORDER_ITEM becomes OrderItemTableDef.
				// The other generators derive GenDBRow, DBRow and DataObject names by replacing
				// the TableDef suffix.
				String javaFileForTable = javaName(tableName) + "TableDef";
				System.out.println("--------- " + tableName);
				List<AttributeDetails> sortedAttributes = getTableAttributeDetails(databaseMetaData, tableName);
		
				// Generate TableDef 
				generateTableDefFile(tableName.toUpperCase(), javaFileForTable, sortedAttributes);
		
				// Generate GenDBRow
				// Generate DBRow
				generateGenDBRowFile(javaFileForTable, sortedAttributes);
				// Runs after generateGenDBRowFile, which also records this table's attributes in
				// mAttributes for the data object step below.
				generateDBRowFile(javaFileForTable, sortedAttributes);
		
			}
			
			// Runs only after the table loop, so mAttributes holds every generated table. Both
			// calls use the same map, package and template: one writes the classes and the other
			// checks their nullable annotations.
			if (this.mGenerateDataObjects)
			{
				List<String> dataObjectTemplateCode = getTemplateCode("DataObjectTemplate.txt");
				new DataObjectGenerator(mAttributes, mBasePackageName + ".pojo", mSourceBaseFolder, dataObjectTemplateCode).generate();
				new DataObjectGenerator(mAttributes, mBasePackageName + ".pojo", mSourceBaseFolder, dataObjectTemplateCode).validateNullableAnnotations();
			}	
		}
		finally 
		{
			// Runs on success and on any exception, including an unsupported column type, so the
			// connection goes back to the pool either way.
			FlexLocalConnectionPool.singleton().returnConnection(connection);
		}
	}

	/**
	 * This method can be used to generate Java Class name (with camel case) from DB object name.
	 * For example, for input - TABLE_HEADER -> method should give TableHeader.
	 * 
	 * @param pDbObjectName DB Object name (table name / column name).
	 * @return the camel case Java name
	 */
	private String javaName(String pDbObjectName) 
	{
		// Splits on underscores, upper-cases the first letter of each piece and lower-cases the
		// rest. CREATED_ON gives CreatedOn and ID gives Id. Empty pieces from double underscores
		// add nothing, so A__B gives AB.
		StringBuilder sb = new StringBuilder();
		String[] split = pDbObjectName.split("_");
		for (String s : split) 
		{
			char[] c = s.toCharArray();
			for (int i = 0; i < c.length; i++) 
			{
				if (i == 0) 
				{
					sb.append(Character.toUpperCase(c[i]));
				} else 
				{
					sb.append(Character.toLowerCase(c[i]));
				}
			}
		}
		return sb.toString();
	}
	
	
	private List<String> getTemplateCode(String pFileName)
	{
		// Loads the template as a resource relative to this class's package. Read failures are
		// rethrown unchecked, so generate stops on a bad template.
		try (InputStream queryRowTemplate = this.getClass().getResourceAsStream(pFileName))
		{		
			return FlexFileUtils.read(queryRowTemplate);
		} catch (IOException e)
		{
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Creates missing parent folders. When creation fails it only prints a message and does not
	 * throw, and the caller goes on to write the file.
	 */
	private void ensureParentFolder(File pFile)
	{
		if (!pFile.getParentFile().exists())
		{
			boolean success = pFile.getParentFile().mkdirs();
			if (!success)
			{
				System.out.println("Failed to create parent folder for " + pFile);
			}
		}
	}

	/**
	 * Create Java code for Table Definition class.
	 * 
	 * @param pTableName database table name
	 * @param pJavaTableFileName ex: TableHeaderTableDef
	 * @param sortedAttributes Columns associated with the table
	 */
	private void generateTableDefFile(String pTableName, String pJavaTableFileName, List<AttributeDetails> sortedAttributes) 
	{
		// Imports for the TableDef are gathered first and written wherever the template's import
		// placeholder line appears.
		FlexImports flexImports = new FlexImports();
		List<String> updatedCode = new ArrayList<>();	
		
		String javaDBRowFileName = pJavaTableFileName.replace("TableDef", "DBRow");
		String packageName = this.mBasePackageName + ".jdbc.generated.entities";
				
		List<String> tableDefTemplateCodeLines = getTemplateCode("TableDefTemplate.txt");
		
		flexImports.addImportClass(Types.class.getName());
		flexImports.addImportClass(ArrayList.class.getName());
		flexImports.addImportClass(List.class.getName());
		flexImports.addImportClass("jaltenix.core.dataaccess.jdbc.framework.FlexDBColumn");
		flexImports.addImportClass("jaltenix.ff.common.core.logging.FlexLogger");
		
		flexImports.addImportClass(this.mParentTableClazz.getName());
		
		// The TableDef imports the hand-kept DBRow class from .jdbc.entities, the one
		// generateDBRowFile writes only once.
		flexImports.addImportClass(this.mBasePackageName + ".jdbc.entities." + javaDBRowFileName);
		
		for (AttributeDetails attDetail : sortedAttributes)
		{
			// One column implementation import per column, named from the attribute's framework
			// column type, such as Flex<type>DBColumn.
			flexImports.addImportClass("jaltenix.core.dataaccess.jdbc.framework.impl.Flex" + attDetail.getFrameworkDBColumnImplType() + "DBColumn");
		}
		
		if (mTableDefSecurityObjectTypes.containsKey(pJavaTableFileName))
		{
			// Append jaltenix.fd.model.utils.FlexDeploySecurityConstants.SecurityObjectType
			flexImports.addImportClass("jaltenix.fd.model.utils.FlexDeploySecurityConstants.SecurityObjectType");
		}
		
		if (mTableDefSecurityPublicFields.containsKey(pJavaTableFileName))
		{
			// Append java.util.Arrays
			flexImports.addImportClass("java.util.Arrays");
		}
		
		// Each placeholder line is replaced by generated lines. Any other line is kept after its
		// name placeholders are substituted.
		for (String line : tableDefTemplateCodeLines)
		{
			if (line.contains("@@COLUMN_DEFINITIONS@@"))
			{
				 
				for (AttributeDetails attDetail : sortedAttributes)
				{
					StringBuilder columnBuilder = new StringBuilder();
					// Writes one multi-line constructor call per column. Its arguments, in order,
					// are the column index, the column name, the SQL type constant, the
					// primary-key flag, the required flag, the size and the attribute name.
					columnBuilder.append("    columns.add(new Flex" + attDetail.getFrameworkDBColumnImplType() + "DBColumn(");
					columnBuilder.append("\n");
					columnBuilder.append("      AttributesEnum." + attDetail.getAttributeName() + ".columnIndex(),");
					columnBuilder.append("\n");
					columnBuilder.append("      \"" + attDetail.getColumnName() + "\",");
					columnBuilder.append("\n");
					columnBuilder.append("      " +  attDetail.getSqlType() + ",");
					columnBuilder.append("\n");
					columnBuilder.append("      " +  attDetail.isPk() + ",");
					columnBuilder.append("\n");
					// The required flag is true only when the metadata IS_NULLABLE value is NO.
					// YES or an empty value gives false.
					columnBuilder.append("      " +  ("NO".equalsIgnoreCase(attDetail.getNullable()) ) + ",");
					columnBuilder.append("\n");
					columnBuilder.append("      " +  attDetail.getColumnSize() + ",");
					columnBuilder.append("\n");
					columnBuilder.append("      AttributesEnum." +  attDetail.getAttributeName() + ".name()");
					columnBuilder.append("\n");
					columnBuilder.append("    ));");
					updatedCode.add(columnBuilder.toString());
				}
			}
			else if (line.contains("@@ATTRIBUTE_LIST@@"))
			{
				// Writes the enum constants. Every entry but the last ends in a comma and the last
				// in a semicolon, so columns A, B and C become A, B and C;.
				for (int i = 0; i < sortedAttributes.size(); i++)
				{
					if (i ==  sortedAttributes.size() - 1)
					{
						updatedCode.add("    " +  sortedAttributes.get(i).getAttributeName() + ";");
					}
					else
					{
						updatedCode.add("    " +  sortedAttributes.get(i).getAttributeName() + ",");
					}
				}
			}
			else if (line.contains("@@ATTRIBUTE_CONSTANTS@@"))
			{
				for (AttributeDetails sortedAttribute : sortedAttributes)
				{
					// Each column gets an _INDEX and a _NAME constant taken from AttributesEnum.
					// Column OrderId gives ORDERID_INDEX and ORDERID_NAME.
					updatedCode.add("  public static final int " + sortedAttribute.getAttributeName().toUpperCase() + "_INDEX = AttributesEnum." + sortedAttribute.getAttributeName() + ".attributeIndex();");
					updatedCode.add("  public static final String " + sortedAttribute.getAttributeName().toUpperCase() + "_NAME = AttributesEnum." + sortedAttribute.getAttributeName() + ".name();");
				}
			}
			else if (line.contains("@@FLEXAGON_IMPORTS@@"))
			{
				updatedCode.addAll(flexImports.getAllImports());
			}
			else
			{
				line = line.replace("@@TABLECLASSNAME@@", pJavaTableFileName);
				line = line.replace("@@JAVADBROWCLASSNAME@@", javaDBRowFileName);
				line = line.replace("@@PACKAGENAME@@", packageName);
				line = line.replace("@@PARENTCLASS@@", this.mParentTableClazz.getSimpleName());
				line = line.replace("@@TABLENAME@@", pTableName);
				line = line.replace("@@LOWERSCHEMANAME@@", this.mSchemaName.toLowerCase());
				line = line.replace("@@UPPERSCHEMANAME@@", this.mSchemaName.toUpperCase());
				// Exact match on the already substituted line turns the private constructor into a
				// protected one, so a subclass can call it.
				if (line.equals("  private InstanceTableDef()"))
				{
					line = "  protected InstanceTableDef()";
				}
				updatedCode.add(line);
			}
		}
		
		
		File generatedSourceFile = new File(mSourceBaseFolder, "jdbc/generated/entities/" + pJavaTableFileName + ".java");
		ensureParentFolder(generatedSourceFile);
		
		System.out.println("generate table definition - " + generatedSourceFile);
		
		// The three blocks below assume the last collected line is the class's closing brace. Each
		// one blanks that line, appends its members and closes the class again, so any mix of them
		// can follow in turn.
		if (mTableDefSecurityObjectTypes.containsKey(pJavaTableFileName))
		{
			// Replace the closing brace and append the method
			updatedCode.set(updatedCode.size() - 1, "");
			updatedCode.add("  @Override");
			updatedCode.add("  public SecurityObjectType getSecurityObjectType()");
			updatedCode.add("  {");
			updatedCode.add("    return SecurityObjectType." + mTableDefSecurityObjectTypes.get(pJavaTableFileName) + ";");
			updatedCode.add("  }");
			updatedCode.add("}");
		}
		
		if (mTableDefSecurityPublicFields.containsKey(pJavaTableFileName))
		{
			updatedCode.set(updatedCode.size() - 1, "");
			updatedCode.add("  @Override");
			updatedCode.add("  public List<String> getPublicFields()");
			updatedCode.add("  {");
			// Puts each comma-separated field on its own line: "A, B" becomes A and B on separate
			// indented lines inside Arrays.asList.
			updatedCode.add("    return Arrays.asList(\n      " +  mTableDefSecurityPublicFields.get(pJavaTableFileName).replaceAll(", ", ",\n      ") + "\n    );");
			updatedCode.add("  }");
			updatedCode.add("}");
		}
		
		if (mAdditionalAttributes.containsKey(pJavaTableFileName))
		{
			updatedCode.set(updatedCode.size() - 1, "");
			updatedCode.add("  public enum AdditionalAttributesEnum");
			updatedCode.add("  {");
			List<AttributeDetails> addAttDetails = mAdditionalAttributes.get(pJavaTableFileName);
			for (int i = 0; i < addAttDetails.size(); i++)
			{
				if (i ==  addAttDetails.size() - 1)
				{
					updatedCode.add("    " +  addAttDetails.get(i).getAttributeName() + ";");
				}
				else
				{
					updatedCode.add("    " +  addAttDetails.get(i).getAttributeName() + ",");
				}
			}	
			
			updatedCode.add("");
			updatedCode.add("    public int columnIndex()");
			updatedCode.add("    {");
			// Extra columns are numbered after the table's own. With 5 table columns, the first
			// extra column gets column index 6 and attribute index 5, so the column index runs one
			// above the attribute index.
			updatedCode.add("      return AttributesEnum.values().length + 1 + ordinal();");
			updatedCode.add("    }");
			updatedCode.add("");
			updatedCode.add("    public int attributeIndex()");
			updatedCode.add("    {");
			updatedCode.add("      return AttributesEnum.values().length + ordinal();");
			updatedCode.add("    }");
			updatedCode.add("  }");
			updatedCode.add("");
			updatedCode.add("  @Override");
			updatedCode.add("  protected List<FlexDBColumn> initAdditionalColumnStructure()");
			updatedCode.add("  {");
			updatedCode.add("    List<FlexDBColumn> columns = new ArrayList<FlexDBColumn>();");
			for (AttributeDetails attDetail : addAttDetails)
			{				
				// Extra columns use a shorter constructor with only the index, the name and the
				// size, with no SQL type, key or nullable flags.
				updatedCode.add("    columns.add(new Flex"+ attDetail.getFrameworkDBColumnImplType() + "DBColumn(AdditionalAttributesEnum." + attDetail.getAttributeName() + ".columnIndex() , AdditionalAttributesEnum." 
						+ attDetail.getAttributeName() + ".name(), " + attDetail.getColumnSize() +"));");
			}
			
			updatedCode.add("    return columns;");
			updatedCode.add("  }");
			updatedCode.add("}");
		} 
		 
		// Writes the TableDef every run, replacing any earlier copy.
		FlexFileUtils.write(generatedSourceFile, updatedCode); 
	}

	/**
	 * Reads the columns of a table: primary keys first, then the other columns sorted by name, then the audit and
	 * version columns.
	 * 
	 * @param pDbMetaData
	 * @param pTableName
	 * @return the attribute details of the table
	 * @throws SQLException
	 */
	private List<AttributeDetails>  getTableAttributeDetails(DatabaseMetaData pDbMetaData, String pTableName) throws SQLException
	{
		// Primary-key columns go to allAttributes in metadata order, ordinary columns are
		// collected here to be sorted, and the five audit and version columns are held aside to be
		// added last.
		List<AttributeDetails> sortableAttributes = new ArrayList<>();
		List<AttributeDetails> allAttributes = new ArrayList<>();
		
		List<String> pkColumns = new ArrayList<>();
		ResultSet pkRS = pDbMetaData.getPrimaryKeys(null, mSchemaName, pTableName);
		while (pkRS.next()) 
		{
			// Upper-cased so the key check below matches the upper-cased column names.
			pkColumns.add( pkRS.getString("COLUMN_NAME").toUpperCase() );
		}
		FlexCommonUtils.closeJDBCResource(pkRS);
		
		AttributeDetails createdOnAttribute = null;
		AttributeDetails createdByAttribute =  null;
		AttributeDetails modifiedOnAttribute =  null;
		AttributeDetails modifiedByAttribute =  null;
		AttributeDetails versionNumberAttribute =  null;
		
		ResultSet columnsRS = pDbMetaData.getColumns(null, mSchemaName, pTableName, null);
		while (columnsRS.next()) 
		{
			String columnName = columnsRS.getString("COLUMN_NAME").toUpperCase();
			int datatype = columnsRS.getInt("DATA_TYPE");
			int columnsize = columnsRS.getInt("COLUMN_SIZE");
			String isNullable = columnsRS.getString("IS_NULLABLE");
			
			
			String dbColumnDataType = "String";
			String sqlType = "Types.VARCHAR";
			
			// DECIMAL and NUMERIC map to Long, or to Integer when the size is at most 8 and the
			// name does not end in _ID. Size 5 AMOUNT gives Integer, size 5 USER_ID gives Long and
			// size 10 TOTAL gives Long.
			if (Types.DECIMAL == datatype || Types.NUMERIC == datatype) {
				sqlType = "Types.NUMERIC";
				dbColumnDataType = "Long";
				if (columnsize <= 8 && !columnName.endsWith("_ID")) {
					dbColumnDataType = "Integer";
				}
			} else if (Types.VARCHAR == datatype) {
				dbColumnDataType = "String";
			}else if (Types.CHAR == datatype) {
				sqlType = "Types.CHAR";
				dbColumnDataType = "String";
			} else if (Types.TIMESTAMP == datatype) {
				sqlType = "Types.TIMESTAMP";
				dbColumnDataType = "Timestamp";
			} else if (Types.CLOB == datatype) {
				sqlType = "Types.CLOB";
				dbColumnDataType = "Clob";
			} else if (Types.BLOB == datatype) {
				sqlType = "Types.BLOB";
				dbColumnDataType = "Blob";
			} else {
				// Any other JDBC type, such as Types.INTEGER or Types.DATE, aborts the whole
				// generate run with this exception.
				throw new RuntimeException("datatype "+ datatype+" is not supported.");
			}
			
			boolean isPk = pkColumns.contains(columnName);
			String attName = javaName(columnName);
			AttributeDetails attDetail = new AttributeDetails(attName, dbColumnDataType);
			attDetail.setColumnName(columnName);
			attDetail.setSqlType(sqlType);
			attDetail.setPk(isPk);
			attDetail.setNullable(isNullable);
			attDetail.setColumnSize(columnsize);
			
			// The key check comes first, so a key column named like an audit column stays among
			// the keys and is not moved to the end.
			if (isPk) {
				allAttributes.add(attDetail);
			} else if ("CREATED_ON".equalsIgnoreCase(columnName)) { 
				createdOnAttribute = attDetail;
			} else if ("CREATED_BY".equalsIgnoreCase(columnName)) { 
				createdByAttribute = attDetail;
			} else if ("UPDATED_ON".equalsIgnoreCase(columnName)) { 
				modifiedOnAttribute = attDetail;
			} else if ("UPDATED_BY".equalsIgnoreCase(columnName)) { 
				modifiedByAttribute = attDetail;
			} else if ("VERSION_NUMBER".equalsIgnoreCase(columnName)) { 
				versionNumberAttribute = attDetail;
			} else
			{
				sortableAttributes.add(attDetail);
			}
		}
		
		FlexCommonUtils.closeJDBCResource(columnsRS);
		
		// Sorts by upper-cased column name in natural String order, so AMOUNT comes before NAME.
		// The key order set above is not affected.
		sortableAttributes.sort(Comparator.comparing(AttributeDetails::getColumnName));
				
		allAttributes.addAll(sortableAttributes);
		
		// Audit and version columns always come last, in this fixed order: CREATED_ON, CREATED_BY,
		// UPDATED_ON, UPDATED_BY, VERSION_NUMBER. Any of them the table lacks is left out.
		if (createdOnAttribute != null)
		{
			allAttributes.add(createdOnAttribute);
		}
		if (createdByAttribute != null)
		{
			allAttributes.add(createdByAttribute);
		}
		if (modifiedOnAttribute != null)
		{
			allAttributes.add(modifiedOnAttribute);
		}
		if (modifiedByAttribute != null)
		{
			allAttributes.add(modifiedByAttribute);
		}
		if (versionNumberAttribute != null)
		{
			allAttributes.add(versionNumberAttribute);
		}
		
		return allAttributes;
	}
	
	/**
	 * Create Java code for Generated DBRow class.
	 * 
	 * @param pTableFileName ex: TableHeaderTableDef
	 * @param pAttributes Columns associated with the table
	 */
	private void generateGenDBRowFile(String pTableFileName, List<AttributeDetails> pAttributes) 
	{
		List<String> updatedCode = new ArrayList<>();	
		FlexImports flexImports = new FlexImports();
		
		String packageName = this.mBasePackageName + ".jdbc.generated.entities";
		String javaGenDBRowFileName = pTableFileName.replace("TableDef", "GenDBRow");
		String javaDBRowFileName = pTableFileName.replace("TableDef", "DBRow");
		String javaDataObjectName = pTableFileName.replace("TableDef", "DataObject");
		
		// Records the table's attributes for DataObjectGenerator, keyed by data object class name.
		// A second table with the same Java name would replace the earlier entry.
		this.mAttributes.put(javaDataObjectName, pAttributes);
		
		List<String> code = getTemplateCode("TableGenDBRowTemplate.txt");
		
		flexImports.addImportClass(FlexDBTable.class.getName());
		flexImports.addImportClass(IOException.class.getName());
		flexImports.addImportClass("java.io.ObjectInputStream");
		flexImports.addImportClass("java.sql.Timestamp");
		
		flexImports.addImportClass(this.mParentRowClazz.getName());
		
		flexImports.addImportClass(this.mBasePackageName + ".jdbc.entities." + javaDBRowFileName);
		flexImports.addImportClass(this.mBasePackageName + ".pojo." + javaDataObjectName);
		
		// Adds the SerialBlob import only when some attribute's Java type is SerialBlob, so other
		// rows carry no unused import.
		if (pAttributes.stream().anyMatch(att -> att.getJavaAttributeType().equals("SerialBlob")))
		{
			flexImports.addImportClass("javax.sql.rowset.serial.SerialBlob");
		}
		
		List<String> getSetCode = new ArrayList<>();
		for (AttributeDetails att : pAttributes)
		{
			// Each column gets a typed getter and setter that read and write the row's value slot
			// at the column's _INDEX constant.
			getSetCode.add("  public " + att.getJavaAttributeType() + " get" + att.getAttributeName() + "()");
			getSetCode.add("  {");
			getSetCode.add("    return (" + att.getJavaAttributeType() + ") getAttributeValue(" + att.getAttributeName().toUpperCase() + "_INDEX);");
			getSetCode.add("  }");
			getSetCode.add("");
			getSetCode.add("  public void set" + att.getAttributeName() + "(" + att.getJavaAttributeType() + " p" + att.getAttributeName() + ")");
			getSetCode.add("  {");
			getSetCode.add("    setAttributeValue(" + att.getAttributeName().toUpperCase() + "_INDEX, p" + att.getAttributeName() + ");");
			getSetCode.add("  }");
			getSetCode.add("");
		 
		}
		

		for (String line : code)
		{
			if (line.contains("@@GETSETMETHODS@@")) 
			{
				updatedCode.addAll(getSetCode);
			}
			else if (line.contains("@@ATTRIBUTE_CONSTANTS@@"))
			{
				for (AttributeDetails pAttribute : pAttributes)
				{
					// These constants point at the TableDef's AttributesEnum, so the row and the
					// table definition share one index numbering.
					updatedCode.add("  public static final int " + pAttribute.getAttributeName().toUpperCase() + "_INDEX = " + pTableFileName + ".AttributesEnum." + pAttribute.getAttributeName() + ".attributeIndex();");
					updatedCode.add("  public static final String " + pAttribute.getAttributeName().toUpperCase() + "_NAME = " + pTableFileName + ".AttributesEnum." + pAttribute.getAttributeName() + ".name();");
				}
				
				// Extra columns from setAdditionalAttributes get constants from
				// AdditionalAttributesEnum, whose indexes continue after the table's own columns.
				if (mAdditionalAttributes.containsKey(pTableFileName))
				{
					List<AttributeDetails> addAttDetails = mAdditionalAttributes.get(pTableFileName);
					for (AttributeDetails pAddAttDetail : addAttDetails)
					{
						updatedCode.add("  public static final int " + pAddAttDetail.getAttributeName().toUpperCase() + "_INDEX = " + pTableFileName + ".AdditionalAttributesEnum." + pAddAttDetail.getAttributeName() + ".attributeIndex();");
						updatedCode.add("  public static final String " + pAddAttDetail.getAttributeName().toUpperCase() + "_NAME = " + pTableFileName + ".AdditionalAttributesEnum." + pAddAttDetail.getAttributeName() + ".name();");
					}
				}
			}
			else if (line.contains("@@DYNAMIC_IMPORTS@@"))
			{
				updatedCode.addAll(flexImports.getAllImports());
			}
			else
			{
				line = line.replace("@@JAVAGENDBROWCLASSNAME@@", javaGenDBRowFileName);
				line = line.replace("@@TABLECLASSNAME@@", pTableFileName);
				line = line.replace("@@PACKAGENAME@@", packageName);
				line = line.replace("@@PARENTCLASS@@", this.mParentRowClazz.getSimpleName());
				line = line.replace("@@LOWERSCHEMANAME@@", this.mSchemaName.toLowerCase());
				line = line.replace("@@UPPERSCHEMANAME@@", this.mSchemaName.toUpperCase());
				line = line.replace("@@JAVADBROWCLASSNAME@@", javaDBRowFileName);
				line = line.replace("@@JAVADATAOBJCLASSNAME@@", javaDataObjectName);
				
				updatedCode.add(line);
			}
		}
		
		File generatedSourceFile = new File(mSourceBaseFolder, "jdbc/generated/entities/" + javaGenDBRowFileName + ".java");

		ensureParentFolder(generatedSourceFile);
		
		System.out.println("generate row definition - " + generatedSourceFile);
		// Writes the GenDBRow every run, replacing any earlier copy.
		FlexFileUtils.write(generatedSourceFile, updatedCode); 
	}
	

	/**
	 * Create Java code for DBRow class - if it is not already created.
	 * 
	 * @param pTableFileName ex: TableHeaderTableDef
	 * @param pAttributes Columns associated with the table
	 */
	private void generateDBRowFile(String pTableFileName, List<AttributeDetails> pAttributes) 
	{
		List<String> updatedCode = new ArrayList<>();	
		FlexImports flexImports = new FlexImports();
		
		String packageName = this.mBasePackageName + ".jdbc.entities";
		String javaGenDBRowFileName = pTableFileName.replace("TableDef", "GenDBRow");
		String javaDBRowFileName = pTableFileName.replace("TableDef", "DBRow");
		String javaDataObjectName = pTableFileName.replace("TableDef", "DataObject");
		
		List<String> code = getTemplateCode("TableDBRowTemplate.txt");
		
		flexImports.addImportClass(this.mBasePackageName + ".jdbc.generated.entities." + javaGenDBRowFileName);
		flexImports.addImportClass(this.mBasePackageName + ".pojo." + javaDataObjectName);
		
		List<String> rowToDataObj = new ArrayList<>();
		List<String> dataObjToRow = new ArrayList<>();
		
		// Builds two bodies. rowToDataObj copies every column into the data object. dataObjToRow
		// copies back only non-key columns that are not creation or update audit fields. Boolean
		// attributes go through toBoolean and fromBoolean.
		for (AttributeDetails attDetail : pAttributes)
		{
			if (attDetail.isBooleanAttribute())
			{
				rowToDataObj.add("    dobj.set" + attDetail.getAttributeName() + "(toBoolean(get" + attDetail.getAttributeName()  + "()));");
			}
			else
			{
				rowToDataObj.add("    dobj.set" + attDetail.getAttributeName() + "(get" + attDetail.getAttributeName()  + "());");
			}
			
			// These checks use Java attribute names, as javaName produces them from CREATED_BY,
			// CREATED_ON, UPDATED_BY and UPDATED_ON.
			if (!attDetail.isPk() && !"CreatedBy".equals(attDetail.getAttributeName()) && !"CreatedOn".equals(attDetail.getAttributeName()) 
					&& !"UpdatedBy".equals(attDetail.getAttributeName()) && !"UpdatedOn".equals(attDetail.getAttributeName()))
			{
				if (attDetail.isBooleanAttribute())
				{
					dataObjToRow.add("    set" + attDetail.getAttributeName() + "(fromBoolean(dobj.get" + attDetail.getAttributeName()  + "()));");
				}
				else if ("VersionNumber".equals(attDetail.getAttributeName()))
				{
					// The version number is copied to the row only when the data object carries
					// one, so a null does not overwrite the row's value.
					dataObjToRow.add("    if (dobj.getVersionNumber() != null)\n    {\n      setVersionNumber(dobj.getVersionNumber());\n    }\n");
				} 
				else
				{
					dataObjToRow.add("    set" + attDetail.getAttributeName() + "(dobj.get" + attDetail.getAttributeName()  + "());");
				}
			}
		}
		

		for (String line : code)
		{
			// These two placeholders must fill the whole line apart from whitespace, while the
			// import placeholder only needs to appear somewhere in its line.
			if (line.trim().equals("@@ROWTODATAOBJ@@")) 
			{
				updatedCode.addAll(rowToDataObj);
			} 
			else if (line.trim().equals("@@DATAOBJTOROW@@")) 
			{
				updatedCode.addAll(dataObjToRow);
			} 
			else if (line.contains("@@DYNAMIC_IMPORTS@@"))
			{
				updatedCode.addAll(flexImports.getAllImports());
			}
			else
			{
				line = line.replace("@@JAVAGENDBROWCLASSNAME@@", javaGenDBRowFileName);
				line = line.replace("@@JAVADBROWCLASSNAME@@", javaDBRowFileName);
				line = line.replace("@@TABLECLASSNAME@@", pTableFileName);
				line = line.replace("@@PACKAGENAME@@", packageName);
				line = line.replace("@@LOWERSCHEMANAME@@", this.mSchemaName.toLowerCase());
				line = line.replace("@@UPPERSCHEMANAME@@", this.mSchemaName.toUpperCase());
				line = line.replace("@@JAVADATAOBJCLASSNAME@@", javaDataObjectName);
				
				updatedCode.add(line);
			}
		}
		
		
		File generatedSourceFile = new File(mSourceBaseFolder, "jdbc/entities/" + javaDBRowFileName + ".java");
		ensureParentFolder(generatedSourceFile);
		
		// The DBRow is written only when missing, so edits made to it by hand survive later runs.
		// The TableDef and GenDBRow are replaced every run.
		if (!generatedSourceFile.exists())
		{
			System.out.println("generate row definition - " + generatedSourceFile);
			FlexFileUtils.write(generatedSourceFile, updatedCode); 
		}
		
	}
	
}
