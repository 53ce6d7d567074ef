package ru.altavan.feature_mos_id_verification.api

import androidx.fragment.app.FragmentManager

/** Opens and closes the mos.ru ID verification screen; implemented by impl.PridaViaNavigatorImpl. */
interface PridaViaRouter {
    fun showVerification(fragmentManager: FragmentManager)

    fun dismissVerification(fragmentManager: FragmentManager)
}
