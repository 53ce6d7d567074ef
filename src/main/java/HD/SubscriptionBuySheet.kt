/*
 * Renders a subscription purchase bottom sheet in Compose and turns its user actions and
 * view-model effects into navigation. SubscriptionBuySheet reads state from the view model and
 * forwards every CardEvent from the stateless SubscriptionBuySheetContent to viewModel.onEvent. It
 * also hands each SubscriptionBuyAction effect to handleEffect. The content picks its title,
 * period list, policy text and bottom action area by the subscription tier in state, and private
 * helpers draw the title row, card cell, payment info cell and policy links. Effects open other
 * sheets through the injected routers, start activities for links, show a toast, request a data
 * fetch or close the sheet.
 */
package HD

import android.content.Intent
import android.net.Uri
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import ui.widgets.buttons.ButtonState2 as ButtonType
import ui.widgets.buttons.PrimaryButton
import ui.widgets.buttons.SecondaryButton
import cardselect.CardSelectRouter
import ui.cell.Cell
import ui.cell.CellVariant
import ui.cell.LeftPart
import ui.cell.MainPart
import ui.cell.RightPart
import common.ArrayIds
import app.resources2.ResourceIds
import app.resources2.ToastMessage
import app.resources2.showToast
import app.config.DesignSystem
import ui.compose.ContentDivider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import modifier2.testId
import app.ui.modifier.safeClickable
import subscription.buysheet.screens.ChangePeriodDialog as BottomNotification
import org.koin.compose.koinInject
import app.pricing.PriceFormatter
import app.pricing.SubscriptionDialogs as SubscriptionComponents
import subscription.api.ProcessingType
import subscription.api.SubscriptionBuyRouter
import ru.altavan.base_cards.CardViewData
import ru.altavan.base_subscriptions.api.entity.SubscriptionPeriodView
import ru.altavan.feature_card_select.api.entity.CardSelectSheetArgument
import ru.altavan.feature_subscription.impl.presentation.subscription_buy_sheet.SubscriptionBuyBottomSheet
import app.subscription4.SubscriptionTier
import app.subscription.buy.CardEvent
import app.subscription.buy.SubscriptionBuyAction
import app.subscription.buy.SubscriptionBuySheetState
import app.subscription.buy.SubscriptionBuyViewModel

/**
 * Stateful entry point that binds one view model to the sheet. The routers and dialog components
 * default to Koin instances and can be replaced by passing arguments. Events flow from the content
 * through onEvent to the view model, and effects flow from the view model to handleEffect.
 */
@Composable
fun SubscriptionBuySheet(
    bottomSheetDialog: SubscriptionBuyBottomSheet,
    viewModel: SubscriptionBuyViewModel,
    subscriptionRouter: SubscriptionBuyRouter = koinInject(),
    cardSelect: CardSelectRouter = koinInject(),
    subscriptionComponents: SubscriptionComponents = koinInject(),
) {
    // The cast throws ClassCastException unless the composition is hosted by a FragmentActivity.
    // handleEffect needs that activity for supportFragmentManager and startActivity.
    val context = LocalContext.current as FragmentActivity
    // remember has no key, so the formatter is built once with the first context and kept across
    // recompositions.
    val subscriptionUiMapper = remember { PriceFormatter(context) }

    // The by delegate reads the current state on each access, so a new state from the view model
    // recomposes the content below.
    val state by viewModel.collectState()
    // This scope is cancelled when the sheet leaves composition, which also cancels a card-select
    // open still running from handleEffect.
    val scope = rememberCoroutineScope()

    // Each effect is handled with the activity, sheet and scope captured here. handleEffect can
    // feed an event back into the view model, as FetchData does with OnFetchData.
    viewModel.collectSideEffect { effect ->
        handleEffect(
            context,
            bottomSheetDialog,
            effect,
            subscriptionRouter,
            cardSelect,
            viewModel,
            scope
        )
    }

    // The content depends only on its parameters, plain state and an event callback, so it can be
    // rendered with any state and no view model.
    SubscriptionBuySheetContent(
        state = state,
        subscriptionUiMapper = subscriptionUiMapper,
        subscriptionComponents = subscriptionComponents,
        onEvent = { event -> viewModel.onEvent(event) }
    )
}

