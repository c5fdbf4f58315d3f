/*
 * Builds plugin input from an environment's stored properties. Plain properties are copied under
 * their definition code; encrypted ones are resolved through CSSSecretManager, and each resolved
 * value is both added to the properties and recorded in the input's secure values. validateSource
 * rejects an environment whose active flag is N.
 */
package jaltenix.css.model.execution.datasource;

import jaltenix.core.dataaccess.exceptions.FlexAPIException;
import jaltenix.core.dataaccess.exceptions.FlexValidationException;
import jaltenix.core.dataaccess.jdbc.FlexTransaction;
import jaltenix.core.services.secret.Secret;
import jaltenix.css.core.metadata.pojo.propertydefinition.CSSPropertyDefinition;
import jaltenix.css.model.jdbc.EnvironmentDBAccess;
import jaltenix.css.model.jdbc.EnvironmentPropertyDBAccess;
import jaltenix.css.model.jdbc.entities.EnvironmentDBRow;
import jaltenix.css.model.jdbc.entities.EnvironmentPropertyDBRow;
import jaltenix.css.model.jdbc.entities.RequestDataSourceDBRow;
import jaltenix.css.model.pojo.EnvironmentDataObject;
import jaltenix.css.model.secret.CSSSecretManager;
import jaltenix.css.plugin.input.PluginDataSourceInput;
import jaltenix.css.plugin.input.PluginDataSourceTypeEnum;
import jaltenix.ff.common.core.exceptions.FlexCheckedException;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;

public class EnvironmentPluginDataSource extends PluginDataSource {
  @Override
  public PluginDataSourceInput toPluginDataSourceInput(FlexTransaction pTransaction, RequestDataSourceDBRow pSourceRow)
      throws SQLException {

    PluginDataSourceInput input = new PluginDataSourceInput();
    
    input.setSourceId(pSourceRow.getSourceId());
    input.setType(PluginDataSourceTypeEnum.ENVIRONMENT);
    
    List<EnvironmentPropertyDBRow> properties = new EnvironmentPropertyDBAccess(pTransaction)
        .getEnvironmentPropertyDBRowsByEnvironmentId(pSourceRow.getSourceId());

    for (EnvironmentPropertyDBRow propertyRow : properties) {
      CSSPropertyDefinition def = propertyRow.getPropertyDefinition();
      
      // An encrypted property with no credential id contributes nothing to the input.
      if (def.isEncrypted()) {
        //Environment contains secrets
        if (propertyRow.getCredentialId() != null) {
          try {
            Secret secret = new CSSSecretManager().getSecret(propertyRow.getCredentialId());
            Map<String, Serializable> secretValues = secret.getSecretValuesMap(propertyRow.getPropertyCode());
            secretValues.values().forEach(v -> input.getSecureValues().add((String)v));
            // putAll copies the secret map's own keys, which may differ from the definition code
            // used for plain properties, so one property can add several entries.
            input.getProperties().putAll(secretValues);
          } catch (FlexCheckedException fce) {
            // Checked secret-manager errors are rethrown as FlexAPIException with code CSSML-99999
            // and the plain message.
            throw new FlexAPIException("CSSML-99999", fce.getPlainMessage());
          }
        }
      } else {
        input.getProperties().put(def.getCode(), propertyRow.getPropertyValue());
      }
    }
    // The environment name comes from a separate lookup after all properties are read.
    EnvironmentDataObject environment = (EnvironmentDataObject)new EnvironmentDBAccess(pTransaction).getById(pSourceRow.getSourceId());
    input.setName(environment.getName());

    return input;
  }

  @Override
  public void validateSource(FlexTransaction pTransaction, RequestDataSourceDBRow pRow) throws SQLException {
    EnvironmentDBRow env = EnvironmentDBRow.getTableDef().selectByPrimaryKeyForUpdate(pTransaction, pRow.getSourceId());
    // Only the exact value N is rejected; any other flag value, including null, passes.
    if ("N".equals(env.getIsActive())) {
      throw new FlexValidationException("CSSML-00204", env.getName());
    }
  }
}
