package sheet

import androidx.lifecycle.ViewModel

/**
 * The view model that di.modules.DependencyModule keeps per sheet owner; no sheet reads state from it.
 */
class SheetViewModel : ViewModel()
