/*
 * Lists three result kinds: default, success and error.
 */
package theme.components

enum class StatusKind {
    DEFAULT, SUCCESS, ERROR
}
