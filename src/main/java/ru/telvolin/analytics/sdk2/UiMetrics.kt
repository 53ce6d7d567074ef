package ru.telvolin.analytics.sdk2

/**
 * Slow and frozen frame percentages of one screen, keyed as sent ("ma_slow_frame_percent", ...).
 */
class UiMetrics(val signature: PackageSignature, val metrics: Map<String, String>)
