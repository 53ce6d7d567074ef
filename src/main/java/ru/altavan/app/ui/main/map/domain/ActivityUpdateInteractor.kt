/*
 * Contract for a stream of activity responses that callers can subscribe to and later cancel.
 */
package ru.altavan.app.ui.main.map.domain

import kotlinx.coroutines.flow.Flow
import ru.altavan.app.data.api.model.ActivitiesResponse

interface ActivityUpdateInteractor {

    fun subscribeOnActivity(): Flow<ActivitiesResponse>

    fun cancel()
}
