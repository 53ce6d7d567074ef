/*
 * Provides shared steps for the lorrodor tests, which use them in a fixed order: containerActivity
 * switches on flags and builds the activity, openPackageSheet shows the package sheet through
 * LorroDorRouter, buy picks a package and presses buy, and awaitPixLink waits for a Pix link. Each
 * step polls in 20 ms steps until the screen state it needs appears. View models are reached by
 * reflection on the Kotlin lazy delegate fields of the fragments. Taps go through the Compose
 * semantics tree: the helper finds a clickable node and invokes its OnClick action directly.
 */
package lorrodor

import android.view.View
import android.widget.FrameLayout
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.lorrodor.ContentState
import app.lorrodor.LorroDorState
import app.lorrodor.LorroDorViewModel
import app.resources2.ResourceIds
import config.ConfigsUpdater
import configuration.api.FlagrSettings
import java.time.Duration
import kotlinx.coroutines.runBlocking
import lorroDor.presentation.screen.LorroDorBottomSheet
import mitetec.LorroDorPixPaymentViewModel
import mitetec.PixPaymentState
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import ru.altavan.feature_main_screen.tariff_package.api.entity.LorroDorArgument
import ru.altavan.feature_main_screen.tariff_package.api.entity.LorroDorEntryPoint
import ru.altavan.stubserver.GatewayStubServer
import tariffRouting.LorroDorRouter
import testsupport.semantics
import testsupport.until
import testsupport.untilFound
import zaltaRa.presentation.LorroDorPixPaymentFragment

internal val step: Duration = Duration.ofMillis(20)

/**
 * A delegated property `x` has a backing field `x$delegate`; reading its Lazy value creates the
 * view model if it does not exist yet. The cast to T is unchecked, so a wrong T fails only where
 * the result is used.
 */
@Suppress("UNCHECKED_CAST")
internal fun <T> Fragment.delegate(name: String): T =
    (javaClass.getDeclaredField("$name\$delegate").apply { isAccessible = true }.get(this) as Lazy<*>).value as T

/**
 * Concatenates the node's own Text values with its children's, recursively. For example, own
 * ["Buy"] with children "30 min" and "x" gives "Buy30 min, x". This lets a click node match the
 * label held by its child.
 */
internal fun SemanticsNode.text(): String =
    (config.getOrNull(SemanticsProperties.Text).orEmpty().joinToString() + children.joinToString { it.text() })

/**
 * view() is called again on every poll. The match must hold on the clickable node itself, which is
 * why text matches go through text().
 */
internal fun tap(what: String, view: () -> View, match: (SemanticsNode) -> Boolean) =
    untilFound(what, step = step) { semantics(view()).firstOrNull { it.config.getOrNull(SemanticsActions.OnClick) != null && match(it) } }
        .config[SemanticsActions.OnClick].action!!.invoke()

/** The flags [flags] on at the stand-in, read by the app; an activity (of [controller]) with the app's screen container. */
internal fun containerActivity(
    flags: Map<String, Map<String, Any?>>,
    controller: ActivityController<FragmentActivity> = Robolectric.buildActivity(FragmentActivity::class.java),
): FragmentActivity {
    // putAll replaces any flags already set under the same names.
    GatewayStubServer.state.flags.putAll(flags)
    val koin = GlobalContext.get()
    // The app's configs are refreshed before any screen is built, so the screens read the new
    // flags.
    runBlocking { koin.get<ConfigsUpdater>().updateConfigs() }
    // setup() takes the activity through create, start and resume, and makes it visible.
    val activity = controller.setup().get()
    activity.setContentView(FrameLayout(activity).apply { id = koin.get<FlagrSettings>().percentage })
    // With the choreographer paused, frame callbacks wait for the main looper's clock to move on
    // instead of running at once.
    ShadowChoreographer.setPaused(true)
    return activity
}

/** As MelviVanScreen opens the package sheet on RideAction.OnLorroDorClicked; waits for its packages and [ready]. */
internal fun openPackageSheet(activity: FragmentActivity, ready: (LorroDorState) -> Boolean): Pair<LorroDorBottomSheet, LorroDorViewModel> {
    val fragments = activity.supportFragmentManager
    val city = GatewayStubServer.state.cities.first().id
    GlobalContext.get().get<LorroDorRouter>()
        .showLorroDor(fragments, LorroDorArgument("", "", "", true, null, LorroDorEntryPoint.TRANSPORT_SHEET, city))
    val sheet = untilFound("the package sheet", step = step) { fragments.fragments.filterIsInstance<LorroDorBottomSheet>().firstOrNull { it.isResumed } }
    val viewModel = sheet.delegate<LorroDorViewModel>("viewModel")
    // ready adds the test's own condition, for example a card already chosen or a Pix method
    // selected.
    until("the packages and the way to pay", { viewModel.uiState.value }, step) {
        viewModel.uiState.value.run { screenState == ContentState.CONTENT && packages.isNotEmpty() && ready(this) }
    }
    return sheet to viewModel
}

/** Taps the package [minutePassId] on the sheet and its buy button (alone or with a subscription). */
internal fun buy(sheet: LorroDorBottomSheet, viewModel: LorroDorViewModel, minutePassId: String) {
    // The tag is "LorroDorItem" followed by the id, for example "LorroDorItemmp-200".
    tap("the package", { sheet.requireView() }) { it.config.getOrNull(SemanticsProperties.TestTag) == "LorroDorItem$minutePassId" }
    // minutes is read only after the selection lands; reading it earlier would give "null".
    until("the package chosen", step = step) { viewModel.uiState.value.selectedPackage?.minutePassId == minutePassId }
    // The button's label carries the chosen package's minutes (and, with a subscription, the tariff after them).
    val minutes = "${viewModel.uiState.value.selectedPackage?.minutes}"
    // Either label is accepted; the with-subscription format gets an empty string as its second
    // argument.
    tap("the buy button", { sheet.requireView() }) {
        it.text().startsWith(sheet.getString(ResourceIds.buyPackage, minutes)) ||
            it.text().startsWith(sheet.getString(ResourceIds.buyPackageWithSubscription, minutes, ""))
    }
}

/** Waits for the Pix payment that a buy opened and for its link; gives the payment's view model. */
internal fun awaitPixLink(activity: FragmentActivity): LorroDorPixPaymentViewModel {
    val payment = untilFound("the Pix payment", step = step) {
        activity.supportFragmentManager.fragments.filterIsInstance<LorroDorPixPaymentFragment>().firstOrNull { it.isResumed }
    }
    val pix = payment.delegate<LorroDorPixPaymentViewModel>("viewModel")
    // WAITING_PIX_PAYMENT is the state the payment reaches once its link is known.
    until("the Pix link", { pix.uiState.value }, step) { pix.uiState.value.state == PixPaymentState.WAITING_PIX_PAYMENT }
    return pix
}
