/*
 * Read-only list iterator over an array: next reads then advances the cursor, while previous moves
 * back then reads.
 */
package app.collections

internal class ReadOnlyArrayIterator<T>(
    private val array: Array<T>,
    index: Int,
    size: Int
): ReadOnlyListIterator<T>(index, size) {
    override fun next(): T {
        ensureHasNext()
        return array[index++]
    }

    override fun previous(): T {
        ensureHasPrevious()
        return array[--index]
    }
}
