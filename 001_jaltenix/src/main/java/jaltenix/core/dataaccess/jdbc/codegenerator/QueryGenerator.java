/*
 * Generates a query class and a result-row class as Java source from a .sql file. generate parses
 * the file with QueryParser and turns its numbered comment lines into bind parameters. It then
 * prepares the SQL on a pooled connection, reads the result column metadata and maps each column
 * to a Java type and attribute name. generateJavaFiles fills two classpath templates by expanding
 * marker lines and substituting tokens, and writes both files into the java folder that mirrors
 * the .sql file's resources folder. setSrcMainJavaFolder must be called before generate, because
 * the package name is derived from that folder.
 */
package jaltenix.core.dataaccess.jdbc.codegenerator;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBGeneratedQuery;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBQueryResultRow;
import jaltenix.ff.common.core.utils.FlexCommonUtils;
import jaltenix.ff.common.core.utils.FlexFileUtils;
import jaltenix.ff.common.core.utils.FlexFindFilesUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class QueryGenerator
{
  private Class<? extends FlexDBQueryResultRow> mParentQueryRowClazz = FlexDBQueryResultRow.class;
  private Class<? extends FlexDBGeneratedQuery> mParentQueryClazz = FlexDBGeneratedQuery.class;
  /**
   * Root of the source tree; it is stripped from the output directory to form the package name,
   * and while it is null generateJavaFiles fails with a NullPointerException.
   */
  private File                                  mSrcMainJavaFolder;

  public void setParentQueryClazz( final Class< ? extends FlexDBGeneratedQuery > pParentQueryClazz )
  {
    mParentQueryClazz = pParentQueryClazz;
  }

  public void setParentQueryRowClazz( final Class< ? extends FlexDBQueryResultRow > pParentQueryRowClazz )
  {
    mParentQueryRowClazz = pParentQueryRowClazz;
  }

  public void setSrcMainJavaFolder( File pSrcMainJavaFolder )
  {
    mSrcMainJavaFolder = pSrcMainJavaFolder;
  }

  public static void main( String[] args ) throws SQLException
  {
    // Expects the .sql path as the only argument; an empty args array throws
    // ArrayIndexOutOfBoundsException.
    String fileName = args[0];
    QueryGenerator generator = new QueryGenerator();

    File sqlFile = new File( fileName );
    // For example, "proj/src/main/resources/a/Q.sql" becomes "proj/src/main/java/a/Q.sql", so the
    // root is "proj" plus "src/main/java"; a path without "/src/main/java" makes indexOf return -1
    // and substring throw.
    String path = fileName.replace( '\\', '/' ).replace( "/resources/", "/java/" );
    generator.setSrcMainJavaFolder( new File( path.substring( 0, path.indexOf( "/src/main/java" ) ), "src/main/java" ) );

    generator.generate( sqlFile );
  }

  public void generateAllInFolder( final File pFolder ) throws SQLException
  {
    // Each file that FlexFindFilesUtils reports with the sql extension is generated in turn, and
    // an SQLException from one file stops the remaining files.
    List< File > all = new FlexFindFilesUtils( pFolder ).findFileWithExtension( "sql" );
    for( File query : all )
    {
      generate( query );
    }
  }

  public void generate( final File pSQLFile ) throws SQLException
  {
    Connection connection = null;
    try
    {
      // Dialect-specific variants are skipped, so only the base .sql file of a query produces
      // classes.
      if( pSQLFile.getName().endsWith( "_mysql.sql" ) || pSQLFile.getName().endsWith( "_postgresql.sql" ) )
      {
        System.out.println( "-------- Ignoring file " + pSQLFile );
        return;
      }

      System.out.println( "-------- Processing file " + pSQLFile );

      // The connection is borrowed from the shared pool and handed back in the outer finally,
      // which runs only if one was obtained.
      connection = FlexLocalConnectionPool.singleton().getConnection();

      List< AttributeDetails > where = new ArrayList<>();

      QueryParser sqlParser = new QueryParser( pSQLFile );
      List< String > comments = sqlParser.getCommentLines();
      for( String comment : comments )
      {
        // A parameter comment has the form "-- index:name:type:example", so "-- 1:UserId:Long:42"
        // yields index 1, attribute UserId, type Long and example 42; lines with fewer than four
        // fields throw ArrayIndexOutOfBoundsException.
        String data = comment.substring( 3 );
        String[] dataParts = data.split( ":" );
        // Comments whose first field is not an integer are ignored, which lets ordinary SQL
        // comments sit next to parameter comments.
        if( FlexCommonUtils.isInteger( dataParts[0] ) )
        {
          int index = Integer.parseInt( dataParts[0] );
          String attName = dataParts[1];
          String type = dataParts[2];
          String example = dataParts[3];
          AttributeDetails attribute = new AttributeDetails( attName, type );
          attribute.setColumnIndex( index );
          attribute.setExampleValue( example );
          where.add( attribute );
        }
      }

      where.sort( Comparator.comparing( AttributeDetails::getColumnIndex ) );

      PreparedStatement ps = null;
      ResultSetMetaData rs = null;
      try
      {
        ps = connection.prepareStatement( sqlParser.getStaticSQL() );
        for( AttributeDetails param : where )
        {
          // Only the String, Long and Integer types get their example value bound, and a
          // non-numeric example for Long or Integer throws NumberFormatException.
          if( "String".equals( param.getJavaAttributeType() ) )
            ps.setString( param.getColumnIndex(), param.getExampleValue() );
          else if( "Long".equals( param.getJavaAttributeType() ) )
            ps.setLong( param.getColumnIndex(), Long.parseLong( param.getExampleValue() ) );
          else if( "Integer".equals( param.getJavaAttributeType() ) )
            ps.setInt( param.getColumnIndex(), Integer.parseInt( param.getExampleValue() ) );
        }
        // The column description is taken from the prepared statement, so the query is not
        // executed.
        rs = ps.getMetaData();

        Map< Integer, AttributeDetails > selectFromResultSet = deriveAttributesFromResultSetMetaData( rs );
        List< AttributeDetails > select = new ArrayList<>( selectFromResultSet.values() );

        generateJavaFiles( pSQLFile, sqlParser, select, where );
      }
      finally
      {
        // Only the statement is closed here, while the connection is returned by the outer
        // finally.
        FlexCommonUtils.closeJDBCResource( ps );
      }

    }
    finally
    {
      if( connection != null )
        FlexLocalConnectionPool.singleton().returnConnection( connection );
    }
  }

  /**
   * The name is resolved relative to this class's package on the classpath, and an IOException is
   * rethrown unchecked.
   */
  private List< String > getTemplateCode( final String pFileName )
  {
    try
    {
      List< String > templateCode;
      try( InputStream queryRowTemplate = getClass().getResourceAsStream( pFileName ) )
      {
        templateCode = FlexFileUtils.read( queryRowTemplate );
      }
      return templateCode;
    }
    catch( IOException e )
    {
      throw new RuntimeException( e );
    }
  }

  private void generateJavaFiles( final File pSQLFile, final QueryParser pSqlParser, final List< AttributeDetails > pSelect,
                                  final List< AttributeDetails > pWhere )
  {
    FlexImports queryImports = new FlexImports();

    List< String > updatedCode = new ArrayList<>();
    // For example, with the source root at /p/src/main/java, the file
    // /p/src/main/resources/com/x/Q.sql gives the directory /p/src/main/java/com/x and the package
    // "com.x".
    String javaFileDirectory = pSQLFile.getParentFile().getAbsolutePath().replace( '\\', '/' )
                                       .replace( "/resources/", "/java/" );

    String srcMainJavaPath = mSrcMainJavaFolder.getAbsolutePath().replace( '\\', '/' );

    String packageName = javaFileDirectory.replace( srcMainJavaPath + "/", "" ).replace( '/', '.' );

    List< String > queryDefTemplateCodeLines = getTemplateCode( "QueryDefTemplate.txt" );
    // Every ".sql" occurrence is removed, so Orders.sql yields the query class Orders and the row
    // name OrdersResultRow.
    String queryName = pSQLFile.getName().replace( ".sql", "" );
    String queryRowName = queryName + "ResultRow";

    // decide if a ExtResultRow exists instead of the plain row.
    if( new File( javaFileDirectory, queryName + "ExtResultRow.java" ).exists() )
    {
      // A hand-written ExtResultRow takes over only the @@QUERYROWNAME@@ token, while the
      // generated row file keeps the ResultRow name.
      queryRowName = queryName + "ExtResultRow";
    }

    queryImports.addImportClass( "jaltenix.ff.common.core.logging.FlexLogger" );
    queryImports.addImportClass( "java.sql.Types" );
    queryImports.addImportClass( mParentQueryClazz.getName() );

    for( AttributeDetails attDetails : pSelect )
    {
      // The column implementation class name is built from the attribute's column type, so each
      // type used needs a matching Flex...DBColumn class in the framework impl package.
      queryImports.addImportClass(
        "jaltenix.core.dataaccess.jdbc.framework.impl.Flex" + attDetails.getFrameworkDBColumnImplType() + "DBColumn" );
    }

    for( AttributeDetails attDetails : pWhere )
    {
      queryImports.addImportClass(
        "jaltenix.core.dataaccess.jdbc.framework.impl.Flex" + attDetails.getFrameworkDBColumnImplType() + "DBColumn" );
    }

    for( String line : queryDefTemplateCodeLines )
    {
      // A line holding a marker is replaced by the generated lines and is not copied itself, and
      // only the first matching marker in this chain is handled.
      if( line.contains( "@@FLEXAGON_IMPORTS@@" ) )
      {
        updatedCode.addAll( queryImports.getAllImports() );
      }
      else if( line.contains( "@@SELECT_DEFINITIONS@@" ) )
      {
        for( AttributeDetails attDetails : pSelect )
        {
          // Each select column becomes a select(...) call that takes its index and name from the
          // AttributesEnum constant of the same attribute.
          updatedCode.add( "    select(new Flex" + attDetails.getFrameworkDBColumnImplType() + "DBColumn(\n" +
                             "      AttributesEnum." + attDetails.getAttributeName() + ".columnIndex(),\n" +
                             "      " + quoted( attDetails.getColumnName() ) + ",\n" +
                             "      " + attDetails.getSqlType() + ",\n" +
                             "      AttributesEnum." + attDetails.getAttributeName() + ".name()\n" +
                             "    ));" );
        }
      }
      else if( line.contains( "@@WHERE_DEFINITIONS@@" ) )
      {
        boolean commentadded = false;
        for( AttributeDetails attDetails : pWhere )
        {
          // The header comment is written once and only when at least one WHERE parameter exists.
          if( !commentadded )
          {
            commentadded = true;
            updatedCode.add( "" );
            updatedCode.add( "    // static where definitions" );
          }

          updatedCode.add(
            "    staticWhere(new Flex" + attDetails.getFrameworkDBColumnImplType() + "DBColumn(" +
              attDetails.getColumnIndex() + ", \"" + attDetails.getAttributeName() + "\"));" );
        }
      }
      else if( line.contains( "@@BINDPARAMMETHODS@@" ) )
      {
        Set< String > bindName = new HashSet<>();
        for( AttributeDetails attDetails : pWhere )
        {
          // A name bound at several indexes gets one getter and setter pair, yet still one
          // staticWhere call per index.
          if( !bindName.contains( attDetails.getAttributeName() ) )
          {
            updatedCode.add( "  public " + attDetails.getJavaAttributeType() + " get" + attDetails.getAttributeName() +
                               "()" );
            updatedCode.add( "  {" );
            updatedCode.add( "    return (" + attDetails.getJavaAttributeType() + ") getWhereParamValue(" +
                               quoted( attDetails.getAttributeName() ) + ");" );
            updatedCode.add( "  }" );
            updatedCode.add( "" );

            updatedCode.add( "  public void set" + attDetails.getAttributeName() + "(" +
                               attDetails.getJavaAttributeType() + " p" + attDetails.getAttributeName() + ")" );
            updatedCode.add( "  {" );
            updatedCode.add( "    setWhereParamValue(" + quoted( attDetails.getAttributeName() ) + ", p" +
                               attDetails.getAttributeName() + ");" );
            updatedCode.add( "  }" );
            updatedCode.add( "" );

            bindName.add( attDetails.getAttributeName() );
          }
        }
      }
      else if( line.contains( "@@ATTRIBUTE_LIST@@" ) )
      {
        for( int i = 0; i < pSelect.size(); i++ )
        {
          // For the columns A and B the output is "A," then "B;", which closes the enum constant
          // list, and no columns means no lines.
          if( i == pSelect.size() - 1 )
            updatedCode.add( "    " + pSelect.get( i ).getAttributeName() + ";" );
          else
            updatedCode.add( "    " + pSelect.get( i ).getAttributeName() + "," );
        }
      }
      else if( line.contains( "@@SOURCE_SQL@@" ) )
      {
        updatedCode.addAll( pSqlParser.getOriginalSQL() );
      }
      else if( line.contains( "@@ATTRIBUTE_CONSTANTS@@" ) )
      {
        for( AttributeDetails pAttributeDetails : pSelect )
        {
          updatedCode.add(
            "  public static final int " + pAttributeDetails.getAttributeName().toUpperCase() + "_INDEX = AttributesEnum." +
              pAttributeDetails.getAttributeName() + ".attributeIndex();" );
          updatedCode.add(
            "  public static final String " + pAttributeDetails.getAttributeName().toUpperCase() + "_NAME = AttributesEnum." +
              pAttributeDetails.getAttributeName() + ".name();" );
        }
      }
      else
      {
        // All other lines only have their tokens substituted.
        line = line.replace( "@@PACKAGENAME@@", packageName );
        line = line.replace( "@@QUERYNAME@@", queryName );
        line = line.replace( "@@QUERYROWNAME@@", queryRowName );
        line = line.replace( "@@PARENTCLASS@@", mParentQueryClazz.getSimpleName() );
        updatedCode.add( line );
      }
    }

    File generatedSourceFile = new File( javaFileDirectory, queryName + ".java" );
    System.out.println( "generate query definition - " + generatedSourceFile );
    FlexFileUtils.write( generatedSourceFile, updatedCode );

    // Now for the row class
    updatedCode = new ArrayList<>();
    FlexImports queryRowImports = new FlexImports();
    List< String > queryRowTemplateCodeLines = getTemplateCode( "QueryRowTemplate.txt" );

    queryRowImports.addImportClass( "java.io.Serializable" );
    queryRowImports.addImportClass( mParentQueryRowClazz.getName() );

    List< String > getMethodCode = new ArrayList<>();
    // Each getter casts the stored value and looks it up through the index constant generated for
    // @@ATTRIBUTE_CONSTANTS@@ in the row template.
    for( AttributeDetails att : pSelect )
    {
      getMethodCode.add( "  public " + att.getJavaAttributeType() + " get" + att.getAttributeName() + "()" );
      getMethodCode.add( "  {" );
      getMethodCode.add( "    return (" + att.getJavaAttributeType() + ") getAttributeValue(" +
                           att.getAttributeName().toUpperCase() + "_INDEX);" );
      getMethodCode.add( "  }" );
      getMethodCode.add( "" );

      // The Timestamp import is added only when a column maps to Timestamp.
      if( "Timestamp".equals( att.getJavaAttributeType() ) )
      {
        queryRowImports.addImportClass( "java.sql.Timestamp" );
      }
    }

    for( String line : queryRowTemplateCodeLines )
    {
      if( line.contains( "@@GETMETHODS@@" ) )
      {
        updatedCode.addAll( getMethodCode );
      }
      else if( line.contains( "@@JAVA_IMPORTS@@" ) )
      {
        updatedCode.addAll( queryRowImports.getAllImports() );
      }
      else if( line.contains( "@@ATTRIBUTE_CONSTANTS@@" ) )
      {
        for( AttributeDetails pAttributeDetails : pSelect )
        {
          updatedCode.add(
            "  public static final int " + pAttributeDetails.getAttributeName().toUpperCase() + "_INDEX = " + queryName +
              ".AttributesEnum." + pAttributeDetails.getAttributeName() + ".attributeIndex();" );
          updatedCode.add(
            "  public static final String " + pAttributeDetails.getAttributeName().toUpperCase() + "_NAME = " + queryName +
              ".AttributesEnum." + pAttributeDetails.getAttributeName() + ".name();" );
        }
      }
      else
      {
        line = line.replace( "@@QUERYNAME@@", queryName );
        line = line.replace( "@@PACKAGENAME@@", packageName );
        line = line.replace( "@@PARENTCLASS@@", mParentQueryRowClazz.getSimpleName() );
        updatedCode.add( line );
      }
    }

    // Written under the ResultRow name next to the query class.
    generatedSourceFile = new File( javaFileDirectory, queryName + "ResultRow.java" );
    System.out.println( "generate row definition - " + generatedSourceFile );
    FlexFileUtils.write( generatedSourceFile, updatedCode );
  }

  private static String quoted( final String pStr )
  {
    // A null name stays null instead of becoming a quoted string.
    if( pStr == null )
      return null;
    return "\"" + pStr + "\"";
  }

  /**
   * Builds one AttributeDetails per result column, keyed by its 1-based column position, with the
   * Java type, the java.sql.Types constant name and the column name.
   */
  private static Map< Integer, AttributeDetails > deriveAttributesFromResultSetMetaData( final ResultSetMetaData rsMeta )
    throws SQLException
  {
    Map< Integer, AttributeDetails > select = new HashMap<>();
    int totalColumns = rsMeta.getColumnCount();
    for( int counter = 1; counter <= totalColumns; ++counter )
    {
      int datatype = rsMeta.getColumnType( counter );
      int columnsize = rsMeta.getPrecision( counter );

      String attributeType = "String";
      String sqlType = "Types.VARCHAR";

      if( Types.DECIMAL == datatype || Types.NUMERIC == datatype )
      {
        sqlType = "Types.NUMERIC";
        attributeType = "Long";
        // Numeric columns become Long, or Integer when the precision is 8 or less and the name
        // does not end in _ID: a NUMBER(8) named QTY gives Integer, one named ORDER_ID gives Long,
        // and NUMBER(10) gives Long.
        if( columnsize <= 8 && !rsMeta.getColumnName( counter ).toUpperCase().endsWith( "_ID" ) )
        {
          attributeType = "Integer";
        }
      }
      else if( Types.VARCHAR == datatype )
      {
        attributeType = "String";
      }
      else if( Types.CHAR == datatype )
      {
        sqlType = "Types.CHAR";
        attributeType = "String";
      }
      else if( Types.TIMESTAMP == datatype )
      {
        sqlType = "Types.TIMESTAMP";
        attributeType = "Timestamp";
      }
      else if( Types.CLOB == datatype )
      {
        sqlType = "Types.CLOB";
        attributeType = "Clob";
      }
      else
      {
        // Any other JDBC type aborts generation for the whole file.
        throw new RuntimeException( "datatype " + datatype + " is not supported." );
      }

      String columnLabel = rsMeta.getColumnLabel( counter );
      String columnName = rsMeta.getColumnName( counter );
      // When the driver reports no column name, the label is used instead.
      if( FlexCommonUtils.isEmpty( columnName ) )
      {
        columnName = columnLabel;
      }

      String attName = javaName( columnName );

      AttributeDetails attribute = new AttributeDetails( attName, attributeType );
      attribute.setSqlType( sqlType );
      attribute.setColumnName( columnName );
      select.put( counter, attribute );
    }
    return select;
  }

  /**
   * Splits on underscores, upper-cases the first character of each piece and lower-cases the rest,
   * so ORDER_LINE_ID becomes OrderLineId; empty pieces from doubled underscores add nothing.
   */
  private static String javaName( final String pDbObjectName )
  {
    StringBuilder sb = new StringBuilder();
    String[] split = pDbObjectName.split( "_" );
    for( String splitPart : split )
    {
      char[] chars = splitPart.toCharArray();
      for( int i = 0; i < chars.length; i++ )
      {
        if( i == 0 )
        {
          sb.append( Character.toUpperCase( chars[i] ) );
        }
        else
        {
          sb.append( Character.toLowerCase( chars[i] ) );
        }
      }
    }

    return sb.toString();
  }
}
