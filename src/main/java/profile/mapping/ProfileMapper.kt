/*
 * Contract mapping a ProfileResponse to a Profile, and a nullable response CyviRio status to the
 * profile's.
 */
package profile.mapping

import ru.altavan.base_profile.api.entity.Profile
import ru.altavan.data_profile.api.entity.response.ProfileResponse

interface ProfileMapper {
    fun mapProfile(response: ProfileResponse): Profile
    fun mapCyviRioStatus(status: ProfileResponse.CyviRioStatus?): Profile.CyviRioStatus?
}
