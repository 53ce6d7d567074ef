/*
 * Activates a promo code by wrapping the entered string in a request body and passing it to the
 * profile repository.
 */
package app.promo

import app.result2.Result2
import ru.altavan.data_profile.api.entity.ProfileRepository
import ru.altavan.data_profile.api.entity.request.PromoCodeRequestBody
import ru.altavan.data_profile.api.entity.response.PromoCodeResponse

// Служит для активации промокода.
class PromoCodeActivator(private val profileRepository: ProfileRepository) {

    suspend fun activatePromo(promo: String): Result2<PromoCodeResponse> {
        // The repository's Result2 is returned unchanged, and the code is not checked here.
        return profileRepository.activatePromoCode(PromoCodeRequestBody(promo))
    }
}
