/*
 * Builds an in-memory catalogue of instruction stories, scooters first and then bikes, each
 * pairing a raw video with a description string. Under the isUrentApp flavor each story gets its
 * own video; otherwise every entry uses R.raw.jet_mock. Callers read the catalogue as a new list,
 * either whole or filtered by video resource IDs.
 */
package ru.altavan.app.ui.stories

import ru.altavan.app.R
import ru.altavan.app.utils.FlavorUtil.isUrentApp

object StoriesRepository {

    /**
     * Insertion-ordered set filled by init; being a public var, it can be replaced or mutated, and
     * both getStories overloads read whatever it holds at call time.
     */
    var data: MutableSet<StoriesEntity> = mutableSetOf()

    /**
     * Runs when the object is first accessed, so the flavor check happens then; an entry equal to
     * one already stored would be dropped by the set.
     */
    init {
        //самокат

        data.add(
            StoriesEntity(
                videoRawRes =
                if (isUrentApp()) R.raw.beginning_instruction else R.raw.jet_mock,
                description = R.string.instruction_info_scooter_1,
                0
            )
        )

        data.add(
            StoriesEntity(
                videoRawRes =
                if (isUrentApp()) R.raw.preparation_instruction else R.raw.jet_mock,
                description = R.string.instruction_info_scooter_2,
                0
            )
        )

        data.add(
            StoriesEntity(
                videoRawRes =
                if (isUrentApp()) R.raw.acceleration_instruction else R.raw.jet_mock,
                description = R.string.instruction_info_scooter_3,
                0
            )
        )

        data.add(
            StoriesEntity(
                videoRawRes =
                if (isUrentApp()) R.raw.deceleration_instruction else R.raw.jet_mock,
                description = R.string.instruction_info_scooter_4,
                0
            )
        )

        data.add(
            StoriesEntity(
                videoRawRes =
                if (isUrentApp()) R.raw.curbstone_instruction else R.raw.jet_mock,
                description = R.string.instruction_info_scooter_5,
                0
            )
        )

        data.add(
            StoriesEntity(
                videoRawRes =
                if (isUrentApp()) R.raw.rent_finish_instruction else R.raw.jet_mock,
                description = R.string.instruction_info_scooter_6,
                0
            )
        )

        //велосипед

        data.add(
            StoriesEntity(
                videoRawRes =
                if(isUrentApp()) R.raw.instructionbike01 else R.raw.jet_mock,
                description = R.string.instruction_info_bike_1,
                0
            )
        )

        data.add(
            StoriesEntity(
                videoRawRes =
                if(isUrentApp()) R.raw.instructionbike02 else R.raw.jet_mock,
                description = R.string.instruction_info_bike_2,
                0
            )
        )

        data.add(
            StoriesEntity(
                videoRawRes =
                if(isUrentApp()) R.raw.instructionbike03 else R.raw.jet_mock,
                description = R.string.instruction_info_bike_3_android,
                0
            )
        )

        data.add(
            StoriesEntity(
                videoRawRes =
                if(isUrentApp()) R.raw.instructionbike04 else R.raw.jet_mock,
                description = R.string.instruction_info_bike_4_android,
                0
            )
        )

        data.add(
            StoriesEntity(
                videoRawRes =
                if(isUrentApp()) R.raw.instructionbike05 else R.raw.jet_mock,
                description = R.string.instruction_info_bike_5,
                0
            )
        )

        data.add(
            StoriesEntity(
                videoRawRes =
                if(isUrentApp()) R.raw.instructionbike06 else R.raw.jet_mock,
                description = R.string.instruction_info_bike_6,
                0
            )
        )

    }

    /**
     * Copies data into a new list, in insertion order with scooter stories first.
     */
    fun getStories(): List<StoriesEntity> = data.toList()

    /**
     * Keeps each entry whose videoRawRes equals any ID in type; an empty array yields an empty
     * list. Outside the isUrentApp flavor, passing R.raw.jet_mock matches every stored entry.
     */
    fun getStories(type: Array<Int>): List<StoriesEntity> {

        val result: MutableList<StoriesEntity> = mutableListOf()

        // Order follows data, not type; a repeated ID in type adds the same entry again, e.g. [id,
        // id] returns it twice.
        data.forEach { s ->
            type.forEach { integer ->
                if (s.videoRawRes ==integer) result.add(s)
            }
        }
        return result
    }

}
