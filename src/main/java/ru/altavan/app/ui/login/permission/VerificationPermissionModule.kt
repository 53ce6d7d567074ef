/*
 * Builds the Koin module for the permission screen, binding the presenter, router, view and an
 * ErrorHandler to the given activity as singletons.
 */
package ru.altavan.app.ui.login.permission

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import org.koin.dsl.module
import ru.altavan.app.R
import ru.altavan.app.ui.base.BaseActivity
import ru.altavan.app.ui.base.ErrorHandler

/**
 * Модуль логики верификации номера
 * @param activity активити экрана
 */
class VerificationPermissionModule(activity: BaseActivity) {

    /**
     * Зависимости экрана
     */
    val module = module {
        single<VerificationPermissionContract.Presenter> {
            // Five dependencies come from the Koin graph. The coroutine scope is the activity's
            // lifecycleScope, so presenter coroutines are cancelled when the activity is
            // destroyed.
            VerificationPermissionPresenter(
                get(),
                get(),
                get(),
                get(),
                get(),
                activity.lifecycleScope
            )
        }

        single<VerificationPermissionContract.Router> {
            VerificationPermissionRouterImpl(activity)
        }

        single<VerificationPermissionContract.View> {
            // The cast throws if parentLayout is absent or is not a ConstraintLayout, so the
            // activity's content view must already be set.
            val layout = activity.findViewById(R.id.parentLayout) as ConstraintLayout
            VerificationPermissionView(activity, layout)
        }

        single { ErrorHandler(get(), activity) }
    }
}
