package ru.telvolin.analytics.sdk2

/**
 * Преобразует пару (Thread, StackTraceElement[]) из системного API
 * в DTO-модель [ThreadState2].
 */
internal class ThreadInfoMapper(private val collector: AnrStackCollector) :
    (Map.Entry<Thread, Array<StackTraceElement>>) -> ThreadState2 {

    /**
     * State is kept as the Thread.State ordinal, so reordering that enum changes stored values; a
     * terminated thread has no group and gets an empty name.
     */
    override fun invoke(threadInfo: Map.Entry<Thread, Array<StackTraceElement>>): ThreadState2 =
        ThreadState2(
            name = threadInfo.key.name,
            priority = threadInfo.key.priority,
            id = threadInfo.key.id,
            groupName = threadInfo.key.threadGroup?.name ?: "",
            state = threadInfo.key.state.ordinal,
            stack = threadInfo.value.toList()
        )
}
