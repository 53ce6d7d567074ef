package map.camera

import ru.alneria.sdk.Context

/**
 * Источник DGis [Context].
 */
interface MapContextProvider {

    /**
     * Declared as a val, so callers read it as a property; the implementation decides whether it
     * is cached.
     */
    val context: Context
}
