package ru.telvolin.analytics.sdk2

import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Job

object JobRegistry {
    /**
     * At most one job per key; registering again under an equal key replaces the stored job.
     */
    val jobs = ConcurrentHashMap<RemoteConfigJobId, Job>()

    // The job removes itself from the registry once it completes.
    fun register(job: Job) {
        jobs[RemoteConfigJobId()] = job
        job.invokeOnCompletion(RemoveFetchJobLambda())
    }
    fun find(): Job? {
        return jobs[RemoteConfigJobId()]
    }
}
