package app.mapping

import threeds.AcsChallengeParams
import threeds.ChallengeResponse
import threeds.challenge.ChallengeRequest
import threeds.challenge.ThreeDsResult

/**
 * [AcsChallengeParams] → [ChallengeRequest].
 */
fun AcsChallengeParams.toCardInfo(): ChallengeRequest =
    ChallengeRequest(
        acsUrl = acsUrl,
        cReq = cReq,
    )

/** Mapper: [ChallengeResponse] → [ThreeDsResult].*/
fun ChallengeResponse.toCardBinding(): ThreeDsResult =
    ThreeDsResult(
        result = result?.toAddress(),
        confirm = confirm?.toCardInfo(),
    )
