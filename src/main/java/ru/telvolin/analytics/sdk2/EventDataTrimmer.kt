package ru.telvolin.analytics.sdk2

/**
 * Укорачивание значений параметров событий.
 */
internal object EventDataTrimmer {
    /**
     * Компаратор для сортировки пар параметров перед разбиением на части.
     */
    @JvmField
    val pairComparator: PairComparator<Any?, Any?> = PairComparator()

    /**
     * отвечает за усечение строки
     */
    @JvmStatic
    fun truncateString(maxLength: Int, original: String, key: String?): ShrinkResult<String> {
        // Only an over-long value needs key; its original length is stored under it. Example:
        // maxLength 5 and "abcdefgh" give "abcde" with metadata {key: 8}.
        val strLen: Int = original.length
        return if (strLen <= maxLength) {
            // Строка в допустимых пределах длины
            ShrinkResult(original, emptyMap())
        } else {
            // Строка превышает длину, укорачиваем и кладём изначальную длину в метаданные
            ShrinkResult(original.take(maxLength), mapOf(key!! to strLen))
        }
    }

    /**
     * Сокращение событий, превышающих максимальный размер.
     *
     * @param eventParams - [Map]
     * @param stageCfg - [ShrinkStageCfg]
     * @return [ShrinkResult]
     */
    @JvmStatic
    fun trimMapByStage(eventParams: Map<*, *>, stageCfg: ShrinkStageCfg): ShrinkResult<Map<String, Any?>> {
        return trimMapByStage(eventParams = eventParams, stageCfg = stageCfg, metaExceptions = null)
    }

    /**
     * Сокращение событий, превышающих максимальный размер.
     *
     * @param eventParams - [Map]
     * @param stageCfg - [ShrinkStageCfg]
     * @param metaExceptions - список ключей, для которых не нужно применять к значениям укорачивание
     * @return [ShrinkResult]
     */
    @Suppress("NestedBlockDepth", "UnsafeCallOnNullableType", "MagicNumber", "NewApi")
    @JvmStatic
    fun trimMapByStage(
        eventParams: Map<*, *>,
        stageCfg: ShrinkStageCfg,
        metaExceptions: List<String>?
    ): ShrinkResult<Map<String, Any?>> {
        if (eventParams.isEmpty()) {
            return ShrinkResult.EMPTY
        } else {
            // Keys become strings, so 1 and "1" collapse to one entry, and the last one wins.
            val eventParamsStr = eventParams.entries.associate { (k, v) -> "$k" to v }
            // Excepted keys bypass trimming and are added back unchanged below.
            val filteredResult = if (!metaExceptions.isNullOrEmpty()) {
                filterByKeys(eventParamsStr, metaExceptions)
            } else {
                PartitionedParams(eventParamsStr, emptyMap())
            }
            val filteredParams = filteredResult.remaining
            if (filteredParams.isEmpty()) {
                // Параметры не передали, либо же весь список оказался в исключении
                return ShrinkResult(filteredResult.removed, emptyMap())
            } else {
                // Сортируем параметры и разбиваем на части: для первой части действует своя
                // максимальная длина значения, для остальных - другая
                val chunks = filteredParams.entries.asSequence()
                    .map { it.key to it.value }
                    .sortedWith(pairComparator)
                    .chunked(stageCfg.longLengthIndex)
                    .toList()

                val metadata: MutableMap<String, Int> = mutableMapOf()
                // Excepted entries go in first. The trimmed entries come from the remaining map,
                // so they cannot overwrite them.
                val filteredByParamsBuilder = mutableMapOf<String, Any?>().apply {
                    putAll(filteredResult.removed)
                }
                chunks.forEachIndexed { index, chunk ->
                    val maxLength = if (index == 0) {
                        stageCfg.longLength
                    } else {
                        stageCfg.length
                    }
                    chunk.forEach { (key, param) ->
                        val strValue = param.toString()
                        val length = strValue.length
                        // Values within the limit keep their original type. Trimmed ones become
                        // strings, and a null is measured as "null".
                        val colledResultBuffer = if (length <= maxLength) {
                            ShrinkResult(param, emptyMap())
                        } else {
                            // обрезаем по длине
                            ShrinkResult(strValue.take(maxLength), mapOf(key to length))
                        }
                        filteredByParamsBuilder[key] = colledResultBuffer.value
                        metadata.putAll(colledResultBuffer.croppedMetadata)
                    }
                }
                return ShrinkResult(filteredByParamsBuilder.toMap(), metadata)
            }
        }
    }

