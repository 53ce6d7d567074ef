/*
 * Orders activation-card configs by ascending priority through compareValues, which also sorts
 * nulls first.
 */
package ru.altavan.core_flagr.internal

import ru.altavan.core_flagr.api.entity.ActivationCardConfig

internal class ActivationCardPriorityComparator<T : ActivationCardConfig> : Comparator<T> {
    override fun compare(v1: T, v2: T): Int =
        compareValues(v1.priority, v2.priority)
}
