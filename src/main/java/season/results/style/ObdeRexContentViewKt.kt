/*
 * Renders one page of the season results as a reward card. ObdeRexContentView picks the page at
 * the given index and dispatches on its subtype to one private view. Each private view works out a
 * title, an optional value, a caption and an icon from string and icon resources plus the page's
 * data, then passes them to RewardView. The distance and ride-count pages change their caption,
 * and for ride count also their icon, by the page's reward level. The promo page passes a
 * composable lambda into RewardView's icon position instead of an icon constant.
 */
package season.results.style

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import app.datetime.DateFormatter
import app.obderex.RewardIcons
import app.obderex.ObdeRexTheme
import ru.altavan.feature_season_results.impl.entity.RewardLevel
import ru.altavan.feature_season_results.impl.entity.SeasonResultPage

@Composable
private fun TotalDistanceView(
    distance: SeasonResultPage.TotalDistance,
    modifier: Modifier = Modifier,
) {
    // The caption depends on the reward level, while the icon stays fixed. This when has no else
    // branch and covers all four levels, so adding a RewardLevel constant stops compilation here
    // and in TotalRideCountView until it is handled.
    val caption = when (distance.getRewardLevel()) {
        RewardLevel.LEVEL_1 -> stringResource(ObdeRexTheme.ResourceIds.emptyState)
        RewardLevel.LEVEL_2 -> stringResource(ObdeRexTheme.ResourceIds.errorState)
        RewardLevel.LEVEL_3 -> stringResource(ObdeRexTheme.ResourceIds.loadingState)
        RewardLevel.LEVEL_4 -> stringResource(ObdeRexTheme.ResourceIds.retryLabel)
    }
    val title = stringResource(ObdeRexTheme.ResourceIds.sortLabel)
    // distance.distance is passed as a format argument to the rankLabel string.
    val value = stringResource(ObdeRexTheme.ResourceIds.rankLabel, distance.distance)
    RewardView(title, value, caption, RewardIcons.distanceIcon, modifier)
}

@Composable
private fun TotalRideCountView(
    count: SeasonResultPage.TotalRideCount,
    modifier: Modifier = Modifier,
) {
    // getRewardLevel is called separately for the icon and for the caption. Both when expressions
    // must stay in step, so that a level-3 count gets both the level-3 icon and the header
    // caption.
    val icon = when (count.getRewardLevel()) {
        RewardLevel.LEVEL_1 -> RewardIcons.rideCountLevel1Icon
        RewardLevel.LEVEL_2 -> RewardIcons.rideCountLevel2Icon
        RewardLevel.LEVEL_3 -> RewardIcons.rideCountLevel3Icon
        RewardLevel.LEVEL_4 -> RewardIcons.rideCountLevel4Icon
    }
    val caption = when (count.getRewardLevel()) {
        RewardLevel.LEVEL_1 -> stringResource(ObdeRexTheme.ResourceIds.primaryText)
        RewardLevel.LEVEL_2 -> stringResource(ObdeRexTheme.ResourceIds.secondaryText)
        RewardLevel.LEVEL_3 -> stringResource(ObdeRexTheme.ResourceIds.header)
        RewardLevel.LEVEL_4 -> stringResource(ObdeRexTheme.ResourceIds.footer)
    }
    val title = stringResource(ObdeRexTheme.ResourceIds.caption)
    // The count is shown through toString, with no plural or locale formatting.
    val value = count.count.toString()
    RewardView(title, value, caption, icon, modifier)
}

@Composable
private fun TotalTimeView(
    time: SeasonResultPage.TotalTime,
    modifier: Modifier = Modifier,
) {
    val title = stringResource(ObdeRexTheme.ResourceIds.scoreLabel)
    // hours and minutes are passed as two format arguments in that order. For 5 hours and 7
    // minutes, the first placeholder receives 5 and the second receives 7.
    val value = stringResource(ObdeRexTheme.ResourceIds.trophyIcon, time.hours, time.minutes)
    val caption = stringResource(ObdeRexTheme.ResourceIds.medalIcon)
    RewardView(title, value, caption, RewardIcons.timeIcon, modifier)
}

@Composable
private fun ZeroView(modifier: Modifier = Modifier) {
    val title = stringResource(ObdeRexTheme.ResourceIds.divider)
    val caption = stringResource(ObdeRexTheme.ResourceIds.badge)
    // Passing null for the value lets RewardView show this card without a value line.
    RewardView(title, null, caption, RewardIcons.zeroIcon, modifier)
}

