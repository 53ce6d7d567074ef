package ty

/**
 * What happens to a list item in an update.
 */
enum class AnimationAction {
    ADD,
    REMOVE,
    UPDATE,
}
