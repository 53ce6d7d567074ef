/*
 * Renders a static skeleton of the promotion screen while its content loads. It is a vertically
 * scrolling column of shimmer bars, a card of four rows built by HowItWorksShimmerItem, and a
 * horizontally scrolling strip of four cards built by HistoryShimmerItem. All bars share one faint
 * shimmer color, computed once in PlusPromotionLoadingView and passed down, so the helpers keep no
 * state. The only input, onEvent, is used solely to report a system back press.
 */
package app.promotion.view

import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import ru.altavan.feature_subscription.plus.impl.promotion.presentation.landing.PromotionEvent
import app.resources2.StringIds
import app.ui.compose.shimmerModifier
import resources.ThemeColors
import ui.compose.DefaultComponents
import modifier2.testId

@Suppress("detekt.LongMethod")
@Composable
fun PlusPromotionLoadingView(onEvent: (PromotionEvent) -> Unit) {
	val containerColor = ThemeColors.color(StringIds.cardBackground)
	val shape = RoundedCornerShape(24.dp)
	// The base shimmer color keeps its hue but drops to 4% alpha, so each bar shows as a faint
	// tint over the page and card backgrounds; helpers get this value instead of computing it
	// again.
	val shimmerBackground = ThemeColors.color(StringIds.shimmerBase).copy(alpha = 0.04f)

	// The fixed heights and gaps add up to more than many screens can show, so the column scrolls
	// vertically; the testId tag lets UI tests find the loading state.
	Column(
		modifier = Modifier
			.fillMaxWidth()
			.verticalScroll(rememberScrollState())
			.testId("PlusPromotionLoading"),
		verticalArrangement = Arrangement.Top,
		horizontalAlignment = Alignment.Start,
	) {
		// Every event from the handler is forwarded as CloseClicked
		androidx.activity.compose.BackHandler {
			// While this view is composed, the handler takes the back press, so the default back
			// handling does not run during loading.
			onEvent(PromotionEvent.OnCloseClicked)
		}
		// Padding comes before size, so the 20dp inset lies outside the 293x24 box, and the
		// shimmer applied last fills only that box; a 12dp radius is half of the 24dp height,
		// which gives a pill shape.
		Spacer(
			modifier = Modifier
				.padding(horizontal = 20.dp)
				.size(width = 293.dp, height = 24.dp)
				.shimmerModifier(shape = RoundedCornerShape(12.dp), color = shimmerBackground),
		)

		Spacer(
			modifier = Modifier
				.padding(horizontal = 20.dp)
				.padding(top = 12.dp)
				.size(width = 261.dp, height = 24.dp)
				.shimmerModifier(shape = RoundedCornerShape(12.dp), color = shimmerBackground),
		)

		Spacer(
			modifier = Modifier
				.padding(horizontal = 20.dp)
				.padding(top = 32.dp)
				.size(width = 360.dp, height = 16.dp)
				.shimmerModifier(shape = RoundedCornerShape(8.dp), color = shimmerBackground),
		)

		Spacer(
			modifier = Modifier
				.padding(horizontal = 20.dp)
				.padding(top = 8.dp)
				.size(width = 290.dp, height = 16.dp)
				.shimmerModifier(shape = RoundedCornerShape(8.dp), color = shimmerBackground),
		)

		// A spacer with no shimmer leaves a blank 200dp band in the skeleton.
		Spacer(
			modifier = Modifier
				.height(200.dp),
		)

		Spacer(
			modifier = Modifier
				.padding(horizontal = 20.dp)
				.size(width = 240.dp, height = 24.dp)
				.shimmerModifier(shape = RoundedCornerShape(12.dp), color = shimmerBackground),
		)

		// With 2dp elevation this card stands out from the page, unlike the history cards, which
		// use 0dp.
		Surface(
			modifier = Modifier
				.padding(horizontal = 20.dp)
				.padding(top = 20.dp)
				.background(containerColor, shape = shape),
			shape = shape,
			elevation = 2.dp,
		) {
			Column(
				verticalArrangement = Arrangement.Top,
				horizontalAlignment = Alignment.Start,
			) {
				// Dividers sit only between rows, so four rows get three dividers and none follows
				// the last row.
				HowItWorksShimmerItem(shimmerBackground)

				DefaultComponents.contentDivider()

				HowItWorksShimmerItem(shimmerBackground)

				DefaultComponents.contentDivider()

				HowItWorksShimmerItem(shimmerBackground)

				DefaultComponents.contentDivider()

				HowItWorksShimmerItem(shimmerBackground)
			}
		}

		Spacer(
			modifier = Modifier
				.height(32.dp),
		)

		Spacer(
			modifier = Modifier
				.padding(horizontal = 20.dp)
				.size(width = 240.dp, height = 24.dp)
				.shimmerModifier(shape = RoundedCornerShape(12.dp), color = shimmerBackground),
		)

		// This row has its own scroll state, separate from the column's vertical one, so the four
		// fixed-width cards can scroll sideways inside the vertically scrolling page.
		Row(
			modifier = Modifier
				.horizontalScroll(rememberScrollState())
				.padding(top = 20.dp),
			horizontalArrangement = Arrangement.Start,
			verticalAlignment = Alignment.Top,
		) {
			// The first card carries the 20dp page inset at its start and the last carries it at
			// its end, with 8dp gaps between cards, so both ends of the strip line up with the
			// bars above.
			HistoryShimmerItem(modifier = Modifier.padding(start = 20.dp), shimmerBackground = shimmerBackground)
			HistoryShimmerItem(modifier = Modifier.padding(start = 8.dp), shimmerBackground = shimmerBackground)
			HistoryShimmerItem(modifier = Modifier.padding(start = 8.dp), shimmerBackground = shimmerBackground)
			HistoryShimmerItem(modifier = Modifier.padding(start = 8.dp, end = 20.dp), shimmerBackground = shimmerBackground)
		}

		Spacer(
			modifier = Modifier
				.height(24.dp),
		)

		Spacer(
			modifier = Modifier
				.padding(horizontal = 20.dp)
				.size(width = 290.dp, height = 10.dp)
				.shimmerModifier(shape = RoundedCornerShape(5.dp), color = shimmerBackground),
		)

		Spacer(
			modifier = Modifier
				.padding(horizontal = 20.dp)
				.padding(top = 8.dp)
				.size(width = 354.dp, height = 10.dp)
				.shimmerModifier(shape = RoundedCornerShape(5.dp), color = shimmerBackground),
		)

		Spacer(
			modifier = Modifier
				.padding(horizontal = 20.dp)
				.padding(top = 16.dp)
				.size(width = 290.dp, height = 10.dp)
				.shimmerModifier(shape = RoundedCornerShape(8.dp), color = shimmerBackground),
		)

		Spacer(
			modifier = Modifier
				.height(120.dp),
		)
	}
}

