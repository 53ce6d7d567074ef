/*
 * Captures thread stack snapshots, each pairing one affected thread's state with a list of thread
 * states and the current process name. snapshotWithFilter takes every live thread's stack except
 * the watchdog's, adds the main thread if it is missing, and orders the threads with a comparator
 * chain built around the main thread. snapshot lists only the main thread. Both build each
 * ThreadState from the thread's name, priority, id, group name (empty when there is no group) and
 * state ordinal.
 */
package ru.telvolin.analytics.sdk2

import android.os.Looper
import java.util.TreeMap

internal class AnrStackCollector(val contextProvider: AppContext) : ThreadSnapshotter {

    override fun snapshotWithFilter(
        affectedThread: Thread,
        watchdog: AnrWatchdog?
    ): ThreadsStates {
        val currentThreadState = ThreadState(
            name = affectedThread.name,
            priority = affectedThread.priority,
            id = affectedThread.id,
            group = affectedThread.threadGroup?.name ?: "",
            state = affectedThread.state.ordinal,
            stacktrace = affectedThread.stackTrace.toList()
        )

        val mainThread = Looper.getMainLooper().thread
        val allStackThreads = Thread.getAllStackTraces()
        // Drops the watchdog's own stack from the report; a null or absent watchdog leaves the map
        // unchanged.
        allStackThreads.remove(watchdog)

        if (mainThread !in allStackThreads)
            allStackThreads.put(mainThread, mainThread.stackTrace)

        // The TreeMap uses the comparator to decide key equality, so threads it ranks as equal
        // collapse into a single entry.
        val allStackTraces = allStackThreads.toMap(
            TreeMap<Thread, Array<StackTraceElement>>(ThreadNameComparator<Thread>(MainThreadFirstComparator<Thread>(mainThread)))
        )

        // The fields match currentThreadState, but the stack comes from the map snapshot rather
        // than a fresh stackTrace call.
        val threadInfoMapper: (Map.Entry<Thread, Array<StackTraceElement>>) -> ThreadState = { entry ->
            ThreadState(
                name = entry.key.name,
                priority = entry.key.priority,
                id = entry.key.id,
                group = entry.key.threadGroup?.name ?: "",
                state = entry.key.state.ordinal,
                stacktrace = entry.value.toList()
            )
        }

        val threads = allStackTraces.entries.map { entry -> threadInfoMapper.invoke(entry) }
        val process = getCurrentProcessName(context = contextProvider.context)

        return ThreadsStates(currentThreadState, threads, process)
    }

    /**
     * If the affected thread is the main thread, its state appears both as currentThreadState and
     * in the list.
     */
    override fun snapshot(affectedThread: Thread): ThreadsStates {
        val currentThreadState = ThreadState(
            name = affectedThread.name,
            priority = affectedThread.priority,
            id = affectedThread.id,
            group = affectedThread.threadGroup?.name ?: "",
            state = affectedThread.state.ordinal,
            stacktrace = affectedThread.stackTrace.toList()
        )

        val mainThread = Looper.getMainLooper().thread

        val state = ThreadState(
            name = mainThread.name,
            priority = mainThread.priority,
            id = mainThread.id,
            group = mainThread.threadGroup?.name ?: "",
            state = mainThread.state.ordinal,
            stacktrace = mainThread.stackTrace.toList()
        )

        val threads = listOf(state)
        val process = getCurrentProcessName(context = contextProvider.context)

        return ThreadsStates(currentThreadState, threads, process)
    }
}
