// Stand-in for the Pushwoosh SDK (com.pushwoosh.Pushwoosh): no Pushwoosh service is reachable; the device's
// hwid, user id, tags and push registration are kept in memory and nothing is sent or delivered.
package com.pushwoosh

import com.pushwoosh.exception.PushwooshException
import com.pushwoosh.function.Callback
import com.pushwoosh.function.Result
import com.pushwoosh.tags.TagsBundle
import java.util.UUID

class Pushwoosh private constructor() {

    /** This install's id, made once per process. */
    val hwid: String = UUID.randomUUID().toString()

    var userId: String = hwid
        private set

    /** The tags set so far, by name; a later value of a tag replaces the earlier one. */
    val tags: Map<String, Any?> get() = synchronized(this) { tagValues.toMap() }
    private val tagValues = LinkedHashMap<String, Any?>()

    /** The push token handed over by the FCM/HMS helpers; none until one is. */
    var pushToken: String? = null
        internal set

    var isRegisteredForPushNotifications: Boolean = false
        private set

    /** An empty id leaves the hwid as the user id, as the SDK does. */
    fun setUserId(userId: String) {
        this.userId = userId.ifEmpty { hwid }
    }

    fun setTags(tags: TagsBundle, callback: Callback<Void, PushwooshException>?) {
        synchronized(this) { tagValues.putAll(tags.toMap()) }
        callback?.process(Result.success(null))
    }

    fun registerForPushNotifications() {
        isRegisteredForPushNotifications = true
    }

    companion object {
        private val instance = Pushwoosh()

        @JvmStatic
        fun getInstance(): Pushwoosh = instance
    }
}
