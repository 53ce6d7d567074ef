/*
 * MVP roles for profile info: the view gets its presenter and shows a ProfileResponse or a
 * nullable error, and the router opens editing or logs out.
 */
package ru.altavan.app.ui.main.profileInfo

import ru.altavan.app.data.api.model.ProfileResponse

interface ProfileInfoContract {

    interface View {
        fun init(presenter: ProfileInfoContract.Presenter)
        fun showProfileInfo(profile: ProfileResponse)
        fun showError(error: String?)
    }

    interface Router {
        fun showProfileEditScreen()
        fun logout()
    }

    interface Presenter {
        fun init()
        fun onEditClick()
        fun onLogoutClick()
        fun onRestart()
    }
}
