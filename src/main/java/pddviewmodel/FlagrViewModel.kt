package pddviewmodel

import androidx.lifecycle.viewModelScope
import app.mvi.BaseViewModel
import kotlinx.coroutines.launch
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.PddConfig

/** The traffic-rules (PDD) test sheet's view model: reads the test's address from the pddConfig flag. */
class FlagrViewModel(
    private val flagrConfigRepository: FlagrConfigRepository,
) : BaseViewModel<PddTestState, Any, PddTestEvent>(PddTestState()) {

    override fun onEvent(event: PddTestEvent) {
        when (event) {
            PddTestEvent.Init -> viewModelScope.launch {
                val config = flagrConfigRepository.getFlagrConfig(PddConfig::class.java)
                updateState { copy(url = config.url) }
            }
        }
    }
}
