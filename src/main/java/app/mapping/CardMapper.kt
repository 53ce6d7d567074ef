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
        creq = cReq,
    )

/** Mapper: [ChallengeResponse] → [ThreeDsResult].*/
fun ChallengeResponse.toCardBinding(): ThreeDsResult =
    ThreeDsResult(
        successData = result?.toAddress(),
        paymentTool = confirm?.toCardInfo(),
    )
