/*
 * Exposes create, read and update operations for process definitions together with their scope
 * data. Each operation runs inside a transaction supplied by the inherited `useTransaction`
 * helper, and the database work is delegated to `ProcessDefinitionDBAccess`. Access rules combine
 * type-level rights with per-object ownership. The pre-read, pre-update and pre-delete hooks are
 * empty, and the checks happen in the post hooks once the loaded object's owner is known. Owners
 * skip the per-object check, while other users need the matching right on that process definition
 * ID.
 */
package jaltenix.css.model.api;

import jaltenix.core.dataaccess.exceptions.FlexMissingRequiredInputException;
import jaltenix.core.dataaccess.exceptions.FlexSecurityViolationException;
import jaltenix.core.dataaccess.jdbc.FlexTransaction;
import jaltenix.core.services.security.FlexSecurityObjectType;
import jaltenix.css.model.jdbc.ProcessDefinitionDBAccess;
import jaltenix.css.model.jdbc.entities.ProcessDefinitionDBRow;
import jaltenix.css.model.pojo.ProcessDefinitionDataObject;
import jaltenix.css.model.pojo.ProcessDefinitionWithScope;
import jaltenix.css.model.security.CSSAccessChecker;
import jaltenix.css.model.security.CSSSecurityConstants;
import jaltenix.ff.common.core.context.FlexContext;
import jaltenix.ff.common.core.logging.FlexLogger;

public class ProcessDefinitionAPI extends AbstractCSSCrudAPI<ProcessDefinitionDataObject, ProcessDefinitionDBRow, Long, ProcessDefinitionDBAccess> {

    private static final FlexLogger LOG = FlexLogger.getLogger(ProcessDefinitionAPI.class.getName());

    @Override
    protected ProcessDefinitionDBAccess getDBAccess(FlexTransaction pTransaction) {
        return new ProcessDefinitionDBAccess(pTransaction);
    }

    protected boolean isObjectLevelSecuritySupported() {
        return true;
    }

    @Override
    protected FlexSecurityObjectType getFlexSecurityObjectType() {
        return CSSSecurityConstants.SECURITY_OBJECT_TYPE_PROCESS_DEFINITION;
    }

    /**
     * Find the process definition with the given Process Definition ID and load the process definition scope information.
     *
     * @param pProcessDefId Process Definition ID.
     * @return The Process Definition Scope object.
     */
    public ProcessDefinitionWithScope getProcessDefinitionWithScope(final Long pProcessDefId) {
        String methodName = "getProcessDefinitionWithScope";
        LOG.logInfoEntering(methodName, pProcessDefId);

        // The access check runs inside the transaction after loading, so it uses the stored owner
        // rather than anything the caller supplies. The read is never committed.
        ProcessDefinitionWithScope result = useTransaction(methodName, (ctx) -> {
            ProcessDefinitionWithScope pojo = getDBAccess(ctx).getProcessDefinitionWithScope(pProcessDefId);
            doPostReadAccessCheck(pojo);
            return pojo;
        });

        LOG.logInfoExiting(methodName, result);
        return result;
    }

    /**
     * Create a new process definition along with the required processing information (process definition scope information).
     *
     * @param pInput Input ProcessDefinitionWithScope object.
     * @return ProcessDefinitionWithScope object with updated ID.
     */
    public ProcessDefinitionWithScope createProcessDefinitionWithScope(final ProcessDefinitionWithScope pInput) {
        String methodName = "createProcessDefinitionWithScope";
        LOG.logInfoEntering(methodName, pInput);

        // Input is validated before the access check, so a `null` input fails with a missing-input
        // error regardless of the caller's rights.
        validate(pInput);
        doPreCreateAccessCheck();

        ProcessDefinitionWithScope result = useTransaction(methodName, (ctx) -> {
            ProcessDefinitionWithScope r = getDBAccess(ctx).createProcessDefinitionWithScope(pInput);
            // Committing inside the lambda keeps the commit in the same transaction that performed
            // the insert. The returned object carries the newly assigned ID.
            ctx.commit();
            return r;
        });

        LOG.logInfoExiting(methodName, result);
        return result;
    }

