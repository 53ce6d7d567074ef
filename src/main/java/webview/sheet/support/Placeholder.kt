/*
 * Declares an empty class with no members, state or behavior.
 */
package webview.sheet.support

class Placeholder
