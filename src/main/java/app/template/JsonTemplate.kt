/*
 * Generic interface with no members, parameterized by type T.
 */
package app.template

interface JsonTemplate<T>
