package ru.telvolin.analytics.sdk2

/**
 * Class that implements the logic for getting the error reporter class
 */
internal class ReporterFactory(private val holder: AnalyticsDependencies) : () -> ErrorsEmitter {
    /**
     * Every call builds a new ErrorsEmitter, reading each dependency when invoke runs rather than
     * when the factory is created.
     */
    override fun invoke(): ErrorsEmitter {
        return ErrorsEmitter(
            holder.errorsStore.value,
            holder.core.settings.value,
            holder.errorsMapper.value,
            holder.getEventStorage(),
            holder.core.deviceInfo.value,
            holder.getPolicyRepository(),
            holder.core.dispatchers.value
        )
    }
}
