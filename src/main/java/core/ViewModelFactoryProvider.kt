package core

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import ru.telvolin.paysdk.PaySdkPresenter

/**
 * Builds the pay SDK activity's shared presenter, which needs nothing from the host.
 */
object ViewModelFactoryProvider {
    fun factory(): ViewModelProvider.Factory = viewModelFactory {
        initializer { PaySdkPresenter() }
    }
}
