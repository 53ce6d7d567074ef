/*
 * Converts one thread and its stack frames, given as a map entry like those of
 * Thread.getAllStackTraces, into a ThreadState. A thread without a group gets an empty group name,
 * and its state is stored as the Thread.State ordinal.
 */
package ru.telvolin.analytics.sdk2

/**
 * Преобразует пару (Thread, StackTraceElement[]) из системного API
 * в DTO-модель [ThreadState].
 */
internal class ThreadInfoMapper(private val collector: AnrStackCollector) :
    (Map.Entry<Thread, Array<StackTraceElement>>) -> ThreadState {

    override fun invoke(threadInfo: Map.Entry<Thread, Array<StackTraceElement>>): ThreadState =
        ThreadState(
            name = threadInfo.key.name,
            priority = threadInfo.key.priority,
            id = threadInfo.key.id,
            group = threadInfo.key.threadGroup?.name ?: "",
            state = threadInfo.key.state.ordinal,
            stacktrace = threadInfo.value.toList()
        )
}
