/*
 * Blocks until all given futures finish, then returns their results in the list's order; a null or
 * empty list returns an immutable empty list.
 */
package jaltenix.css.core.util;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public class AsyncUtils {

    public static <T> List<T> awaitFutures(List<CompletableFuture<T>> pFutures) {
        if (pFutures == null || pFutures.isEmpty()) {
            return Collections.emptyList();
        }
        return CompletableFuture.allOf(pFutures.toArray(new CompletableFuture[0]))
                .thenApply(v -> pFutures.stream().map(CompletableFuture::join).toList()).join();
    }
}
