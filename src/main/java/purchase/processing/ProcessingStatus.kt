/*
 * Lists the three states a purchase processing attempt can be in.
 */
package purchase.processing

enum class ProcessingStatus {
    IN_PROCESS,
    SUCCESS,
    FAIL
}
