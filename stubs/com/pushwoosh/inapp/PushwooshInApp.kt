// Stand-in for the Pushwoosh SDK (com.pushwoosh.inapp.PushwooshInApp): in-app events are kept in memory, in
// the order posted; nothing is sent and no in-app message is shown.
package com.pushwoosh.inapp

import com.pushwoosh.function.Callback
import com.pushwoosh.function.Result
import com.pushwoosh.inapp.exception.PostEventException
import com.pushwoosh.tags.TagsBundle

class PushwooshInApp private constructor() {

    /** The events posted so far, each with its attributes. */
    val events: List<Pair<String, Map<String, Any?>>> get() = synchronized(this) { posted.toList() }
    private val posted = ArrayList<Pair<String, Map<String, Any?>>>()

    fun postEvent(event: String, attributes: TagsBundle?, callback: Callback<Void, PostEventException>?) {
        synchronized(this) { posted += event to attributes?.toMap().orEmpty() }
        callback?.process(Result.success(null))
    }

    companion object {
        private val instance = PushwooshInApp()

        @JvmStatic
        fun getInstance(): PushwooshInApp = instance
    }
}
