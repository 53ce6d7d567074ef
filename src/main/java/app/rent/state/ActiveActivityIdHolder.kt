package app.rent.state

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class ActiveActivityIdHolder {
    /**
     * Holds only the latest id and starts at null. Emitting an id equal to the current one does
     * not notify collectors.
     */
    private val _activityIds = MutableStateFlow<String?>(null)
    val activityIds: StateFlow<String?> = _activityIds

    suspend fun setActivityId(activityId: String) {
        _activityIds.emit(activityId)
    }

    /** Whether the active ride panel is on screen: set when it starts and when it stops. */
    private val _isPageVisible = MutableStateFlow(false)
    val isPageVisible: StateFlow<Boolean> = _isPageVisible

    fun setPageVisible(isVisible: Boolean) {
        _isPageVisible.value = isVisible
    }
}
