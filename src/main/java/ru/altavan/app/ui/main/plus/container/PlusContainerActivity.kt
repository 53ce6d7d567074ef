/*
 * Hosts the subscription screens. It sets the layout, registers its dependencies through App, then
 * starts the presenter. Back closes the activity when one back-stack entry is left.
 */
package ru.altavan.app.ui.main.plus.container

import android.os.Bundle

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import ru.altavan.app.App
import ru.altavan.app.R
import ru.altavan.app.ui.base.BaseActivity

class PlusContainerActivity: BaseActivity(), KoinComponent {
    companion object {
        const val REQUEST_CODE = 123
    }

    /**
     * Resolved lazily at first access, which is presenter.init() after
     * plusContainerComponent(this) has run.
     */
    private val presenter: PlusContainerContract.Presenter by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_plus)
        (application as App).plusContainerComponent(this)
        presenter.init()
    }

    override fun onBackPressed() {
        if(supportFragmentManager.backStackEntryCount == 1) finish() else super.onBackPressed()
    }
}
