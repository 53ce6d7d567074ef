/*
 * Effects the processing screen emits: open a bank redirect URL, show the map, return to the entry
 * point, or nothing.
 */
package app.bank.processing

internal sealed class ProcessingEffect {

    class Empty: ProcessingEffect()

    data class OpenBankRedirectUrl(val bankRedirectUrl: String): ProcessingEffect()

    data object ShowMapScreen: ProcessingEffect()

    data object ReturnToEntryPoint: ProcessingEffect()
}
