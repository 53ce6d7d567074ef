package ru.altavan.feature_main_screen.gift_packet.impl

import android.view.View
import app.push.handler.MainScreenFeature
import config.ConfigsUpdater
import fragmentcallbacks.EventListener
import gift.packet.MideMexEvent
import gift.packet.MideMexViewModel
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import presentation.GiftPacketEvent
import presentation.GiftPacketViewModel
import ru.altavan.feature_main_screen.gift_packet.impl.gift_packet_fragment.presentation.sheet.MideMexBottomSheet
import ru.altavan.feature_main_screen.impl.entity.feature_screen.FeatureScreenEntity
import ru.altavan.stubserver.GatewayStubServer
import ru.altavan.stubserver.MinutePassBought
import testsupport.SignedIn
import testsupport.openMainScreen
import testsupport.until
import testsupport.untilFound
import uikit.R

/**
 * Job: open a gift packet. With `minute_packets_config`'s free packages on, a user holding a free minute package sees
 * the main screen's gift label; its tap opens the gift packet sheet, whose button closes it.
 */
@RunWith(RobolectricTestRunner::class)
class GiftPacketLabelTest {

    private val phone = "+79005551481"

    @get:Rule
    val signedIn = SignedIn(phone)

    @Test
    fun aFreePackageShowsTheGiftLabelWhoseSheetOpensAndCloses() {
        val step = Duration.ofMillis(20)
        val state = GatewayStubServer.state
        state.flags["minute_packets_config"] = mapOf("enabled" to true, "isFreeEnabled" to true, "isUsersMinutesOn" to true)
        state.account(phone).minutePasses += MinutePassBought(state.newId(), state.minutePasses.first(), System.currentTimeMillis() + 86_400_000L)
            .apply { free = true }
        runBlocking { GlobalContext.get().get<ConfigsUpdater>().updateConfigs() }

        val (activity, main) = openMainScreen(step)
        val screen = GlobalContext.get().get<EventListener>()
        val entity = MainScreenFeature::class.java.getDeclaredField("screenState").apply { isAccessible = true }
        until("the gift label", { entity.get(screen) }, step) { (entity.get(screen) as FeatureScreenEntity).isMideMexLabelVisible }
        val label = untilFound("the label's model", step = step) { main.viewModelStore.keys().map { main.viewModelStore[it] }.filterIsInstance<MideMexViewModel>().singleOrNull() }
        label.onEvent(MideMexEvent.OnGiftPackageClicked)

        val fragments = activity.supportFragmentManager
        // The sheet's content is shown (its slide-in started) after the first layout; a tap before that could not
        // happen, and the slide-in, posted for that layout, would cancel the slide-out whose end closes the sheet.
        val sheet = untilFound("the gift packet sheet", { fragments.fragments }, step) {
            fragments.fragments.filterIsInstance<MideMexBottomSheet>().singleOrNull()
                ?.takeIf { it.isResumed && it.requireView().findViewById<View>(R.id.scrollable_container).isShown }
        }
        sheet.viewModelStore.keys().map { sheet.viewModelStore[it] }.filterIsInstance<GiftPacketViewModel>().single().onEvent(GiftPacketEvent.OnClickButton)
        // The sheet slides out over 250 ms of the main clock: longer steps take fewer turns of the loaded main screen.
        until("the sheet closed", { fragments.fragments }, Duration.ofMillis(100)) { fragments.fragments.none { it is MideMexBottomSheet } }
    }
}