@Composable
private fun CitiesView(
    cities: SeasonResultPage.Cities,
    modifier: Modifier = Modifier,
) {
    val title = stringResource(ObdeRexTheme.ResourceIds.iconArrow)
    val value = cities.count.toString()
    val caption = stringResource(ObdeRexTheme.ResourceIds.iconStar)
    RewardView(title, value, caption, RewardIcons.citiesIcon, modifier)
}

@Composable
private fun FeedbacksView(
    feedbacks: SeasonResultPage.Feedbacks,
    modifier: Modifier = Modifier,
) {
    val title = stringResource(ObdeRexTheme.ResourceIds.dateLabel)
    // feedbacks.count is passed twice. The first copy picks the plural form and the second fills
    // the placeholder. For a count of 1, the singular form is used, with 1 substituted.
    val value = pluralStringResource(ObdeRexTheme.ResourceIds.dimenSmallSpacing, feedbacks.count, feedbacks.count)
    val caption = stringResource(ObdeRexTheme.ResourceIds.countLabel)
    RewardView(title, value, caption, RewardIcons.feedbacksIcon, modifier)
}

@Composable
private fun LongestRideView(
    ride: SeasonResultPage.LongestRide,
    modifier: Modifier = Modifier,
) {
    val title = stringResource(ObdeRexTheme.ResourceIds.backButton)
    val value = stringResource(ObdeRexTheme.ResourceIds.nameLabel, ride.minutes)
    val caption = stringResource(ObdeRexTheme.ResourceIds.teamLabel)
    RewardView(title, value, caption, RewardIcons.longestRideIcon, modifier)
}

@Composable
private fun PromoView(modifier: Modifier = Modifier) {
    // The style is read here and captured by the lambda, which then draws with it.
    val style = LocalStyle.current
    val title = stringResource(ObdeRexTheme.ResourceIds.statusLabel)
    val value = stringResource(ObdeRexTheme.ResourceIds.tabTitle)
    val caption = stringResource(ObdeRexTheme.ResourceIds.tabSubtitle)
    RewardView(title, value, caption, { PromoRewardContent(style) }, modifier)
}

@Composable
private fun BoxScope.PromoRewardContent(style: Style) {
    val painter = painterResource(RewardIcons.promoIcon)
    Image(
        painter, null, Modifier.fillMaxWidth()
            .padding(top = style.dimen.verticalPadding)
            .padding(horizontal = style.dimen.horizontalPadding)
            .align(Alignment.Center), contentScale = ContentScale.Fit
    )
}

@Composable
private fun RecordDayView(
    day: SeasonResultPage.RecordDay,
    modifier: Modifier = Modifier,
) {
    val title = stringResource(ObdeRexTheme.ResourceIds.yearLabel)
    val value = pluralStringResource(ObdeRexTheme.ResourceIds.dimenPadding, day.rideCount, day.rideCount)
    // The record date is formatted by DateFormatter first, and the resulting text then fills the
    // spacingLabel placeholder.
    val caption = stringResource(ObdeRexTheme.ResourceIds.spacingLabel, DateFormatter.format(day.date))
    RewardView(title, value, caption, RewardIcons.recordDayIcon, modifier)
}

@Composable
internal fun ObdeRexContentView(
    pages: List<SeasonResultPage>,
    index: Int,
    modifier: Modifier = Modifier,
) {
    // getOrNull with return makes an index that is negative or past the end render nothing instead
    // of throwing. For example, index 3 in a three-page list shows no content. Splash, Welcome,
    // Zero and Promo pages pass no page data to their views.
    when (val page = pages.getOrNull(index) ?: return) {
        is SeasonResultPage.Splash -> ObdeRexSplashView(modifier)
        is SeasonResultPage.Welcome -> WelcomeView(modifier)
        is SeasonResultPage.Zero -> ZeroView(modifier)
        is SeasonResultPage.TotalRideCount -> TotalRideCountView(page, modifier)
        is SeasonResultPage.TotalDistance -> TotalDistanceView(page, modifier)
        is SeasonResultPage.TotalTime -> TotalTimeView(page, modifier)
        is SeasonResultPage.LongestRide -> LongestRideView(page, modifier)
        is SeasonResultPage.RecordDay -> RecordDayView(page, modifier)
        is SeasonResultPage.Cities -> CitiesView(page, modifier)
        is SeasonResultPage.Feedbacks -> FeedbacksView(page, modifier)
        is SeasonResultPage.Promo -> PromoView(modifier)
    }
}
