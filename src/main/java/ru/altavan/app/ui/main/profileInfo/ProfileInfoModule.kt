/*
 * Builds a Koin module tying the profile info screen to one activity: view, router and presenter
 * are each created once per container, and the presenter receives the other two, a profile
 * interactor from the graph and the activity's lifecycle scope.
 */
package ru.altavan.app.ui.main.profileInfo

import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import org.koin.dsl.module
import ru.altavan.app.R
import ru.altavan.app.ui.base.BaseActivity

class ProfileInfoModule(private val activity: BaseActivity) {

    val module = module {
        // Created on first request, so the activity's layout must already be inflated by then.
        single<ProfileInfoContract.View> {
            ProfileInfoView(
                view = activity.findViewById<CoordinatorLayout>(R.id.profileInfoContainer),
                activity = activity as AppCompatActivity
            )
        }
        single<ProfileInfoContract.Router> { ProfileInfoRouterImpl(activity as AppCompatActivity) }
        single<ProfileInfoContract.Presenter> {
            ProfileInfoPresenter(
                view = get(),
                router = get(),
                profileInteractor = get(),
                coroutineScope = (activity as LifecycleOwner).lifecycleScope
            )
        }
    }
}