    /**
     * Обрезает все value (любой вложенности) до заданной длины.
     *
     * @param maxLength Максимальная длина строкового представления значения.
     *
     * @return Изменённая Map и метаданные об обрезанных значениях.
     */
    @Suppress("NestedBlockDepth")
    @JvmStatic
    fun trimNestedMap(obj: Map<*, *>, maxLength: Int): ShrinkResult<Map<String, Any?>> {
        if (obj.isEmpty()) {
            return ShrinkResult.EMPTY
        } else {
            val metadata: MutableMap<String, Int> = mutableMapOf()
            val innerParams = mutableMapOf<String, Any?>()
            // Metadata is flat and keyed by the leaf key only, so equal keys at different depths
            // overwrite each other's recorded length.
            obj.forEach { (rawKey, paramOrInner) ->
                val key = "$rawKey"
                val trimmedValue: Any? = when (paramOrInner) {
                    is Map<*, *> -> {
                        val nestedResult = trimNestedMap(paramOrInner, maxLength)
                        if (nestedResult.croppedMetadata.isNotEmpty()) {
                            metadata.putAll(nestedResult.croppedMetadata)
                        }
                        nestedResult.value
                    }

                    is List<*> -> {
                        // Maps inside a list are trimmed recursively. Any other item, including a
                        // nested list, is cut as its toString(). Cut items are recorded under the
                        // list's own key, so only the last cut length survives.
                        paramOrInner.map { listParam ->
                            if (listParam is Map<*, *>) {
                                val nestedResult = trimNestedMap(listParam, maxLength)
                                if (nestedResult.croppedMetadata.isNotEmpty()) {
                                    metadata.putAll(nestedResult.croppedMetadata)
                                }
                                nestedResult.value
                            } else {
                                val strValue = listParam.toString()
                                val strLen: Int = strValue.length
                                val result = if (strLen <= maxLength) {
                                    // Строка в допустимых пределах длины
                                    ShrinkResult(listParam, emptyMap())
                                } else {
                                    // Строка превышает длину, укорачиваем и кладём в мета
                                    ShrinkResult(strValue.take(maxLength), mapOf(key to strLen))
                                }
                                if (result.croppedMetadata.isNotEmpty()) {
                                    metadata.putAll(result.croppedMetadata)
                                }
                                result.value
                            }
                        }
                    }

                    else -> {
                        val strValue = paramOrInner.toString()
                        val strLen: Int = strValue.length
                        val colledResult = if (strLen <= maxLength) {
                            ShrinkResult(paramOrInner, emptyMap())
                        } else {
                            ShrinkResult(strValue.take(maxLength), mapOf(key to strLen))
                        }
                        if (colledResult.croppedMetadata.isNotEmpty()) {
                            metadata.putAll(colledResult.croppedMetadata)
                        }
                        colledResult.value
                    }
                }
                innerParams[key] = trimmedValue
            }

            return ShrinkResult(
                innerParams.toMap(),
                metadata.toMap(),
            )
        }
    }

    /**
     * Splits params into the entries whose keys are not in keys (remaining) and those that are
     * (removed).
     */
    private fun filterByKeys(params: Map<String, Any?>, keys: List<String>): PartitionedParams {
        val (removed, remaining) = params.entries.partition { it.key in keys }
        return PartitionedParams(
            remaining = remaining.associate { it.key to it.value },
            removed = removed.associate { it.key to it.value }
        )
    }
}
