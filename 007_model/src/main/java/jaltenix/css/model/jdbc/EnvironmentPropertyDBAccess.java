/*
 * Maintains the property rows that belong to one environment and reads them back as data objects
 * or as a code-to-value map. Patch and full update share one path. It selects the parent
 * environment for update, rejects an empty list and checks every property code against the
 * definitions for the environment's application type. It then merges the rows through
 * ManageChildRows, runs each definition's validation script over the merged values and returns the
 * stored properties. The value map reads secrets for credential-backed properties through
 * CSSSecretManager, and all work uses the transaction given to the constructor.
 */
package jaltenix.css.model.jdbc;

import jaltenix.core.dataaccess.exceptions.FlexAPIException;
import jaltenix.core.dataaccess.exceptions.FlexValidationException;
import jaltenix.core.dataaccess.jdbc.FlexTransaction;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBQueryCriteria;
import jaltenix.core.dataaccess.jdbc.internal.ManageChildRows;
import jaltenix.core.services.secret.Secret;
import jaltenix.css.core.metadata.pojo.propertydefinition.CSSPropertyDefinition;
import jaltenix.css.core.metadata.pojo.propertydefinition.CSSPropertyDefinitionSet;
import jaltenix.css.model.enums.CSSApplicationTypeEnum;
import jaltenix.css.model.jdbc.entities.EnvironmentDBRow;
import jaltenix.css.model.jdbc.entities.EnvironmentPropertyDBRow;
import jaltenix.css.model.plugin.PluginIntegrationFactory;
import jaltenix.css.model.pojo.EnvironmentDataObject;
import jaltenix.css.model.pojo.EnvironmentPropertyDataObject;
import jaltenix.css.model.script.PropertyValueCustomValidationScript;
import jaltenix.css.model.secret.CSSSecretManager;
import jaltenix.ff.common.core.exceptions.FlexCheckedException;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EnvironmentPropertyDBAccess extends AbstractCSSDBAccess {

    private static final FlexLogger LOG = FlexLogger.getLogger(EnvironmentPropertyDBAccess.class.getName());

    public EnvironmentPropertyDBAccess(FlexTransaction pTxn) {
        super(pTxn);
    }

    public List<EnvironmentPropertyDataObject> patchEnvironmentProperties(Long pEnvironmentId, List<EnvironmentPropertyDataObject> pProperties) throws SQLException {
        final String methodName = "patchEnvironmentProperties";
        LOG.logFineEntering(methodName, pEnvironmentId, pProperties);
        // Differs from updateEnvironmentProperties only in passing true as the patch flag, which
        // travels unchanged into ManageChildRows.
        List<EnvironmentPropertyDataObject> patchedProperties = updateOrPatchEnvironmentProperties(pEnvironmentId, pProperties, true);
        LOG.logFineExiting(methodName, patchedProperties);
        return patchedProperties;
    }

    public List<EnvironmentPropertyDataObject> updateEnvironmentProperties(Long pEnvironmentId, List<EnvironmentPropertyDataObject> pProperties) throws SQLException {
        final String methodName = "updateEnvironmentProperties";
        LOG.logFineEntering(methodName, pEnvironmentId, pProperties);
        List<EnvironmentPropertyDataObject> updatedRows = updateOrPatchEnvironmentProperties(pEnvironmentId, pProperties, false);
        LOG.logFineExiting(methodName, updatedRows);
        return updatedRows;
    }

    private List<EnvironmentPropertyDataObject> updateOrPatchEnvironmentProperties(Long pEnvironmentId, List<EnvironmentPropertyDataObject> pProperties, boolean pIsPatch) throws SQLException {
        // assert parent exists
        EnvironmentDBRow environmentRow = EnvironmentDBRow.getTableDef().selectByPrimaryKeyForUpdate(getTransaction(), pEnvironmentId);

        // An empty list is rejected with the environment id as the message parameter, before any
        // row is changed.
        if (FlexCommonUtils.isEmpty(pProperties)) {
            // get parent environment primary key and include in message
            throw new FlexValidationException("CSSML-00050", pEnvironmentId);
        }

        // The stored application type string must match a CSSApplicationTypeEnum constant name, or
        // valueOf throws IllegalArgumentException; the plugin for that type supplies the allowed
        // environment property definitions.
        CSSPropertyDefinitionSet propertyDefinitionSet =
            PluginIntegrationFactory.getInstance(CSSApplicationTypeEnum.valueOf(environmentRow.getApplicationType())).getMetadata().getEnvironmentPropertyDefinitionSet();
        Map<String, CSSPropertyDefinition> propertyDefinitionsByCode = propertyDefinitionSet.getPropertyDefinitionMap();

        // This pass only stamps the environment id onto each caller's object and checks its code,
        // so a single unknown code fails the call before manageEnvironmentPropertyRows writes
        // anything. For example, with codes A and X where only A is defined, X throws CSSML-00100
        // and A is not saved.
        for (EnvironmentPropertyDataObject inputProperty : pProperties) {
            inputProperty.setEnvironmentId(pEnvironmentId);

            CSSPropertyDefinition definition = propertyDefinitionsByCode.get(inputProperty.getPropertyCode());
            if (definition == null) {
                // property code is not defined for the environment's application type
                throw new FlexValidationException("CSSML-00100", "Environment", inputProperty.getPropertyCode(), environmentRow.getApplicationType());
            }
        }

        // manage properties
        manageEnvironmentPropertyRows(environmentRow, pProperties, pIsPatch);

        // execute validation scripts
        // TODO - need to extract credential values before running validations
        Map<String, Serializable> values = new HashMap<>();
        // Values are read from the parent's property rows after the merge, so they include both
        // changed and untouched properties; a credential-backed row contributes only its stored
        // property value here.
        for (EnvironmentPropertyDBRow propertyRow : environmentRow.getEnvironmentPropertyDBRows()) {
            values.put(propertyRow.getPropertyCode(), propertyRow.getPropertyValue());
        }

        // Each definition with a script gets a new script instance fed with every value, not just
        // its own; the first failing script stops the loop with CSSML-00104 and its error message.
        for (CSSPropertyDefinition propertyDefinition : propertyDefinitionSet.toPropertyDefinitionList()) {
            if (FlexCommonUtils.isNotEmpty(propertyDefinition.getValidationScript())) {
                PropertyValueCustomValidationScript script = new PropertyValueCustomValidationScript(propertyDefinition.getValidationScript());

                values.forEach((k, v) -> script.setInput(k, v));

                boolean valid = script.isValid();
                if (!valid) {
                    throw new FlexValidationException("CSSML-00104", script.getValidationErrorMessage());
                }
            }
        }

        // return data object rows
        return getEnvironmentPropertiesByEnvironmentId(pEnvironmentId);
    }

    private void manageEnvironmentPropertyRows(EnvironmentDBRow pEnvironmentRow, List<EnvironmentPropertyDataObject> pProperties, boolean pIsPatch) throws SQLException {
        // Existing children are matched by environment property id, so inputs carrying an id are
        // treated as existing rows; the patch flag is passed straight through.
        ManageChildRows<EnvironmentDataObject, EnvironmentPropertyDataObject, EnvironmentDBRow, EnvironmentPropertyDBRow> util = new ManageChildRows<>(pEnvironmentRow.getEnvironmentPropertyJoinDef());
        util.setParentRow(pEnvironmentRow);
        util.setChildExistCheckAttributeIndex(EnvironmentPropertyDBRow.ENVIRONMENTPROPERTYID_INDEX);
        util.setChildExistCheckAttributeName(EnvironmentPropertyDBRow.ENVIRONMENTPROPERTYID_NAME);
        util.manageChildRows(getTransaction(), pProperties, pIsPatch);
        // The parent row's update is given the util's isUpdated result as its second argument.
        pEnvironmentRow.update(getTransaction(), util.isUpdated());
    }

    public List<EnvironmentPropertyDBRow> getEnvironmentPropertyDBRowsByEnvironmentId(Long pEnvironmentId) throws SQLException {
        final String methodName = "getEnvironmentPropertyDBRowsByEnvironmentId";
        LOG.logFinerEntering(methodName, pEnvironmentId);

        // Queries the property table directly by environment id, without first selecting the
        // parent environment.
        FlexDBQueryCriteria criteria = EnvironmentPropertyDBRow.getTableDef().createQueryCriteria().andEqual(EnvironmentPropertyDBRow.ENVIRONMENTID_INDEX, pEnvironmentId);
        List<EnvironmentPropertyDBRow> result = EnvironmentPropertyDBRow.getTableDef().selectAll(getTransaction(), criteria);

        LOG.logFinerExiting(methodName, result);
        return result;
    }

    public List<EnvironmentPropertyDataObject> getEnvironmentPropertiesByEnvironmentId(Long pEnvironmentId) throws SQLException {
        final String methodName = "getEnvironmentPropertiesByEnvironmentId";
        LOG.logFineEntering(methodName, pEnvironmentId);

        // assert parent exists - for update
        EnvironmentDBRow environmentRow = EnvironmentDBRow.getTableDef().selectByPrimaryKeyForUpdate(getTransaction(), pEnvironmentId);
        // Unlike the raw row query, this path selects the parent row first and then uses the id
        // read from that row.
        List<EnvironmentPropertyDBRow> rows = getEnvironmentPropertyDBRowsByEnvironmentId(environmentRow.getEnvironmentId());

         List<EnvironmentPropertyDataObject> result = new ArrayList<>();
         for(EnvironmentPropertyDBRow row : rows) {
             result.add(row.toDataObject());
         }
         LOG.logFineExiting(methodName, result);
         return result;
    }

    public Map<String, Serializable> getEnvironmentPropertyValues(Long pEnvironmentId) throws SQLException {
        LOG.logFinerEntering("getEnvironmentPropertyValues", pEnvironmentId);

        List<EnvironmentPropertyDBRow> properties = getEnvironmentPropertyDBRowsByEnvironmentId(pEnvironmentId);
        Map<String, Serializable> propertyValues = new HashMap<>();
        for (EnvironmentPropertyDBRow property : properties) {
            // A credential-backed property contributes all entries of its secret's values map,
            // built with the property code, instead of one code-to-value pair; entries put later
            // replace earlier ones with the same key.
            if (property.getCredentialId() != null) {
                try {
                    Secret secret = new CSSSecretManager().getSecret(property.getCredentialId());
                    Map<String, Serializable> secretValues = secret.getSecretValuesMap(property.getPropertyCode());
                    propertyValues.putAll(secretValues);
                } catch (FlexCheckedException fce) {
                    // A secret lookup failure is rethrown as FlexAPIException with code
                    // CSSML-99999 and the plain message, ending the whole call.
                    throw new FlexAPIException("CSSML-99999", fce.getPlainMessage());
                }
            } else {
                propertyValues.put(property.getPropertyCode(), property.getPropertyValue());
            }
        }

        LOG.logFinerExiting("getEnvironmentPropertyValues");
        return propertyValues;
    }
}
