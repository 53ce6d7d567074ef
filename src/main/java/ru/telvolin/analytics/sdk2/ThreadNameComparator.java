/*
 * Extends the main-thread-first ordering with a tiebreak on thread name, so threads of equal rank
 * sort by getName.
 */
package ru.telvolin.analytics.sdk2;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class ThreadNameComparator<T> implements Comparator {
    public final MainThreadFirstComparator mainThreadComparator;

    public ThreadNameComparator(MainThreadFirstComparator mainThreadFirstComparator) {
        this.mainThreadComparator = mainThreadFirstComparator;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        // Rank decides first; only ties, such as two ordinary threads or two nulls, reach the name
        // comparison.
        int compare = this.mainThreadComparator.compare(obj, obj2);
        if (compare != 0) {
            return compare;
        }
        Thread thread = (Thread) obj;
        Thread thread2 = (Thread) obj2;
        String name = thread != null ? thread.getName() : null;
        String name2 = thread2 != null ? thread2.getName() : null;
        // Names compare in String order, e.g. "A" before "B"; two null threads give two null names
        // and compare equal.
        return ComparisonsKt.compareValues(name, name2);
    }
}
