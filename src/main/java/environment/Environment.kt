package environment

/**
 * The Yandex Pay environment a token config is made for (its UI config); it travels in parcels by
 * constant name (name / valueOf).
 */
enum class Environment
