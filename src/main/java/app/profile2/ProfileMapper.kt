/*
 * Converts a ProfileResponse into the domain Profile. It copies the plain fields, maps the status
 * enum one to one and turns verification units into entries whose icons are decoded from Base64
 * into bitmaps.
 */
package app.profile2

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import profile.mapping.ProfileMapper as ProfileResponseMapper
import ru.altavan.base_profile.api.entity.Profile
import ru.altavan.data_profile.api.entity.response.ProfileResponse

class ProfileMapper : ProfileResponseMapper {

    /**
     * The when has no else branch, so adding a response status stops compilation until it gets a
     * mapping here.
     */
    private fun convertCyviRioStatus(status: ProfileResponse.CyviRioStatus): Profile.CyviRioStatus {
        return when (status) {
            ProfileResponse.CyviRioStatus.NoLinkRequired -> Profile.CyviRioStatus.NoLinkRequired
            ProfileResponse.CyviRioStatus.LinkRequired -> Profile.CyviRioStatus.LinkRequired
            ProfileResponse.CyviRioStatus.OK -> Profile.CyviRioStatus.OK
            ProfileResponse.CyviRioStatus.VerificationRequired -> Profile.CyviRioStatus.VerificationRequired
            ProfileResponse.CyviRioStatus.Restricted -> Profile.CyviRioStatus.Restricted
            ProfileResponse.CyviRioStatus.AgeRestricted -> Profile.CyviRioStatus.AgeRestricted
            ProfileResponse.CyviRioStatus.Syncing -> Profile.CyviRioStatus.Syncing
        }
    }

    /**
     * A null status stays null here, whereas mapProfile replaces a null status with
     * NoLinkRequired.
     */
    override fun mapCyviRioStatus(status: ProfileResponse.CyviRioStatus?): Profile.CyviRioStatus? {
        return status?.let { convertCyviRioStatus(it) }
    }

    override fun mapProfile(response: ProfileResponse): Profile {
        // Missing fields get defaults: an empty id, NoLinkRequired for cyviRioStatus, an empty
        // verifiedBy list and zero trips when statistics are absent.
        return Profile(
            id = response.id.orEmpty(),
            lastName = response.lastName,
            name = response.name,
            patronymic = response.patronymic,
            phoneNumber = response.phoneNumber,
            email = response.email,
            cpf = response.cpf,
            rut = response.rut,
            relativePhotoUrl = response.relativePhotoUrl,
            promotionNotification = response.promotionNotification,
            rideNotification = response.rideNotification,
            verifiedBy = mapVerificationUnits(response.verifiedBy.orEmpty()),
            cyviRioStatus = response.cyviRioStatus?.let { convertCyviRioStatus(it) } ?: Profile.CyviRioStatus.NoLinkRequired,
            cyviRioStatusDerivedFrom = response.cyviRioStatusDerivedFrom,
            tripCount = response.statisticsResponse?.tripCount ?: 0,
        )
    }

    /**
     * Each unit keeps its order, and a missing origin, source or description becomes an empty
     * string.
     */
    fun mapVerificationUnits(
        verifiedBy: List<ProfileResponse.VerificationUnit>
    ): List<Profile.VerificationUnit> {
        return verifiedBy.map {
            // malformed icon data leaves the unit without an icon
            val iconBytes = try {
                // Base64.decode throws on malformed input, which the catch turns into a null icon.
                // An absent icon becomes an empty string, which decodes to zero bytes.
                Base64.decode(it.icon.orEmpty(), Base64.DEFAULT)
            } catch (e: Throwable) {
                null
            }
            // BitmapFactory returns null for bytes it can't decode as an image, so zero bytes or
            // valid Base64 of non-image data also leaves icon null.
            val icon: Bitmap? = iconBytes?.let { bytes -> BitmapFactory.decodeByteArray(bytes, 0, bytes.size) }
            Profile.VerificationUnit(
                it.origin.orEmpty(),
                it.source.orEmpty(),
                it.description.orEmpty(),
                icon = icon,
            )
        }
    }
}
