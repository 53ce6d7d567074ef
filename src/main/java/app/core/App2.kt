/*
 * Empty singleton that acts as the receiver for extension properties such as app.
 */
package app.core

object App2
