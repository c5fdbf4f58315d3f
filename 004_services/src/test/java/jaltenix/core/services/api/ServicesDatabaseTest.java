/*
 * Tests the services module against the test database: table rows through their definitions, paged
 * and filtered queries, sequence blocks, DB properties, locks and lists of values. setUp points
 * the module at TestDatabase, sets the user name and installs a security manager whose answers all
 * follow the static flag sPermitted, so a test can switch it off to provoke a security failure and
 * must switch it back. Rows are written in short transactions from txn() that are committed before
 * other transactions read them. The per-run RUN suffix keeps the names of each run apart from rows
 * left by earlier runs.
 */
package jaltenix.core.services.api;

import jaltenix.core.dataaccess.FlexDataAccessModule;
import jaltenix.core.dataaccess.TestDatabase;
import jaltenix.core.dataaccess.graphql.FlexGraphQLException;
import jaltenix.core.dataaccess.graphql.execution.QueryCriteriaGenerator;
import jaltenix.core.dataaccess.graphql.pojo.GraphqlFilter;
import jaltenix.core.dataaccess.graphql.pojo.GraphqlWhere;
import jaltenix.core.dataaccess.graphql.schema.enums.WhereTypeEnum;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBQueryCriteria;
import jaltenix.core.dataaccess.exceptions.FlexAPIException;
import jaltenix.core.dataaccess.exceptions.FlexOptimisticLockException;
import jaltenix.core.dataaccess.exceptions.FlexSecurityViolationException;
import jaltenix.core.dataaccess.exceptions.FlexValidationException;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexPageInput;
import jaltenix.core.dataaccess.pojo.common.PaginatedResponse;
import jaltenix.core.services.FlexCoreServicesModule;
import jaltenix.core.services.jdbc.entities.ListDBRow;
import jaltenix.core.services.jdbc.entities.ListDisplayDataDBRow;
import jaltenix.core.services.jdbc.entities.ListFilterDataDBRow;
import jaltenix.core.services.jdbc.generated.entities.ListGenDBRow;
import jaltenix.core.services.pojo.DbProperties;
import jaltenix.core.services.pojo.DbPropertiesDataObject;
import jaltenix.core.services.pojo.FlexSequenceBlock;
import jaltenix.core.services.pojo.ListDataPOJO;
import jaltenix.core.services.pojo.ListKey;
import jaltenix.core.services.pojo.LockRequestPOJO;
import jaltenix.core.services.security.FlexSecurityManagerFactory;
import jaltenix.core.services.security.FlexShiroConsolidatedPermissions;
import jaltenix.core.services.security.IFlexSecurityManager;
import jaltenix.core.services.services.ListOfValuesService;
import jaltenix.core.services.services.SequenceGenerator;
import jaltenix.ff.common.core.context.FlexContext;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

/**
 * The jobs of 004 on the test database: rows through the table definitions, paged queries, sequences,
 * DB properties, locks and lists of values.
 */
public class ServicesDatabaseTest
{
  /**
   * Base-36, upper-cased: a nanoTime of 1295 gives "ZZ". Upper case matters because list names are
   * upper-cased on set and compared afterwards with "CRUD_" + RUN.
   */
  private static final String RUN = Long.toString(System.nanoTime(), 36).toUpperCase();
  /**
   * Shared by every test through the security manager below; a test that sets it false restores it
   * in a finally block so later tests are still permitted.
   */
  private static boolean sPermitted = true;

  @BeforeClass
  public static void setUp()
    throws Exception
  {
    TestDatabase.use();
    FlexContext.singleton().getUserProfile().setUserName("tester");
    FlexDataAccessModule.singleton().registerMessageBundle();
    FlexCoreServicesModule.singleton().registerMessageBundle();
    // isActionPermitted and isAdministrator both return sPermitted, any object type passes
    // validation, and no group permissions are given.
    FlexSecurityManagerFactory.registerFlexSecurityManager(new IFlexSecurityManager()
    {
      public boolean isActionPermitted(String pObjectType, String pActionType, Long pObjectId)
      {
        return sPermitted;
      }

      public boolean isAdministrator()
      {
        return sPermitted;
      }

      public void validateSecurityObjectType(String pObjectType)
      {
      }

      public FlexShiroConsolidatedPermissions getGroupPermissions(String pGroupName)
      {
        return null;
      }
    });
  }

