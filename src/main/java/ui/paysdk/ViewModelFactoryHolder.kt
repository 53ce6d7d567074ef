/*
 * Returns a new ViewModelFactory on each call and caches nothing.
 */
package ui.paysdk

internal object ViewModelFactoryHolder {
    fun createFactory(): ViewModelFactory {
        return ViewModelFactory()
    }
}
