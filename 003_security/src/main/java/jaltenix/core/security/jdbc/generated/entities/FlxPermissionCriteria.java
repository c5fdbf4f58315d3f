package jaltenix.core.security.jdbc.generated.entities;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBQueryCriteria;
import jaltenix.core.dataaccess.jdbc.framework.FlexJDBCDef;

/*
 ***********************************************************************************************
 * THIS SOURCE IS AUTOMATICALLY GENERATED.  DO NOT EDIT, your changes will be lost.
 ***********************************************************************************************
 */

public class FlxPermissionCriteria
    extends FlexDBQueryCriteria
{
    public FlxPermissionCriteria(FlexJDBCDef pFlexJDBCDef)
    {
        super(pFlexJDBCDef);
    }
    
    public FlxPermissionCriteria()
    {
        super();
    }
    
    public FlxPermissionCriteria andObjectIdInSecurityOverriddenEnvironments()
    {
        super.andWhereClause("OBJECT_ID IN (SELECT ENVIRONMENT_ID FROM FD.ENVIRONMENT WHERE SECURITY_OVERRIDDEN='Y')");
        return (this);
    }

    public FlxPermissionCriteria andObjectIdInSecurityNotOverriddenEnvironments()
    {
        super.andWhereClause("OBJECT_ID IN (SELECT ENVIRONMENT_ID FROM FD.ENVIRONMENT WHERE SECURITY_OVERRIDDEN='N' or SECURITY_OVERRIDDEN is null)");
        return (this);
    }
    
    public FlxPermissionCriteria andObjectIdInSecurityOverriddenWorkflows()
    {
        super.andWhereClause("OBJECT_ID IN (SELECT WORKFLOW_ID FROM FD.WORKFLOW WHERE SECURITY_OVERRIDDEN='Y')");
        return (this);
    }

    public FlxPermissionCriteria andObjectIdInSecurityNotOverriddenWorkflows()
    {
        super.andWhereClause("OBJECT_ID IN (SELECT WORKFLOW_ID FROM FD.WORKFLOW WHERE SECURITY_OVERRIDDEN='N' or SECURITY_OVERRIDDEN is null)");
        return (this);
    }
    
    public FlxPermissionCriteria andObjectIdInSecurityOverriddenPipelines()
    {
        super.andWhereClause("OBJECT_ID IN (SELECT PIPELINE_DEFINITION_ID FROM FD.PIPELINE_DEFINITION WHERE SECURITY_OVERRIDDEN='Y')");
        return (this);
    }

    public FlxPermissionCriteria andObjectIdInSecurityNotOverriddenPipelines()
    {
        super.andWhereClause("OBJECT_ID IN (SELECT PIPELINE_DEFINITION_ID FROM FD.PIPELINE_DEFINITION WHERE SECURITY_OVERRIDDEN='N' or SECURITY_OVERRIDDEN is null)");
        return (this);
    }
    
    public FlxPermissionCriteria andObjectIdInSecurityOverriddenInstances()
    {
        super.andWhereClause("OBJECT_ID IN (SELECT INSTANCE_ID FROM FD.INSTANCE WHERE SECURITY_OVERRIDDEN='Y')");
        return (this);
    }
    
    public FlxPermissionCriteria andObjectIdInSecurityNotOverriddenTargetGroups()
    {
        super.andWhereClause("OBJECT_ID IN (SELECT INSTANCE_ID FROM FD.INSTANCE WHERE (SECURITY_OVERRIDDEN='N' or SECURITY_OVERRIDDEN is null) AND IS_GENERIC='Y')");
        return (this);
    }

}
