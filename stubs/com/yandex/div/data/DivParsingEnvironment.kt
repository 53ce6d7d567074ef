// Stand-in for DivKit parsing (com.yandex.div.data.DivParsingEnvironment, Variable): templates and variables of div JSON.
package com.yandex.div.data

import com.yandex.div.json.ParsingErrorLogger
import org.json.JSONObject

/** Holds the templates that a card's JSON refers to by name. */
class DivParsingEnvironment(val logger: ParsingErrorLogger) {
    private val templateMap = mutableMapOf<String, JSONObject>()

    val templates: Map<String, JSONObject> get() = templateMap

    /** Adds each named template of [json] ("name": {...}); a template that is not an object is logged and skipped. */
    fun parseTemplates(json: JSONObject) {
        json.keys().forEach { name ->
            val template = json.optJSONObject(name)
            if (template != null) templateMap[name] = template
            else logger.logError(IllegalArgumentException("Template '$name' is not a JSON object"))
        }
    }
}

/** A named value that div expressions can read. */
sealed class Variable(val name: String) {
    class IntegerVariable(name: String, val defaultValue: Long) : Variable(name) {
        constructor(name: String, value: Int) : this(name, value.toLong())
    }

    class StringVariable(name: String, val defaultValue: String) : Variable(name)

    class BooleanVariable(name: String, val defaultValue: Boolean) : Variable(name)
}
