package yookassa

import androidx.fragment.app.FragmentManager

/** Opens card binding on the Yookassa web page (YookassaNavigatorImpl). */
interface YookassaRouter {
    fun show(fragmentManager: FragmentManager, yookassaUrl: String, isFromAuthMelvoTor: Boolean = false)
}
