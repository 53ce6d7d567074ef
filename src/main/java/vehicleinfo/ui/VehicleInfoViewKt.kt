/*
 * Draws the vehicle panel for one activity: a bordered header row with battery, status text, bonus
 * balance and an optional emoji indicator, followed by a two-column lazy grid of action tiles.
 * Which tiles appear, and in what order, depends on the lock type and on whether the activity
 * status is Booking. Each tile is added by a small LazyGridScope extension that wraps it in one
 * grid item. Clicks are turned into UiEvent values and passed to onEvent. The wallet, help and
 * lock tiles stop taking clicks while state.isWaiting is true.
 */
package vehicleinfo.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import theme.components.BatteryIndicator
import theme.components.Battery
import androidx.compose.ui.draw.alpha
import obdetor.contract.UiEvent
import resources.R
import ui.vehicleinfo.Code
import ui.vehicleinfo.ElectronicLock
import ui.vehicleinfo.TwoInOneLock
import ui.vehicleinfo.VehicleHelp
import ui.vehicleinfo.Wallet
import ride.state.VehicleInfoState
import ru.altavan.base_websocket.api.entity.WebsocketActivity.ActivityStatus
import ru.altavan.base_websocket.api.entity.WebsocketActivity.TransportType
import ru.altavan.data_ordering.api.entity.ChargeResponse
import ru.altavan.data_ordering.api.entity.LockType
import app.config.DesignSystem

@Composable
public fun VehicleInfoView(
  activityId: String,
  state: VehicleInfoState,
  onEvent: ((UiEvent) -> Unit),
): Unit {
  // True only when the lock type is none of Code, Electronic or TwoInOne and the status is not
  // Booking. For example, a Code lock gives false, and a Booking status gives false whatever the
  // lock type is.
  val showDivider = state.lockType !in
      setOf(LockType.Code, LockType.Electronic, LockType.TwoInOne) &&
      state.status != ActivityStatus.Booking
  Column(modifier = Modifier.background(color = DesignSystem.colors.common.background), content = {
        VehicleInfoHeader(state = state)
        LazyVerticalGrid(
          columns = GridCells.Fixed(count = 2),
          contentPadding = PaddingValues(
            start = DesignSystem.dimens.spacing.small,
            top = DesignSystem.dimens.spacing.extraSmall,
            end = DesignSystem.dimens.spacing.small,
            bottom = 50.dp
          ),
          horizontalArrangement = Arrangement.spacedBy(space = DesignSystem.dimens.spacing.extraSmall),
          content = fun LazyGridScope.() {
            // The wallet is always added first, so it always takes the left cell of the first row.
            // Later items fill cells left to right in the order they are added here.
            buttonItem(state = state, onEvent = onEvent)
            // Tracing one case: a non-Booking Code lock yields wallet and code in row one, then
            // spacer and divider in row two.
            if (state.status == ActivityStatus.Booking) {
              descriptionItem(state = state, onEvent = onEvent)
            }
            // Electronic is tested before the showDivider check. Electronic already makes
            // showDivider false, so the two can never both add an item.
            if (state.lockType == LockType.Electronic) {
              electronicLockItem(onEvent = onEvent, activityId = activityId, state = state)
            }
            // This fills the cell beside the wallet when no lock tile would. With a non-Booking
            // status and some other lock type, the row reads wallet and divider.
            if (showDivider) {
              item(content = {
                ChargeDividerItem()
              }, )
            }
            if (state.lockType == LockType.Code) {
              codeItem(state = state)
            }
            if (state.lockType == LockType.TwoInOne) {
              twoInOneItem(state = state, onEvent = onEvent, activityId = activityId)
            }
            // this@Column is passed so the item can reach the outer Column's scope.
            spacerItem(columnScope = this@Column)
            // This trailing divider is added in every case. In the non-Booking, other-lock case,
            // two dividers therefore appear.
            item(content = {
              ChargeDividerItem()
            }, )
          }, )
      }, )
}

