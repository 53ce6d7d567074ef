package restrictions

import ru.altavan.base_rent_restrictions.api.entity.CyvoToScreenData
import ru.altavan.base_rent_restrictions.api.entity.RentBlockedScreenData
import ru.altavan.base_rent_restrictions.api.entity.RentRestrictionAlert
import ru.altavan.data_profile.api.entity.response.ProfileResponse

/**
 * Every call suspends, so callers need a coroutine.
 */
interface RentRestrictionsSource {

    suspend fun isRentRestricted(): Boolean

    suspend fun refresh()

    /** Null while the start-blocking flag is off or the profile does not load. */
    suspend fun getCyviRioStatus(): ProfileResponse.CyviRioStatus?

    /**
     * This may return null, like getRestrictionAlert.
     */
    suspend fun getAlertScreenData(): CyvoToScreenData?

    suspend fun getBlockedScreenData(): RentBlockedScreenData?

    suspend fun getRestrictionAlert(): RentRestrictionAlert?
}
