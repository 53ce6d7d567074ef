// Stand-in for the Pushwoosh SDK (com.pushwoosh.tags.TagsBundle): named tag values built with a Builder.
package com.pushwoosh.tags

class TagsBundle private constructor(private val values: Map<String, Any?>) {

    fun toMap(): Map<String, Any?> = values

    class Builder {
        private val values = LinkedHashMap<String, Any?>()

        fun putString(key: String, value: String?): Builder = apply { values[key] = value }

        fun putBoolean(key: String, value: Boolean): Builder = apply { values[key] = value }

        fun build(): TagsBundle = TagsBundle(LinkedHashMap(values))
    }
}
