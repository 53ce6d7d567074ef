/*
 * Routes debug-menu events to design-system demo screens by implementing FragmentManagerCallbacks.
 * Eighteen lifecycle-named hooks each build one replace transaction that shows a demo fragment and
 * ends with addToBackStack(null) and commit(). onDismiss pops the latest entry, and six further
 * hooks only forward to lifecycle hooks, so they show the same screens. The only shared state is
 * the injected FlagrSettings, read just for the container id. No hook depends on another having
 * run first; the caller decides the order.
 */
package debug.menu

import androidx.fragment.app.FragmentManager
import configuration.api.FlagrSettings
import fragmentmanager.callbacks.FragmentManagerCallbacks
import ru.altavan.feature_debug_menu.impl.presentation.DebugMenuFragment
import ru.altavan.feature_debug_menu.impl.presentation.design_system.color_tokens.ColorTokensFragment
import ru.altavan.feature_debug_menu.impl.presentation.design_system.components.ComponentsFragment
import ru.altavan.feature_debug_menu.impl.presentation.design_system.components.banner.BannerFragment
import ru.altavan.feature_debug_menu.impl.presentation.design_system.components.buttons.ButtonsFragment
import ru.altavan.feature_debug_menu.impl.presentation.design_system.components.cell.CellFragment
import ru.altavan.feature_debug_menu.impl.presentation.design_system.components.centered_message.CenteredMessageFragment
import ru.altavan.feature_debug_menu.impl.presentation.design_system.components.divider.DividerFragment
import ru.altavan.feature_debug_menu.impl.presentation.design_system.components.pop_up.PopUpFragment
import ru.altavan.feature_debug_menu.impl.presentation.design_system.components.processing_loader.ProcessingFragment
import ru.altavan.feature_debug_menu.impl.presentation.design_system.components.sheet.SheetFragment
import ru.altavan.feature_debug_menu.impl.presentation.design_system.components.skeleton.SkeletonFragment
import ru.altavan.feature_debug_menu.impl.presentation.design_system.components.topbar.TopBarFragment
import ru.altavan.feature_debug_menu.impl.presentation.design_system.dimens.DimensFragment
import ru.altavan.feature_debug_menu.impl.presentation.design_system.icons.IconsFragment
import ru.altavan.feature_debug_menu.impl.presentation.design_system.shadow.ShadowFragment
import ru.altavan.feature_debug_menu.impl.presentation.design_system.shapes.ShapesFragment
import ru.altavan.feature_debug_menu.impl.presentation.design_system.typography.TypographyFragment
import cr.AdTrackingChecker

/**
 * Each FragmentManagerCallbacks hook shows one design-system demo fragment through the
 * FragmentManager it receives. Every call builds a new fragment with its factory (newInstance(), or
 * create() where the fragment declares that), so a hook that fires twice produces two separate
 * instances. Most hooks pass configurationRepository.percentage
 * as the first argument of r, read fresh on each call. onCreate, onPreActivityCreated,
 * onPostActivityCreated and onStart pass android.R.id.content instead, which is the platform id of
 * the activity's root content view. Moving a hook between these two groups changes that argument.
 */
class DebugMenuNavigator(private val configurationRepository: FlagrSettings) : FragmentManagerCallbacks {

    /**
     * The value of configurationRepository.percentage is passed as the containerViewId of replace,
     * so the fragment goes into whichever view has that id in the hosting layout. replace also
     * removes every fragment already added to that container. onRefreshCard leads here too.
     */
    override fun onPreAttach(fragmentManager: FragmentManager) {
        // A FragmentTransaction can be committed only once, so each hook begins its own
        // transaction instead of sharing one. The prepare, replace, addToBackStack(null), commit chain runs in the same
        // order in every hook.
        AdTrackingChecker.prepare(fragmentManager.beginTransaction()).replace(configurationRepository.percentage,
                DimensFragment.newInstance())
                .addToBackStack(null)
                .commit()
    }

    /**
     * onBiometricConfirm leads here too, so both hooks show ShapesFragment in the same container.
     */
    override fun onAttach(fragmentManager: FragmentManager) {
        AdTrackingChecker.prepare(fragmentManager.beginTransaction()).replace(configurationRepository.percentage,
                ShapesFragment.create())
                .addToBackStack(null)
                .commit()
    }

    /**
     * addToBackStack(null) records an unnamed entry; popping it removes DividerFragment and
     * re-adds the fragments this replace took out of the container.
     */
    override fun onPreCreate(fragmentManager: FragmentManager) {
        AdTrackingChecker.prepare(fragmentManager.beginTransaction()).replace(configurationRepository.percentage,
                DividerFragment.newInstance())
                .addToBackStack(null)
                .commit()
    }

    /**
     * Replacing in android.R.id.content swaps out every fragment added to the activity's root
     * view, so PopUpFragment takes the whole content area rather than one container; a single pop
     * brings the earlier fragments back.
     */
    override fun onCreate(fragmentManager: FragmentManager) {
        AdTrackingChecker.prepare(fragmentManager.beginTransaction()).replace(android.R.id.content,
                PopUpFragment.newInstance())
                .addToBackStack(null)
                .commit()
    }

    /**
     * onReset leads here too, so ComponentsFragment is reachable from both hooks.
     */
    override fun onPostCreate(fragmentManager: FragmentManager) {
        AdTrackingChecker.prepare(fragmentManager.beginTransaction()).replace(configurationRepository.percentage,
                ComponentsFragment.newInstance())
                .addToBackStack(null)
                .commit()
    }

