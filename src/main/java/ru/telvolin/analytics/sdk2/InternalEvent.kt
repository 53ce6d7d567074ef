package ru.telvolin.analytics.sdk2

/**
 * Класс для хранения данных события
 * @property mmEvent - объект для хранения содержимого события
 * @property meta - метаданные события
 * @property serializedProtoSize - размер сериализованного protobuf-события
 */
internal data class InternalEvent(
    val mmEvent: InternalMMEvent = InternalMMEvent(),
    val meta: InternalMeta = InternalMeta(),
    val serializedProtoSize: Int = 0
)
