/*
 * Drives the profile's ProfileViewModel from Koin: an icon click asks for confirmation, acceptance
 * switches the activity-aliases, and PackageManager shows the result.
 */
package app.main

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import androidx.test.core.app.ApplicationProvider
import app.profile4.ProfileEvent
import app.profile4.ProfileViewModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import testsupport.until

/** An icon chosen and confirmed on the profile switches the launcher entry (the manifest's activity-aliases). */
@RunWith(RobolectricTestRunner::class)
class AppIconSwitchTest {

    @Test
    fun aConfirmedIconBecomesTheLauncherEntry() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val packages = app.packageManager
        val profile = GlobalContext.get().get<ProfileViewModel>()
        // The click only opens the confirmation dialog; nothing switches before the accept event.
        profile.onEvent(ProfileEvent.ApplicationIconClick("UrentNeon"))
        until("the confirmation") { profile.uiState.value.isConfirmIconChangeDialogVisible }
        profile.onEvent(ProfileEvent.ApplicationIconChangeAccept)

        val neon = ComponentName(app, "ru.altavan.app.UrentNeon")
        // Polled, since the component change may land after onEvent returns.
        until("the new entry") { packages.getComponentEnabledSetting(neon) == PackageManager.COMPONENT_ENABLED_STATE_ENABLED }
        // The default alias is disabled, so it no longer offers a second launcher entry.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, packages.getComponentEnabledSetting(ComponentName(app, "ru.altavan.app.Default")))
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        // single() fails if more than one launcher activity resolves, so the old and new aliases
        // cannot both be enabled.
        assertEquals(neon.className, packages.queryIntentActivities(launch, 0).single().activityInfo.name)
    }
}
