/*
 * Hosts the end-of-rent screen. It inflates the layout, registers the screen's dependencies
 * through the App, and then starts the presenter with the ScreenState taken from the fragment
 * arguments. It also sends granted camera permission results back to the presenter.
 */
package ru.altavan.app.ui.main.ride.rent_finish

import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import ru.altavan.app.App
import ru.altavan.app.R
import ru.altavan.app.ui.main.ride.activation.domain.ScreenState

class RentFinishFragment: Fragment(), KoinComponent {

    /**
     * The inject delegate resolves lazily, on first access. That access happens in onViewCreated
     * after rentFinishComponent, which is the order the resolution depends on.
     */
    private val presenter: RentFinishContract.Presenter by inject()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_rent_finish, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val app = requireActivity().application as App
        // Must run before presenter is first read on the next line.
        app.rentFinishComponent(this)

        // A missing "extra_screen_state" entry throws IllegalArgumentException, and
        // requireArguments throws when there is no Bundle at all.
        presenter.init(requireArguments().getParcelable<ScreenState>("extra_screen_state") ?: throw IllegalArgumentException("Screen state should be provided!"))
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Camera permission requests for the general photo and the end-of-rent photo
        if (requestCode == 3332 || requestCode == 3334) {
            // A cancelled request delivers an empty array, so this is null and no photo is taken;
            // only the first permission's result is checked.
            val grantedResult = grantResults.firstOrNull()
            if (grantedResult != null && grantedResult == PackageManager.PERMISSION_GRANTED) {
                presenter.onTakePhotoClicked()
            }
        }
        // Reached for every request code, whether or not it was handled above.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

}