@Composable
private fun VehicleInfoHeader(state: VehicleInfoState): Unit {
  // Together with isWaiting, this decides whether the battery icon is shown dimmed.
  val isExtremelyLow = state.charge ==
      ChargeResponse.ChargeStatus.CHARGE_IS_EXTREMELY_LOW
  Row(
    modifier = Modifier.fillMaxWidth()
      .padding(horizontal = DesignSystem.dimens.spacing.large)
      .border(
        width = 1.dp,
        color = DesignSystem.colors.common.border,
        shape = RoundedCornerShape(size = DesignSystem.dimens.corners.medium)
      )
      .padding(
        horizontal = DesignSystem.dimens.spacing.large,
        vertical = DesignSystem.dimens.spacing.smallBigger
      ),
    verticalAlignment = Alignment.CenterVertically,
    content = {
        val battery = state.batteryState
        if (battery != null) {
          // Drawn only when batteryState is non-null. Alpha is 1.0 only when the activity is
          // neither waiting nor extremely low. If either is true, for example isWaiting true with
          // a normal charge, alpha drops to 0.5.
          Battery(
            batteryState = battery,
            modifier = Modifier.size(size = DesignSystem.dimens.sizes.icon)
              .alpha(if (!state.isWaiting && !isExtremelyLow) 1.0F else 0.5F)
          )
        }
        Spacer(modifier = Modifier.width(width = DesignSystem.dimens.sizes.medium))
        Column(modifier = Modifier.horizontalScroll(state = rememberScrollState()), content = {
              Row(verticalAlignment = Alignment.CenterVertically, content = {
                    when (state.transportType) {
                      // These three types share one branch. It shows the vehicleStatus text in
                      // state.textColor and draws nothing when vehicleStatus is null.
                      TransportType.Scooter, TransportType.SnowScooter, TransportType.EBike -> {
                        val status = state.vehicleStatus
                        if (status != null) {
                          Text(
                            text = stringResource(id = status.textId),
                            color = state.textColor,
                            style = DesignSystem.typography.bodyMedium
                          )
                          // A small spinner follows the status text while that status reports it
                          // is loading.
                          if (status.isLoading) {
                            Spacer(modifier = Modifier.width(width = DesignSystem.dimens.sizes.small))
                            CircularProgressIndicator(
                              modifier = Modifier.size(size = DesignSystem.dimens.sizes.loader),
                              strokeWidth = 2.dp
                            )
                          }
                        }
                      }
                      // Bikes always show the same fixed status string and ignore vehicleStatus.
                      // Any other transport type leaves this row empty.
                      TransportType.Bike -> {
                        Text(
                          text = stringResource(id = R.string.bike_status),
                          color = state.textColor,
                          style = DesignSystem.typography.bodyMedium
                        )
                      }
                      else -> Unit
                    }
                  }, )
              Spacer(modifier = Modifier.height(height = DesignSystem.dimens.sizes.small))
              Row(verticalAlignment = Alignment.CenterVertically, content = {
                    Image(
                      painter = painterResource(id = DesignSystem.icons.common.small.bonus),
                      contentDescription = null
                    )
                    Spacer(modifier = Modifier.width(width = DesignSystem.dimens.sizes.small))
                    Text(
                      text = state.bonuses.orEmpty(),
                      style = DesignSystem.typography.titleLarge
                    )
                  }, )
            }, )
        Spacer(modifier = Modifier.weight(weight = 1.0F))
        val emojiId = state.emojiId
        if (emojiId != null) {
          // Shown only when emojiId is non-null. The weighted Spacer before it takes all the free
          // width, which pushes this indicator to the far end of the header.
          Row(verticalAlignment = Alignment.CenterVertically, content = {
                BatteryIndicator(
                  iconRes = emojiId,
                  tintColor = true
                )
              }, )
        }
      }, )
}

// The weight comes from the column that holds the grid.
private fun LazyGridScope.spacerItem(columnScope: ColumnScope): Unit {
  item(content = {
        with(columnScope) {
          // Modifier.weight is an extension available only inside ColumnScope, and a lazy grid
          // item is not one. The with block brings the outer scope into reach so that weight can
          // be used here.
          Spacer(modifier = Modifier.weight(weight = 1.0F))
        }
      }, )
}

/**
 * Shows the locked state and the transport type. A click sends OnLockClick carrying only
 * activityId. Clicks are disabled while isWaiting is true.
 */
private fun LazyGridScope.twoInOneItem(
  state: VehicleInfoState,
  onEvent: ((UiEvent) -> Unit),
  activityId: String,
): Unit {
  item(content = {
        TwoInOneLock(
          locked = state.isLocked,
          type = state.transportType,
          onClick = fun () {
                  onEvent.invoke(
                    UiEvent.OnLockClick(activityId = activityId)
                  )
                },
          clickable = !state.isWaiting
        )
      }, )
}

/**
 * Displays lockCode, falling back to an empty string when it is null. This tile has no click
 * handler and ignores isWaiting.
 */
private fun LazyGridScope.codeItem(state: VehicleInfoState): Unit {
  item(content = {
        Code(
          code = state.lockCode.orEmpty()
        )
      }, )
}

/**
 * Sends the same OnLockClick event as the two-in-one tile. The event carries only activityId, not
 * the lock type.
 */
private fun LazyGridScope.electronicLockItem(onEvent: ((UiEvent) -> Unit), activityId: String,
    state: VehicleInfoState,
    ): Unit {
  item(content = {
        ElectronicLock(onClick = fun () {
                onEvent.invoke(
                  UiEvent.OnLockClick(activityId = activityId)
                )
              },
          clickable = !state.isWaiting
        )
      }, )
}

/**
 * Added only during Booking. A click sends OnHelpClick, which has no arguments, and clicks are
 * disabled while waiting.
 */
private fun LazyGridScope.descriptionItem(state: VehicleInfoState, onEvent: ((UiEvent) -> Unit),
    ): Unit {
  item(content = {
        VehicleHelp(onClick = fun () {
              onEvent.invoke(UiEvent.OnHelpClick)
            },
          clickable = !state.isWaiting
        )
      }, )
}

/**
 * A null bonuses value becomes an empty string, the same fallback the header uses. A click sends
 * OnWalletClick.
 */
private fun LazyGridScope.buttonItem(state: VehicleInfoState, onEvent: ((UiEvent) -> Unit)): Unit {
  item(content = {
        Wallet(bonusesCount = state.bonuses.orEmpty(), onClick = fun () {
              onEvent.invoke(UiEvent.OnWalletClick)
            },
          clickable = !state.isWaiting
        )
      }, )
}
