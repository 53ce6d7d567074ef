/*
 * The three display states of a content screen: loading, content shown, or error.
 */
package app.ui.model

enum class ContentState {
    LOADING,
    SHOW_CONTENT,
    ERROR,
}
