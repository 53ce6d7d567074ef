/*
 * Base for cursor-based list iterators: index is the next position to read and size is the
 * exclusive bound. Subclasses read the elements and call the ensure checks first, and every
 * mutating call throws.
 */
package app.collections

internal abstract class ReadOnlyListIterator<E>(
    var index: Int,
    var size: Int
): MutableListIterator<E> {
    override fun nextIndex() = index
    override fun previousIndex() = index - 1
    override fun hasPrevious() = index > 0
    override fun hasNext() = index < size

    /**
     * Called before a read so that an exhausted iterator throws NoSuchElementException.
     */
    fun ensureHasNext() {
        if (!hasNext()) throw NoSuchElementException()
    }

    fun ensureHasPrevious() {
        if (!hasPrevious()) throw NoSuchElementException()
    }

    override fun remove() {
        throw UnsupportedOperationException("Operation is not supported for read-only collection")
    }

    override fun set(element: E) {
        throw UnsupportedOperationException("Operation is not supported for read-only collection")
    }

    override fun add(element: E) {
        throw UnsupportedOperationException("Operation is not supported for read-only collection")
    }
}
