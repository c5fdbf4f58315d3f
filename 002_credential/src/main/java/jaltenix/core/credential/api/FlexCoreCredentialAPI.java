/*
 * Base for the credential API classes: it creates transactions tagged with the concrete class
 * name, calling method and caller identity, and offers a batch delete helper that tries every id
 * and reports all failures together.
 */
package jaltenix.core.credential.api;

import jaltenix.core.dataaccess.api.FlexAPI;
import jaltenix.core.dataaccess.exceptions.FlexAPIException;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.stream.Collectors;

public class FlexCoreCredentialAPI extends FlexAPI
{
  protected FlexCoreCredentialAPI()
  {
  }

  @Override
  protected FlexCoreCredentialTransaction initiateTransaction( String pMethodName )
  {
    // getClass() yields the runtime subclass, so a transaction opened from
    // CredentialStoreProviderAPI carries that class name.
    return new FlexCoreCredentialTransaction( this.getClass().getName(), pMethodName, mIdentity );
  }

  /**
   * Returns the deleted ids only when none failed; any failure makes it throw after every id is
   * tried, and this method does not undo earlier deletes.
   */
  protected < ID extends Serializable > List< ID > deleteObjects( List< ID > pIds, Consumer< ID > pDeleteFunc,
                                                                  Function< List< ID >, Map< ID, String > > pEntityNamesFunc )
  {
    String methodName = "deleteObjects";
    FlexLogger logger = FlexLogger.getLogger( this.getClass().getName() );
    logger.logInfoEntering( methodName, pIds );

    Map< ID, Throwable > failedObjects = new HashMap<>();
    List< ID > successfulDeleteIds = new ArrayList<>();
    for( ID id : pIds )
    {
      try
      {
        pDeleteFunc.accept( id );
        successfulDeleteIds.add( id );
      }
      catch( Exception e )
      {
        logger.logSevere( methodName, e, "Failed deleting object {0}", id );
        failedObjects.put( id, e );
      }
    }

    if( !failedObjects.isEmpty() )
    {
      // Names are fetched only for failed ids; ids 1,2,3 with 2 failing "in use" and named "Vault"
      // give "\n[Vault] - in use", and a missing name prints null.
      Map< ID, String > failedObjectNames = pEntityNamesFunc.apply( new ArrayList<>( failedObjects.keySet() ) );
      String errMessage = failedObjects.keySet()
        .stream()
        .map( id -> String.format( "[%s] - %s",
                                   failedObjectNames.get( id ),
                                   failedObjects.get( id ).getMessage() ) )
        .collect( Collectors.joining( "\n" ) );

      throw new FlexAPIException( "FCRD-00051", "\n" + errMessage );
    }

    logger.logInfoExiting( methodName, successfulDeleteIds );
    return successfulDeleteIds;
  }
}