  /**
   * Each call opens a new transaction; callers close it with try-with-resources and commit
   * explicitly where changes must be kept.
   */
  private static FlexCoreServicesTransaction txn()
  {
    return new FlexCoreServicesTransaction(ServicesDatabaseTest.class.getName(), "test", 0);
  }

  /**
   * Inserts and commits in its own transaction, so the returned row's id is already stored when
   * the caller reads it.
   */
  private static ListDBRow insertList(String pName, String pCode)
    throws Exception
  {
    try (FlexCoreServicesTransaction t = txn())
    {
      ListDBRow row = ListDBRow.getTableDef().createNewRow(t);
      row.setListName(pName);
      row.setListCode(pCode);
      row.insert(t);
      t.commit();
      return row;
    }
  }

  @Test
  public void rowInsertReadUpdateWithOptimisticLockAndDelete()
    throws Exception
  {
    // the list name is upper-cased on set
    Long id = insertList("crud_" + RUN, "A").getListCodeId();
    ListDBRow first;
    ListDBRow second;
    try (FlexCoreServicesTransaction t = txn())
    {
      // The same row is read twice in separate transactions, so first and second both hold version
      // 1.
      first = ListDBRow.getTableDef().selectByPrimaryKey(t, id);
    }
    try (FlexCoreServicesTransaction t = txn())
    {
      second = ListDBRow.getTableDef().selectByPrimaryKey(t, id);
    }
    assertEquals("CRUD_" + RUN, first.getListName());
    assertEquals(Integer.valueOf(1), first.getVersionNumber());

    // Updating first raises the stored version to 2 (checked below), which leaves second holding a
    // stale version.
    try (FlexCoreServicesTransaction t = txn())
    {
      first.setFlexField1("changed");
      first.update(t);
      t.commit();
    }
    // second still carries version 1, so its update must throw FlexOptimisticLockException; the
    // catch covers the whole try-with-resources block.
    try (FlexCoreServicesTransaction t = txn())
    {
      second.setFlexField1("stale");
      second.update(t);
      fail("stale row was updated");
    }
    catch (FlexOptimisticLockException expected)
    {
    }
    try (FlexCoreServicesTransaction t = txn())
    {
      ListDBRow read = ListDBRow.getTableDef().selectByPrimaryKey(t, id);
      assertEquals("changed", read.getFlexField1());
      assertEquals(Integer.valueOf(2), read.getVersionNumber());
      read.delete(t);
      t.commit();
    }
    try (FlexCoreServicesTransaction t = txn())
    {
      // After deletion the lookup by primary key returns null rather than throwing.
      assertNull(ListDBRow.getTableDef().selectByPrimaryKey(t, id));
    }
  }

  @Test
  public void validatorsRejectBadRows()
    throws Exception
  {
    // The space and "!" lie outside the characters allowed by the validator, so this block must
    // throw FlexValidationException before fail is reached.
    try (FlexCoreServicesTransaction t = txn())
    {
      ListDBRow row = ListDBRow.getTableDef().createNewRow(t);
      row.setListName("BAD NAME!");
      row.setListCode("A");
      row.insert(t);
      fail("name outside the CODE characters was accepted");
    }
    catch (FlexValidationException expected)
    {
    }
    try (FlexCoreServicesTransaction t = txn())
    {
      ListDBRow row = ListDBRow.getTableDef().createNewRow(t);
      // The list code is never set, so the insert must fail validation as a missing required
      // value.
      row.setListName("NOCODE_" + RUN);
      row.insert(t);
      fail("row without its required code was accepted");
    }
    catch (FlexValidationException expected)
    {
    }
  }

