/*
 * Maps each Story type to the image, and optionally the text, it should show, chosen by whether
 * VehicleModelChecker reports a new vehicle model. The check runs once per call, and every branch
 * reads that one result. Most bike and scooter stories have content only for new models and yield
 * null otherwise. The scooter border, brake, gas and push-and-ride stories instead fall back to
 * legacy images and texts.
 */
package ru.altavan.feature_stories.impl.entity

import ru.altavan.feature_stories.api.entity.Story
import storyresources.StoryImages
import storyresources.StoryTexts
import utils.VehicleModelChecker

class StoriesFactory {

    /**
     * A null result means the requested story has no content for the current vehicle model.
     */
    fun getStory(type: Story): StoriesEntity? {
        // Evaluated once; every branch below depends on it
        val isNewVehicleModel = VehicleModelChecker.isNewVehicleModel()
        return when (type) {
            // Image-only story: the entity is built without any text.
            Story.STORY_BIKE_CODE_LOCK -> if (isNewVehicleModel) StoriesEntity(StoryImages.bikeCodeLock) else null
            Story.STORY_CARABIN_LOCK -> if (isNewVehicleModel) StoriesEntity(StoryImages.carabinLock) else null
            Story.STORY_BIKE_CLOSE_LOCK -> if (isNewVehicleModel) StoriesEntity(
                StoryImages.bikeCloseLock,
                StoryTexts.bikeCloseLock
            ) else null
            Story.STORY_BIKE_HELP_WITH_HAND -> if (isNewVehicleModel) StoriesEntity(
                StoryImages.bikeHelpWithHand,
                StoryTexts.bikeHelpWithHand
            ) else null
            Story.STORY_BIKE_OPEN_AUTO -> if (isNewVehicleModel) StoriesEntity(
                StoryImages.bikeOpenAuto,
                StoryTexts.bikeOpenAuto
            ) else null
            Story.STORY_BIKE_SCAN_QR -> if (isNewVehicleModel) StoriesEntity(StoryImages.bikeScanQr, StoryTexts.bikeScanQr) else null
            Story.STORY_BIKE_CHECK_WHEEL -> if (isNewVehicleModel) StoriesEntity(
                StoryImages.bikeCheckWheel,
                StoryTexts.bikeCheckWheel
            ) else null
            Story.STORY_SCOOTER_PARKING -> if (isNewVehicleModel) StoriesEntity(StoryImages.scooterParking, StoryTexts.scooterParking) else null
            // Example: on an older model this returns the scooterBorderLegacy image with the
            // scooterBorderLegacy text rather than null.
            Story.STORY_SCOOTER_BORDER -> if (isNewVehicleModel) StoriesEntity(StoryImages.scooterBorder, StoryTexts.scooterBorder) else StoriesEntity(StoryImages.scooterBorderLegacy, StoryTexts.scooterBorderLegacy)
            // The inner checks repeat the outer one, so the new branch always pairs the
            // scooterBrake text and the legacy branch always pairs the scooterBrakeLegacy text.
            Story.STORY_SCOOTER_BRAKE -> if (isNewVehicleModel) StoriesEntity(
                StoryImages.scooterBrake,
                if (isNewVehicleModel) StoryTexts.scooterBrake else StoryTexts.scooterBrakeLegacy
            ) else StoriesEntity(StoryImages.scooterBrakeLegacy, if (isNewVehicleModel) StoryTexts.scooterBrake else StoryTexts.scooterBrakeLegacy)
            Story.STORY_SCOOTER_GAS -> if (isNewVehicleModel) StoriesEntity(StoryImages.scooterGas, StoryTexts.scooterGas) else StoriesEntity(StoryImages.scooterGasLegacy, StoryTexts.scooterGasLegacy)
            Story.STORY_SCOOTER_PUSH_AND_RIDE -> if (isNewVehicleModel) StoriesEntity(StoryImages.scooterPushAndRide, StoryTexts.scooterPushAndRide) else StoriesEntity(StoryImages.scooterPushAndRideLegacy, StoryTexts.scooterPushAndRideLegacy)
            Story.STORY_SCOOTER_FOOTBOARD -> if (isNewVehicleModel) StoriesEntity(StoryImages.scooterFootboard, StoryTexts.scooterFootboard) else null
            Story.STORY_SCOOTER_PHOTO -> if (isNewVehicleModel) StoriesEntity(StoryImages.scooterPhoto, StoryTexts.scooterPhoto) else null
        }
    }
}
