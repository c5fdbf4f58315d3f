/*
 * Tests group membership through GroupMembersAPI against the test database: a member is added,
 * listed, seen as a role and removed. A second test shows that adding members requires permission
 * and, for admin groups, an administrator. Access is controlled by switching the
 * SecurityTestSupport flags sPermitted and sAdministrator, which the @After method restores.
 */
package jaltenix.core.security;

import jaltenix.core.dataaccess.exceptions.FlexSecurityViolationException;
import jaltenix.core.security.api.GroupAPI;
import jaltenix.core.security.api.GroupMembersAPI;
import jaltenix.core.security.cache.GroupDetailsCache;
import jaltenix.core.security.jdbc.generated.queries.group.GroupMembersQueryExtResultRow;
import jaltenix.core.security.pojo.FlxGroupDataObject;
import jaltenix.core.security.pojo.FlxUserDataObject;
import jaltenix.core.security.shiro.realm.FlexJdbcRealm;

import java.util.List;
import java.util.stream.Collectors;

import org.apache.shiro.authz.AuthorizationInfo;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

/**
 * Groups get members added, listed and removed; the members become the roles of the user.
 */
public class GroupMembersTest
{
  @BeforeClass
  public static void setUp() throws Exception
  {
    SecurityTestSupport.init();
  }

  @After
  public void permitAll()
  {
    // Both flags are restored after each test, so a test that fails while access is denied cannot
    // affect the next test.
    SecurityTestSupport.sPermitted = true;
    SecurityTestSupport.sAdministrator = true;
  }

  private static FlxGroupDataObject createGroup(boolean pAdmin)
  {
    FlxGroupDataObject group = new FlxGroupDataObject();
    // nanoTime keeps group names distinct between runs and tests that share the database.
    group.setGroupName("Group" + System.nanoTime());
    group.setIsAdminGroup(pAdmin);
    return new GroupAPI().createGroup(group);
  }

  private static List<Long> memberIds(Long pGroupId)
  {
    return new GroupMembersAPI().getMembersInGroups(List.of(pGroupId)).stream()
        .map(GroupMembersQueryExtResultRow::getUserId).collect(Collectors.toList());
  }

  @Test
  public void membersAreAddedListedAndRemoved()
  {
    FlxUserDataObject user = SecurityTestSupport.createUser("member", "Member#Pass1");
    FlxGroupDataObject group = createGroup(false);

    new GroupMembersAPI().createGroupMembers(group.getGroupId(), List.of(user.getUserId()));
    assertEquals(List.of(user.getUserId()), memberIds(group.getGroupId()));
    // The cache is cleared before the roles are read, so they reflect the membership just written.
    GroupDetailsCache.singleton().clear();
    AuthorizationInfo info = FlexJdbcRealm.buildAuthorizationInfo(user.getUserName());
    // A group the user belongs to appears among the user's roles under the group's name.
    assertTrue(info.getRoles().contains(group.getGroupName()));

    new GroupMembersAPI().deleteGroupMembers(group.getGroupId(), List.of(user.getUserId()));
    assertTrue(memberIds(group.getGroupId()).isEmpty());
  }

  @Test
  public void membershipChangesNeedPermissionAndAdminGroupsAnAdministrator()
  {
    FlxUserDataObject user = SecurityTestSupport.createUser("guard", "Guard#Pass1");
    FlxGroupDataObject group = createGroup(false);
    // With the permission flag off, adding a member must throw FlexSecurityViolationException;
    // reaching the fail call means it did not.
    SecurityTestSupport.sPermitted = false;
    try
    {
      new GroupMembersAPI().createGroupMembers(group.getGroupId(), List.of(user.getUserId()));
      fail("member added without permission");
    }
    catch (FlexSecurityViolationException expected)
    {
    }
    SecurityTestSupport.sPermitted = true;

    FlxGroupDataObject adminGroup = createGroup(true);
    // Checks that the admin flag was stored, so the failure below is caused by the admin-group
    // rule and not by a plain group.
    assertTrue(new GroupAPI().getGroupById(adminGroup.getGroupId()).getIsAdminGroup());
    GroupDetailsCache.singleton().clear();
    // Permission stays granted but the caller is no longer an administrator, so only the
    // admin-group rule can refuse the call.
    SecurityTestSupport.sAdministrator = false;
    try
    {
      new GroupMembersAPI().createGroupMembers(adminGroup.getGroupId(), List.of(user.getUserId()));
      fail("non-administrator added a member to an admin group");
    }
    catch (RuntimeException e)
    {
      // The message is included in the assertion so that an unexpected error is shown when the
      // code FSEC-98534 is missing.
      assertTrue(e.getMessage(), e.getMessage().contains("FSEC-98534"));
    }
    // The refused call must leave the group without members.
    assertTrue(memberIds(adminGroup.getGroupId()).isEmpty());
  }
}
