package ru.altavan.feature_notifications_sheet.impl.presentation

import app.resources2.ResourceIds
import java.time.Duration
import kotlinx.coroutines.runBlocking
import notifications.NotificationType
import notifications.NotificationsInteractor
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import testsupport.SignedIn
import testsupport.openMainScreen
import testsupport.untilFound

/**
 * The subscription notification sheet as the app shows it: the main screen, opened as the app opens
 * it (its FragmentListener), finds on resume that the user's Plus subscription on the stand-in is
 * frozen and opens the notification sheet for it, once.
 */
@RunWith(RobolectricTestRunner::class)
class NotificationsSheetTest {

    @get:Rule
    val signedIn = SignedIn("+79005552288")

    @Test
    fun theMainScreenShowsTheFrozenSubscriptionsSheetOnce() {
        val user = signedIn.user
        user.call("POST", "api/v1/cloudpayments/card", """{"cardCryptogramPacket":"packet","cardHolder":"CARD"}""")
        user.call("POST", "api/v1/subscriptions/buy", """{"subscriptionId":"plan-plus"}""")
        user.call("POST", "api/v1/freeze/apply_offer/offer")
        val activity = openMainScreen(Duration.ofMillis(20)).first
        val sheet = untilFound("the notification sheet", { activity.supportFragmentManager.fragments }, Duration.ofMillis(20)) {
            activity.supportFragmentManager.fragments.filterIsInstance<NotificationsBottomSheet>().singleOrNull()?.takeIf { it.isResumed }
        }
        assertEquals(NotificationType.Dismissed, sheet.requireArguments().getSerializable("NOTIFICATION_TYPE"))
        val model = (NotificationsBottomSheet::class.java.getDeclaredField("viewModel\$delegate").apply { isAccessible = true }.get(sheet) as Lazy<*>).value as NotificationsViewModel
        assertEquals(ResourceIds.firstNotificationTitle, model.uiState.value.config.titleId)
        assertEquals("shown once", null, runBlocking { GlobalContext.get().get<NotificationsInteractor>().checkAndShow() })
    }
}
