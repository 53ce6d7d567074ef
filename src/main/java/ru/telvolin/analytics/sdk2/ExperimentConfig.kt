/*
 * Holds per-feature string maps keyed by feature name plus a list of variant names, keeping the
 * passed instances as they are.
 */
package ru.telvolin.analytics.sdk2

import java.util.ArrayList
import java.util.LinkedHashMap

internal class ExperimentConfig(
    features: LinkedHashMap<String, Map<String, String>>,
    variants: ArrayList<String>
) {
    val variants: ArrayList<String>
    val features: LinkedHashMap<String, Map<String, String>>

    init {
        this.features = features
        this.variants = variants
    }
}
