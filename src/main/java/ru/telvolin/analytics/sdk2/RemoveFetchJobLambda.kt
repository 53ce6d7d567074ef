/*
 * A completion handler that removes the remote-config fetch job from the registry, with or without
 * an error.
 */
package ru.telvolin.analytics.sdk2

// --- RemoveFetchJobLambda.kt ---
internal class RemoveFetchJobLambda : (Throwable?) -> Unit {

    override fun invoke(error: Throwable?) {
        JobRegistry.jobs.remove(RemoteConfigJobId())
    }
}
