/*
 * Maps each Story value to video and text resources for the current app flavour, read once per
 * call through FlavorUtil.isUrentApp(). When that check is true, every story yields an entity.
 * Otherwise scooter stories switch to their _jet video variants, and all bike and lock stories
 * yield null, which StoriesPresenterImpl drops. Every entity built here has order 0.
 */
package ru.altavan.app.ui.stories

import ru.altavan.app.R
import ru.altavan.app.utils.FlavorUtil

class StoriesFactory {

    /**
     * Returns null rather than throwing when a story has no variant for the flavour; the result
     * depends only on type and the flavour check.
     */
    fun getStory(type: Story): StoriesEntity? {
        val isUrentApp = FlavorUtil.isUrentApp()
        // The when has no else branch, so each new Story value must get its own case here.
        return when (type) {
            // Both branches use the same description string; only the video resource differs by
            // flavour.
            Story.STORY_SCOOTER_PUSH_AND_RIDE ->
                when (isUrentApp) {
                    true -> StoriesEntity(
                        R.raw.story_scooter_push_and_ride,
                        R.string.stories_ride_onboarding_scooter_push_and_ride,
                        0
                    )
                    else -> StoriesEntity(
                        R.raw.story_scooter_push_and_ride_jet,
                        R.string.stories_ride_onboarding_scooter_push_and_ride,
                        0
                    )
                }
            Story.STORY_SCOOTER_GAS ->
                when (isUrentApp) {
                    true -> StoriesEntity(
                        R.raw.story_scooter_gas,
                        R.string.stories_ride_onboarding_scooter_gas, 0
                    )
                    else -> StoriesEntity(
                        R.raw.story_scooter_gas_jet,
                        R.string.stories_ride_onboarding_scooter_gas, 0
                    )
                }
            Story.STORY_SCOOTER_BRAKE ->
                when (isUrentApp) {
                    // Unlike the other scooter stories, the text differs too: the inner check
                    // picks the plain brake string in this branch and the _jet string in the else
                    // branch.
                    true -> StoriesEntity(
                        R.raw.story_scooter_brake,
                        if (isUrentApp) R.string.stories_ride_onboarding_scooter_brake else R.string.stories_ride_onboarding_scooter_brake_jet,
                        0
                    )
                    else -> StoriesEntity(
                        R.raw.story_scooter_brake_jet,
                        if (isUrentApp) R.string.stories_ride_onboarding_scooter_brake else R.string.stories_ride_onboarding_scooter_brake_jet,
                        0
                    )
                }
            Story.STORY_SCOOTER_BORDER ->
                when (isUrentApp) {
                    true -> StoriesEntity(
                        R.raw.story_scooter_border,
                        R.string.stories_ride_onboarding_scooter_border, 0
                    )
                    else -> StoriesEntity(
                        R.raw.story_scooter_border_jet,
                        R.string.stories_ride_onboarding_scooter_border, 0
                    )
                }
            // From here on, the non-true flavour gets null, so these stories are left out of the
            // list.
            Story.STORY_SCOOTER_PARKING ->
                when (isUrentApp) {
                    true -> StoriesEntity(
                        R.raw.story_scooter_parking,
                        R.string.stories_ride_onboarding_scooter_parking, 0
                    )
                    else -> null
                }

            Story.STORY_BIKE_CHECK_WHEEL ->
                when (isUrentApp) {
                    true -> StoriesEntity(
                        R.raw.story_bike_check_wheel,
                        R.string.stories_ride_onboarding_bike_check_wheel, 0
                    )
                    else -> null
                }

            Story.STORY_BIKE_SCAN_QR ->
                when (isUrentApp) {
                    true -> StoriesEntity(
                        R.raw.story_bike_scan_qr,
                        R.string.stories_ride_onboarding_bike_scan_qr, 0
                    )
                    else -> null
                }
            Story.STORY_BIKE_OPEN_AUTO ->
                when (isUrentApp) {
                    true -> StoriesEntity(
                        R.raw.story_bike_open_auto,
                        R.string.stories_ride_onboarding_bike_open_auto, 0
                    )
                    else -> null
                }
            Story.STORY_BIKE_HELP_WITH_HAND ->
                when (isUrentApp) {
                    true -> StoriesEntity(
                        R.raw.story_bike_help_with_hand,
                        R.string.stories_ride_onboarding_bike_help_with_hand, 0
                    )
                    else -> null
                }
            Story.STORY_BIKE_CLOSE_LOCK ->
                when (isUrentApp) {
                    true -> StoriesEntity(
                        R.raw.story_bike_close_lock,
                        R.string.stories_ride_onboarding_bike_close_lock, 0
                    )
                    else -> null
                }
            // A description of 0 is the Android null resource id, not a real string, so these two
            // stories carry a video only.
            Story.STORY_CARABIN_LOCK -> when (isUrentApp) {
                true -> StoriesEntity(
                    R.raw.story_carabin_lock, 0, 0
                )
                else -> null
            }
            Story.STORY_BIKE_CODE_LOCK -> when (isUrentApp) {
                true -> StoriesEntity(
                    R.raw.story_code_lock, 0, 0
                )
                else -> null
            }
        }
    }
}
