/*
 * Holds the update screen state and maps UI events to side effects. On creation it reads the
 * minimum-version config on the injected dispatcher and fills actualVersion only when that version
 * is newer. Dismiss becomes CloseScreen and OpenStore becomes OpenStore, each emitted from a
 * viewModelScope coroutine.
 */
package update.presentation

import androidx.lifecycle.viewModelScope
import app.datetime.StringHelper
import app.mvi.BaseViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.MinAppVersionConfig
import ru.altavan.feature_update.api.entity.UpdateType

class UpdateViewModel(
    updateType: UpdateType,
    currentVersionName: String,
    currentVersionCode: Int,
    private val flagrConfigRepository: FlagrConfigRepository,
    private val dispatcher: CoroutineDispatcher,
) : BaseViewModel<UpdateState, UpdateSideEffect, UpdateEvent>(
    UpdateState(
        updateType = updateType,
        currentVersion = currentVersionName
    )
) {

    init {
        // Shows the remotely configured version only when it is newer than the installed one
        viewModelScope.launch(dispatcher) {
            val configApkVersion =
                (flagrConfigRepository.getFlagrConfig(MinAppVersionConfig::class.java) as MinAppVersionConfig).actualVersionAndroid

            // Compared with the version code, not the name. For example, config 120 and installed
            // 115 sets actualVersion, while config 115 leaves it null.
            if (configApkVersion != null && configApkVersion > currentVersionCode)
                updateState {
                    it.copy(
                        actualVersion = with(StringHelper) {
                            // The number is turned into a string and passed through StringHelper's
                            // formatPhoneMask before display.
                            configApkVersion.toString().formatPhoneMask()
                        }
                    )
                }
        }
    }

    override fun onEvent(event: UpdateEvent) {
        when (event) {
            UpdateEvent.Dismiss -> emitCloseScreen()
            UpdateEvent.OpenStore -> emitOpenStore()
        }
    }

    private fun emitCloseScreen() {
        // Unlike the init block, this launches without the injected dispatcher and uses
        // viewModelScope's default.
        viewModelScope.launch {
            emitSideEffect(UpdateSideEffect.CloseScreen)
        }
    }

    private fun emitOpenStore() {
        viewModelScope.launch {
            emitSideEffect(UpdateSideEffect.OpenStore)
        }
    }
}