/**
 * Stateless layout of the sheet. Every user action becomes a CardEvent passed to onEvent. What is
 * shown is chosen by state.subscriptionType, state.selectedPeriod and the paid-subscription
 * fields.
 */
@Composable
fun SubscriptionBuySheetContent(
    state: SubscriptionBuySheetState,
    subscriptionUiMapper: PriceFormatter,
    subscriptionComponents: SubscriptionComponents,
    onEvent: (CardEvent) -> Unit
) {
    // Filling the screen with BottomCenter alignment pins the sheet body to the bottom edge. The
    // same applies to the animated dialog, which sets no alignment of its own.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.BottomCenter
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Only the title, periods and description get medium horizontal padding. The divider
            // and buttons below set their own padding.
            Column(
                modifier = Modifier.padding(horizontal = DesignSystem.spacings.spacing.medium),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                TitleContainer(
                    tier = state.subscriptionType,
                    onCloseClick = { onEvent(CardEvent.OnCloseClicked) }
                )
                // One row per period, in list order. With three periods, indices 0 and 1 get small
                // bottom padding and index 2 gets 0.dp, so the last row has no trailing gap. The
                // selected flag uses equals against state.selectedPeriod, so a null selection
                // highlights no row. The MTS_PRIME flag is the same for every row.
                state.periods.forEachIndexed { index, period: SubscriptionPeriodView ->
                    subscriptionComponents.SubscriptionPeriodItem(
                        Modifier
                            .padding(
                                bottom = if (index == state.periods.lastIndex) {
                                    0.dp
                                } else {
                                    DesignSystem.spacings.spacing.small
                                }
                            )
                            .testId("SubscriptionBuySheetPeriodItem$index"),
                        period.periodText,
                        subscriptionUiMapper.formatPricePerUnit(period.pricePerPeriod, period.periodType),
                        period.discount,
                        period.price,
                        period.oldPrice,
                        period == state.selectedPeriod,
                        period.unavailableUntil,
                        state.subscriptionType == SubscriptionTier.MTS_PRIME,
                        "SubscriptionBuySheetSelectPeriodItem$index",
                        { onEvent(CardEvent.OnPeriodSelect(period)) }
                    )
                }
                // A null tier shows no extra cell. Only MTS_PRIME adds the "more about" link,
                // which sends state.mtsDetailsUrl.
                state.subscriptionType?.let {
                    when (it) {
                        SubscriptionTier.MTS_PRIME -> {
                            // The click lambda captures state.mtsDetailsUrl from the composition
                            // that built it, so a tap sends the URL of the last composed state.
                            Cell(
                                modifier = Modifier
                                    .padding(top = DesignSystem.spacings.spacing.small)
                                    .testId("SubscriptionBuySheetMoreAboutMtsButton"),
                                mainPart = MainPart.SimpleText(
                                    stringResource(ResourceIds.moreAboutMts),
                                    MainPart.TextStyle.Subtitle1,
                                    DesignSystem.colors.text.primary
                                ),
                                rightPart = RightPart.Icon(DesignSystem.icons.common.arrows.chevronRight),
                                onClick = { onEvent(CardEvent.OnMtsDetailsClick(state.mtsDetailsUrl)) }
                            )
                        }

                        else -> Unit
                    }
                }
                // The description is shown for every tier, including a null one; only its link
                // paragraph depends on the tier.
                Description(
                    modifier = Modifier.padding(top = DesignSystem.spacings.spacing.large),
                    tier = state.subscriptionType,
                    policyUrl = state.mtsPrimePolicyUrl,
                    agreementUrl = state.mtsPrimeCashbackPolicyUrl,
                    onEvent = onEvent,
                )
            }
            // The divider spans the full width because it sits outside the padded inner column.
            ContentDivider(Modifier.padding(bottom = DesignSystem.spacings.spacing.small))
            // There are three layouts. PLUS compares the selected period with the paid one.
            // MTS_PRIME replaces the card cell with the phone cell. Any other tier, including
            // null, shows the card cell and a plain buy button.
            when (state.subscriptionType) {
                SubscriptionTier.PLUS -> {
                    val selectedPeriod = state.selectedPeriod
                    // selectedPeriod?.durationPeriod is null when nothing is selected, so this
                    // branch is then taken only if paidDurationPeriod is also null. When the
                    // durations match, the sheet offers management of the active subscription
                    // instead of a purchase.
                    if (selectedPeriod?.durationPeriod == state.paidDurationPeriod) {
                        Text(
                            text = stringResource(ResourceIds.currentPeriodActive),
                            modifier = Modifier.padding(
                                start = DesignSystem.spacings.spacing.medium,
                                top = DesignSystem.spacings.spacing.large,
                                end = DesignSystem.spacings.spacing.medium,
                                bottom = DesignSystem.spacings.spacing.large
                            ),
                            color = DesignSystem.colors.text.secondary,
                            style = DesignSystem.typography.body
                        )
                        // Sends state.paidSubscriptionId. handleEffect opens subscription details
                        // when it receives an OpenManagement effect.
                        SecondaryButton(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(
                                    start = DesignSystem.spacings.spacing.medium,
                                    end = DesignSystem.spacings.spacing.medium,
                                    bottom = DesignSystem.spacings.spacing.large
                                )
                                .testId("SubscriptionBuySheetSubscriptionManagementButton"),
                            text = stringResource(ResourceIds.subscriptionManagement),
                            state = ButtonType.DEFAULT,
                            onClick = {
                                onEvent(CardEvent.OnOpenManagementClick(state.paidSubscriptionId))
                            }
                        )
                    } else {
                        // Reached when a different period, or none, is selected; the card picker
                        // precedes the action button.
                        ChooseCardContainer(data = state.defaultCard, onEvent = onEvent)
                        // isSubscriptionPaid switches the button between changing the period of an
                        // existing subscription and a first purchase. Both labels use the selected
                        // period's price text.
                        if (state.isSubscriptionPaid) {
                            // With no selected period the price argument is an empty string, so
                            // the formatted label has nothing in the price slot.
                            PrimaryButton(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(
                                        start = DesignSystem.spacings.spacing.medium,
                                        end = DesignSystem.spacings.spacing.medium,
                                        bottom = DesignSystem.spacings.spacing.large
                                    )
                                    .testId("SubscriptionBuySheetChangePeriodButton"),
                                text = stringResource(
                                    ResourceIds.changePeriodForPrice,
                                    state.selectedPeriod?.buttonBuyPriceText ?: ""
                                ),
                                onClick = { onEvent(CardEvent.OnChangePeriodClick) }
                            )
                        } else {
                            // Same layout as the change button, but it sends OnBuyClick and uses
                            // the buy test id shared with the other tiers' buy buttons.
                            PrimaryButton(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(
                                        start = DesignSystem.spacings.spacing.medium,
                                        end = DesignSystem.spacings.spacing.medium,
                                        bottom = DesignSystem.spacings.spacing.large
                                    )
                                    .testId("SubscriptionBuySheetBuyButton"),
                                text = stringResource(
                                    ResourceIds.buyForPrice,
                                    state.selectedPeriod?.buttonBuyPriceText ?: ""
                                ),
                                onClick = { onEvent(CardEvent.OnBuyClick) }
                            )
                        }
                    }
                }

                // MTS_PRIME shows no card picker. An info cell with state.userPhone takes
                // its place above the buy button.
                SubscriptionTier.MTS_PRIME -> {
                    MtsPaymentInfo(
                        modifier = Modifier.padding(bottom = DesignSystem.spacings.spacing.extraSmall),
                        text = state.userPhone
                    )
                    // Same button as the default branch; only the card cell is swapped for the
                    // payment info cell.
                    PrimaryButton(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(
                                start = DesignSystem.spacings.spacing.medium,
                                end = DesignSystem.spacings.spacing.medium,
                                bottom = DesignSystem.spacings.spacing.large
                            )
                            .testId("SubscriptionBuySheetBuyButton"),
                        text = stringResource(
                            ResourceIds.buyForPrice,
                            state.selectedPeriod?.buttonBuyPriceText ?: ""
                        ),
                        onClick = { onEvent(CardEvent.OnBuyClick) }
                    )
                }

                else -> {
                    // The default branch, including a null tier, always offers a first purchase;
                    // isSubscriptionPaid is not checked here.
                    ChooseCardContainer(data = state.defaultCard, onEvent = onEvent)
                    PrimaryButton(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(
                                start = DesignSystem.spacings.spacing.medium,
                                end = DesignSystem.spacings.spacing.medium,
                                bottom = DesignSystem.spacings.spacing.large
                            )
                            .testId("SubscriptionBuySheetBuyButton"),
                        text = stringResource(
                            ResourceIds.buyForPrice,
                            state.selectedPeriod?.buttonBuyPriceText ?: ""
                        ),
                        onClick = { onEvent(CardEvent.OnBuyClick) }
                    )
                }
            }
        }
        // Declared after the column, so the notification is drawn above the sheet content. Its
        // visibility follows only state.showDialog, with a 1000 ms fade each way.
        AnimatedVisibility(
            visible = state.showDialog,
            enter = fadeIn(animationSpec = tween(durationMillis = 1000)),
            exit = fadeOut(animationSpec = tween(durationMillis = 1000))
        ) {
            // Dismissing only sends OnDismissDialogClick. The notification stays until the state
            // sets showDialog to false, then fades out.
            BottomNotification(onDismiss = { onEvent(CardEvent.OnDismissDialogClick) })
        }
    }
}

