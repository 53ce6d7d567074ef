/*
 * Shows an indefinite network-error snackbar on the activity's root view while the view model's
 * state says it is visible, and dismisses it otherwise. As a lifecycle observer, onCreate starts
 * collecting state into render. onPause and onResume forward pause and resume to the view model.
 */
package com.yandex.pay.base.presentation.activity.snackbar

import android.app.Activity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.google.android.material.snackbar.Snackbar
import snackbars.SnackBarFactory
import drawables.DrawableResources
import extensions.createLazy
import network.MainViewModel
import network.NetworkSnackBarState
import flows.collectIn
import databinding.ActivityMainBinding
import core.StringResources

class NetworkSnackBarController(
    private val activity: Activity,
    private val binding: ActivityMainBinding,
    private val networkSnackBarViewModel: MainViewModel
) : DefaultLifecycleObserver {

    private val snackBar: Snackbar by createLazy {
        SnackBarFactory.create(
            activity = activity,
            view = binding.root,
            message = activity.getString(StringResources.payment_error_network),
            duration = Snackbar.LENGTH_INDEFINITE,
            background = DrawableResources.snackbar_background
        )
    }

    /**
     * Every emitted state goes to the same snackbar instance, so repeated states just repeat show
     * or dismiss on it.
     */
    private fun render(networkSnackBarState: NetworkSnackBarState) {
        if (networkSnackBarState.visible) {
            snackBar.show()
        } else {
            snackBar.dismiss()
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // this screen has no side effects to handle
        networkSnackBarViewModel.collectIn(owner, render = ::render) {}
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        // These calls only happen if the owner has added this controller as its lifecycle
        // observer.
        networkSnackBarViewModel.pause()
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        networkSnackBarViewModel.resume()
    }
}
