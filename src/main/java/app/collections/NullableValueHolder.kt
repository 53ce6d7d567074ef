/*
 * Mutable single-slot box whose value may be null and can be reassigned.
 */
package app.collections

internal class NullableValueHolder(var value: Any?)