/**
 * The tier selects one of three titles. A null tier, or any tier other than PLUS and MTS_PRIME,
 * gets the generic subscription title.
 */
@Composable
private fun TitleContainer(tier: SubscriptionTier?, onCloseClick: () -> Unit) {
    val title = when (tier) {
        SubscriptionTier.PLUS -> stringResource(ResourceIds.plusTitle)
        SubscriptionTier.MTS_PRIME -> stringResource(ResourceIds.mtsPrimeTitle)
        else -> stringResource(ResourceIds.subscriptionTitle)
    }
    // The Box overlays the title and close icon. The title is centred across the full width and
    // the icon sits at the end, so the icon never shifts the title.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = DesignSystem.spacings.spacing.large)
    ) {
        Text(
            text = title,
            modifier = Modifier.align(Alignment.Center),
            color = DesignSystem.colors.text.primary,
            style = DesignSystem.typography.title
        )
        // A tap calls onCloseClick, which the content maps to OnCloseClicked. The sheet itself
        // closes only on the CloseClick effect in handleEffect.
        Image(
            painter = painterResource(DesignSystem.icons.common.navigation.close),
            contentDescription = null,
            modifier = Modifier
                .safeClickable(onClick = onCloseClick)
                .align(Alignment.CenterEnd)
                .testId("SubscriptionBuySheetCloseButton")
        )
    }
}

