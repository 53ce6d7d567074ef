/*
 * Lists the outcomes of processing a Plus purchase: in process, success or failure.
 */
package purchase

enum class PlusProcessingStatus {
    IN_PROCESS, SUCCESS, FAIL
}
