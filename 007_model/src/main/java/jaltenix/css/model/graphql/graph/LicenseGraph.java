/*
 * Serves the currentLicenseDetails GraphQL query by returning what a new LicenseAPI reports as the
 * current license.
 */
package jaltenix.css.model.graphql.graph;

import jaltenix.core.dataaccess.graphql.reflectionschema.GQLQuery;
import jaltenix.css.model.api.LicenseAPI;
import jaltenix.css.model.pojo.LicenseDetails;

public class LicenseGraph {
  @GQLQuery(name = "currentLicenseDetails",
            description = "Returns the current license details including company name, expiration date, restrictions, compliance, licensed plugins")
  public static LicenseDetails getCurrentLicenseDetails(){
    return new LicenseAPI().getCurrentLicense();
  }
}
