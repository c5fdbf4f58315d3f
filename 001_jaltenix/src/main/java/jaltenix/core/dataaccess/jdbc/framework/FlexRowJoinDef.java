/*
 * Fluent builder that describes how parent rows join to child rows. parent and child record each
 * side's table and join attribute index, and oneToOne or oneToMany sets the cardinality, which
 * starts as one-to-many. additionalJoin adds fixed attribute-index and value pairs to the join.
 * The parent join attribute name is fixed at construction and used to form accessor method names.
 * Getters return the stored values, and getAdditionalJoins returns the live map, so changes made
 * through it change this definition.
 */
package jaltenix.core.dataaccess.jdbc.framework;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * This class represents the join definition between rows of different types.
 * <p/>
 * Users of this class will supply both the parent and child row definitions as well as the
 * attributes of each that make up the join.
 */
public class FlexRowJoinDef<PARENT extends FlexDBRow<?, PARENT>, CHILD extends FlexDBRow<?, CHILD>> {

    /**
     * Join type codes that are only compared against mJoinType.
     */
    private final static int ONE_TO_MANY = 1;

    private final static int ONE_TO_ONE = 2;

    private final String mParentJoinAttributeName;

    private FlexDBTable<PARENT> mParentRowDef;

    /**
     * Stays 0 until parent is called; the same holds for the child index until child is called.
     */
    private int mParentAttributeIndex;

    private FlexDBTable<CHILD> mChildRowDef;

    private int mChildAttributeIndex;

    private int mJoinType = ONE_TO_MANY;

    /**
     * Keyed by attribute index, so adding the same index twice keeps only the last value.
     */
    private final Map<Integer, Serializable> mAdditionalJoins = new HashMap<>();

    /**
     * Creates a new instance of the <code>FlexRowJoinDef</code> object.
     */
    public FlexRowJoinDef(final String pParentJoinAttributeName) {
        mParentJoinAttributeName = pParentJoinAttributeName;
    }

    public FlexRowJoinDef<PARENT, CHILD> oneToOne() {
        mJoinType = ONE_TO_ONE;
        return this;
    }

    public FlexRowJoinDef<PARENT, CHILD> oneToMany() {
        mJoinType = ONE_TO_MANY;
        return this;
    }

    public boolean isOneToOne() {
        return mJoinType == ONE_TO_ONE;
    }

    public boolean isOneToMany() {
        return mJoinType == ONE_TO_MANY;
    }

    /**
     * Each setter returns this so calls can be chained.
     */
    public FlexRowJoinDef<PARENT, CHILD> parent(final FlexDBTable<PARENT> pParentRowDef, final int pParentAttributeIndex) {
        mParentRowDef = pParentRowDef;
        mParentAttributeIndex = pParentAttributeIndex;
        return this;
    }

    public FlexRowJoinDef<PARENT, CHILD> child(final FlexDBTable<CHILD> pChildRowDef, final int pChildAttributeIndex) {
        mChildRowDef = pChildRowDef;
        mChildAttributeIndex = pChildAttributeIndex;
        return this;
    }

    public FlexRowJoinDef<PARENT, CHILD> additionalJoin(final Integer pAttributeIndex, final Serializable pValue) {
        mAdditionalJoins.put(pAttributeIndex, pValue);
        return this;
    }

    /*-----------------------------------------------------------------------------------------
     *                     ATTRIBUTE ACCESS METHODS
     *----------------------------------------------------------------------------------------- */

    public Map<Integer, Serializable> getAdditionalJoins() {
        return mAdditionalJoins;
    }

    public String getParentJoinAttributeName() {
        return mParentJoinAttributeName;
    }

    public FlexDBTable<PARENT> getParentRowDef() {
        return mParentRowDef;
    }

    public int getParentAttributeIndex() {
        return mParentAttributeIndex;
    }

    public FlexDBTable<CHILD> getChildRowDef() {
        return mChildRowDef;
    }

    public int getChildAttributeIndex() {
        return mChildAttributeIndex;
    }

    /**
     * Example: a name of "OrderLinesDBRow" gives "getOrderLinesDBRow".
     */
    public String _childRowsGetMethodName() {
        return "get" + mParentJoinAttributeName;
    }

    public String _childRowsSetMethodName() {
        return "set" + mParentJoinAttributeName;
    }

    /**
     * Example: "OrderLinesDBRow" gives "getOrderLines". replace removes every occurrence of
     * "DBRow", not only a trailing one.
     */
    public String _childDataObjectsGetMethodName() {
        return "get" + mParentJoinAttributeName.replace("DBRow", "");
    }

    public String _childDataObjectsSetMethodName() {
        return "set" + mParentJoinAttributeName.replace("DBRow", "");
    }

}
