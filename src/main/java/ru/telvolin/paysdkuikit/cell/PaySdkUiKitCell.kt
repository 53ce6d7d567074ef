package ru.telvolin.paysdkuikit.cell

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import by.kirich1409.viewbindingdelegate.EagerViewBindingProperty
import by.kirich1409.viewbindingdelegate.LazyViewBindingProperty
import by.kirich1409.viewbindingdelegate.ViewBindingProperty
import app.bullet.TextValue
import app.callback.getNoOp
import design.tokens.ColorToken
import app.ui.extensions.setThrottledClickListener
import app.ui.extensions.setVisible
import ru.telvolin.paysdkuikit.common.getDrawableOrNull
import ru.telvolin.paysdkuikit.common.getTintedDrawable
import ru.telvolin.paysdkuikit.common.removeCompoundDrawables
import ru.telvolin.paysdkuikit.common.setLeftDrawableRes
import ru.telvolin.paysdkuikit.databinding.MtsPaySdkUikitCellBinding
import theme3.applyTextColor
import uikit.R
import app.util.GlideImageLoader
import app.util.resetClip

class PaySdkUiKitCell @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(
    context,
    attrs,
    defStyleAttr
) {
    /**
     * Declared before the init block on purpose: initializers and init blocks run in source order,
     * so init would hit an uninitialised delegate if this moved below it. In edit mode the layout
     * is inflated right away; otherwise the existing comment applies.
     */
    private val binding: MtsPaySdkUikitCellBinding by run<ViewBindingProperty<PaySdkUiKitCell, MtsPaySdkUikitCellBinding>> {
        val onViewDestroyed: (MtsPaySdkUikitCellBinding) -> Unit = getNoOp()
        val bindingHolder: ViewBindingProperty<PaySdkUiKitCell, MtsPaySdkUikitCellBinding> =
            if (isInEditMode) {
                EagerViewBindingProperty(MtsPaySdkUikitCellBinding.inflate(LayoutInflater.from(context), this))
            } else {
                // Разметка надувается при первом обращении к binding
                LazyViewBindingProperty(onViewDestroyed) { _: ViewGroup ->
                    MtsPaySdkUikitCellBinding.inflate(LayoutInflater.from(context), this)
                }
            }
        bindingHolder
    }

    private var rightResourceId: Int? = null
    private var loading: Boolean = false
    private var showBottomRightBadge: Boolean = false
    private var masterAccount: Boolean = false

    /**
     * Reads binding, so the layout is inflated during construction in both branches, not on a
     * later first access.
     */
    init {
        binding.mtsPaySdkUiKitCellImageViewBottomRightBadgeImage.resetClip()
        binding.mtsPaySdkUiKitCellBadgeCashback.refreshBackground()
    }
    var title: String?
        /**
         * Возвращает текущее значение заголовка ячейки.
         *
         * @return Строка с названием.
         */
        get() = binding.mtsPaySdkUiKitCellTextViewTitle.text?.toString()

        /**
         * Устанавливает заголовок ячейки.
         *
         * Если текст пустой или равен `null`, заголовок будет скрыт.
         *
         * @param value Текст заголовка или `null` для скрытия.
         */
        set(value) {
            binding.mtsPaySdkUiKitCellTextViewTitle.text = value
            // An empty string hides the title the same way as null.
            binding.mtsPaySdkUiKitCellTextViewTitle.visibility = if (value.isNullOrEmpty()) View.GONE else View.VISIBLE
        }

    /**
     * Устанавливает цвет текста заголовка ячейки по цветовому токену дизайн-системы.
     *
     * @param token Цветовой токен из [design.tokens.ColorToken], определяющий цвет текста.
     */
    fun setTitleColorToken(token: ColorToken) = binding.mtsPaySdkUiKitCellTextViewTitle.applyTextColor(token)

    var subtitle: String?
        /**
         * Возвращает текущее значение подзаголовка ячейки.
         *
         * @return Текст подзаголовка или `null`, если он отсутствует.
         */
        get() = binding.mtsPaySdkUiKitCellTextViewSubtitle.text?.toString()

        /**
         * Устанавливает подзаголовок ячейки.
         *
         * Если текст пустой или равен `null`, подзаголовок будет скрыт.
         *
         * @param value Текст подзаголовка или `null` для скрытия.
         */
        set(value) {
            binding.mtsPaySdkUiKitCellTextViewSubtitle.text = value
            // An empty string hides the subtitle the same way as null.
            binding.mtsPaySdkUiKitCellTextViewSubtitle.visibility = if (value.isNullOrEmpty()) View.GONE else View.VISIBLE
        }

    /** Максимально возможное количество строк подзаголовка.  */
    var subtitleMaxLines: Int
        get() = binding.mtsPaySdkUiKitCellTextViewSubtitle.maxLines
        set(value) {
            binding.mtsPaySdkUiKitCellTextViewSubtitle.maxLines = value
        }

    /**
     * The getter returns the formatted text shown in the view, not the value passed to the setter,
     * and is never null.
     */
    var caption: String?
        /**
         * Возвращает текущее значение подписи ячейки.
         *
         * @return Текст подписи.
         */
        get() = binding.mtsPaySdkUiKitCellTextViewCaption.text.toString()

        /**
         * Устанавливает подпись ячейки.
         *
         * Если текст пустой или равен `null`, подпись будет скрыта.
         *
         * @param value Текст подписи или `null` для скрытия.
         */
        set(value) {
            // The value is inserted into the paysdkuikit_cell_caption string resource. For null or
            // empty values the view is hidden just below.
            binding.mtsPaySdkUiKitCellTextViewCaption.text =
                binding.mtsPaySdkUiKitCellTextViewCaption.context.getString(R.string.paysdkuikit_cell_caption, value)
            binding.mtsPaySdkUiKitCellTextViewCaption.visibility = if (value.isNullOrEmpty()) View.GONE else View.VISIBLE
        }

    var rightTopText: String?
        /**
         * Возвращает текущее значение текста справа сверху ячейки.
         *
         * @return Текст справа сверху или `null`, если он отсутствует.
         */
        get() = binding.mtsPaySdkUiKitCellTextViewRightTopText.text?.toString()

        /**
         * Устанавливает текст справа сверху ячейки.
         *
         * Если текст пустой или равен `null`, он будет скрыт.
         *
         * @param value Текст справа сверху или `null` для скрытия.
         */
        set(value) {
            binding.mtsPaySdkUiKitCellTextViewRightTopText.text = value
            // An empty string hides this text the same way as null.
            binding.mtsPaySdkUiKitCellTextViewRightTopText.visibility = if (value.isNullOrEmpty()) View.GONE else View.VISIBLE
        }

    /** Промо-бейдж в правой нижней части ячейки.  */
    var promoBadge: TextValue? = null
        set(value) {
            field = value
            // Passes the text currently in the right-bottom view, since rightBottomText has no
            // backing field.
            updateBadge(rightBottomText, value)
        }

    /**
     * The setter stores nothing itself. Text reaches the view only when promoBadge is null, so
     * with a badge set, the getter returns the last text written while no badge was present.
     */
    var rightBottomText: String?
        /**
         * Возвращает текущее значение текста справа снизу ячейки.
         *
         * @return Текст справа снизу или `null`, если он отсутствует.
         */
        get() = binding.mtsPaySdkUiKitCellTextViewRightBottomText.text?.toString()

        /**
         * Устанавливает текст справа снизу ячейки.
         *
         * Если текст пустой или равен `null`, он будет скрыт.
         *
         * @param value Текст справа снизу или `null` для скрытия.
         */
        set(value) {
            updateBadge(value, promoBadge)
        }

    /** Левая иконка текста справа снизу.  */
    var rightBottomTextDrawableResId: Int = 0
        set(value) {
            field = value
            // 0 is the default and is passed through as is.
            binding.mtsPaySdkUiKitCellTextViewRightBottomText.setLeftDrawableRes(value)
        }

    /** Обработчик нажатия на правую иконку; получает тег иконки или 0.  */
    var onRightIconClickListener: ((Int) -> Unit)? = null

    var useLeftImageBorder: Boolean = false
        /**
         * Устанавливает отображение рамки у контейнера левого изображения.
         *
         * @param value Если `true`, рамка будет отображена.
         */ set(value) {
            field = value
            // A foreground draws over the container's content, so the border stays on top of the
            // loaded image.
            binding.mtsPaySdkUiKitCellImageContainer.foreground =
                if (value) getDrawableOrNull(R.drawable.paysdkuikit_picture_background) else null
        }

    /**
     * Устанавливает и отображает в ячейке изображение по URL.
     *
     * @param imageUrl URL изображения для загрузки.
     */
    fun showCardImage(imageUrl: String) {
        // The card image and the image container are shown alternately. setCardImageResource and
        // loadBackgroundImage hide the card image again.
        binding.mtsPaySdkUiKitCellImageViewCardImage.visibility = VISIBLE
        binding.mtsPaySdkUiKitCellImageContainer.visibility = GONE
        GlideImageLoader.withGlide(context) { requestManager ->
            requestManager.load(imageUrl)
                .centerCrop()
                .into(binding.mtsPaySdkUiKitCellImageViewCardImage)
        }
    }

    /**
     * Устанавливает и отображает правую иконку ячейки по URL.
     *
     * @param imageUrl URL изображения для загрузки.
     * @param placeholderId Ид ресурса (картинки) - заглушка при загрузки URL изображения или при ошибке.
     */
    fun showRightIconImage(imageUrl: String, placeholderId: Int) {
        binding.mtsPaySdkUiKitCellImageViewRightIcon.visibility = VISIBLE
        GlideImageLoader.withGlide(context) { requestManager ->
            requestManager.load(imageUrl)
                .centerCrop()
                .placeholder(placeholderId)
                .error(placeholderId)
                .into(binding.mtsPaySdkUiKitCellImageViewRightIcon)
        }
    }

    /**
     * Задает ид иконки и отображает её.
     *
     * @param resourceId Ид ресурса (картинки) - иконка.
     * @param isBackground Если `true`, иконка отображается в контейнере, иначе контейнер скрывается
     * и иконка отображается без него.
     */
    fun setCardImageResource(
        resourceId: Int, isBackground: Boolean = true
    ) {
        binding.mtsPaySdkUiKitCellImageViewCardImage.visibility = GONE
        // Only one of the container image and the plain image gets the resource. The plain image's
        // visibility is left as is.
        binding.mtsPaySdkUiKitCellImageContainer.visibility = if (isBackground) View.VISIBLE else View.GONE
        if (isBackground) {
            binding.mtsPaySdkUiKitCellImageViewContainerImage.setImageResource(resourceId)
        } else {
            binding.mtsPaySdkUiKitCellImageViewPlainImage.setImageResource(resourceId)
        }
    }

    /** Выставляет иконку бейджа в правом нижнем углу изображения ячейки  */
    fun setBadgeBottomRightResource(resource: Int) {
        binding.mtsPaySdkUiKitCellImageViewBottomRightBadgeImage.run {
            setImageResource(resource)
        }
    }

    /**
     * Устанавливает цвет подписи ячейки.
     *
     * @param color Цвет, который необходимо применить к тексту подписи.
     */
    fun setCaptionColor(color: Int) {
        binding.mtsPaySdkUiKitCellTextViewCaption.setTextColor(color)
    }

    /**
     * Устанавливает состояние "checked" для ячейки.
     *
     * Если значение `true`, устанавливает иконку галочки как правую иконку.
     * Если значение `false`, восстанавливает ранее установленную иконку (`rightResourceId`) или устанавливает 0.
     *
     * @param isChecked Если `true`, ячейка будет в состоянии checked.
     */
    fun setChecked(isChecked: Boolean) {
        // Only the image changes. The tag and click listener still refer to the last
        // setRightResourceImage call. With no resource set yet, id 0 clears the image.
        binding.mtsPaySdkUiKitCellImageViewRightIcon.setImageResource(if (isChecked) R.drawable.paysdkuikit_ic_check else rightResourceId ?: 0)
    }

    /**
     * Управляет состоянием загрузки ячейки.
     *
     * Если значение `true`, отображается индикатор загрузки, а правая иконка скрывается.
     * Если значение `false`, возвращает правой иконке видимость.
     *
     * @param isLoading Если `true`, ячейка отображает индикатор загрузки.
     */
    fun setLoading(isLoading: Boolean) {
        loading = isLoading
        // INVISIBLE keeps the icon's space, so the row does not shift while the progress bar
        // shows.
        binding.mtsPaySdkUiKitCellImageViewRightIcon.visibility = if (loading) View.INVISIBLE else View.VISIBLE
        binding.mtsPaySdkUiKitCellProgressBar.visibility = if (loading) View.VISIBLE else View.GONE
    }


    /**
     * Обновляет правую нижнюю часть ячейки.
     *
     * - Если [promoBadge] задан, его текст выводится в бейдж.
     * - Иначе, если [rightBottomText] не пуст, он выводится справа снизу, а бейдж скрывается.
     * - Иначе правая нижняя часть скрывается.
     *
     * @param rightBottomText Текст для нижней части справа. Может быть `null`.
     * @param promoBadge Объект [TextValue], содержащий текст промо-бейджа.
     *                   Может быть [TextValue.Plain], [TextValue.Rich] или `null`.
     */
    private fun updateBadge(rightBottomText: String?, promoBadge: TextValue?) {
        // With a badge set, the right-bottom container and the badge are shown and the text view is
        // hidden. The Plain and Rich branches then change just the badge content.
        if (promoBadge != null) {
            binding.mtsPaySdkUiKitCellContainerRightBottomView.visibility = View.VISIBLE
            binding.mtsPaySdkUiKitCellBadgeCashback.visibility = View.VISIBLE
            binding.mtsPaySdkUiKitCellTextViewRightBottomText.visibility = View.GONE
        }
        when (promoBadge) {
            is TextValue.Plain -> {
                with(binding.mtsPaySdkUiKitCellBadgeCashback) {
                    setBackgroundColorRes(R.color.paysdkuikit_note_b)
                    setText(promoBadge.text)

                    // Clears a start icon a previous Rich badge may have set, so switching Rich to
                    // Plain leaves no stale icon.
                    removeCompoundDrawables()
                }
            }

            is TextValue.Rich -> {
                with(binding.mtsPaySdkUiKitCellBadgeCashback) {
                    setText(promoBadge.text)
                    refreshBackground()

                    // The tinted drawable goes in the start (left) slot only. Plain removes it
                    // again.
                    setCompoundDrawablesWithIntrinsicBounds(
                        this@PaySdkUiKitCell.getTintedDrawable(true),
                        null,
                        null,
                        null
                    )
                }
            }

            null -> {
                if (rightBottomText.isNullOrEmpty()) {
                    binding.mtsPaySdkUiKitCellContainerRightBottomView.visibility = View.GONE
                } else {
                    binding.mtsPaySdkUiKitCellContainerRightBottomView.visibility = View.VISIBLE
                    binding.mtsPaySdkUiKitCellBadgeCashback.visibility = View.GONE
                    binding.mtsPaySdkUiKitCellTextViewRightBottomText.text = rightBottomText
                    binding.mtsPaySdkUiKitCellTextViewRightBottomText.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Загружает по URL изображение в контейнер слева.
     *
     * Если URL равен `null`, в контейнере отображается заглушка.
     *
     * @param imageUrl URL изображения для загрузки или `null`.
     * @param placeholderId Ид ресурса (картинки) - заглушка.
     */
    fun loadBackgroundImage(imageUrl: String?, placeholderId: Int) {
        // Visibility is switched before loading, so the container is visible while the request
        // runs.
        binding.mtsPaySdkUiKitCellImageViewCardImage.visibility = GONE
        binding.mtsPaySdkUiKitCellImageContainer.visibility = VISIBLE
        if (imageUrl != null) {
            GlideImageLoader.withGlide(context) { requestManager ->
                requestManager.load(imageUrl)
                    .centerInside()
                    .placeholder(placeholderId)
                    .error(placeholderId)
                    .into(binding.mtsPaySdkUiKitCellImageViewContainerImage)
            }
        } else {
            // A null URL shows the placeholder through the container path (isBackground defaults
            // to true).
            setCardImageResource(placeholderId)
        }
    }

    /**
     * Устанавливает видимость правой иконки в ячейке.
     * @param isVisible `true` чтобы показать иконку, `false` чтобы скрыть
     */
    fun setRightIconVisibility(isVisible: Boolean) = binding.mtsPaySdkUiKitCellImageViewRightIcon.setVisible(isVisible)


    /**
     * Устанавливает иконку ресурса в правой части ячейки и обработчик нажатия на неё.
     *
     * @param resourceId Идентификатор ресурса иконки, которую следует установить.
     */
    fun setRightResourceImage(resourceId: Int) {
        binding.mtsPaySdkUiKitCellImageViewRightIcon.setImageResource(resourceId)
        // The tag carries the resource id, so the click handler can report which icon was tapped.
        binding.mtsPaySdkUiKitCellImageViewRightIcon.tag = resourceId
        // Reinstalls the listener on every call, replacing the previous one. Until this runs, taps
        // on the right icon never reach onRightIconClickListener.
        setupRightIconClick()
        // Remembered so setChecked(false) can put this icon back.
        rightResourceId = resourceId
    }

    /** Передает в обработчик тег нажатой иконки или 0, если тег не число.  */
    private fun setupRightIconClick() {
        binding.mtsPaySdkUiKitCellImageViewRightIcon.setThrottledClickListener { view ->
            onRightIconClickListener?.invoke(view.tag as? Int ?: 0)
        }
    }

    /**
     * Задает отображение, если необходимо, бейджа для главного аккаунта.
     *
     * @param value `true`, если ячейка связана с основным аккаунтом, `false` в противном случае.
     */
    fun setMasterAccount(value: Boolean) {
        masterAccount = value
        // Only this setter drives the badge's visibility. The flag is kept alongside it.
        binding.mtsPaySdkUiKitCellTextViewMasterAccount.visibility = if (masterAccount) View.VISIBLE else View.GONE
    }


    /**
     * Устанавливает видимость бейджа в правом нижнем углу.
     *
     * @param value `true` чтобы показать бейдж, `false` чтобы скрыть
     */
    fun setShowBottomRightBadge(value: Boolean) {
        showBottomRightBadge = value
        // Visibility follows the flag. The badge image itself comes from
        // setBadgeBottomRightResource.
        binding.mtsPaySdkUiKitCellImageViewBottomRightBadgeImage.visibility = if (showBottomRightBadge) View.VISIBLE else View.GONE
    }
}
