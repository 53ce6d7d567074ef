/*
 * Binds the phone screen's router, view, presenter and phone number manager as Koin singletons
 * built around the given activity.
 */
package ru.altavan.app.ui.login.phone

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module
import ru.altavan.app.R
import ru.altavan.app.ui.base.BaseActivity
import ru.altavan.app.utils.PhoneNumberManager

class EnterPhoneModule(activity: BaseActivity) {

  val module = module {
    single<EnterPhoneContract.Router> {
      EnterPhoneRouterImpl(activity)
    }

    single<EnterPhoneContract.View> {
      // This lookup runs when the view is first resolved, so the activity's layout must already be
      // set.
      val parentLayout = activity.findViewById<ConstraintLayout>(R.id.parentLayout)
      EnterPhoneView(parentLayout, activity, get<PhoneNumberManager>())
    }

    // The five unnamed arguments are resolved by their parameter types.
    single<EnterPhoneContract.Presenter> {
      EnterPhonePresenter(
        get<EnterPhoneContract.View>(),
        get<EnterPhoneContract.Router>(),
        get(),
        get(),
        get(),
        get(),
        get(),
        activity.lifecycleScope
      )
    }

    single {
      PhoneNumberManager(androidContext())
    }
  }
}
