/*
 * Declares one suspend call that fetches verification status wrapped in a result type.
 */
package verification.status

import app.result2.Result2 as DataResult
import ru.altavan.base_verification_status.api.entity.VerificationStatus

interface VerificationStatusProvider {

    suspend fun fetchVerificationStatus(): DataResult<VerificationStatus>
}
