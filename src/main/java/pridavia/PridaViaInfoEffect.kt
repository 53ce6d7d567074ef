/*
 * Effects the screen runs once each; both verify effects carry isFromProfile into
 * PridaViaStageArgument.Verify.
 */
package pridavia

import ru.altavan.feature_help.api.HelpArgument

sealed interface PridaViaInfoEffect {

    data class VerifyCyviRio(val isFromProfile: Boolean) : PridaViaInfoEffect
    data class VerifyCyviRioInBrowser(val isFromProfile: Boolean) : PridaViaInfoEffect
    data object Finish : PridaViaInfoEffect
    data class ShowHelp(val helpArgument: HelpArgument) : PridaViaInfoEffect
}
