package jaltenix.core.dataaccess.utils;

/**
 * Assists w/ in memory sequences
 */
public class InMemorySequence
{
    /**
     * One counter is shared across the whole JVM; values start at 1 and are not persisted.
     */
    private static final InMemorySequence sSingleton = new InMemorySequence();
    private Long mSequence;


    /**
     * Singleton constructor
     */
    private InMemorySequence()
    {
        mSequence = 0L;
    }


    /**
     * @return the global instance of the in memory sequence
     */
    public static InMemorySequence singleton()
    {
        return sSingleton;
    }


    /**
     * @return the next sequence value, thread safe
     */
    public synchronized Long nextSequence()
    {
        // Synchronization makes the increment and read atomic, so no two callers receive the same
        // value.
        ++mSequence;
        return mSequence;
    }
}