    /**
     * Update an existing process definition along with the required processing information (process definition scope information).
     *
     * @param pInput Input ProcessDefinitionWithScope object.
     * @return The updated ProcessDefinitionWithScope object.
     */
    public ProcessDefinitionWithScope updateProcessDefinitionWithScope(final ProcessDefinitionWithScope pInput) {
        String methodName = "updateProcessDefinitionWithScope";
        LOG.logInfoEntering(methodName, pInput);

        validate(pInput);
        // The right is checked against the ID taken from the input and before any transaction
        // opens. A denied caller therefore never reaches the database.
        CSSAccessChecker.checkCreateUpdateAccess(CSSSecurityConstants.SECURITY_OBJECT_TYPE_PROCESS_DEFINITION, pInput.getProcessDefinitionId());

        ProcessDefinitionWithScope result = useTransaction(methodName, (ctx) -> {
            ProcessDefinitionWithScope r = getDBAccess(ctx).updateProcessDefinitionWithScope(pInput);
            ctx.commit();
            return r;
        });

        LOG.logInfoExiting(methodName, result);
        return result;
    }

    /**
     * Rejects only `null`. Field-level checks are left to the database access layer.
     */
    private void validate(ProcessDefinitionWithScope pInput) {
        if (pInput == null) {
            throw new FlexMissingRequiredInputException("Process Definition");
        }
    }

    @Override
    protected void doPreCreateAccessCheck() throws FlexSecurityViolationException {
        // Creation needs only the type-level create right, since no object ID exists yet.
        CSSAccessChecker.checkCreateAccess(CSSSecurityConstants.SECURITY_OBJECT_TYPE_PROCESS_DEFINITION);
    }

    /**
     * Left empty because only the ID is known here. Read access is decided in
     * `doPostReadAccessCheck` once the owner can be compared.
     */
    @Override
    protected void doPreReadAccessCheck(Long pId) throws FlexSecurityViolationException {
    }

    @Override
    protected void doPostReadAccessCheck(ProcessDefinitionDataObject pDataObject) throws FlexSecurityViolationException {
        Long currentUserId = FlexContext.singleton().getUserProfile().getUserInternalId();
        // If the current user's internal ID equals the object's owner ID, no further check is
        // made. For example, user 42 reading a definition owned by 42 passes, while user 7 must
        // hold read access on that definition's ID.
        if (!currentUserId.equals(pDataObject.getOwnerId())) {
            CSSAccessChecker.checkReadAccess(CSSSecurityConstants.SECURITY_OBJECT_TYPE_PROCESS_DEFINITION, pDataObject.getProcessDefinitionId());
        }
    }

    /**
     * Left empty. Update rights are decided after loading, in `doPostUpdateAccessCheck`.
     */
    @Override
    protected void doPreUpdateAccessCheck(ProcessDefinitionDataObject pDataObject) throws FlexSecurityViolationException {
    }

    @Override
    protected void doPostUpdateAccessCheck(ProcessDefinitionDataObject pDataObject) throws FlexSecurityViolationException {
        Long currentUserId = FlexContext.singleton().getUserProfile().getUserInternalId();
        // Non-owners need create/update access on this specific definition. The owner passes
        // without any check.
        if (!currentUserId.equals(pDataObject.getOwnerId())) {
            CSSAccessChecker.checkCreateUpdateAccess(CSSSecurityConstants.SECURITY_OBJECT_TYPE_PROCESS_DEFINITION, pDataObject.getProcessDefinitionId());
        }
    }

    /**
     * Left empty. Delete rights are decided after loading, in `doPostDeleteAccessCheck`.
     */
    @Override
    protected void doPreDeleteAccessCheck(Long pId) throws FlexSecurityViolationException {
    }

    @Override
    protected void doPostDeleteAccessCheck(ProcessDefinitionDataObject pDataObject) throws FlexSecurityViolationException {
        Long currentUserId = FlexContext.singleton().getUserProfile().getUserInternalId();
        // Non-owners are checked with the create/update right on the definition's ID. The owner
        // passes without any check.
        if (!currentUserId.equals(pDataObject.getOwnerId())) {
            CSSAccessChecker.checkCreateUpdateAccess(CSSSecurityConstants.SECURITY_OBJECT_TYPE_PROCESS_DEFINITION, pDataObject.getProcessDefinitionId());
        }
    }
}
