package jaltenix.core.dataaccess.graphql.schema;

import graphql.ErrorClassification;
import graphql.GraphQLError;
import graphql.language.SourceLocation;

import java.util.List;

/**
 * SimpleFlexGraphQLError
 * <pre>
 * A simple GraphQLError that contains only a message.
 * We DONT need to be location aware or information oriented cause we're not directly providing all of the values.
 * 
 * A custom error class must implement the graphql.GraphQLError interface.
 * For custom JSON properties defined in your custom error class, they can be accessed anywhere expected (i.e inline,
 * fragments, , variables and mutations) and are returned as expected therein in the resultant JSON.
 * If you don't include a variable for a custom property, then they are not available for included in the resultant 
 * JSON
 * 
 * ex:
 * query test ($ibnum: String!) {
 *   flexTableTest2(ibnum: $ibnum) {
 *     ibnum,
 *     smartname,
 *     amount,
 *     ibrules {
 *       ibnum,
 *       cnfseq,
 *       cnfrules
 *     }
 *     code
 *   }
 * }
 * 
 */
public class SimpleFlexGraphQLError implements GraphQLError
{
   private static final long serialVersionUID = -3409706737665496226L;
   private final String mMessage;
   // The code SHOULD be a facility code followed by a 2-number message counter
   // i.e GR50, GR51, etc.
   private final String mCode;
   /**
    * With this constructor the code is null, so getCode returns null.
    */
   public SimpleFlexGraphQLError(String pMessage)
   {
      this.mMessage = pMessage;
      this.mCode = null;
   }
   
   public SimpleFlexGraphQLError(String pMessage, String pCode)
   {
      this.mMessage = pMessage;
      this.mCode = pCode;
   }

   @Override
   public String getMessage()
   {
      return this.mMessage;
   }

   @Override
   public List<SourceLocation> getLocations()
   {
      // Always null, because errors of this type are not tied to a position in the query.
      return null;
   }

   @Override
   public ErrorClassification getErrorType()
   {
      // Always null, so no classification is reported for these errors.
      return null;
   }

   public String getCode()
   {
      return this.mCode;
   }
}
