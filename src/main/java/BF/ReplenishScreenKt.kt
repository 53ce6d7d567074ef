/*
 * Renders the wallet replenishment screen from a view model's state and turns the view model's
 * one-shot side effects into navigation. User input from ReplenishView is passed to
 * viewModel.onEvent, and the view model answers with new state, which redraws the view, or with
 * effects handled in collectSideEffect. Those effects open card selection, processing sheets, a
 * personal-info sheet, an error toast, back navigation or an external app link. The routers
 * default to Koin injection, so callers pass only the fragment and view model.
 */
package BF

import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.fragment.app.FragmentActivity
import ru.altavan.core_android.api.component.BaseFragment
import ru.altavan.feature_card_select.api.entity.CardSelectSheetArgument
import ru.altavan.feature_fill_payment_personal_info.api.entity.FillPersonalInfoPaymentMethod
import ru.altavan.feature_fill_payment_personal_info.api.entity.JalreNorSheetArgument
import ru.altavan.feature_wallet.api.entity.PixProcessingData
import ru.altavan.feature_wallet.api.entity.WalletProcessingArgument
import ru.altavan.feature_wallet.impl.presentation.replenishment_screen.ReplenishmentEffect
import ru.altavan.feature_wallet.impl.presentation.replenishment_screen.ReplenishmentViewModel
import app.install.AppInstallChecker
import app.resources2.ToastMessage
import app.resources2.showToastInActivity
import app.wallet.ReplenishView
import wallet.WalletRouter
import app.wallet.ui2.ExternalLinks
import payment.cardselect.CardSelectRouter
import kotlinx.coroutines.launch
import org.koin.compose.koinInject
import paymentsheet.JalreNorSheetLauncher
import ui.compose.systemBarsConfiguration

@Composable
fun ReplenishScreen(
    fragment: BaseFragment,
    viewModel: ReplenishmentViewModel,
    cardSelectRouter: CardSelectRouter = koinInject(),
    walletRouter: WalletRouter = koinInject(),
    fillJalreNorRouter: JalreNorSheetLauncher = koinInject(),
) {
    // The cast requires the composition's context to be a FragmentActivity and throws otherwise;
    // every sheet below is shown through its supportFragmentManager.
    val activity = LocalContext.current as FragmentActivity
    val replenishState = viewModel.collectAsState()
    // This scope is bound to the composition, so work launched in it is cancelled when the screen
    // leaves composition.
    val scope = rememberCoroutineScope()

    viewModel.collectSideEffect { effect ->
        when (effect) {
            // This is the only branch that launches a coroutine; card selection uses the hosting
            // activity obtained from the fragment rather than the casted context.
            ReplenishmentEffect.OnSelectReplenishMethod -> scope.launch {
                val argument = CardSelectSheetArgument(
                    showApses = true,
                    isShowFromBonuses = true,
                    entryPoint = "wallet"
                )
                cardSelectRouter.selectCard(fragment.requireActivity(), argument)
            }
            is ReplenishmentEffect.OnReplenish -> {
                // A null bonusAmount makes this effect a no-op: no processing sheet is shown.
                if (effect.bonusAmount != null) {
                    walletRouter.showReplenishProcessing(
                        activity.supportFragmentManager,
                        WalletProcessingArgument.Default(effect.bonusAmount)
                    )
                }

            }
            is ReplenishmentEffect.OnApsReplenish -> {
                walletRouter.showReplenishProcessing(
                    activity.supportFragmentManager,
                    WalletProcessingArgument.Aps(
                        effect.apsConfirmUrl,
                        effect.apsType
                    )
                )
            }
            // This pops the top entry of the activity's fragment back stack, whichever fragment
            // that is.
            ReplenishmentEffect.OnBackClick -> fragment.requireActivity().supportFragmentManager.popBackStack()

            is ReplenishmentEffect.OnQpayReplenish -> {
                walletRouter.showQpayProcessing(
                    activity.supportFragmentManager,
                    effect.amount,
                    effect.redirectUrl,
                    effect.invoiceId
                )
            }
            is ReplenishmentEffect.OnShowErrorToast -> activity.showToastInActivity(
                ToastMessage.RedMessage(
                    effect.message
                )
            )
            is ReplenishmentEffect.OnMtsCashbackReplenish -> walletRouter.showMtsDrareLix(
                activity.supportFragmentManager,
                effect.amount
            )

            is ReplenishmentEffect.ShowFillInfoSheet -> {
                // The payment method is always Pix here; the effect's own contents are not read.
                fillJalreNorRouter.show(
                    JalreNorSheetArgument(paymentMethod = FillPersonalInfoPaymentMethod.Pix),
                    activity.supportFragmentManager
                )
            }

            is ReplenishmentEffect.OnPixReplenish -> {
                walletRouter.showPixProcessing(
                    activity.supportFragmentManager,
                    PixProcessingData(
                        amount = effect.amount,
                        isBepaid = effect.isBepaid
                    )
                )
            }

            is ReplenishmentEffect.OnPaymeReplenish -> {
                walletRouter.showElriVo(
                    activity.supportFragmentManager,
                    effect.amount,
                    effect.redirectUrl,
                    effect.orderId)
            }

            is ReplenishmentEffect.OnCylaLioReplenish -> {
                // getPackageInfo throws when the package is absent, and any exception caught here
                // is treated as the app not being installed.
                try {
                    // проверяем, установлен ли слик пэй
                    activity.packageManager.getPackageInfo(AppInstallChecker.getPackageName(fragment.requireContext(),ExternalLinks.SLICK_PAY_PACKAGE), 0)
                } catch (e: Exception) {
                    // если не установлен, открываем ссылку на приложение
                    val appLink = Uri.parse(fragment.requireActivity().getString(ExternalLinks.SLICK_PAY_URL))
                    val linkIntent = Intent(Intent.ACTION_VIEW, appLink)
                    // A failure to start the link activity, for example when no app can handle the
                    // URL, is swallowed silently.
                    runCatching {
                        fragment.requireActivity().startActivity(linkIntent)
                    }
                    // Returning from the effect lambda skips the processing sheet below, so it
                    // opens only when the package lookup succeeded.
                    return@collectSideEffect
                }
                // если установлен, то запускаем шиту оплаты слик пэй
                walletRouter.showCylaLioProcessing(activity.supportFragmentManager, effect.argument)
            }
        }
    }
    // State is read on every recomposition, and each UI event goes straight back to the view
    // model, closing the state–event loop.
    ReplenishView(replenishState.value) { viewModel.onEvent(it) }
    systemBarsConfiguration()
}
