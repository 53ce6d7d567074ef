/*
 * Gson model for one metric action: a type string, plus params parsed by JsonStringMapDeserializer
 * instead of Gson's default map handling.
 */
package offer.model

import ru.telvolin.paysdkcore.data.deserializers.JsonStringMapDeserializer
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

class MetricAction (
    @SerializedName("params")
    @JsonAdapter(JsonStringMapDeserializer::class)
    val params: Map<String, Any>,
    @SerializedName("type")
    val type: String,
)
