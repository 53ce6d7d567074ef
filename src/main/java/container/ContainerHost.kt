package container

/**
 * Implemented by a class that has an orbit [Container].
 *
 * @see container
 */
interface ContainerHost<STATE : Any, SIDE_EFFECT : Any> {

    /**
     * The orbit [Container].
     */
    val container: Container<STATE, SIDE_EFFECT>
}
