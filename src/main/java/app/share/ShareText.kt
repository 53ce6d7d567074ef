/*
 * Two read-only text values: a title and a description.
 */
package app.share

interface ShareText {
    val title: String
    val description: String
}
