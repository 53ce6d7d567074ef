/*
 * Immutable holder of two non-null strings, acsUrl and cReq.
 */
package threeds.challenge

class ChallengeRequest(val acsUrl: String, val cReq: String)
