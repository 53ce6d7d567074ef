/*
 * Gives each activity that has an id a display slot, with a shuffled icon and a tint chosen by
 * position. updateSlots caches the slot list and rebuilds it only when the ids change, and
 * findSlot looks slots up in that cache by activity id.
 */
package app.rent.state

import app.resources2.DrawableIds
import app.resources2.ResourceIds
import ride.state.Emoji
import ru.altavan.base_websocket.api.entity.WebsocketActivity

class ActivitySlotAssigner {

    private val slotIconResIds = listOf(
        DrawableIds.slotIcon01, DrawableIds.slotIcon02, DrawableIds.slotIcon05, DrawableIds.slotIcon06, DrawableIds.slotIcon07,
        DrawableIds.slotIcon08, DrawableIds.slotIcon09, DrawableIds.slotIcon10, DrawableIds.slotIcon11,
        DrawableIds.slotIcon12, DrawableIds.slotIcon03, DrawableIds.slotIcon04,
    )

    private val slotTintResIds = listOf(
        ResourceIds.slotTint1, ResourceIds.slotTint2, ResourceIds.slotTint3, ResourceIds.slotTint4, ResourceIds.slotTint5,
    )

    private var _slots: List<Emoji> = emptyList()
    val slots: List<Emoji> get() = _slots

    /**
     * Indices count only activities that have ids, so with ids a, null, b, activity b gets index 1
     * and slotTint2. From index 5 on, the tint stays slotTint5. Icons are reshuffled on each
     * rebuild.
     */
    private fun createSlots(activities: List<WebsocketActivity>): List<Emoji> {
        val icons = slotIconResIds.shuffled()
        return activities
            .filter { it.activityId != null }
            .mapIndexed { i, activity ->
                Emoji(
                    activityId = activity.activityId,
                    iconId = icons[i],
                    textId = slotTintResIds.getOrElse(i) { ResourceIds.slotTint5 },
                )
            }
    }

    fun findSlot(activityId: String?): Emoji? {
        if (activityId == null) return null
        return _slots.find { it.activityId == activityId }
    }

    /**
     * The comparison depends on order, so a reordered list also rebuilds the slots and reshuffles
     * the icons.
     */
    fun updateSlots(activities: List<WebsocketActivity>) {
        // Rebuilds only when the ids of the id-bearing activities change.
        if (activities.mapNotNull { it.activityId } != _slots.map { it.activityId }) _slots = createSlots(activities)
    }
}