  @Test
  public void pagedQueryWithCriteriaAndOrder()
    throws Exception
  {
    String name = "PAGE_" + RUN;
    // Codes are inserted out of order, and one extra row with another name is added, so both the
    // order and the criteria are tested.
    for (String code : new String[] {"C", "A", "E", "B", "D"})
    {
      insertList(name, code);
    }
    insertList("OTHER_" + RUN, "A");
    try (FlexCoreServicesTransaction t = txn())
    {
      // The criteria keep the five PAGE rows; in descending code order they run E, D, C, B, A, and
      // with FlexPageInput(2, 1, true) the page asserted below is D, C with a total count of 5.
      PaginatedResponse<ListDBRow> page = ListDBRow.getTableDef().selectAll2(t,
          ListDBRow.getTableDef().createQueryCriteria().andEqual(ListGenDBRow.LISTNAME_INDEX, name),
          ListDBRow.getTableDef().createOrderByCriteria().descending(ListGenDBRow.LISTCODE_INDEX),
          new FlexPageInput(2, 1, true));
      assertEquals(2, page.getItems().size());
      assertEquals("D", page.getItems().get(0).getListCode());
      assertEquals("C", page.getItems().get(1).getListCode());
      assertEquals(Integer.valueOf(5), page.getTotalCount());

      // graph filters: rows created within the last hour, none created in the hour to come
      assertEquals(5, ListDBRow.getTableDef().selectAll(t, relativeFilter(name, "-1h")).size());
      // "+1h" looks for rows created in the coming hour, so none of the rows just inserted match.
      assertEquals(0, ListDBRow.getTableDef().selectAll(t, relativeFilter(name, "+1h")).size());
    }
    try
    {
      // The invalid expression fails while the criteria are generated, before any query runs, so
      // no transaction is needed.
      relativeFilter(name, "yesterday");
      fail("invalid relative expression accepted");
    }
    catch (FlexGraphQLException expected)
    {
    }
  }

  /**
   * Builds listName equal to pName and createdOn matched by the relative expression; the resolver
   * upper-cases the first letter of each field to find its column, as "listName" becomes
   * "ListName".
   */
  private static FlexDBQueryCriteria relativeFilter(String pName, String pExpression)
  {
    GraphqlWhere byName = new GraphqlWhere();
    byName.setField("listName");
    byName.setType(WhereTypeEnum.eq);
    byName.setValue(pName);
    GraphqlWhere created = new GraphqlWhere();
    created.setField("createdOn");
    created.setType(WhereTypeEnum.rel);
    created.setValue(pExpression);
    return new QueryCriteriaGenerator(null, f -> ListDBRow.getTableDef().getColumnDefByAttributeName(f.substring(0, 1).toUpperCase() + f.substring(1)))
        .generate(GraphqlFilter.fromWhere(new java.util.ArrayList<>(List.of(byName, created))), ListDBRow.getTableDef().createQueryCriteria());
  }

  @Test
  public void sequenceGeneratorHandsOutBlocks()
    throws Exception
  {
    String seq = "TEST_SEQ_" + RUN;
    // Two blocks of 10 for the same sequence name: when the first block starts at 1, the second
    // starts at 11.
    FlexSequenceBlock first = new SequenceGeneratorAPI().fetchNextSequenceBlock(seq, 10L);
    FlexSequenceBlock second = new SequenceGeneratorAPI().fetchNextSequenceBlock(seq, 10L);
    assertEquals(first.next() + 10, second.next().longValue());

    // Two successive calls for the same new name must return consecutive values.
    SequenceGenerator generator = new SequenceGenerator(3);
    Long a = generator.next("GEN_SEQ_" + RUN);
    Long b = generator.next("GEN_SEQ_" + RUN);
    assertEquals(a + 1, b.longValue());
  }

  @Test
  public void dbPropertiesCreateReadAndAccessRefused()
  {
    // One active Integer property, TIMEOUT with value "30"; loadDBProperties gives back the value
    // as the string "30".
    DbProperties props = new DbProperties();
    props.setDbPropertiesName("TEST_PROPS_" + RUN);
    DbPropertiesDataObject p = new DbPropertiesDataObject();
    p.setDbPropertiesKey("TIMEOUT");
    p.setDataType("Integer");
    p.setDbPropertiesValue("30");
    p.setIsActive(true);
    p.setIsListDataExpression(false);
    props.getProperties().add(p);
    new DBPropertiesAPI().create(props, true);

    assertEquals("30", new DBPropertiesAPI().loadDBProperties("TEST_PROPS_" + RUN).get("TIMEOUT"));
    assertEquals(1, new DBPropertiesAPI().getByName("TEST_PROPS_" + RUN, true).getProperties().size());

    // With permission off, the same getByName that just succeeded must throw
    // FlexSecurityViolationException.
    sPermitted = false;
    try
    {
      new DBPropertiesAPI().getByName("TEST_PROPS_" + RUN, true);
      fail("read without permission");
    }
    catch (FlexSecurityViolationException expected)
    {
    }
    finally
    {
      sPermitted = true;
    }
  }