/**
 * A NoCardViewData shows the choose-card prompt; any other card shows its cardNumberText. The icon
 * comes from data.cardIconResId in both cases, and a tap sends OnCardClick.
 */
@Composable
private fun ChooseCardContainer(data: CardViewData, onEvent: (CardEvent) -> Unit) {
    val title = when (data) {
        is CardViewData.NoCardViewData -> stringResource(ResourceIds.chooseCard)
        else -> data.cardNumberText
    }
    Cell(
        leftPart = LeftPart.Image(
            imageId = data.cardIconResId,
            imageShape = LeftPart.ImageShape.Circle
        ),
        mainPart = MainPart.SimpleText(
            title,
            MainPart.TextStyle.Body1,
            DesignSystem.colors.text.primary
        ),
        rightPart = RightPart.Icon(DesignSystem.icons.common.arrows.chevronRight),
        variant = CellVariant.Full,
        onClick = {
            onEvent(CardEvent.OnCardClick)
        }
    )
}

/**
 * Two-line cell with a fixed payment title above the given text in caption style. No onClick is
 * passed, so the cell only informs.
 */
@Composable
private fun MtsPaymentInfo(modifier: Modifier = Modifier, text: String) {
    Cell(
        modifier = modifier,
        leftPart = LeftPart.Icon(
            iconId = DesignSystem.icons.brand.mts,
            backgroundShape = LeftPart.ImageShape.Circle
        ),
        mainPart = MainPart.DoubleText(
            MainPart.SimpleText(
                stringResource(ResourceIds.mtsPaymentTitle),
                MainPart.TextStyle.Body1,
                DesignSystem.colors.text.primary
            ),
            MainPart.SimpleText(
                text,
                MainPart.TextStyle.Caption,
                DesignSystem.colors.text.primary
            )
        ),
        variant = CellVariant.Full
    )
}