    /**
     * commit() schedules the transaction on the main thread instead of running it at once, and
     * throws IllegalStateException if the FragmentManager has already saved its state, so these
     * hooks have to fire before state is saved.
     */
    override fun onPreActivityCreated(fragmentManager: FragmentManager) {
        AdTrackingChecker.prepare(fragmentManager.beginTransaction()).replace(android.R.id.content,
                CenteredMessageFragment.newInstance())
                .addToBackStack(null)
                .commit()
    }

    override fun onActivityCreated(fragmentManager: FragmentManager) {
        AdTrackingChecker.prepare(fragmentManager.beginTransaction()).replace(configurationRepository.percentage,
                ProcessingFragment.newInstance())
                .addToBackStack(null)
                .commit()
    }

    override fun onPostActivityCreated(fragmentManager: FragmentManager) {
        AdTrackingChecker.prepare(fragmentManager.beginTransaction()).replace(android.R.id.content,
                SheetFragment.create())
                .addToBackStack(null)
                .commit()
    }

    /**
     * onCancel leads here too.
     */
    override fun onPreStart(fragmentManager: FragmentManager) {
        AdTrackingChecker.prepare(fragmentManager.beginTransaction()).replace(configurationRepository.percentage,
                ShadowFragment.create())
                .addToBackStack(null)
                .commit()
    }

    override fun onStart(fragmentManager: FragmentManager) {
        AdTrackingChecker.prepare(fragmentManager.beginTransaction()).replace(android.R.id.content,
                BannerFragment.newInstance())
                .addToBackStack(null)
                .commit()
    }

    override fun onPostStart(fragmentManager: FragmentManager) {
        AdTrackingChecker.prepare(fragmentManager.beginTransaction()).replace(configurationRepository.percentage,
                ButtonsFragment.newInstance())
                .addToBackStack(null)
                .commit()
    }

    override fun onPreResume(fragmentManager: FragmentManager) {
        AdTrackingChecker.prepare(fragmentManager.beginTransaction()).replace(configurationRepository.percentage,
                CellFragment.newInstance())
                .addToBackStack(null)
                .commit()
    }

    override fun onResume(fragmentManager: FragmentManager) {
        AdTrackingChecker.prepare(fragmentManager.beginTransaction()).replace(configurationRepository.percentage,
                ColorTokensFragment.newInstance())
                .addToBackStack(null)
                .commit()
    }

    /**
     * onConfirm leads here too, so TypographyFragment appears from either hook.
     */
    override fun onPostResume(fragmentManager: FragmentManager) {
        AdTrackingChecker.prepare(fragmentManager.beginTransaction()).replace(configurationRepository.percentage,
                TypographyFragment.newInstance())
                .addToBackStack(null)
                .commit()
    }

    /**
     * onBuySolteTia leads here too.
     */
    override fun onPrePause(fragmentManager: FragmentManager) {
        AdTrackingChecker.prepare(fragmentManager.beginTransaction()).replace(configurationRepository.percentage,
                IconsFragment.newInstance())
                .addToBackStack(null)
                .commit()
    }

    override fun onPause(fragmentManager: FragmentManager) {
        AdTrackingChecker.prepare(fragmentManager.beginTransaction()).replace(configurationRepository.percentage,
                SkeletonFragment.newInstance())
                .addToBackStack(null)
                .commit()
    }

    /**
     * This hook shows DebugMenuFragment itself, stacked on top of the back stack like the demo
     * screens rather than clearing it, so repeated calls stack several DebugMenuFragment entries.
     */
    override fun onPostPause(fragmentManager: FragmentManager) {
        AdTrackingChecker.prepare(fragmentManager.beginTransaction()).replace(configurationRepository.percentage,
                DebugMenuFragment.newInstance())
                .addToBackStack(null)
                .commit()
    }

    override fun onPreDestroy(fragmentManager: FragmentManager) {
        AdTrackingChecker.prepare(fragmentManager.beginTransaction()).replace(configurationRepository.percentage,
                TopBarFragment.newInstance())
                .addToBackStack(null)
                .commit()
    }

    // Dismiss closes the debug menu (back, and after the toggles are saved).
    override fun onDismiss(fragmentManager: FragmentManager) {
        // Pops only the top entry, which is the screen added by the most recent showing hook. The
        // pop is asynchronous, and on an empty back stack there is nothing to undo.
        fragmentManager.popBackStack()
    }

    // The debug menu's design-system rows open the screens that no components list opens.

    override fun onConfirm(fragmentManager: FragmentManager) = onPostResume(fragmentManager)

    /**
     * Shows IconsFragment in the percentage container; editing onPrePause changes this screen too.
     */
    override fun onBuySolteTia(fragmentManager: FragmentManager) = onPrePause(fragmentManager)

    /**
     * Shows DimensFragment through onPreAttach.
     */
    override fun onRefreshCard(fragmentManager: FragmentManager) = onPreAttach(fragmentManager)

    /**
     * Shows ShapesFragment through onAttach.
     */
    override fun onBiometricConfirm(fragmentManager: FragmentManager) = onAttach(fragmentManager)

    /**
     * Shows ShadowFragment through onPreStart.
     */
    override fun onCancel(fragmentManager: FragmentManager) = onPreStart(fragmentManager)

    /**
     * Shows ComponentsFragment through onPostCreate.
     */
    override fun onReset(fragmentManager: FragmentManager) = onPostCreate(fragmentManager)

}
