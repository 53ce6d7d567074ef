package app.signing

import Xh.s_2
import cg.e_2
import content.MapBodyMarker
import io.ktor.utils.io.a_2
import io.ktor.utils.io.h_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

suspend fun logEvent(event: MapBodyMarker, loggingScope: CoroutineScope): s_2 {
    return when (event) {
        is MapBodyMarker.Bytes -> e_2.b(event.bytes())
        is MapBodyMarker.Channel -> h_2.q(event.channel())
        is MapBodyMarker.Stream -> {
            val wrapChannel = a_2()
            // the body is written into the channel in the background while it is read here
            loggingScope.launch {
                event.writeTo(wrapChannel)
                // This runs only when writeTo returns normally.
                wrapChannel.c()
            }
            // This returns at once, before the launched write finishes.
            h_2.q(wrapChannel)
        }
        else -> e_2.e()
    }
}
