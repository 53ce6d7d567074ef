/*
 * Turns the connect flag and the nullable profile status into the CyviRioState shown to the user.
 */
package app.profile2

import profile.mapping.CyviRioStatusMapper
import ru.altavan.base_profile.api.entity.CyviRioState
import ru.altavan.data_profile.api.entity.response.ProfileResponse

internal class CyviRioStateMapper : CyviRioStatusMapper {

    override fun mapCyviRioState(
        isCyviRioConnectEnabled: Boolean,
        cyviRioStatusResponse: ProfileResponse.CyviRioStatus?,
    ): CyviRioState {
        // A disabled flag wins over any status, including a null one.
        return if (!isCyviRioConnectEnabled) {
            CyviRioState.Disabled
        } else {
            // Only three statuses map to their own state. Null, OK, NoLinkRequired, Restricted and
            // AgeRestricted all fall to Connected, so an enabled flag with a null status yields
            // Connected.
            when {
                cyviRioStatusResponse == ProfileResponse.CyviRioStatus.VerificationRequired -> {
                    CyviRioState.VerificationRequired
                }
                cyviRioStatusResponse == ProfileResponse.CyviRioStatus.Syncing -> {
                    CyviRioState.Syncing
                }
                cyviRioStatusResponse == ProfileResponse.CyviRioStatus.LinkRequired -> {
                    CyviRioState.LinkRequired
                }
                else -> {
                    CyviRioState.Connected
                }
            }
        }
    }
}
