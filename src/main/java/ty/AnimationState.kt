package ty

/**
 * State of one animated list item; items are matched across updates by uuid.
 */
interface AnimationState {
    val uuid: String
}
