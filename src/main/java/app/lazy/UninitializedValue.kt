/*
 * Marks an unset value; it differs from null, so T may be nullable.
 */
package app.lazy

internal object UninitializedValue