@Composable
private fun HistoryShimmerItem(modifier: Modifier, shimmerBackground: Color) {
	// Each card resolves its own container color and 24dp shape, so the caller only supplies
	// spacing and the shimmer color.
	val containerColor = ThemeColors.color(StringIds.cardBackground)
	val shape = RoundedCornerShape(24.dp)

	// wrapContentSize sizes the card to its fixed-size content plus the 20dp inner padding on
	// every side.
	Surface(
		modifier = modifier
			.wrapContentSize()
			.background(containerColor, shape),
		shape = shape,
		elevation = 0.dp,
	) {
		Column(
			verticalArrangement = Arrangement.Top,
			horizontalAlignment = Alignment.Start,
			modifier = Modifier.padding(20.dp),
		) {
			Row(
				horizontalArrangement = Arrangement.Start,
				verticalAlignment = Alignment.CenterVertically,
			) {
				// A 44dp square with 22dp corners draws a circle.
				Spacer(
					modifier = Modifier
						.size(44.dp)
						.shimmerModifier(shape = RoundedCornerShape(22.dp), color = shimmerBackground),
				)
				// Here size comes before padding, so the 70x20 box includes the 12dp start inset,
				// and the shimmer covers only the remaining 58x20; swapping the order would make a
				// 70dp bar that sits 12dp further right.
				Spacer(
					modifier = Modifier
						.size(width = 70.dp, height = 20.dp)
						.padding(start = 12.dp)
						.shimmerModifier(shape = RoundedCornerShape(10.dp), color = shimmerBackground),
				)
			}
			// Five 12dp-high bars of uneven widths (174, 148, 128, 172 and 94dp) look like ragged
			// lines of text; 6dp corners round their ends fully.
			Spacer(
				modifier = Modifier
					.padding(top = 12.dp)
					.size(width = 174.dp, height = 12.dp)
					.shimmerModifier(shape = RoundedCornerShape(6.dp), color = shimmerBackground),
			)
			Spacer(
				modifier = Modifier
					.padding(top = 8.dp)
					.size(width = 148.dp, height = 12.dp)
					.shimmerModifier(shape = RoundedCornerShape(6.dp), color = shimmerBackground),
			)
			Spacer(
				modifier = Modifier
					.padding(top = 8.dp)
					.size(width = 128.dp, height = 12.dp)
					.shimmerModifier(shape = RoundedCornerShape(6.dp), color = shimmerBackground),
			)
			Spacer(
				modifier = Modifier
					.padding(top = 8.dp)
					.size(width = 172.dp, height = 12.dp)
					.shimmerModifier(shape = RoundedCornerShape(6.dp), color = shimmerBackground),
			)
			Spacer(
				modifier = Modifier
					.padding(top = 8.dp)
					.size(width = 94.dp, height = 12.dp)
					.shimmerModifier(shape = RoundedCornerShape(6.dp), color = shimmerBackground),
			)
		}
	}
}

@Composable
private fun HowItWorksShimmerItem(shimmerBackground: Color) {
	// Each row places a 48dp rounded square beside two bars, inset 20dp horizontally and 16dp
	// vertically inside the card.
	Row(
		modifier = Modifier.padding(horizontal = 20.dp, vertical = 16.dp),
		horizontalArrangement = Arrangement.Start,
		verticalAlignment = Alignment.CenterVertically,
	) {
		Spacer(
			modifier = Modifier
				.size(48.dp)
				.shimmerModifier(shape = RoundedCornerShape(16.dp), color = shimmerBackground),
		)

		Column(
			verticalArrangement = Arrangement.Top,
			horizontalAlignment = Alignment.Start,
		) {
			// The 16dp start padding is the gap between the square and the bars; the row is 48 +
			// 16 + 261 = 325dp wide before its 40dp of horizontal padding.
			Spacer(
				modifier = Modifier
					.padding(start = 16.dp)
					.size(width = 261.dp, height = 16.dp)
					.shimmerModifier(shape = RoundedCornerShape(8.dp), color = shimmerBackground),
			)

			Spacer(
				modifier = Modifier
					.padding(start = 16.dp, top = 8.dp)
					.size(width = 154.dp, height = 16.dp)
					.shimmerModifier(shape = RoundedCornerShape(8.dp), color = shimmerBackground),
			)
		}
	}
}
