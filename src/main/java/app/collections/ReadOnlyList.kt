/*
 * Base for persistent lists that builds its shared queries and edits on indexOf, removeAt, builder
 * and listIterator.
 */
package app.collections

internal abstract class ReadOnlyList<E>: AbstractList<E>(), PersistentList<E> {
    override fun remove(element: E): PersistentList<E> {
        // Only the first match is removed; with no match, the same list is returned unchanged.
        val index = indexOf(element)
        return if (index != -1) removeAt(index) else this
    }

    override fun removeAll(elements: Collection<E>) = removeAll { e -> e in elements }

    override fun addAll(elements: Collection<E>) = builder().run {
        addAll(elements)
        build()
    }

    override fun contains(element: E) = indexOf(element) != -1

    override fun containsAll(elements: Collection<E>) = elements.all { it in this }

    override fun iterator() = listIterator()

    override fun listIterator() = listIterator(0)

    override fun subList(fromIndex: Int, toIndex: Int): PersistentSubList<E> = super<PersistentList>.subList(
        fromIndex, toIndex)
}
