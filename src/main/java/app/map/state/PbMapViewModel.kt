package app.map.state

import app.datastore.AppDataStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ru.altavan.feature_main_screen.map.impl.presentation.entity.PromoMarker

class PbMapViewModel(
    private val appDataStore: AppDataStore,
    private val scope: CoroutineScope
) {
    /**
     * With BUFFERED capacity, send can queue effects before a collector is listening; send
     * suspends only once the buffer is full.
     */
    private val mapEffectChannel = Channel<MapEffect>(Channel.BUFFERED)

    fun onPromoMarkerClick(marker: PromoMarker) {
        scope.launch {
            // Only a PromoPbMarker opens the station promo
            if (marker !is PromoMarker.PromoPbMarker) return@launch
            appDataStore.setTelsaTiaEnabled(false)
            sendEffect(MapEffect.ShowTelsaTia(marker.nearestSollaTra))
            // Both effects go through the same channel, so RestartInteraction always arrives after
            // ShowTelsaTia, one second later.
            delay(1000L)
            restartInteraction()
        }
    }

    private suspend fun sendEffect(effect: MapEffect) {
        mapEffectChannel.send(effect)
    }

    private suspend fun restartInteraction() {
        mapEffectChannel.send(MapEffect.RestartInteraction)
    }
}
