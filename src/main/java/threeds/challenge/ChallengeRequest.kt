package threeds.challenge

/**
 * Pairs the ACS URL with the CReq payload meant for it.
 */
internal class ChallengeRequest(val acsUrl: String, val cReq: String)
