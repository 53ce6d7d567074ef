/*
 * Builds bitmaps and Google Maps marker images for the map: marker balloons for scooters, snow
 * scooters and e-bikes, activity and title labels, zone labels, and "P" badges showing a transport
 * count. Vehicle markers are drawn straight onto bitmaps. A background decoded from resources gets
 * a cached vehicle-over-battery badge and the identifier text. Label markers are instead built as
 * Android view trees, converted to a bitmap, and returned as a MapImage holding both a
 * BitmapDescriptor and a Bitmap. Fonts, icons and the twelve vehicle/battery combinations are
 * lazy, so each is loaded or composed once per instance and then reused on every call.
 */
package app.map.icons

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.compose.ui.geometry.Offset
import androidx.core.graphics.applyCanvas
import app.config.DesignSystem
import app.config.DividerKt
import app.config.FontResources
import app.datetime.DimensionUtils
import app.resources2.DimenIds
import app.resources2.DrawableIds
import app.resources2.TextIds
import androidx.core.content.res.ResourcesCompat
import charge.ChargeState
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import androidx.core.content.ContextCompat
import ru.alneria.sdk.map.Anchor
import ru.altavan.base_transport.api.entity.HighCharge
import ru.altavan.base_transport.api.entity.LowCharge
import ru.altavan.base_transport.api.entity.MediumCharge
import ru.altavan.data_zones.api.entity.GeneralZonesResponse
import ru.altavan.feature_main_screen.map.impl.presentation.entity.ActivityMarker
import androidx.compose.ui.graphics.toArgb
import androidx.appcompat.widget.AppCompatTextView

/**
 * Утилиты для создания иконок меток карты.
 *
 * Создаёт маркеры самокатов, снежных самокатов, электровелосипедов, маркеры активности,
 * метки зон и бейджи с количеством транспорта.
 */
class IconUtils(applicationContext: Context) {

    /**
     * Kept so the lazy paints and bitmaps can resolve resources and fonts after construction.
     */
    private val context: Context = applicationContext
    /**
     * Scale factor from dp to pixels; every hard-coded offset and text size below is multiplied by
     * it, e.g. 16 dp becomes 48 px at density 3.
     */
    private val density = applicationContext.resources.displayMetrics.density

    /**
     * Makes decoded backgrounds mutable so applyCanvas can draw on them; without it, drawing into
     * a decoded resource bitmap fails at runtime.
     */
    private val decodeOptions = BitmapFactory.Options().apply { inMutable = true }

    // ═══ Ленивые Paint (создаются при первом обращении) ═══
    private val textPaint: Paint by lazy {
        // Only drawMarkerWithText uses this paint, for the identifier text; it keeps the default
        // left alignment, so x is where the text starts.
        Paint(Paint.ANTI_ALIAS_FLAG or Paint.LINEAR_TEXT_FLAG).apply {
            typeface = ResourcesCompat.getFont(context, FontResources.labelFont)
            textSize = 13 * density
            color = DesignSystem.colors.text.primary.toArgb()
        }
    }

