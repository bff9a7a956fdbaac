/*
 * A static helper for sizing a new collection from an iterable; the private constructor keeps the
 * class from being made.
 */
package collections;

import java.util.Collection;

/** Collection helpers the code calls in their compiled forms. */
public final class CollectionUtils {
    private CollectionUtils() {
    }

    /** A collection's size, else 10: a list's first capacity. */
    public static int sizeOrDefault(Iterable<?> iterable) {
        // Other iterables give 10, since their size is unknown without walking them.
        return iterable instanceof Collection ? ((Collection<?>) iterable).size() : 10;
    }
}
