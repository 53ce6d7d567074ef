package ui.vehicleinfo

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import app.resources2.DrawableIds
import app.resources2.ResourceIds
import app.config.DesignSystem

/**
 * Singleton holding the content lambdas of the vehicle info cells,
 * so the lambda instances are created only once.
 */
object VehicleInfoComposables {

    /* cell content: icon, flexible spacer and label */
    val cellIconLambda: @Composable RowScope.() -> Unit = {
        // icon
        Image(
            painter = painterResource(DrawableIds.ic_battery_300),
            contentDescription = null,
            modifier = Modifier.size(DesignSystem.shapes.current.m),
        )

        // spacer taking the remaining space
        Spacer(modifier = Modifier.weight(1f))

        // text
        Text(
            text = stringResource(id = ResourceIds.battery_level),
            style = DesignSystem.typography.textMediumMedium,
        )
    }


    /* cell content: icon, flexible spacer and label with a smaller font size */
    val cellTitleLambda: @Composable RowScope.() -> Unit = {
        // icon
        Image(
            painter = painterResource(DrawableIds.ic_left_arrow),
            contentDescription = null,
            modifier = Modifier.size(DesignSystem.shapes.current.m),
        )

        // spacer taking the remaining space
        Spacer(modifier = Modifier.weight(1f))

        // text
        Text(
            text = stringResource(id = ResourceIds.vehicle_info_short),
            style = DesignSystem.typography.textBigMedium,
            fontSize = 15.sp,
            lineHeight = 18.sp,
        )
    }
}