/**
 * Legal text shared by every tier: two caption paragraphs, then the two-link policy text only for
 * MTS_PRIME, then a trailing spacer. Both URLs are passed in even when the links are not shown.
 */
@Composable
private fun Description(
    modifier: Modifier = Modifier,
    tier: SubscriptionTier?,
    policyUrl: String,
    agreementUrl: String,
    onEvent: (CardEvent) -> Unit,
) {
    Column(modifier = modifier) {
        Text(
            text = stringResource(id = ResourceIds.subscriptionDescription),
            color = DesignSystem.colors.text.secondary,
            style = DesignSystem.typography.caption
        )
        Text(
            text = stringResource(id = ResourceIds.subscriptionTerms),
            modifier = Modifier.padding(top = DesignSystem.spacings.spacing.extraSmall),
            color = DesignSystem.colors.text.secondary,
            style = DesignSystem.typography.caption
        )
        // A null tier and tiers other than MTS_PRIME skip the links and keep only the two
        // captions.
        tier?.let {
            when (it) {
                SubscriptionTier.MTS_PRIME -> {
                    MtsPoliciesText(
                        modifier = Modifier.padding(top = DesignSystem.spacings.spacing.extraSmall),
                        policyUrl = policyUrl,
                        agreementUrl = agreementUrl,
                        onEvent = onEvent,
                    )
                }

                else -> Unit
            }
        }
        // A fixed trailing gap that separates the description from the divider below.
        Spacer(modifier = Modifier.height(DesignSystem.spacings.size.large))
    }
}

/**
 * Builds one paragraph from four string-array pieces. Piece 0 is plain, piece 1 links to
 * policyUrl, piece 2 is plain and piece 3 links to agreementUrl. The array must have at least four
 * entries, or indexing throws.
 */
@Composable
private fun MtsPoliciesText(
    modifier: Modifier = Modifier,
    policyUrl: String,
    agreementUrl: String,
    onEvent: (CardEvent) -> Unit,
) {
    val mtsPolicies = stringArrayResource(id = ArrayIds.mtsPolicies)
    // The paragraph style wraps the whole text. The span style gives each piece the caption font
    // and color, and only the linked pieces add an underline.
    val paragraphStyle = DesignSystem.typography.caption.toParagraphStyle()
    val spanStyle = DesignSystem.typography.caption.toSpanStyle()

    // Both links carry the same tag; the annotation holds the URL to open.
    val text = buildAnnotatedString {
        withStyle(paragraphStyle) {
            withStyle(spanStyle) {
                append(mtsPolicies[0])
            }
            // The annotation covers only text appended before the matching pop(), so only piece 1
            // maps to policyUrl.
            pushStringAnnotation(
                tag = "mtsPolicyTag",
                annotation = policyUrl
            )
            withStyle(spanStyle.copy(textDecoration = TextDecoration.Underline)) {
                append(mtsPolicies[1])
            }
            // pop() closes the most recent push, the annotation. Without it, piece 2 and
            // everything after it would also carry the policy URL.
            pop()
            withStyle(spanStyle) {
                append(mtsPolicies[2])
            }
            // The second link reuses the same tag, so only the annotation value tells the two
            // targets apart.
            pushStringAnnotation(
                tag = "mtsPolicyTag",
                annotation = agreementUrl
            )
            withStyle(spanStyle.copy(textDecoration = TextDecoration.Underline)) {
                append(mtsPolicies[3])
            }
            // Closes the annotation around piece 3; no text follows it.
            pop()
        }
    }

    // A tap is resolved by character offset. Passing position as both start and end returns the
    // annotations covering that character. A tap on a plain piece gives an empty list and sends
    // nothing; a tap on piece 3 sends OnMtsPolicyClick with agreementUrl.
    ClickableText(
        text = text,
        modifier = modifier,
        onClick = { position ->
            text.getStringAnnotations("mtsPolicyTag", position, position)
                .firstOrNull()
                ?.let { annotation ->
                    onEvent(
                        CardEvent.OnMtsPolicyClick(annotation.item)
                    )
                }
        }
    )
}

