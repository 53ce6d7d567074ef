/*
 * Wires the profile edit screen into a Koin module tied to one activity and declares each contract
 * role as a single. The Presenter is built from the other three roles, a ProfileInteractor that
 * must already be resolvable, and the activity's lifecycleScope.
 */
package ru.altavan.app.ui.main.profileEdit

import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.lifecycleScope
import org.koin.dsl.module
import ru.altavan.app.R
import ru.altavan.app.data.interactor.ProfileInteractor

class ProfileEditModule(activity: AppCompatActivity) {
    val module = module {
        single<ProfileEditContract.View> {
            // Singles are created on their first get, so this lookup needs the activity's layout
            // to be set by then.
            ProfileEditView(activity.findViewById<CoordinatorLayout>(R.id.coordinator))
        }
        single<ProfileEditContract.Router> {
            ProfileEditRouter(activity)
        }
        single<ProfileEditContract.ViewModel> {
            ProfileEditViewModel()
        }

        single<ProfileEditContract.Presenter> {
            ProfileEditPresenter(
                get<ProfileEditContract.View>(),
                get<ProfileInteractor>(),
                get<ProfileEditContract.Router>(),
                get<ProfileEditContract.ViewModel>(),
                activity.lifecycleScope
            )
        }
    }
}
