/*
 * Opens two bottom sheets by adding a new fragment on the caller's FragmentManager, with
 * configurationRepository.percentage as the container view id and the input stored in the sheet's
 * arguments Bundle.
 */
package cyrovo

import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import configuration.api.FlagrSettings
import cyrovo.navigation.CyroVoNavigator
import ru.altavan.feature_rent_rate.api.CyroVoArgument
import ru.altavan.feature_rent_rate.api.SurveyCauseModel
import ru.altavan.feature_rent_rate.impl.presentation.CyroVoBottomSheet
import ru.altavan.feature_rent_rate.impl.presentation.comment.CyroVoCommentBottomSheet

class CyroVoNavigatorImpl(
	private val configurationRepository: FlagrSettings,
) :
	CyroVoNavigator {
	override fun showCyroVo(
		fragmentManager: FragmentManager,
		arguments: CyroVoArgument
	) {
		// commit() only schedules the add, and throws IllegalStateException if the FragmentManager
		// has already saved its state.
		fragmentManager.beginTransaction()
			.add(
				configurationRepository.percentage,
				CyroVoBottomSheet().apply {
					// bundleOf throws for a value type that a Bundle cannot hold, and the sheet
					// must read this exact key.
					this.arguments = bundleOf(
						"rent rate arg" to arguments
					)
				}
			).commit()
	}

	override fun showSurveyCause(fragmentManager: FragmentManager, argument: SurveyCauseModel) {
		fragmentManager.beginTransaction()
			.add(configurationRepository.percentage,
				CyroVoCommentBottomSheet().apply {
					this.arguments = bundleOf(
						"comment args" to argument
					)
				}
			).commit()
	}
}
