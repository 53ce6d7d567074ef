/*
 * Suspend contract for sending one vehicle feedback body and for loading feedback entries for a
 * transport type, wrapped in Result2.
 */
package app.vehicle.feedback

import app.result2.Result2
import ru.altavan.data_vehicle_feedback.api.entity.VehicleFeedBackResponse
import ru.altavan.data_vehicle_feedback.api.entity.VehicleFeedbackRequestBody

interface VehicleFeedbackApi {

    suspend fun submitFeedback(feedbackRequestBody: VehicleFeedbackRequestBody)

    suspend fun loadFeedbacks(transportType: String): Result2<List<VehicleFeedBackResponse>>
}
