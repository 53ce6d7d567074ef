package offer.model

import ru.telvolin.paysdkcore.data.deserializers.JsonStringMapDeserializer
import s8.b_2
import s8.c_2

/**
 * params goes through JsonStringMapDeserializer instead of default mapping. type is required.
 */
class MetricAction (
    @c_2("params")
    @b_2(JsonStringMapDeserializer::class)
    val params: Map<String, Any>,
    @c_2("type")
    val type: String,
)
