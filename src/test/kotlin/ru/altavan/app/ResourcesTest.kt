package ru.altavan.app

import android.app.Application
import android.content.Context
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import app.resources2.ResourceIds
import app.resources2.StringIds
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The resources of src/main/res under Robolectric: the ids pinned by res/values/public.xml for the
 * app/resources2 tables, and the launcher alias of the manifest. A plain Application keeps the test
 * apart from App's start-up (it reads resources and the manifest only).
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
    fun launcherIsTheDefaultAliasOfSingleActivity() {
        val main = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.packageName)
        val info = context.packageManager.queryIntentActivities(main, 0).single().activityInfo
        assertEquals("ru.altavan.app.Default", info.name)
        assertEquals("ru.altavan.app.presentation.SingleActivity", info.targetActivity)
    }
}
