/*
 * Fixed set of APM flow keys, each a singleton object carrying a readable name string.
 */
package apm.flow

sealed class ApmFlow(val name: String) {
    data object MelviVanFetchData : ApmFlow("transport sheet fetch data")
    data object MelviVanFetchTariffs : ApmFlow("transport sheet fetch tariffs")
    data object SplashFetchData : ApmFlow("splash fetch data")
    data object MapFetchData : ApmFlow("map fetch data")
}