    /**
     * Left-aligned paint for the "P" of the small count badge.
     */
    private val smallTextPaint: Paint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG or Paint.LINEAR_TEXT_FLAG).apply {
            typeface = ResourcesCompat.getFont(context, FontResources.labelFont)
            textSize = 12 * density
            color = DesignSystem.colors.text.primary.toArgb()
        }
    }

    /**
     * Centered twin of smallTextPaint, used for the count digits so x marks the middle of the
     * number.
     */
    private val centeredSmallPaint: Paint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG or Paint.LINEAR_TEXT_FLAG).apply {
            typeface = ResourcesCompat.getFont(context, FontResources.labelFont)
            textSize = 12 * density
            color = DesignSystem.colors.text.primary.toArgb()
            textAlign = Paint.Align.CENTER
        }
    }

    /**
     * Uses the count font rather than the label font; the medium and large badges draw their "P"
     * with it.
     */
    private val mediumTextPaint: Paint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG or Paint.LINEAR_TEXT_FLAG).apply {
            typeface = ResourcesCompat.getFont(context, DimenIds.countFont)
            textSize = 14 * density
            color = DesignSystem.colors.text.primary.toArgb()
        }
    }

    /**
     * Centered paint for the count digits of the medium and large badges.
     */
    private val centeredMediumPaint: Paint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG or Paint.LINEAR_TEXT_FLAG).apply {
            typeface = ResourcesCompat.getFont(context, DimenIds.countFont)
            textSize = 14 * density
            color = DesignSystem.colors.text.primary.toArgb()
            textAlign = Paint.Align.CENTER
        }
    }

    // ═══ Ленивые иконки (загружаются при первом обращении) ═══
    private val batteryFullBitmap: Bitmap by lazy {
        // Each decode runs once on first access, and the result is shared by every badge that
        // stacks it.
        BitmapFactory.decodeResource(context.resources, DrawableIds.batteryFull)
    }
    private val batteryHighBitmap: Bitmap by lazy {
        BitmapFactory.decodeResource(context.resources, DrawableIds.batteryHigh)
    }
    private val batteryMediumBitmap: Bitmap by lazy {
        BitmapFactory.decodeResource(context.resources, DrawableIds.batteryMedium)
    }
    private val batteryLowBitmap: Bitmap by lazy {
        BitmapFactory.decodeResource(context.resources, DrawableIds.batteryLow)
    }
    private val scooterBitmap: Bitmap by lazy {
        BitmapFactory.decodeResource(context.resources, DrawableIds.scooter)
    }
    private val snowScooterBitmap: Bitmap by lazy {
        BitmapFactory.decodeResource(context.resources, DrawableIds.snowScooter)
    }
    private val ebikeBitmap: Bitmap by lazy {
        BitmapFactory.decodeResource(context.resources, DrawableIds.ebike)
    }

    // ═══ Кэш готовых бейджей батареи ═══
    private val scooterFullBadge: Bitmap by lazy {
        // Scooter icon above the full-battery icon; built once and reused for every scooter marker
        // in that charge state.
        stackBitmaps(scooterBitmap, batteryFullBitmap)
    }
    private val scooterHighBadge: Bitmap by lazy {
        stackBitmaps(scooterBitmap, batteryHighBitmap)
    }
    private val scooterMediumBadge: Bitmap by lazy {
        stackBitmaps(scooterBitmap, batteryMediumBitmap)
    }
    private val scooterLowBadge: Bitmap by lazy {
        stackBitmaps(scooterBitmap, batteryLowBitmap)
    }

    /**
     * Snow scooter badges reuse the same battery icons as scooters.
     */
    private val snowScooterFullBadge: Bitmap by lazy {
        stackBitmaps(snowScooterBitmap, batteryFullBitmap)
    }
    private val snowScooterHighBadge: Bitmap by lazy {
        stackBitmaps(snowScooterBitmap, batteryHighBitmap)
    }
    private val snowScooterMediumBadge: Bitmap by lazy {
        stackBitmaps(snowScooterBitmap, batteryMediumBitmap)
    }
    private val snowScooterLowBadge: Bitmap by lazy {
        stackBitmaps(snowScooterBitmap, batteryLowBitmap)
    }

    /**
     * E-bike badges follow the same vehicle-over-battery layout.
     */
    private val ebikeFullBadge: Bitmap by lazy {
        stackBitmaps(ebikeBitmap, batteryFullBitmap)
    }
    private val ebikeHighBadge: Bitmap by lazy {
        stackBitmaps(ebikeBitmap, batteryHighBitmap)
    }
    private val ebikeMediumBadge: Bitmap by lazy {
        stackBitmaps(ebikeBitmap, batteryMediumBitmap)
    }
    private val ebikeLowBadge: Bitmap by lazy {
        stackBitmaps(ebikeBitmap, batteryLowBitmap)
    }

    /** Конвертирует [View] в [BitmapDescriptor] для маркера Google Map; при ошибке возвращает `null`. */
    private fun View.toBitmapDescriptor(): BitmapDescriptor? =
        runCatching { BitmapDescriptorFactory.fromBitmap(toBitmap()) }.getOrNull()

    /** Вертикально складывает два [Bitmap] — центрирует по горизонтали. */
    private fun stackBitmaps(top: Bitmap, bottom: Bitmap): Bitmap {
        // The result takes the wider input's width and the sum of both heights. Example: top 40×30
        // and bottom 24×10 give 40×40, with the bottom drawn at x = 8, y = 30.
        val width = maxOf(top.width, bottom.width)
        val result = Bitmap.createBitmap(width, top.height + bottom.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        canvas.drawBitmap(top, (width - top.width) / 2f, 0f, null)
        canvas.drawBitmap(bottom, (width - bottom.width) / 2f, top.height.toFloat(), null)
        return result
    }

    /**
     * Рисует «P» слева и количество транспорта справа на фоновом бейдже.
     */
    private fun drawCountBadge(
        backgroundResId: Int,
        transportCount: Int,
        leftPadding: Int,
        textPadding: Int,
        textBaseLine: Int,
        labelFontPaint: Paint,
        textFontPaint: Paint
    ): Bitmap {
        // Decoding on every call yields a fresh mutable bitmap, so drawing the count never alters
        // another badge.
        val badge = BitmapFactory.decodeResource(context.resources, backgroundResId, decodeOptions)
        val target = badge.applyCanvas {
            // "P" starts at leftPadding dp and sits on the textBaseLine dp baseline.
            drawText("P", leftPadding * this@IconUtils.density, textBaseLine * this@IconUtils.density, labelFontPaint)
            // The count uses a centered paint, so textPadding dp measured from the right edge is
            // the number's center. At density 2 on a 120 px wide medium badge, "P" is drawn from x
            // = 24 and the count is centered at x = 80, both with baseline 44.
            drawText(
                transportCount.toString(),
                badge.width.toFloat() - textPadding * this@IconUtils.density,
                textBaseLine * this@IconUtils.density,
                textFontPaint
            )
        }
        return target
    }

    /**
     * Собирает составной балун маркера: фон + бейдж + текст.
     *
     * Ширина увеличивается пропорционально длине текста.
     */
    private fun drawMarkerWithText(
        backgroundResId: Int,
        transportBitmap: Bitmap,
        text: String
    ): Bitmap {
        // Each call decodes a new mutable copy of the background, so cached resources are never
        // drawn over.
        val background = BitmapFactory.decodeResource(context.resources, backgroundResId, decodeOptions)
        // 50 dp is the minimum balloon width, reached when the text is empty.
        val baseWidth = 10 * density + 40 * density
        // Seven characters keep the background's natural width; longer or shorter text scales the
        // part above 50 dp linearly.
        val widthScaleFactor = text.length.toDouble() / 7
        // Example at density 2 with a 200 px background: base 100, so 7 chars give 200 px, 14
        // chars give 300 px and 0 chars give 100 px; toInt truncates any fraction.
        val width = (widthScaleFactor * (background.width - baseWidth) + baseWidth).toInt()
        // Only the width is stretched, without filtering. When the width is unchanged, Android may
        // return the source bitmap itself, which is why the decode above requests a mutable
        // bitmap.
        val markerBitmap =
            Bitmap.createScaledBitmap(background, width, background.height, false)
                .applyCanvas {
                    // The vehicle/battery badge goes at (16 dp, 15 dp), and the text starts at 40
                    // dp with its baseline at 32 dp, to the right of the badge.
                    drawBitmap(transportBitmap, 16 * this@IconUtils.density, 15 * this@IconUtils.density, null)
                    drawText(text, 40 * this@IconUtils.density, 32 * this@IconUtils.density, textPaint)
                }
        return markerBitmap
    }

    /**
     * An unselected marker ignores charge. A selected one uses the low-charge background only for
     * LowCharge, and null or any other state gets the normal selected background.
     */
    private fun chooseEbikeBackgroundRes(charge: ChargeState?, isSelected: Boolean): Int = when {
        !isSelected -> DrawableIds.ebikeMarkerUnselected
        charge is LowCharge -> DrawableIds.ebikeMarkerSelectedLowCharge
        else -> DrawableIds.ebikeMarkerSelected
    }

    /**
     * Null or any ChargeState other than High, Medium or Low falls through to the full-battery
     * badge.
     */
    private fun getEbikeBadge(charge: ChargeState?): Bitmap = when (charge) {
        HighCharge -> ebikeHighBadge
        MediumCharge -> ebikeMediumBadge
        LowCharge -> ebikeLowBadge
        else -> ebikeFullBadge
    }

    /**
     * Shared by scooters and snow scooters; the selection rules match the e-bike version.
     */
    private fun chooseScooterBackgroundRes(charge: ChargeState?, isSelected: Boolean): Int = when {
        !isSelected -> DrawableIds.scooterMarkerUnselected
        charge is LowCharge -> DrawableIds.scooterMarkerSelectedLowCharge
        else -> DrawableIds.scooterMarkerSelected
    }

    private fun getScooterBadge(charge: ChargeState?): Bitmap = when (charge) {
        HighCharge -> scooterHighBadge
        MediumCharge -> scooterMediumBadge
        LowCharge -> scooterLowBadge
        else -> scooterFullBadge
    }

    /**
     * Same charge-to-badge mapping as for scooters, over the snow scooter icon.
     */
    private fun getSnowScooterBadge(charge: ChargeState?): Bitmap = when (charge) {
        HighCharge -> snowScooterHighBadge
        MediumCharge -> snowScooterMediumBadge
        LowCharge -> snowScooterLowBadge
        else -> snowScooterFullBadge
    }

    /**
     * Создаёт view для маркера активности.
     */
    fun createActivityMarkerView(activityMarker: ActivityMarker, isSelected: Boolean): MapImage {
        // Vertical stack: the icon-and-text row on top, the pointer arrow below it.
        val iconContainer = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        // Default horizontal LinearLayout, so the icon sits left of the identifier text.
        val activityBackground = LinearLayout(context)
        val activityTextView = AppCompatTextView(context)
        val activityIcon = ImageView(context)
        val activityArrow = ImageView(context)

        // Selection swaps both the balloon background and the arrow so their colors stay matched.
        if (isSelected) {
            activityBackground.setBackgroundResource(DrawableIds.activityMarkerBackgroundSelected)
            activityArrow.setImageResource(DrawableIds.activityMarkerArrowSelected)
        } else {
            activityBackground.setBackgroundResource(DrawableIds.activityMarkerBackground)
            activityArrow.setImageResource(DrawableIds.activityMarkerArrow)
        }

        activityIcon.setImageResource(DrawableIds.activityMarkerIcon)
        activityIcon.layoutParams = ViewGroup.LayoutParams(
            DimensionUtils.dpToPxRounded(20), DimensionUtils.dpToPxRounded(20),
        )
        activityTextView.textAlignment = View.TEXT_ALIGNMENT_CENTER
        // A null identifier becomes empty text rather than a crash.
        activityTextView.text = activityMarker.displayedIdentifier ?: ""

        activityTextView.setTextAppearance(TextIds.activityMarkerText)
        // Set after setTextAppearance so white overrides any color the appearance style defines.
        activityTextView.setTextColor(Color.WHITE)
        // Each padding call adds the dimension to the view's existing padding instead of replacing
        // it.
        activityIcon.setPadding(
            activityIcon.paddingLeft,
            activityIcon.paddingTop + context.resources.getDimension(DividerKt.markerPaddingTop).toInt(),
            activityIcon.paddingRight,
            activityIcon.paddingBottom,
        )
        activityTextView.setPadding(
            activityTextView.paddingLeft + context.resources.getDimension(DividerKt.activityTextPaddingStart).toInt(),
            activityTextView.paddingTop + context.resources.getDimension(DividerKt.activityTextPaddingTop).toInt(),
            activityTextView.paddingRight,
            activityTextView.paddingBottom,
        )
        activityArrow.setPadding(
            activityArrow.paddingLeft,
            activityArrow.paddingTop,
            activityArrow.paddingRight + context.resources.getDimension(DividerKt.markerPaddingEnd).toInt(),
            activityArrow.paddingBottom,
        )
        activityBackground.addView(activityIcon)
        activityBackground.addView(activityTextView)

        iconContainer.addView(activityBackground)
        iconContainer.addView(activityArrow)

        // The view tree is rendered twice, once for the descriptor and once for the raw bitmap.
        // The descriptor is null if that conversion throws, while the bitmap is still returned.
        return MapImage(iconContainer.toBitmapDescriptor(), iconContainer.toBitmap())
    }

    /**
     * Создаёт текстовую метку на фоне.
     */
    fun createTitleView(title: String): MapImage {
        val titleTextView = AppCompatTextView(context)
        // The drawable is the text view's own background, so it sizes itself to the text plus
        // padding.
        titleTextView.background = ContextCompat.getDrawable(context, DrawableIds.titleMarkerBackground)
        titleTextView.textAlignment = View.TEXT_ALIGNMENT_CENTER
        titleTextView.text = title

        titleTextView.setTextAppearance(TextIds.titleMarkerText)
        // Applied after the text appearance so the white color wins.
        titleTextView.setTextColor(Color.WHITE)
        // Extra top padding is added to whatever padding the background drawable already gives.
        titleTextView.setPadding(
            titleTextView.paddingLeft,
            titleTextView.paddingTop + context.resources.getDimension(DividerKt.titlePaddingTop).toInt(),
            titleTextView.paddingRight,
            titleTextView.paddingBottom,
        )

        // Same two-fold rendering as the activity marker; only the descriptor can come back null.
        return MapImage(titleTextView.toBitmapDescriptor(), titleTextView.toBitmap())
    }

    /** Якорь маркера карты: по центру по горизонтали, ближе к нижнему краю. */
    val markerAnchor: Anchor get() = Anchor(0.5f, 0.85f)

    /** Тот же якорь маркера в виде [Offset]. */
    val markerAnchorPacked: Offset get() = Offset(0.5f, 0.85f)

    /**
     * Создаёт bitmap маркера самоката.
     *
     * @param isSelected `true` — маркер выбран, `false` — нет.
     */
    fun createScooterMarkerBitmap(activityMarker: ActivityMarker, isSelected: Boolean): Bitmap {
        // Background depends on selection and charge, while the badge depends only on charge.
        val backgroundRes = chooseScooterBackgroundRes(activityMarker.charge, isSelected)
        val finalBitmap = getScooterBadge(activityMarker.charge)
        return drawMarkerWithText(backgroundRes, finalBitmap, activityMarker.displayedIdentifier ?: "")
    }

    /**
     * Создаёт bitmap маркера снежного самоката.
     *
     * @param isSelected `true` — маркер выбран, `false` — нет.
     */
    fun createSnowScooterMarkerBitmap(activityMarker: ActivityMarker, isSelected: Boolean): Bitmap {
        // Snow scooters reuse the scooter backgrounds and differ only in the badge icon.
        val backgroundRes = chooseScooterBackgroundRes(activityMarker.charge, isSelected)
        val finalBitmap = getSnowScooterBadge(activityMarker.charge)
        return drawMarkerWithText(backgroundRes, finalBitmap, activityMarker.displayedIdentifier ?: "")
    }

    /**
     * Создаёт bitmap маркера электровелосипеда.
     *
     * @param isSelected `true` — маркер выбран, `false` — нет.
     */
    fun createEbikeMarkerBitmap(activityMarker: ActivityMarker, isSelected: Boolean): Bitmap {
        // The e-bike variant has its own background set and badge set.
        val backgroundRes = chooseEbikeBackgroundRes(activityMarker.charge, isSelected)
        val finalBitmap = getEbikeBadge(activityMarker.charge)
        return drawMarkerWithText(backgroundRes, finalBitmap, activityMarker.displayedIdentifier ?: "")
    }

    /**
     * Создаёт view для метки зоны на карте.
     *
     * @param title название зоны.
     * @param scheduleType тип расписания зоны ([GeneralZonesResponse.ScheduleType]), определяет иконку.
     */
    fun createZoneLabelView(title: String, scheduleType: GeneralZonesResponse.ScheduleType): MapImage {
        val container = FrameLayout(context)
        // Only SPEED_LIMIT_NOT_ACTIVE gets the inactive icon, and every other schedule type uses
        // the default one.
        val icon: Int
        when (scheduleType) {
            GeneralZonesResponse.ScheduleType.SPEED_LIMIT_NOT_ACTIVE ->
                icon = DrawableIds.zoneLabelSpeedLimitInactive
            else ->
                icon = DrawableIds.zoneLabelDefault
        }
        // Wrap-content layout so the frame takes the size of its largest child.
        container.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
        )

        // Despite its name, this is the centered title text drawn over the icon; children added
        // later are drawn on top.
        val activityBackground = AppCompatTextView(context)
        val backgroundIcon = ImageView(context)
        backgroundIcon.setImageResource(icon)
        backgroundIcon.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
        ).apply {
            gravity = Gravity.CENTER
        }
        activityBackground.text = title
        activityBackground.gravity = Gravity.CENTER
        activityBackground.setTextAppearance(TextIds.zoneLabelText)
        // Set after setTextAppearance so bold replaces the style's typeface.
        activityBackground.typeface = Typeface.DEFAULT_BOLD
        activityBackground.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
        ).apply {
            gravity = Gravity.CENTER
        }
        // End and bottom padding shift the text's center off the icon's center.
        activityBackground.setPadding(
            activityBackground.paddingLeft,
            activityBackground.paddingTop,
            activityBackground.paddingRight + context.resources.getDimension(DividerKt.markerPaddingEnd).toInt(),
            activityBackground.paddingBottom + context.resources.getDimension(DividerKt.zoneLabelPaddingBottom).toInt(),
        )
        container.addView(backgroundIcon)
        container.addView(activityBackground)
        // Every non-DEFAULT type, SPEED_LIMIT_NOT_ACTIVE included, adds the schedule pin at the
        // top end corner, drawn over the icon and text.
        if (scheduleType != GeneralZonesResponse.ScheduleType.DEFAULT) {
            val zonePinView = ImageView(context)
            zonePinView.setImageResource(DrawableIds.zoneScheduleIcon)
            zonePinView.layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
            ).apply { gravity = Gravity.END }
            zonePinView.setPadding(
                zonePinView.paddingLeft,
                zonePinView.paddingTop + context.resources.getDimension(DividerKt.markerPaddingTop).toInt(),
                zonePinView.paddingRight + context.resources.getDimension(DividerKt.zoneIconPaddingEnd).toInt(),
                zonePinView.paddingBottom,
            )
            container.addView(zonePinView)
        }
        // The zone label is rendered twice, like the other view-based markers.
        return MapImage(container.toBitmapDescriptor(), container.toBitmap())
    }

    /**
     * Создаёт бейдж «P» с количеством транспорта (средний размер).
     *
     * @param transportCount количество транспорта для отображения.
     */
    fun createMediumCountBadge(transportCount: Int): Bitmap = drawCountBadge(
        backgroundResId = DrawableIds.countBadgeMedium,
        transportCount = transportCount,
        leftPadding = 12,
        textPadding = 20,
        textBaseLine = 22,
        labelFontPaint = mediumTextPaint,
        textFontPaint = centeredMediumPaint,
    )

    /**
     * Создаёт бейдж «P» с количеством транспорта (большой размер).
     *
     * @param transportCount количество транспорта для отображения.
     */
    fun createLargeCountBadge(transportCount: Int): Bitmap = drawCountBadge(
        backgroundResId = DrawableIds.countBadgeLarge,
        transportCount = transportCount,
        leftPadding = 16,
        textPadding = 25,
        textBaseLine = 26,
        labelFontPaint = mediumTextPaint,
        textFontPaint = centeredMediumPaint,
    )

    /**
     * Создаёт маленький бейдж «P» с количеством транспорта.
     *
     * @param transportCount количество транспорта для отображения.
     */
    fun createSmallCountBadge(transportCount: Int): Bitmap = drawCountBadge(
        backgroundResId = DrawableIds.countBadgeSmall,
        transportCount = transportCount,
        leftPadding = 8,
        textPadding = 14,
        textBaseLine = 15,
        labelFontPaint = smallTextPaint,
        textFontPaint = centeredSmallPaint,
    )

}
