package ru.telvolin.analytics.sdk2

internal class EmulatorModeFetcher(private val worker: SuspendWorker) {
    // Reads the emulator mode and caches it together with the current time.
    suspend operator fun invoke(): Boolean? {
        return worker.run {
            // The cache is written even when the mode is null, stamped with the time of this read.
            emulatorInfoSource.emulatorMode()
                .also { emulatorModeCache = CachedValue(it, timeProvider.currentTime(), -1) }
        }
    }
}
