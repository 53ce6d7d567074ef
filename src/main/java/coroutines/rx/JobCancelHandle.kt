/*
 * Lets an Rx emitter's cancellation cancel the wrapped coroutine Job.
 */
package coroutines.rx

import kotlinx.coroutines.Job

class JobCancelHandle(private val job: Job) : kh.a_2 {
    override fun cancel() {
        job.cancel()
    }
}