/**
 * Maps each SubscriptionBuyAction effect to one action: routing to another sheet, starting an
 * activity, showing a toast, feeding an event back into the view model, or closing the sheet.
 */
private fun handleEffect(
    activity: FragmentActivity,
    sheet: SubscriptionBuyBottomSheet,
    effect: SubscriptionBuyAction,
    subscriptionRouter: SubscriptionBuyRouter,
    cardSelect: CardSelectRouter,
    viewModel: SubscriptionBuyViewModel,
    scope: CoroutineScope
) {
    when (effect) {
        SubscriptionBuyAction.OpenCardSelectSheet -> {
            // Opening the card selector runs in the composition scope, so it stops if the sheet
            // leaves composition first.
            scope.launch {
                // Uses the sheet's own activity through requireActivity, which throws if the sheet
                // is no longer attached. The entryPoint string identifies this sheet to the
                // selector.
                cardSelect.open(
                    sheet.requireActivity(),
                    CardSelectSheetArgument(entryPoint = "plus_period_sheet")
                )
            }
        }

        is SubscriptionBuyAction.OpenSubscriptionProcessScreen -> {
            // The processing type is always PURCHASE. Id, tier, scenario and duration come from
            // the effect unchanged. The activity's fragment manager is used, so the processing
            // sheet is not a child of this sheet.
            subscriptionRouter.showProcessingSheet(
                activity.supportFragmentManager,
                ProcessingType.PURCHASE,
                effect.subscriptionId,
                effect.subscriptionType,
                effect.purchaseScenario,
                effect.durationPeriod
            )
        }

        is SubscriptionBuyAction.OpenMtsPolicyLink -> {
            // The data URI and MIME type are set in one call, because setData and setType each
            // clear the other. The PDF type limits matches to apps whose intent filters accept
            // application/pdf.
            val share = Intent(Intent.ACTION_VIEW)
            share.setDataAndType(Uri.parse(effect.url), "application/pdf")
            // The chooser asks the user to pick an app on every open, titled with the openWith
            // string.
            val intent = Intent.createChooser(share, sheet.getString(ResourceIds.openWith))
            // The assignment replaces all flags on the chooser intent with FLAG_ACTIVITY_NEW_TASK.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            activity.startActivity(intent)
        }

        is SubscriptionBuyAction.OpenMtsDetailsLink -> {
            // No MIME type or chooser is set here, so the system resolves the URL to a default
            // handler or its own picker.
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(effect.url)))
        }

        is SubscriptionBuyAction.OpenManagement -> {
            // Opens details for the effect's subscription id through the activity's fragment
            // manager.
            subscriptionRouter.showSubscriptionDetails(activity.supportFragmentManager, effect.subscriptionId)
        }

        is SubscriptionBuyAction.ErrorToast -> {
            // Shown through the sheet as a red toast with the effect's message as given.
            sheet.showToast(ToastMessage.RedMessage(message = effect.message))
        }

        SubscriptionBuyAction.FetchData -> {
            // The effect is turned straight back into an event, so the fetch takes the view
            // model's normal event path.
            viewModel.onEvent(CardEvent.OnFetchData)
        }

        is SubscriptionBuyAction.CloseClick -> {
            // Closing is done by the sheet object, not by Compose state.
            sheet.close()
        }
    }
}
