package state

import ru.altavan.base_transport.api.entity.TransportType
import ru.altavan.data_ordering.api.entity.LockType
import ru.altavan.data_ordering.api.entity.MapCoordinatesModel
import ru.altavan.feature_new_start_ride.impl.presentation.entity.ActivationScreenState

/**
 * What the activation sheet shows: the ordered transport's type, the step it is in (ordering,
 * activation, success or an error), and once the ride has begun the lock to open and its code.
 */
data class ActivationViewState(
    val type: TransportType,
    val screenState: ActivationScreenState = ActivationScreenState.Order(),
    val location: MapCoordinatesModel? = null,
    val lockType: LockType? = null,
    val lockCode: String? = null,
)
