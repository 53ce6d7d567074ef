/*
 * Shows a titled card that hosts a native payment mini-widget view, configures it with the given
 * options, and turns each payment result it reports into PaymentAction events for the caller. The
 * AndroidView update block registers the result listener, stores the view in remembered state and
 * configures it. A LaunchedEffect keyed on enabled later reconfigures that stored view, so it
 * relies on update having run at least once.
 */
package melvotor

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.viewinterop.AndroidView
import app.config.DesignSystem
import app.payment.model4.MiniWidgetInitOptions
import app.payment.model4.ResultType
import app.resources2.ResourceIds
import modifier2.testId
import checkout.ui.MiniWidgetView
import feature.paymentmethods.selection.PaymentAction
import ru.altavan.base_mts_pay.entity.MtsPayBindingState

@Composable
fun MtsPayMiniWidget(
    options: MiniWidgetInitOptions,
    enabled: Boolean,
    onEvent: (PaymentAction) -> Unit
) {
    // Holds the view so the effect can reach it; it is null until the update block first runs, and
    // then the safe call below does nothing.
    var widgetState by remember { mutableStateOf<MiniWidgetView?>(null) }
    var counter by remember { mutableIntStateOf(0) }

    // Runs on first composition and again each time enabled changes; counter reads 0, then 1, then
    // 2, so only the third launch and later ones call configure.
    LaunchedEffect(enabled) {
        // The first two launches are only counted; later ones reconfigure the widget
        if (counter > 1) {
            widgetState?.configure(options)
        }
        counter++
    }

    Column(
        modifier = Modifier.fillMaxWidth(),
    ) {
        Text(
            text = stringResource(ResourceIds.mtsPayWidgetTitle),
            style = DesignSystem.typography.title,
        )
        Spacer(modifier = Modifier.height(DesignSystem.dimensions.paddings.small))
        AndroidView(
            factory = { context ->
                MiniWidgetView(context)
            },
            modifier = Modifier
                .fillMaxSize()
                .background(DesignSystem.colors.background.secondary, DesignSystem.shapes.rounded.medium)
                .testId("MelvoTorMtsWidget"),
            update = { view ->
                view.setChangeButtonColor(DesignSystem.colors.accent.primary.toArgb())
                view.setOnResult { it ->
                    when (it.resultType) {
                        // Success emits three events in this order: open the processing screen in
                        // the Process state, report the "success" result, then request a state
                        // update.
                        ResultType.PAY_SUCCESS -> {
                            onEvent(
                                PaymentAction.OnOpenMtsPayProcessingScreen(
                                    bindingState = MtsPayBindingState.Process,
                                    isFromWidget = true
                                )
                            )
                            onEvent(PaymentAction.OnMtsPayResultReceived("success"))
                            onEvent(PaymentAction.OnUpdateState)
                        }

                        ResultType.PAY_ERROR -> {
                            // If either the error or its message is missing, the Error state below
                            // gets an empty string.
                            val errorText = it.error?.getErrorMessage()
                            onEvent(
                                PaymentAction.OnOpenMtsPayProcessingScreen(
                                    bindingState = MtsPayBindingState.Error(
                                        errorText ?: ""
                                    ), isFromWidget = true
                                )
                            )
                            // Unlike success, the error path sends no OnUpdateState.
                            onEvent(PaymentAction.OnMtsPayResultReceived("error"))
                        }

                        ResultType.PAY_USER_CANCEL -> {
                            // A user cancel opens no processing screen; it only reports the
                            // result.
                            onEvent(PaymentAction.OnMtsPayResultReceived("cancel"))
                        }
                    }

                }
                widgetState = view
                view.configure(options)
            }
        )
    }
}
