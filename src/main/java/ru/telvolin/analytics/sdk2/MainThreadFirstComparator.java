/*
 * Orders Thread objects by identity rank: the thread given at construction comes first, other
 * threads next and null last.
 */
package ru.telvolin.analytics.sdk2;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class MainThreadFirstComparator<T> implements Comparator {
    public final Thread mainThread;

    public MainThreadFirstComparator(Thread thread) {
        this.mainThread = thread;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        Thread thread = (Thread) obj;
        Thread thread2 = (Thread) obj2;
        Thread thread3 = this.mainThread;
        // Main thread ranks first, other threads next, null last
        Integer num = thread == thread3 ? 0 : thread == null ? 2 : 1;
        // thread2 starts at rank 1 and drops to 0 for the main thread or rises to 2 for null,
        // matching the ranking of thread.
        Integer num2 = 1;
        if (thread2 == thread3) {
            num2 = 0;
        } else if (thread2 == null) {
            num2 = 2;
        }
        // Only ranks are compared, so two ordinary threads compare equal; for example main against
        // another thread gives 0 against 1, a negative result.
        return ComparisonsKt.compareValues(num, num2);
    }
}
