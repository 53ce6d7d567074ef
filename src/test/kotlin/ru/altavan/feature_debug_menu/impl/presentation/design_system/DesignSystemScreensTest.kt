/*
 * Shows each design-system fragment in turn in one activity and checks the texts in its Compose
 * semantics tree, then clicks the sheet screen's open button and checks the resulting BottomSheet.
 * show replaces the content container and idles the main looper so composition has finished before
 * the view is read. nodes walks every Compose root under a view level by level, and texts flattens
 * their Text values.
 */
package ru.altavan.feature_debug_menu.impl.presentation.design_system

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.altavan.feature_debug_menu.impl.presentation.design_system.components.sheet.BottomSheet
import ru.altavan.feature_debug_menu.impl.presentation.design_system.components.sheet.SheetFragment
import ru.altavan.feature_debug_menu.impl.presentation.design_system.shadow.ShadowFragment
import ru.altavan.feature_debug_menu.impl.presentation.design_system.shapes.ShapesFragment
import ru.altavan.feature_debug_menu.impl.presentation.design_system.typography.TypographyFragment

/**
 * The debug menu's design-system screens render in the app's theme: shapes, typography, shadow
 * (its shape and shadow type chips) and sheet show their content, and the sheet screen's "Open modal sheet" opens a sheet of the chosen size.
 * Their view models come from the app's own binding (transport.di.TransportModule, which App loads).
 */
@RunWith(RobolectricTestRunner::class)
class DesignSystemScreensTest {

    private lateinit var activity: FragmentActivity

    @Before
    fun setUp() {
        // One activity per test is shared by every show call, and each call replaces the fragment
        // shown before it.
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    }

    @Test
    fun theScreensRenderAndTheSheetScreenOpensASheet() {
        assertTrue(texts(show(ShapesFragment.create())).isNotEmpty())
        assertTrue(texts(show(TypographyFragment.newInstance())).isNotEmpty())
        // The shadow screen must show at least the Squircle and Pin chip labels; other texts may
        // be present too.
        assertTrue(texts(show(ShadowFragment.create())).containsAll(listOf("Squircle", "Pin")))

        val sheetScreen = show(SheetFragment.create())
        assertTrue("Content size:" in texts(sheetScreen))
        // The first node whose own texts include the label must carry OnClick; a null action
        // throws.
        nodes(sheetScreen).first { "Open modal sheet" in it.texts() }.config[SemanticsActions.OnClick].action!!.invoke()
        // Idling lets the sheet's transaction and composition run before the fragment list is
        // read.
        shadowOf(Looper.getMainLooper()).idle()

        // single fails if no sheet or more than one sheet was added.
        val sheet = activity.supportFragmentManager.fragments.filterIsInstance<BottomSheet>().single()
        assertTrue("Sheet item 0" in texts(sheet.requireView()))
    }

    private fun show(fragment: Fragment): View {
        // commitNow runs the replace at once, so the fragment's view exists when requireView is
        // called.
        activity.supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        return fragment.requireView()
    }

    /**
     * Breadth-first: each step maps a level to all of its children, and an empty level becomes
     * null to end the sequence; flatten yields the root, then each deeper level.
     */
    private fun nodes(view: View): List<SemanticsNode> = composeRoots(view).flatMap { root ->
        generateSequence(listOf(root.semanticsOwner.rootSemanticsNode)) { level -> level.flatMap { it.children }.ifEmpty { null } }.flatten()
    }

    private fun texts(view: View) = nodes(view).flatMap { it.texts() }

    /**
     * Nodes without a Text property contribute nothing.
     */
    private fun SemanticsNode.texts() = config.getOrElse(SemanticsProperties.Text) { emptyList() }.map { it.text }

    /**
     * Collects RootForTest views depth-first; a root's children are not searched further, and
     * views that are not groups yield nothing.
     */
    private fun composeRoots(view: View): List<RootForTest> = when (view) {
        is RootForTest -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { composeRoots(view.getChildAt(it)) }
        else -> emptyList()
    }
}
