package jaltenix.core.dataaccess.graphql.graph;

import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Helper around the parent, to perform joins against each key.
 * Key consists of the source and target keys ("parentColumn" -> "foreignKey" require for a nested query in a forgein db)
 * Multiple keys can be used to match 2 or more columns with the target
 */
public class NestedJoinKey
{
    /**
     * One source-to-target column pair; either name may be null, as nothing here checks them.
     */
    public static class Key
    {
        private String mSource;
        private String mTarget;

        public Key(String pSource, String pTarget)
        {
            mSource = pSource;
            mTarget = pTarget;
        }

        public String getSourceKey()
        {
            return mSource;
        }

        public String getTargetKey()
        {
            return mTarget;
        }
    }

    /**
     * Order is kept as added; the first entry is treated as the primary key, and source and target
     * lists line up by position.
     */
    protected List<Key> mJoinKeys = new ArrayList<>();

    public NestedJoinKey(String pSource, String pTarget)
    {
        mJoinKeys.add(new Key(pSource, pTarget));
    }

    public NestedJoinKey(Key pKey)
    {
        mJoinKeys.add(pKey);
    }

    public NestedJoinKey(List<Key> pKeys)
    {
        mJoinKeys.addAll(pKeys);
    }

    public List<Key> getJoinKeys()
    {
        return mJoinKeys;
    }

    public String getPrimarySourceKey()
    {
        // Throws IndexOutOfBoundsException when built from an empty list.
        return mJoinKeys.get(0).getSourceKey();
    }

    /**
     * Joins the source names in list order so they pair with getTargetKeys by position, for
     * example "a,b" against "x,y".
     */
    public String getSourceKeys()
    {
        List<String> sourceKeys = mJoinKeys.stream().map(Key::getSourceKey).collect(Collectors.toList());
        return FlexCommonUtils.toString(sourceKeys);
    }

    public String getTargetKeys()
    {
        List<String> targetKeys = mJoinKeys.stream().map(Key::getTargetKey).collect(Collectors.toList());
        return FlexCommonUtils.toString(targetKeys);
    }
}
