/*
 * Declares four constants, including Nuance; their declaration order fixes each ordinal and
 * compareTo.
 */
package app.lorrodor

enum class LoadingState {
    Loading, Error, Success, Nuance
}
