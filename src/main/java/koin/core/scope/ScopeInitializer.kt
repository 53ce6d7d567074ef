/*
 * Single-method callback that runs setup code against a given KoinScope.
 */
package koin.core.scope

fun interface ScopeInitializer {
    fun initialize(scope: KoinScope)
}
