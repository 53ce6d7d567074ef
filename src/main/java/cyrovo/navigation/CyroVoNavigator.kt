/*
 * Navigation contract: show a CyroVo screen or a survey-cause screen through the caller's
 * FragmentManager, each with its own argument model.
 */
package cyrovo.navigation

import androidx.fragment.app.FragmentManager
import ru.altavan.feature_rent_rate.api.CyroVoArgument
import ru.altavan.feature_rent_rate.api.SurveyCauseModel

interface CyroVoNavigator {

	fun showCyroVo(fragmentManager: FragmentManager, arguments: CyroVoArgument)

	fun showSurveyCause(fragmentManager: FragmentManager, argument: SurveyCauseModel)

}
