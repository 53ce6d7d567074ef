/*
 * Declares one contract for showing a location prompt, given the host activity, fragment manager,
 * a launcher taking a String, the current GpsState and two boolean flags.
 */
package app.location.prompt

import android.app.Activity
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.FragmentManager
import ru.altavan.core_location.api.entity.GpsState

interface LocationPromptPresenter {

    fun showLocationPrompt(
        activity: Activity,
        fragmentManager: FragmentManager,
        locationPermissionLauncher: ActivityResultLauncher<String>,
        gpsState: GpsState,
        alwaysFullScreen: Boolean,
        isToastClicked: Boolean
    )
}
