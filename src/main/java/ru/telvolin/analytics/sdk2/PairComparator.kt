package ru.telvolin.analytics.sdk2

/**
 * Orders parameter pairs by their key (the first component) as text, so trimming splits them into
 * chunks in a stable order.
 */
internal class PairComparator<A, B> : Comparator<Pair<A, B>> {
    override fun compare(o1: Pair<A, B>, o2: Pair<A, B>): Int =
        o1.first.toString().compareTo(o2.first.toString())
}
