package ru.altavan.app

import android.app.Application
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.ContextThemeWrapper
import androidx.compose.ui.platform.ComposeView
import androidx.test.core.app.ApplicationProvider
import app.resources2.ResourceIds
import app.resources2.StringIds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The resources of src/main/res under Robolectric: the ids pinned by res/values/public.xml for the
 * app/resources2 tables, the names the tables gained, a layout with nested views, and the
 * launcher alias of the manifest. A plain Application keeps the test apart from App's start-up.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Application::class)
class ResourcesTest {

    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Test
    fun pinnedTableIdsResolveToTheirResources() {
        assertEquals("RES_0001", context.getString(ResourceIds.RES_0001))
        assertEquals("RES_1401", context.getString(ResourceIds.RES_1401))
        assertEquals(context.getColor(R.color.StringIds_a), context.getColor(StringIds.a))
    }

    @Test
    fun namesTheTablesLackAreResourcesOfThatName() {
        assertEquals("bribeZaTitle", context.getString(ResourceIds.bribeZaTitle))
    }

    @Test
    fun singleActivityLayoutInflatesWithItsToastViews() {
        val themed = ContextThemeWrapper(context, R.style.AppTheme)
        val root = LayoutInflater.from(themed).inflate(R.layout.app_activity_single, null)
        val toastContainer = requireNotNull(root.findViewById<ViewGroup>(R.id.toastContainer))
        assertNotNull(toastContainer.findViewById<ComposeView>(R.id.composeToastView))
        assertNotNull(toastContainer.findViewById<ViewGroup>(R.id.toast))
    }

    @Test
    fun launcherIsTheDefaultAliasOfSingleActivity() {
        val main = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.packageName)
        val info = context.packageManager.queryIntentActivities(main, 0).single().activityInfo
        assertEquals("ru.altavan.app.Default", info.name)
        assertEquals("ru.altavan.app.presentation.SingleActivity", info.targetActivity)
    }
}
