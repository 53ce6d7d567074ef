package coroutines.rx

import Jh.G0_2

/**
 * Passed to emitter.setCancellable, so disposing the Single calls cancel on the wrapped job.
 */
class JobCancelHandle(private val job: G0_2) : kh.a_2 {
    override fun cancel() {
        G0_2.a_2.a(job, null, 1, null)
    }
}
