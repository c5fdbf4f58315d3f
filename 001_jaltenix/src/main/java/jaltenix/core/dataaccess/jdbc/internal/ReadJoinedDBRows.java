/*
 * Fills a join property on parent rows with the child rows that match them, reading the children
 * in batched queries rather than once per parent. readChildRows collects the distinct parent join
 * values and queries the child table in chunks by those values plus any extra fixed join
 * conditions. It groups the results by the child join attribute and then hands each parent its
 * group through a setter found by name via MethodStore. One-to-many joins receive a list, and
 * one-to-one joins receive a single row or null.
 */
package jaltenix.core.dataaccess.jdbc.internal;

import jaltenix.core.dataaccess.exceptions.FlexFrameworkException;
import jaltenix.core.dataaccess.jdbc.FlexTransaction;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBQueryCriteria;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBRow;
import jaltenix.core.dataaccess.jdbc.framework.FlexRowJoinDef;
import jaltenix.core.dataaccess.utils.FlexDataAccessUtils;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ReadJoinedDBRows<T extends FlexDBRow<?, T>, S extends FlexDBRow<?, S>>
{
  // ------------------------------ FIELDS ------------------------------
  private static final String CLZ_NAM = ReadJoinedDBRows.class.getName();
  private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);
  private final FlexTransaction mTransaction;
  private final List<T> mParentRows;
  private final FlexRowJoinDef<T, S> mConfig;

  // --------------------------- CONSTRUCTORS ---------------------------
  public ReadJoinedDBRows( final FlexTransaction pTxn, final T pParentRow,
                           final FlexRowJoinDef<T, S> pConfig )
  {
    mTransaction = pTxn;
    mParentRows = new ArrayList<T>();
    mParentRows.add(pParentRow);
    mConfig = pConfig;
  }

  /**
   * The caller's list is copied into a new one, so later changes to that list do not reach this
   * reader; the rows themselves are shared.
   */
  public ReadJoinedDBRows( final FlexTransaction pTxn, final List<T> pParentRows,
                           final FlexRowJoinDef<T, S> pConfig )
  {
    mTransaction = pTxn;
    mParentRows = new ArrayList<T>();
    mParentRows.addAll(pParentRows);
    mConfig = pConfig;
  }

  // -------------------------- OTHER METHODS --------------------------
  private Set<Serializable> parentAttributeValues()
  {
    // A set removes repeats: parents keyed 7, 7 and 9 give {7, 9}, so only two values are queried.
    final Set<Serializable> values = new HashSet<Serializable>();
    for (T row : mParentRows)
    {
      values.add(row.getAttributeValue(mConfig.getParentAttributeIndex()));
    }
    return values;
  }

  public void readChildRows() throws SQLException
  {
    final String methodName = "readChildRows";
    // This early return also keeps _findSetterMethod from reading element 0 of an empty list.
    if (mParentRows.isEmpty()) { return; }
    final Map<Serializable, List<S>> children = new HashMap<Serializable, List<S>>();
    final Set<Serializable> parentValues = parentAttributeValues();
    for (final Serializable parentValue : parentValues)
    {
      // Every distinct parent value gets an empty list up front, so a one-to-many parent with no
      // children receives an empty list, not null. Parents that share a value share the same list
      // object.
      children.put(parentValue, new ArrayList<S>());
    }
    final List<S> childRows = selectChildRows(parentValues);
    for (final S childRow : childRows)
    {
      final Serializable joinAttributeValue = childRow.getAttributeValue(mConfig.getChildAttributeIndex());
      // The query limited children to the parent values, so this lookup finds one of the lists
      // made above when the values compare equal.
      children.get(joinAttributeValue).add(childRow);
    }
    final Method setMethod = _findSetterMethod();

    for (final T parentRow : mParentRows)
    {
      final Serializable parentKey = parentRow.getAttributeValue(mConfig.getParentAttributeIndex());
      try
      {
        if (mConfig.isOneToMany())
        {
          setMethod.invoke(parentRow, children.get(parentKey));
        }
        else if (mConfig.isOneToOne())
        {
          final List<S> rowsForParentKey = children.get(parentKey);
          if ((rowsForParentKey != null) && (rowsForParentKey.size() > 1))
          {
            throw new FlexFrameworkException("More than one row found for " + parentKey + " for " +
              mConfig.getParentRowDef().getTableName() + "-" + mConfig.getChildRowDef().getTableName() + " mapping.");
          }
          S singleRowForParentKey = null;
          // No child row for the key leaves the value null, so the setter is invoked with null.
          if (FlexCommonUtils.isNotEmpty(rowsForParentKey)) { singleRowForParentKey = rowsForParentKey.get(0); }
          setMethod.invoke(parentRow, singleRowForParentKey);
        }
        else
        {
          throw new FlexFrameworkException("Unsupported join type for " + mConfig.getParentRowDef().getTableName() + "-" + mConfig.getChildRowDef().getTableName() + " mapping.");
        }
      }
      catch (FlexFrameworkException fe) { throw fe; }
      catch (Exception se)
      {
        LOG.logWarning(methodName, "Failed to invoke set method {0} on {1}", new Object[]{setMethod, parentRow});
        throw new FlexFrameworkException(se);
      }
    }
  }

  private List<S> selectChildRows( final Set<Serializable> pParentValues ) throws SQLException
  {
    final List<S> childRows = new ArrayList<S>();
    // query in chunks of at most 900 values per IN clause
    List<List<Serializable>> split = FlexDataAccessUtils.splitList(new ArrayList<Serializable>(pParentValues), 900);
    for(List<Serializable> parentValues : split)
    {
      final FlexDBQueryCriteria criteria = mConfig.getChildRowDef().createQueryCriteria();
      if (parentValues.size() == 1)
      {
        // A chunk with a single value uses an equality test instead of a one-item IN list.
        criteria.andEqual(mConfig.getChildAttributeIndex(), parentValues.iterator().next());
      }
      else
      {
        criteria.andIN(mConfig.getChildAttributeIndex(), parentValues);
      }
      // The extra join conditions are added to every chunk's criteria. A null value becomes a
      // blank test, and any other value becomes an equality test.
      for (final Map.Entry<Integer, Serializable> additionalJoin : mConfig.getAdditionalJoins().entrySet())
      {
        if (additionalJoin.getValue() == null)
        {
          criteria.andIsBlank(additionalJoin.getKey());
        }
        else
        {
          criteria.andEqual(additionalJoin.getKey(), additionalJoin.getValue());
        }
      }

      final List<S> rows = mConfig.getChildRowDef().selectAll(mTransaction, criteria);
      childRows.addAll(rows);
    }
    return childRows;
  }

  private Method _findSetterMethod()
  {
    // The setter is looked up on the runtime class of the first parent only, and the same Method
    // is then invoked on every parent.
    final Class parentClass = mParentRows.get(0).getClass();
    return MethodStore.singleton()._findMethod(parentClass, mConfig._childRowsSetMethodName());
  }
}
