/*
 * Maps each Story value to the resources that present it, or to null when the current build flavor
 * has nothing to show for that story. getStory reads the flavor check once per call, and every
 * branch of the exhaustive when then chooses between two outcomes by that flag. When the flag is
 * true, every story gets its own video, and most also get a description string. When it is false,
 * only four scooter stories (push-and-ride, gas, brake and border) return their _default video and
 * text. All other stories return null, so callers must handle a missing story.
 */
package ru.altavan.feature_stories_impl.entity

import ru.altavan.app.utils.FlavorUtil
import ru.altavan.feature_stories_api.entity.Story
import storiesresources.R

/**
 * Keeps no fields, so each getStory call depends only on its argument and the flavor check.
 */
internal class StoriesFactory {

    /**
     * Returns null rather than throwing for stories the current flavor lacks; because this when
     * has no else branch, adding a Story constant will not compile until a branch is added here.
     */
    fun getStory(type: Story): StoriesEntity? {
        // Read once per call, so every branch below sees the same flag value.
        val isWhiteLabelEnabled = FlavorUtil.isUrentApp()
        return when (type) {
            // Lock stories carry only a video; description falls back to its default of null, so
            // callers must cope with no text.
            Story.STORY_CARABIN_LOCK -> {
                if (isWhiteLabelEnabled) StoriesEntity(videoRawRes = R.raw.story_carabin_lock) else null
            }

            // Every bike story returns null when the flag is false; there is no default bike
            // video.
            Story.STORY_BIKE_CHECK_WHEEL -> {
                if (isWhiteLabelEnabled) {
                    StoriesEntity(
                        videoRawRes = R.raw.story_bike_check_wheel,
                        description = R.string.story_bike_check_wheel_description
                    )
                } else {
                    null
                }
            }

            Story.STORY_BIKE_HELP_WITH_HAND -> {
                if (isWhiteLabelEnabled) {
                    StoriesEntity(
                        videoRawRes = R.raw.story_bike_help_with_hand,
                        description = R.string.story_bike_help_with_hand_description
                    )
                } else {
                    null
                }
            }

            Story.STORY_BIKE_SCAN_QR -> {
                if (isWhiteLabelEnabled) {
                    StoriesEntity(
                        videoRawRes = R.raw.story_bike_scan_qr,
                        description = R.string.story_bike_scan_qr_description
                    )
                } else {
                    null
                }
            }

            // Like the carabin lock, this video has no description.
            Story.STORY_BIKE_CODE_LOCK -> {
                if (isWhiteLabelEnabled) {
                    StoriesEntity(videoRawRes = R.raw.story_bike_code_lock)
                } else {
                    null
                }
            }

            Story.STORY_BIKE_OPEN_AUTO -> {
                if (isWhiteLabelEnabled) StoriesEntity(
                    videoRawRes = R.raw.story_bike_open_auto,
                    description = R.string.story_bike_open_auto_description
                ) else null
            }

            Story.STORY_BIKE_CLOSE_LOCK -> {
                if (isWhiteLabelEnabled) {
                    StoriesEntity(
                        videoRawRes = R.raw.story_bike_close_lock,
                        description = R.string.story_bike_close_lock_description
                    )
                } else {
                    null
                }
            }

            Story.STORY_SCOOTER_PHOTO -> {
                if (isWhiteLabelEnabled) StoriesEntity(
                    videoRawRes = R.raw.story_scooter_photo,
                    description = R.string.story_scooter_photo_description
                ) else null
            }

            // One of the four stories that still resolve when the flag is false, using the
            // _default video and description instead of returning null.
            Story.STORY_SCOOTER_PUSH_AND_RIDE -> {
                if (isWhiteLabelEnabled) {
                    StoriesEntity(
                        videoRawRes = R.raw.story_scooter_push_and_ride,
                        description = R.string.story_scooter_push_and_ride_description
                    )
                } else {
                    StoriesEntity(
                        videoRawRes = R.raw.story_scooter_push_and_ride_default,
                        description = R.string.story_scooter_push_and_ride_default_description
                    )
                }
            }

            Story.STORY_SCOOTER_FOOTBOARD -> {
                if (isWhiteLabelEnabled) {
                    StoriesEntity(
                        videoRawRes = R.raw.story_scooter_footboard,
                        description = R.string.story_scooter_footboard_description
                    )
                } else {
                    null
                }
            }

            Story.STORY_SCOOTER_GAS -> {
                if (isWhiteLabelEnabled) {
                    StoriesEntity(
                        videoRawRes = R.raw.story_scooter_gas,
                        description = R.string.story_scooter_gas_description
                    )
                } else {
                    StoriesEntity(
                        videoRawRes = R.raw.story_scooter_gas_default,
                        description = R.string.story_scooter_gas_default_description
                    )
                }
            }

            // Inside each branch the flag is already fixed, so the true branch always resolves to
            // story_scooter_brake_description and the false branch to
            // story_scooter_brake_default_description.
            Story.STORY_SCOOTER_BRAKE -> {
                if (isWhiteLabelEnabled) {
                    StoriesEntity(
                        videoRawRes = R.raw.story_scooter_brake,
                        description = if (isWhiteLabelEnabled) R.string.story_scooter_brake_description else R.string.story_scooter_brake_default_description
                    )
                } else {
                    StoriesEntity(
                        videoRawRes = R.raw.story_scooter_brake_default,
                        description = if (isWhiteLabelEnabled) R.string.story_scooter_brake_description else R.string.story_scooter_brake_default_description
                    )
                }
            }

            Story.STORY_SCOOTER_BORDER -> {
                if (isWhiteLabelEnabled) {
                    StoriesEntity(
                        videoRawRes = R.raw.story_scooter_border,
                        description = R.string.story_scooter_border_description
                    )
                } else {
                    StoriesEntity(
                        videoRawRes = R.raw.story_scooter_border_default,
                        description = R.string.story_scooter_border_default_description
                    )
                }
            }

            // Parking, like photo and footboard, has no fallback and yields null when the flag is
            // false.
            Story.STORY_SCOOTER_PARKING -> {
                if (isWhiteLabelEnabled) {
                    StoriesEntity(
                        videoRawRes = R.raw.story_scooter_parking,
                        description = R.string.story_scooter_parking_description
                    )
                } else {
                    null
                }
            }
        }
    }
}
