/*
 * Shows the subscription purchase screen as a modal bottom sheet wrapped in the app theme, driven
 * by a view model that Koin builds from a parcelable argument stored in the fragment arguments. On
 * creation the sheet sends the view model a fetch event and then an observer-start event, and
 * after that it registers listeners for card results. A changed-card result and a deleted-card
 * result both become a card change event, so the view model receives a single kind of update.
 * Create the sheet through newInstance so that the argument bundle exists before anything reads
 * it.
 */
@file:OptIn(KoinInternalApi::class)

package ru.altavan.feature_subscription.impl.presentation.subscription_buy_sheet

import androidx.compose.ui.graphics.SolidColor
import android.os.Bundle
import androidx.compose.runtime.Composable
import app.config.DesignSystem
import app.subscription.buy.CardEvent
import app.subscription.buy.SubscriptionBuyViewModel
import HD.SubscriptionBuySheet
import ru.altavan.base_cards.CardViewData
import ru.altavan.feature_subscription.api.entity.SubscriptionBuyBottomSheetArgument
import ru.altavan.uikit.theme.sheet.DefaultBottomSheet
import androidx.compose.foundation.layout.ColumnScope
import theme.AppTheme
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.parametersOf
import org.koin.core.annotation.KoinInternalApi

class SubscriptionBuyBottomSheet :
    DefaultBottomSheet(
        isModalSheet = true,
        skipCollapsed = true,
        isClosable = true,
        contentBackground = SolidColor(DesignSystem.colors.shapes.background)
    ) {

    val argument: SubscriptionBuyBottomSheetArgument by lazy {
        // Fails with an IllegalArgumentException whose message is "KEY_ARGUMENT" when the
        // arguments are absent or hold a different type, so the sheet cannot run without
        // newInstance.
        requireNotNull(arguments?.get("KEY_ARGUMENT") as? SubscriptionBuyBottomSheetArgument) { "KEY_ARGUMENT" }
    }

    // Resolved through Koin with the sheet argument as its parameter
    private val viewModel: SubscriptionBuyViewModel by lazy(LazyThreadSafetyMode.NONE) {
        resolveViewModel(
            SubscriptionBuyViewModel::class,
            viewModelStore,
            null,
            defaultViewModelCreationExtras,
            null,
            getKoinScope(),
            { parametersOf(argument) },
        )
    }

    @Composable
    override fun ColumnScope.MainContent() {
        AppTheme {
            SubscriptionBuySheet(
                this@SubscriptionBuyBottomSheet,
                viewModel
            )
        }
    }

    private fun registerResultListeners() {
        // Listens on the activity's fragment manager with this sheet as lifecycle owner, so
        // results sent by other fragments of the activity reach it only while the sheet is alive.
        requireActivity().supportFragmentManager.setFragmentResultListener(
            "CARD_CHANGED_RESULT",
            this
        ) { _, result ->
            viewModel.handleEvent(
                CardEvent.OnCardChange(
                    result.getParcelable<CardViewData>("CARD_CHANGED_RESULT_VALUE") ?: CardViewData.NoCardViewData()
                )
            )
        }
        requireActivity().supportFragmentManager.setFragmentResultListener(
            "CARD_DELETED_RESULT",
            this
        ) { _, _ ->
            viewModel.handleEvent(CardEvent.OnCardChange(CardViewData.NoCardViewData()))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reading viewModel here creates it for the first time, which in turn reads argument.
        viewModel.handleEvent(CardEvent.OnFetchData)
        viewModel.handleEvent(CardEvent.OnInitObservers)
        registerResultListeners()
    }

    companion object {

        /**
         * Stores the argument under the same key that argument reads back.
         */
        fun newInstance(argument: SubscriptionBuyBottomSheetArgument) =
            SubscriptionBuyBottomSheet().apply {
                arguments = Bundle().apply {
                    putParcelable("KEY_ARGUMENT", argument)
                }
            }
    }
}
