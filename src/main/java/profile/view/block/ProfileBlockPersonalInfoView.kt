/*
 * Builds the personal-info section of a profile screen from one ProfileItem.PersonalInfo. The
 * phone appears as a read-only outlined card, followed by tappable rows for name and email, plus
 * last name and cpf when isPixClarificationRequired is true. Both private helpers wrap Cell.
 * EditableFieldView chooses between a title-and-value layout and a hint-only layout, while
 * NotEditableFieldView always shows title and value. Taps are only forwarded to the caller's
 * callbacks, and nothing here changes the data itself.
 */
package profile.view.block

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.config.DesignSystem
import app.profile4.ProfileItem
import app.resources2.ResourceIds
import modifier2.testId
import app.ui.topbar.SectionDivider
import ui.cell.Cell
import ui.cell.CellVariant
import ui.cell.MainPart
import ui.cell.RightPart
import kotlin.Unit

/**
 * With the flag set, rows appear in the order phone, name, last name, email, cpf; without it, the
 * order is phone, name, email. Name, last name, email and cpf go through orEmpty, so a null value
 * falls through to the hint row.
 */
@Composable
internal fun ProfileBlockPersonalInfoView(
    modifier: Modifier = Modifier,
    personalBlock: ProfileItem.PersonalInfo,
    onNameClicked: () -> Unit,
    onEmailClicked: () -> Unit,
    onLastNameClicked: () -> Unit,
    onCpfClicked: () -> Unit,
) = Column(modifier = modifier) {
    Text(
        modifier = Modifier
            .padding(horizontal = DesignSystem.shapes.spacing.horizontal)
            .padding(bottom = DesignSystem.shapes.spacing.section),
        text = stringResource(ResourceIds.profile_personal_info_title),
        color = DesignSystem.colors.text.primary,
        style = DesignSystem.typography.sectionTitle,
    )

    // The phone is passed without orEmpty and has no hint or click handler, so it is shown exactly
    // as given.
    NotEditableFieldView(
        modifier = Modifier
            .padding(horizontal = DesignSystem.shapes.spacing.horizontal)
            .padding(bottom = DesignSystem.shapes.spacing.item),
        title = stringResource(ResourceIds.profile_phone_title),
        value = personalBlock.phone,
        testId = "ProfilePhoneTitle",
    )

    // The testId on the modifier tags the whole tappable row, while the testId parameter tags only
    // the value text inside it.
    EditableFieldView(
        modifier = Modifier
            .testId("ProfileNameButton")
            .padding(horizontal = DesignSystem.shapes.spacing.horizontal)
            .padding(bottom = DesignSystem.shapes.spacing.item),
        title = stringResource(ResourceIds.profile_name_title),
        value = personalBlock.name.orEmpty(),
        hint = stringResource(ResourceIds.profile_name_hint),
        testId = "ProfileNameTitle",
        onClick = onNameClicked,
    )
    // The same flag guards this row and the cpf row, so both appear together or both are hidden
    // together.
    if (personalBlock.isPixClarificationRequired) {
        EditableFieldView(
            modifier = Modifier
                .testId("ProfileLastNameButton")
                .padding(horizontal = DesignSystem.shapes.spacing.horizontal)
                .padding(bottom = DesignSystem.shapes.spacing.item),
            title = stringResource(ResourceIds.profile_last_name_title),
            value = personalBlock.lastName.orEmpty(),
            hint = stringResource(ResourceIds.profile_last_name_hint),
            testId = "ProfileLastNameTitle",
            onClick = onLastNameClicked,
        )
    }
    EditableFieldView(
        modifier = Modifier
            .testId("ProfileEmailButton")
            .padding(horizontal = DesignSystem.shapes.spacing.horizontal)
            .padding(bottom = DesignSystem.shapes.spacing.item),
        title = stringResource(ResourceIds.profile_email_title),
        value = personalBlock.email.orEmpty(),
        hint = stringResource(ResourceIds.profile_email_hint),
        testId = "ProfileEmailTitle",
        onClick = onEmailClicked,
    )

    if (personalBlock.isPixClarificationRequired) {
        EditableFieldView(
            modifier = Modifier
                .testId("ProfileCpfButton")
                .padding(horizontal = DesignSystem.shapes.spacing.horizontal)
                .padding(bottom = DesignSystem.shapes.spacing.item),
            title = stringResource(ResourceIds.profile_cpf_title),
            value = personalBlock.cpf.orEmpty(),
            hint = stringResource(ResourceIds.profile_cpf_title),
            testId = "ProfileCpfTitle",
            onClick = onCpfClicked,
        )
    }

    SectionDivider()
}

/**
 * Each caller chains its own testId and padding into modifier before this adds a minimum height,
 * so even a hint-only row keeps the standard cell height.
 */
@Composable
private fun EditableFieldView(
    modifier: Modifier = Modifier,
    title: String,
    value: String,
    hint: String,
    testId: String,
    onClick: () -> Unit,
) {
    Cell(
        modifier = modifier.heightIn(min = DesignSystem.shapes.sizes.cellMinHeight),
        // An empty value shows only the hint
        mainPart = if (value.isNotEmpty()) {
            // When a value is present, the title sits above the value, and only the value text
            // carries testId for lookup.
            MainPart.DoubleText(
                title = MainPart.SimpleText(
                    text = title,
                    style = MainPart.TextStyle.Subtitle1,
                    textColor = DesignSystem.colors.text.primary,
                ),
                subTitle = MainPart.SimpleText(
                    text = value,
                    style = MainPart.TextStyle.Body1,
                    textColor = DesignSystem.colors.text.primary,
                    testId = testId,
                ),
            )
        } else {
            // The hint-only branch uses the hint text color and drops testId, so the value test
            // tag exists only once a value is set.
            MainPart.SimpleText(
                text = hint,
                style = MainPart.TextStyle.Subtitle1,
                textColor = DesignSystem.colors.text.hint,
            )
        },
        rightPart = RightPart.Icon(
            iconId = DesignSystem.icons.cell.trailing.action,
            iconColor = DesignSystem.colors.icon.main,
        ),
        backgroundColor = DesignSystem.colors.background.cell,
        onClick = onClick,
    )
}

/**
 * Unlike the editable row, this one has no onClick, no trailing icon and no minimum height, and it
 * uses the OutlineCard variant instead of a background color.
 */
@Composable
private fun NotEditableFieldView(
    modifier: Modifier = Modifier,
    title: String,
    value: String,
    testId: String,
) {
    // There is no hint fallback here, so an empty value still gets the two-line layout.
    Cell(
        modifier = modifier,
        mainPart = MainPart.DoubleText(
            title = MainPart.SimpleText(
                text = title,
                style = MainPart.TextStyle.Subtitle1,
                textColor = DesignSystem.colors.text.primary,
            ),
            subTitle = MainPart.SimpleText(
                text = value,
                style = MainPart.TextStyle.Body1,
                textColor = DesignSystem.colors.text.primary,
                testId = testId,
            ),
        ),
        variant = CellVariant.OutlineCard,
    )
}
