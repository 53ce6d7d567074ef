package config

import androidx.fragment.app.FragmentManager

/** Opens the traffic-rules (PDD) test sheet; bound to app.pdd.ui.PddTestSheetLauncher in di.ScannerModule. */
interface ConfigService {
    fun showPddTest(fragmentManager: FragmentManager)

    /** The deeplink's name for the same sheet. */
    fun openPdd(fragmentManager: FragmentManager) = showPddTest(fragmentManager)
}
