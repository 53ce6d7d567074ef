/*
 * Collects the attribute arrays and indices of three styleable groups in one object. Each array is
 * passed to obtainStyledAttributes, and each index reads one attribute from the TypedArray that
 * call returns.
 */
package payment.ui2

import ru.altavan.app.R

/**
 * Styleable attribute arrays and their indices read by name, each the R.styleable value of that name.
 */
object IconButtonStyleable {
    val MtsPaySdkUiKitButton = R.styleable.MtsPaySdkUiKitButton
    val MtsPaySdkUiKitButton_heightState = R.styleable.MtsPaySdkUiKitButton_heightState
    val MtsPaySdkUiKitButton_typeState = R.styleable.MtsPaySdkUiKitButton_typeState
    val MtsPaySdkUiKitButton_loaderState = R.styleable.MtsPaySdkUiKitButton_loaderState
    val MtsPaySdkUiKitButton_text = R.styleable.MtsPaySdkUiKitButton_text
    val MtsPaySdkUiKitButton_leftDrawable = R.styleable.MtsPaySdkUiKitButton_leftDrawable
    val MtsPaySdkUiKitButton_customRightDrawable = R.styleable.MtsPaySdkUiKitButton_customRightDrawable
    val MtsPaySdkUiKitButton_rightDrawable = R.styleable.MtsPaySdkUiKitButton_rightDrawable
    val MtsPaySdkUiKitButton_enabled = R.styleable.MtsPaySdkUiKitButton_enabled
    val MtsPaySdkUiKitButton_customTextColor = R.styleable.MtsPaySdkUiKitButton_customTextColor

    /**
     * attributes and the six indices after it belong to the icon-button styleable, and their short
     * names drop the styleable prefix.
     */
    val attributes = R.styleable.MtsPaySdkUiKitIconButton
    val type = R.styleable.MtsPaySdkUiKitIconButton_type
    val size = R.styleable.MtsPaySdkUiKitIconButton_size
    val iconShape = R.styleable.MtsPaySdkUiKitIconButton_iconShape
    val drawable = R.styleable.MtsPaySdkUiKitIconButton_drawable
    val drawableTint = R.styleable.MtsPaySdkUiKitIconButton_drawableTint
    val label = R.styleable.MtsPaySdkUiKitIconButton_label

    /**
     * attrs is a different array from attributes. An index is only valid with its own array, so
     * text here reads the tooltip's text attribute, while MtsPaySdkUiKitButton_text needs the
     * button array.
     */
    val attrs = R.styleable.MtsPaySdkUiKitTooltip
    val backgroundColor = R.styleable.MtsPaySdkUiKitTooltip_backgroundColor
    val cornerRadius = R.styleable.MtsPaySdkUiKitTooltip_cornerRadius
    val text = R.styleable.MtsPaySdkUiKitTooltip_text
    val textColor = R.styleable.MtsPaySdkUiKitTooltip_textColor
    val gravity = R.styleable.MtsPaySdkUiKitTooltip_gravity
}
