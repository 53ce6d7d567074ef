package map.camera

import ru.alneria.sdk.Context

/**
 * Creates the map SDK's context once, from the application context.
 */
class SdkMapContextProvider(appContext: android.content.Context) : MapContextProvider {

    override val context: Context by lazy { Context(appContext) }
}
