package keys

/**
 * A holder of a screen graph's component (a fragment, activity or application that keeps one);
 * DependencyLocator finds the nearest one around a fragment.
 */
interface DependencyKey {

    /** The component this holder keeps, as the type the caller asks for. */
    fun <T> component(): T
}
