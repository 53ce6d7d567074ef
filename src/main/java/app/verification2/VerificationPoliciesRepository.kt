/*
 * Declares suspending verification-policy calls that return Result2: fetching the status, starting
 * a session and completing it, plus clearing a cache. forceUpdate on getVerificationStatus
 * defaults to true, the opposite of the default on ProfileRepository2.getProfile.
 */
package app.verification2

import app.result2.Result2
import ru.altavan.data_verification_policies.api.entity.GetVerificationStatusRequest
import ru.altavan.data_verification_policies.api.entity.GetVerificationStatusResponse
import ru.altavan.data_verification_policies.api.entity.VerificationPoliciesCompleteSessionRequest
import ru.altavan.data_verification_policies.api.entity.VerificationPoliciesCompleteSessionResponse
import ru.altavan.data_verification_policies.api.entity.VerificationPoliciesStartSessionRequest
import ru.altavan.data_verification_policies.api.entity.VerificationPoliciesStartSessionResponse

interface VerificationPoliciesRepository {
    suspend fun getVerificationStatus(getVerificationStatusRequest: GetVerificationStatusRequest, forceUpdate: Boolean = true): Result2<GetVerificationStatusResponse>
    suspend fun startSession(request: VerificationPoliciesStartSessionRequest): Result2<VerificationPoliciesStartSessionResponse>
    suspend fun completeSession(request: VerificationPoliciesCompleteSessionRequest): Result2<VerificationPoliciesCompleteSessionResponse>
    /**
     * This returns nothing, so a caller gets no Result2 to check.
     */
    suspend fun clearCache()
}
