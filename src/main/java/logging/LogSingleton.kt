/*
 * Declares a public singleton object that has no members.
 */
package logging

public object LogSingleton
