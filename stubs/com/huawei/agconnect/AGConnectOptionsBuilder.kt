// Stand-in for Huawei AGConnect core (com.huawei.agconnect.AGConnectOptionsBuilder): reads the app's agconnect-services.json from assets, if any.
package com.huawei.agconnect

import android.content.Context
import org.json.JSONObject

class AGConnectOptionsBuilder {
    fun build(context: Context): AGConnectOptions {
        val json = runCatching {
            context.assets.open(CONFIG_FILE).bufferedReader().use { JSONObject(it.readText()) }
        }.getOrNull()
        return AGConnectOptions(json)
    }

    private companion object {
        const val CONFIG_FILE = "agconnect-services.json"
    }
}

/** The AGConnect settings; a path such as "client/app_id" walks the nested JSON objects. */
class AGConnectOptions internal constructor(private val json: JSONObject?) {
    fun getString(path: String): String? {
        var node: JSONObject = json ?: return null
        val keys = path.split('/')
        keys.dropLast(1).forEach { key -> node = node.optJSONObject(key) ?: return null }
        return node.optString(keys.last()).takeIf { node.has(keys.last()) }
    }
}
