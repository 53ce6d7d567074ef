/*
 * Names the phases the Plus promotion screen can be in.
 */
package plus.promotion

enum class PlusScreenState {
    Loading,
    Content,
    Error
}
