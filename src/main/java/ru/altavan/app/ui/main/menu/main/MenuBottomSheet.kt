/*
 * Hosts the main menu in a bottom sheet built from the main_menu layout, with a presenter injected
 * through Koin. On view creation it registers itself with the application's menu component and
 * then initializes the presenter. Each resume asks the presenter to refresh the menu. An OK result
 * for the subscription-cancel request that carries the canceled flag is reported to the presenter.
 */
package ru.altavan.app.ui.main.menu.main

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import ru.altavan.app.App
import ru.altavan.app.R
import ru.altavan.core_android.api.component.BaseBottomSheetDialog

class MenuBottomSheet : BaseBottomSheetDialog(), KoinComponent {

    companion object {
        /**
         * Same value as the literal request code MenuRouterImpl uses to open the Plus screen.
         */
        const val SUB_CANCEL_REQUEST_CODE = 123
    }

    private val presenter by inject<MenuContract.Presenter>()

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        // The injected presenter is resolved lazily on first access, which happens at
        // presenter.init, after plusMenuComponent(this) registers this sheet. The cast assumes the
        // application class is App.
        val injector = requireActivity().application as App
        injector.plusMenuComponent(this)

        presenter.init()
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == SUB_CANCEL_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // A null intent or an absent extra counts as false, so only an explicit true reaches
            // onSubCanceled.
            if (data?.getBooleanExtra("ru.altavan.event.sub_canceled", false) == true) {
                presenter.onSubCanceled()
            }
        }
    }

    override fun onResume() {
        super.onResume()

        presenter.updateMenuScreen()
    }

    override fun getLayoutId(): Int = R.layout.main_menu
}
