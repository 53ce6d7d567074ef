package manualinput

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.SemanticsPropertyKey
import androidx.compose.ui.text.AnnotatedString
import app.main_screen.effect.MainScreenEvent
import app.main_screen.effect.MainScreenViewModel
import app.transport2.TransportRepository
import common.R
import java.time.Duration
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import ru.altavan.feature_main_screen.transport_sheet.impl.presentation.transport_sheet.TransportBottomSheet
import ru.altavan.feature_qr_scanner.impl.presentation.QrScannerContainerFragment
import ru.altavan.feature_qr_scanner.impl.presentation.sheet.ManualInputBottomSheet
import testsupport.SignedIn
import testsupport.openMainScreen
import testsupport.tagged
import testsupport.until
import testsupport.untilFound
import testsupport.viewTexts

/**
 * Job: type a vehicle's number by hand. The QR scanner's enter-number button opens ManualInputBottomSheet; a
 * character outside the keyboard's set is refused with the sheet's error, and a vehicle's number, once sent, closes
 * the sheet and opens that vehicle's sheet over the scanner, loaded from the gateway.
 */
@RunWith(RobolectricTestRunner::class)
class ManualInputSheetTest {

    @get:Rule
    val signedIn = SignedIn("+79005551623")

    private val step = Duration.ofMillis(20)

    /** The node itself, a node under it or above it that holds [key]. */
    private fun <T> SemanticsNode.holding(key: SemanticsPropertyKey<T>): T? {
        val below = generateSequence(listOf(this)) { nodes -> nodes.flatMap { it.children }.ifEmpty { null } }.flatten()
        return (below + generateSequence(parent) { it.parent }).firstOrNull { key in it.config }?.config?.get(key)
    }

    @Test
    fun aTypedVehicleNumberOpensItsSheetAndAForeignCharacterIsRefused() {
        // The splash loads the vehicle models at the app's start (the main screen opens here without it).
        runBlocking { GlobalContext.get().get<TransportRepository>().loadTransportModels(true) }
        val (activity, main) = openMainScreen(step)
        val fragments = activity.supportFragmentManager
        val model = main.javaClass.getDeclaredField("viewModel\$delegate").apply { isAccessible = true }.get(main) as Lazy<*>
        (model.value as MainScreenViewModel).handleEvent(MainScreenEvent.OnScanClicked)
        val scanner = untilFound("the QR scanner", { fragments.fragments }, step) {
            fragments.fragments.filterIsInstance<QrScannerContainerFragment>().singleOrNull()?.takeIf { it.isResumed }
        }
        untilFound("the enter-number button", step = step) { tagged(scanner.requireView(), "QrManualInput") }
            .holding(SemanticsActions.OnClick)!!.action!!.invoke()
        val sheet = untilFound("the manual input sheet", { fragments.fragments }, step) {
            fragments.fragments.filterIsInstance<ManualInputBottomSheet>().singleOrNull()?.takeIf { it.isResumed && it.requireView().isShown }
        }
        val root = sheet.requireView().rootView
        fun typed() = tagged(root, "InputField")?.holding(SemanticsProperties.EditableText)?.text
        fun type(text: String) = untilFound("the number field", step = step) { tagged(root, "InputField") }
            .holding(SemanticsActions.SetText)!!.action!!.invoke(AnnotatedString(text))

        type("1000#")
        until("the input error", { viewTexts(root) }, step) { sheet.getString(R.string.manual_input_error) in viewTexts(root) }
        assertEquals("", typed())
        type("100002")
        until("the number typed", { typed() }, step) { typed()?.filter(Char::isDigit) == "100002" }
        // The app's click debouncer lets a tap through once the one before it (the enter-number button's) is done.
        val debouncer = Class.forName("modifier2.ClickDebouncer").let { it.getDeclaredField("INSTANCE").get(null) to it.getDeclaredField("mutex").apply { isAccessible = true } }
        until("the button's tap done", step = step) { !(debouncer.second.get(debouncer.first) as Mutex).isLocked }
        tagged(root, "SearchButton")!!.holding(SemanticsActions.OnClick)!!.action!!.invoke()

        until("the sheet closed", { fragments.fragments }, step) { fragments.fragments.none { it is ManualInputBottomSheet } }
        val vehicle = untilFound("the vehicle's sheet", { scanner.childFragmentManager.fragments }, step) {
            scanner.childFragmentManager.fragments.filterIsInstance<TransportBottomSheet>().singleOrNull()?.takeIf { it.isResumed }
        }
        assertEquals("100002", vehicle.requireArguments().getString("ru.altavan.key.transport_id"))
    }
}
