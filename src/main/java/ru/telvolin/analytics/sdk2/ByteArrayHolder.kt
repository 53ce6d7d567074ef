/*
 * Wraps a byte array, exposed as a plain JVM field without a getter.
 */
package ru.telvolin.analytics.sdk2

import kotlin.jvm.JvmField

internal class ByteArrayHolder(@JvmField val bytes: ByteArray)
