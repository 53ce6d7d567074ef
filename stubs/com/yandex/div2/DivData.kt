// Stand-in for DivKit's model (com.yandex.div2.DivData, DivAction): a parsed div card and a div action.
package com.yandex.div2

import android.net.Uri
import com.yandex.div.data.DivParsingEnvironment
import com.yandex.div.json.expressions.Expression
import org.json.JSONObject

/** A div card: its log id and the JSON it was parsed from, with the templates it may use. */
class DivData(
    val logId: String,
    val card: JSONObject,
    val templates: Map<String, JSONObject>
) {
    companion object {
        /** Parses a card; "log_id" is required, as in div JSON. */
        @JvmStatic
        operator fun invoke(env: DivParsingEnvironment, json: JSONObject): DivData =
            DivData(json.getString("log_id"), json, env.templates)
    }
}

/** An action of a div element: its log id and the url it opens. */
class DivAction(
    val logId: String,
    val url: Expression<Uri>? = null
)
