/*
 * Holds a Plus purchase's processing status, starting in process, and an optional error message.
 */
package purchase

data class PlusPurchaseProcessingState(
    val stateType: PlusProcessingStatus = PlusProcessingStatus.IN_PROCESS,
    val errorMessage: String? = null
)
