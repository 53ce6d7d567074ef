/*
 * Enumerates the story keys that StoriesFactory turns into a video resource and an optional text
 * resource.
 */
package ru.altavan.feature_stories_api.entity

enum class Story {
    STORY_SCOOTER_PHOTO,
    STORY_SCOOTER_FOOTBOARD,
    STORY_SCOOTER_PUSH_AND_RIDE,
    STORY_SCOOTER_GAS,
    STORY_SCOOTER_BRAKE,
    STORY_SCOOTER_BORDER,
    STORY_SCOOTER_PARKING,
    STORY_BIKE_CHECK_WHEEL,
    STORY_BIKE_SCAN_QR,
    STORY_BIKE_OPEN_AUTO,
    STORY_BIKE_HELP_WITH_HAND,
    STORY_BIKE_CLOSE_LOCK,
    STORY_CARABIN_LOCK,
    STORY_BIKE_CODE_LOCK
}
