/*
 * Hands out emoji drawables to string ids without repeats. Each new id draws a random entry from a
 * pool of twelve that shrinks as it is used, and a map remembers the choice so later calls for
 * that id return the same drawable. clear refills the pool from the fixed list. When the pool is
 * empty, any new id gets 0.
 */
package ru.altavan.app.ui.main.map.activeRide.emoji

import ru.altavan.app.R

class ActiveRideEmojiManager {

    private val emojiMap = hashMapOf<String, Int>()

    private val emojis = arrayListOf(
        R.drawable.rent_emoji_0,
        R.drawable.rent_emoji_1,
        R.drawable.rent_emoji_2,
        R.drawable.rent_emoji_3,
        R.drawable.rent_emoji_4,
        R.drawable.rent_emoji_5,
        R.drawable.rent_emoji_6,
        R.drawable.rent_emoji_7,
        R.drawable.rent_emoji_8,
        R.drawable.rent_emoji_9,
        R.drawable.rent_emoji_10,
        R.drawable.rent_emoji_11
    )

    private val freeEmojis = mutableListOf(
        R.drawable.rent_emoji_0,
        R.drawable.rent_emoji_1,
        R.drawable.rent_emoji_2,
        R.drawable.rent_emoji_3,
        R.drawable.rent_emoji_4,
        R.drawable.rent_emoji_5,
        R.drawable.rent_emoji_6,
        R.drawable.rent_emoji_7,
        R.drawable.rent_emoji_8,
        R.drawable.rent_emoji_9,
        R.drawable.rent_emoji_10,
        R.drawable.rent_emoji_11
    )


    fun getEmojiId(id: String): Int {
        // A repeat id returns its stored drawable and takes nothing from the pool.
        if (emojiMap.containsKey(id)) return emojiMap[id] ?: 0

        // No free emoji left
        val lastIndex = freeEmojis.size - 1
        if (lastIndex < 0) return 0

        val random = (0..lastIndex).random()

        emojiMap[id] = freeEmojis[random]
        // Removing the drawn entry keeps two ids from sharing a drawable until clear is called.
        freeEmojis.removeAt(random)

        return emojiMap[id] ?: 0
    }


    fun clear() {
        emojiMap.clear()
        freeEmojis.clear()
        freeEmojis.addAll(emojis)
    }
}
