package experiments

/**
 * Travels in parcels by constant name (name / valueOf).
 */
enum class NfcExperiment
