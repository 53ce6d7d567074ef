/*
 * Returns the interactor's getProfile result, called with true, without storing it on the model.
 */
package app.profile3

import app.result2.Result2
import ru.altavan.base_profile.api.entity.Profile

suspend fun ProfileScreenModel.LoadProfileCoroutine(): Result2<Profile> {
    return profileInteractor.getProfile(true)
}
