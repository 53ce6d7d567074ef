/*
 * Parses key=value pairs and an @...# marker from text using regexes. When a key repeats, toMap
 * keeps its last value.
 */
package ru.telvolin.analytics.sdk2

object KeyValueParser {

  // Пары key=value, разделённые ';'
  @JvmStatic
  @Throws(Exception::class)
  fun parseKeyValues(fileData: String): Map<String, String> = "([^@;]+)=([^;#]+)".toRegex().findAll(fileData)
    .map { it.destructured }
    .map { (key, value) -> key to value }
    .toMap()

  // Первое совпадение вида @...# целиком
  @JvmStatic
  @Throws(Exception::class)
  fun findSectionName(fileData: String): String? =
    "@(.*?)#".toRegex().find(fileData)?.value
}
