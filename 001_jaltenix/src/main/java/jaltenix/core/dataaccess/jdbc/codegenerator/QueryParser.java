/*
 * Reads a SQL file line by line and keeps the original lines. Comment lines are set apart, and
 * every other line is joined into one executable SQL string. Each non-comment line is also
 * appended to a select, from, where or order-by bucket, chosen by the last clause keyword that
 * started a line. Parsing happens in the constructor, so the getters are ready once it returns,
 * and a clause that never occurs stays null.
 */
package jaltenix.core.dataaccess.jdbc.codegenerator;

import jaltenix.ff.common.core.utils.FlexFileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class QueryParser
{
  private List<String> mOriginalSQL;
  private String       mStaticSQL;
  private List<String> mCommentLines = new ArrayList<>();
  private String       mSelectPart;
  private String       mFromPart;
  private String       mWherePart;
  private String       mOrderByPart;

  QueryParser( final File pSqlFile )
  {
    parse( pSqlFile );
  }

  public List< String > getOriginalSQL()
  {
    return mOriginalSQL;
  }

  public List<String> getCommentLines()
  {
    return mCommentLines;
  }

  public String getSelectPart()
  {
    return mSelectPart;
  }

  public String getFromPart()
  {
    return mFromPart;
  }

  public String getWherePart()
  {
    return mWherePart;
  }

  public String getOrderByPart()
  {
    return mOrderByPart;
  }

  /**
   * Lines are joined with the platform line separator, and a null type adds to the static SQL
   * only, because no type test matches null.
   */
  private void append( final String type, final String part )
  {
    mStaticSQL = mStaticSQL == null ? part : mStaticSQL + System.lineSeparator() + part;

    if( "select".equalsIgnoreCase( type ) )
    {
      mSelectPart = mSelectPart == null ? part : mSelectPart + System.lineSeparator() + part;
    }
    else if( "from".equalsIgnoreCase( type ) )
    {
      mFromPart = mFromPart == null ? part : mFromPart + System.lineSeparator() + part;
    }
    else if( "where".equalsIgnoreCase( type ) )
    {
      mWherePart = mWherePart == null ? part : mWherePart + System.lineSeparator() + part;
    }
    else if( "order by".equalsIgnoreCase( type ) )
    {
      mOrderByPart = mOrderByPart == null ? part : mOrderByPart + System.lineSeparator() + part;
    }
  }

  protected void parse( final List< String > pSqlLines )
  {
    mOriginalSQL = pSqlLines;
    String current = null;
    for( String line : pSqlLines )
    {
      // Null lines are skipped.
      if( line == null )
        continue;

      // Comment lines are kept out of the static SQL, so parameter annotations never reach the
      // prepared statement.
      if( line.trim().startsWith( "--" ) )
      {
        mCommentLines.add( line );
        continue;
      }

      // Keywords match only at the very start of the untrimmed line, so an indented "  WHERE"
      // continues the current clause instead of starting a new one.
      if( line.toUpperCase().startsWith( "SELECT" ) )
      {
        current = "select";
      }
      else if( line.toUpperCase().startsWith( "FROM" ) )
      {
        current = "from";
      }
      else if( line.toUpperCase().startsWith( "WHERE" ) )
      {
        current = "where";
      }
      else if( line.toUpperCase().startsWith( "ORDER BY" ) )
      {
        current = "order by";
      }
      // Lines before the first keyword have a null type and go into the static SQL only.
      append( current, line );
    }
  }

  public String getStaticSQL()
  {
    return mStaticSQL;
  }

  protected void parse( final File pFile )
  {
    List< String > sqlLines = FlexFileUtils.read( pFile );
    parse( sqlLines );
  }
}
