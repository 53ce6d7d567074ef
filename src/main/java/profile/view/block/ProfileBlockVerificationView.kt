/*
 * Draws the profile's verification sections in Compose. One section shows the user's CPF and the
 * other lists verification entries. Both put a header row above their entries and end with a
 * SectionDivider. Both tag their root with the same test id. Each entry goes through the private
 * VerificationItem, which takes an index so its title and description get distinct test ids.
 */
package profile.view.block

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.util.fastForEachIndexed
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import com.redmadrobot.inputmask.helper.Mask
import com.redmadrobot.inputmask.model.CaretString
import app.ui.topbar.SectionDivider
import app.profile4.ProfileItem
import resources.R
import modifier2.testId
import app.config.DesignSystem

@Composable
internal fun ProfileBlockCpfVerificationView(
  modifier: Modifier = Modifier,
  verificationBlock: ProfileItem.CpfVerification
) {
  val context = LocalContext.current
  // The drawable becomes a bitmap once, on first composition, and is reused on recomposition
  // because remember has no keys. If getDrawable returns null the bitmap stays null and the item
  // shows no icon.
  val bitmap: Bitmap? = remember {
    ContextCompat.getDrawable(context, R.drawable.ic_cpf)
      ?.toBitmap()
  }
  Column(
    modifier = modifier.testId("VerificationView"),
    verticalArrangement = Arrangement.Top
  ) {
    // SpaceBetween across the full width pushes the title column to the start and the badge to the
    // end.
    Row(
      modifier = Modifier
        .fillMaxWidth()
        .padding(
          horizontal = DesignSystem.dimens.spacing.medium,
          vertical = DesignSystem.dimens.spacing.large
        ),
      horizontalArrangement = Arrangement.SpaceBetween,
      verticalAlignment = Alignment.CenterVertically
    ) {
      Column {
        Text(
          text = stringResource(R.string.cpf_verification_title),
          style = DesignSystem.typography.title
        )

        Text(
          text = stringResource(R.string.cpf_verification_subtitle),
          modifier = Modifier.padding(top = DesignSystem.dimens.spacing.extraSmall),
          color = DesignSystem.colors.text.secondary,
          style = DesignSystem.typography.body
        )
      }
      Image(
        painter = painterResource(DesignSystem.icons.profile.verification.badge),
        contentDescription = null,
        colorFilter = ColorFilter.tint(DesignSystem.colors.accent.primary)
      )
    }

    // Formats the CPF number as 000.000.000-00
    val cpf: String = Mask("[000].[000].[000]-[00]")
      .apply(
        CaretString(
          verificationBlock.cpf,
          verificationBlock.cpf.length,
          CaretString.CaretGravity.FORWARD(true)
        )
      )
      .formattedText
      .string

    // The description is the CPF run through the mask with the caret at the end of the input, so
    // 12345678901 becomes 123.456.789-01. Index 0 gives this single item the test ids
    // VerificationItemTitle0 and VerificationItemDescription0.
    VerificationItem(
      modifier = Modifier
        .padding(bottom = DesignSystem.dimens.spacing.large)
        .padding(horizontal = DesignSystem.dimens.spacing.medium),
      index = 0,
      icon = bitmap,
      title = stringResource(R.string.cpf_verification_item_title),
      description = cpf
    )
    SectionDivider()
  }
}

@Composable
internal fun ProfileBlockVerificationView(
  modifier: Modifier = Modifier,
  verificationsBlock: ProfileItem.Verifications
) {
  Column(
    modifier = modifier.testId("VerificationView"),
    verticalArrangement = Arrangement.Top
  ) {
    // Unlike the CPF header, this row does not fill the width, and the badge comes before the
    // title.
    Row(
      modifier = Modifier
        .padding(horizontal = DesignSystem.dimens.spacing.medium)
        .padding(vertical = DesignSystem.dimens.spacing.large),
      verticalAlignment = Alignment.CenterVertically
    ) {
      Icon(
        painter = painterResource(DesignSystem.icons.profile.verification.badge),
        contentDescription = null,
        modifier = Modifier.padding(end = DesignSystem.dimens.spacing.normal),
        tint = DesignSystem.colors.accent.primary
      )
      Text(
        text = stringResource(R.string.verifications_title),
        color = DesignSystem.colors.text.primary,
        style = DesignSystem.typography.title
      )
    }
    // Each verification gets one row, indexed by its list position. An empty list leaves only the
    // header and the divider. The three positional arguments after index fill icon, title and
    // description in that order, so the item's origin is shown as the title.
    verificationsBlock.verifications.fastForEachIndexed { index, item ->
      VerificationItem(
        modifier = Modifier
          .padding(bottom = DesignSystem.dimens.spacing.large)
          .padding(horizontal = DesignSystem.dimens.spacing.medium),
        index = index,
        item.icon,
        item.origin,
        item.description
      )
    }
    SectionDivider()
  }
}

/**
 * Lays out an optional icon beside a column holding a title and an optional description. The index
 * is only used to build the test ids of the two texts.
 */
@Composable
private fun VerificationItem(
  modifier: Modifier = Modifier,
  index: Int,
  icon: Bitmap?,
  title: String,
  description: String?
) {
  Row(
    modifier = modifier,
    verticalAlignment = Alignment.CenterVertically
  ) {
    // A null icon leaves out the Image completely rather than reserving space for it.
    if (icon != null) {
      Image(
        bitmap = icon.asImageBitmap(),
        contentDescription = null,
        modifier = Modifier
          .size(DesignSystem.dimens.icons.small)
          .padding(end = DesignSystem.dimens.spacing.large)
      )
    }
    // The weight makes the text column take all width left after the icon.
    Column(modifier = Modifier.weight(1f)) {
      Text(
        modifier = Modifier.testId("VerificationItemTitle$index"),
        text = title,
        color = DesignSystem.colors.text.primary,
        style = DesignSystem.typography.body
      )

      // The description is drawn only when it is non-null and non-empty. That check is what makes
      // the non-null assertion below hold.
      if (description.isNullOrEmpty().not()) {
        Text(
          modifier = Modifier.testId("VerificationItemDescription$index")
            .padding(top = DesignSystem.dimens.spacing.small),
          text = description!!,
          color = DesignSystem.colors.text.tertiary,
          style = DesignSystem.typography.caption
        )
      }
    }
  }
}
