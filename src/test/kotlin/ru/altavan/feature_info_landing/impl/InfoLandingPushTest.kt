package ru.altavan.feature_info_landing.impl

import app.messaging.MessageChannel
import java.time.Duration
import model.InfoLandingViewModel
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
 * An info push (type INFO) received while the main screen is open, handed to the app's message channel as SingleActivity
 * hands it on: the main screen opens the info landing (SolmeNo) with the push's texts and button.
 */
@RunWith(RobolectricTestRunner::class)
class InfoLandingPushTest {

    @get:Rule
    val signedIn = SignedIn("+79005551177")

    @Test
    fun anInfoPushOpensTheInfoLanding() {
        val step = Duration.ofMillis(20)
        val activity = openMainScreen(step).first
        GlobalContext.get().get<MessageChannel>().send(
            """{"u":"{\"type\":\"INFO\",\"title\":\"New zone\",\"description\":\"Ride in the park\",""" +
                """\"button\":{\"type\":\"URL\",\"text\":\"More\",\"actionUrl\":\"https://example.org/zone\"}}"}"""
        )
        val landing = untilFound("the info landing", { activity.supportFragmentManager.fragments }, step) {
            activity.supportFragmentManager.fragments.filterIsInstance<SolmeNoFragment>().singleOrNull()?.takeIf { it.isResumed }
        }
        val info = ((SolmeNoFragment::class.java.getDeclaredField("viewModel\$delegate").apply { isAccessible = true }
            .get(landing) as Lazy<*>).value as InfoLandingViewModel).uiState.value.info
        assertEquals(listOf("New zone", "Ride in the park"), listOf(info.title, info.description))
        assertEquals("https://example.org/zone", info.button?.actionUrl)
    }
}
