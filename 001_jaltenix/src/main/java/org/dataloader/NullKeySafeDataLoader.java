package org.dataloader;

import java.util.concurrent.CompletableFuture;

import org.jspecify.annotations.NullMarked;
import org.jspecify.annotations.Nullable;

/**
 * This extension of GraphQL DataLoader will check for null keys before passing them
 * to the DataLoader.  Null keys will just return null without an exception
 */
@NullMarked
public class NullKeySafeDataLoader<K, V> extends DataLoader<K, V>
{
    public NullKeySafeDataLoader(@Nullable String name, Object batchLoadFunction,
                                 @Nullable DataLoaderOptions options)
    {
        super(name, batchLoadFunction, options);
    }


    @Override
    public CompletableFuture<V> load(@Nullable K key, @Nullable Object keyContext)
    {
        // A null key completes at once and is never queued for the batch load function, so batches
        // never contain null.
        if (key == null)
        {
            return CompletableFuture.completedFuture(null);
        }

        return super.load(key, keyContext);
    }
}