  @Test
  public void dbPropertiesUpdateAddsNewProperty()
  {
    DbProperties props = new DbProperties();
    props.setDbPropertiesName("UPD_PROPS_" + RUN);
    DbPropertiesDataObject p = new DbPropertiesDataObject();
    p.setDbPropertiesKey("RETRIES");
    p.setDataType("Integer");
    p.setDbPropertiesValue("3");
    p.setIsActive(true);
    p.setIsListDataExpression(false);
    props.getProperties().add(p);
    // "UPD_PROPS_" + RUN is never created first; update with this new name must still leave
    // RETRIES readable as "3".
    new DBPropertiesAPI().update(props, true);

    assertEquals("3", new DBPropertiesAPI().loadDBProperties("UPD_PROPS_" + RUN).get("RETRIES"));
  }

  @Test
  public void lockRefusesSecondOwner()
  {
    // Same resource and type, different owners.
    LockRequestPOJO mine = new LockRequestPOJO("RES_" + RUN, "TEST", "me", "USER");
    LockRequestPOJO theirs = new LockRequestPOJO("RES_" + RUN, "TEST", "other", "USER");
    LockAPI api = new LockAPI();
    api.lock(mine, 60L);
    try
    {
      // While "me" holds the lock, a second owner is refused with code FLCS-00001.
      api.lock(theirs, 60L);
      fail("second owner got the lock");
    }
    catch (FlexAPIException e)
    {
      assertEquals("FLCS-00001", e.getCode());
    }
    // Once released, the other owner can take the lock; it is released again so no lock is left
    // behind.
    api.unlock(mine);
    api.lock(theirs, 60L);
    api.unlock(theirs);
  }

  @Test
  public void listOfValuesFallsBackToLessSpecificLocale()
    throws Exception
  {
    String list = "COLORS_" + RUN;
    insertList(list, "RED");
    try (FlexCoreServicesTransaction t = txn())
    {
      // A display row with no language ("Red") and one for "fr" ("Rouge"); the filter row puts RED
      // into filter "TEST", which the key below asks for.
      for (String[] d : new String[][] {{null, "Red"}, {"fr", "Rouge"}})
      {
        ListDisplayDataDBRow row = ListDisplayDataDBRow.getTableDef().createNewRow(t);
        row.setListName(list);
        row.setListCode("RED");
        row.setLanguage(d[0]);
        row.setShortDisplayText(d[1]);
        row.insert(t);
      }
      ListFilterDataDBRow filter = ListFilterDataDBRow.getTableDef().createNewRow(t);
      filter.setFilterName("TEST");
      filter.setFilteredListName(list);
      filter.setFilteredListCode("RED");
      filter.insert(t);
      t.commit();
    }
    // No row matches both "fr" and "CA", so the "fr" text is used; for "de" there is no row at
    // all, and the single entry falls back to the row with no language.
    List<ListDataPOJO> fr = new ListOfValuesAPI().findListOfValues(new ListKey("TEST", list, null, null, "fr", "CA", null));
    assertEquals("Rouge", fr.get(0).getShortText());
    List<ListDataPOJO> de = new ListOfValuesAPI().findListOfValues(new ListKey("TEST", list, null, null, "de", null, null));
    assertEquals(1, de.size());
    assertEquals("Red", de.get(0).getShortText());
  }

  @Test
  public void listOfValuesSortedByFlexField10KeepsRowsWithoutIt()
    throws Exception
  {
    String list = "SIZES_" + RUN;
    try (FlexCoreServicesTransaction t = txn())
    {
      // BIG has flex field 10 set to "1" and SMALL has none; the list must still contain SMALL,
      // after BIG.
      for (String[] d : new String[][] {{"BIG", "1"}, {"SMALL", null}})
      {
        ListDBRow row = ListDBRow.getTableDef().createNewRow(t);
        row.setListName(list);
        row.setListCode(d[0]);
        row.setFlexField10(d[1]);
        row.insert(t);
        ListDisplayDataDBRow display = ListDisplayDataDBRow.getTableDef().createNewRow(t);
        display.setListName(list);
        display.setListCode(d[0]);
        display.setShortDisplayText(d[0]);
        display.insert(t);
        ListFilterDataDBRow filter = ListFilterDataDBRow.getTableDef().createNewRow(t);
        filter.setFilterName("TEST");
        filter.setFilteredListName(list);
        filter.setFilteredListCode(d[0]);
        filter.insert(t);
      }
      t.commit();
    }
    // Uses ListOfValuesService directly rather than ListOfValuesAPI.
    List<ListDataPOJO> sizes = new ListOfValuesService().findListOfValues(new ListKey("TEST", list, null, null, null, null, null));
    assertEquals("BIG", sizes.get(0).getListCode());
    assertEquals("SMALL", sizes.get(1).getListCode());
  }
}
