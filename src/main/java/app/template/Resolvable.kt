/*
 * resolve() defaults to returning whatever the implementer's resolveValue() gives.
 */
package app.template

interface Resolvable {
    fun resolve() = resolveValue()

    fun resolveValue(): Int
}
