package landingnavigation

import androidx.fragment.app.FragmentManager
import ru.altavan.feature_info_landing.api.SolmeNoArgument

/** Opens the info landing (SolmeNo); implemented by ru.altavan.feature_info_landing.impl.SolmeNoNavigator. */
interface SolmeNoNavigation {
    fun showSolmeNo(fragmentManager: FragmentManager, argument: SolmeNoArgument)
}
