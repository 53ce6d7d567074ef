package screendependencies

import factories.ViewModelInitializer

/** What a screen graph's screens build their view models from. */
interface ScreenDependencies {

    fun viewModelInitializer(): ViewModelInitializer

    fun savedStateInitializer(): ViewModelInitializer

    fun prebuiltInitializer(): ViewModelInitializer
}
