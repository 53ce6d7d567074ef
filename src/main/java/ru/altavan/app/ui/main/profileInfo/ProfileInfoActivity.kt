/*
 * Opens the profile info screen. Koin's by inject() resolves lazily, so the presenter is first
 * fetched at init, after profileInfoCompoonent has run with this activity. onRestart forwards to
 * the presenter.
 */
package ru.altavan.app.ui.main.profileInfo

import android.os.Bundle

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import ru.altavan.app.App
import ru.altavan.app.R
import ru.altavan.app.ui.base.BaseActivity

class ProfileInfoActivity : BaseActivity(), KoinComponent {

    private val presenter: ProfileInfoContract.Presenter by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile_info)
        (application as App).profileInfoCompoonent(this)
        presenter.init()
    }

    override fun onRestart() {
        super.onRestart()
        presenter.onRestart()
    }
}
