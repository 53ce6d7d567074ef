/*
 * Groups drawable resource ids into stateless classes whose methods each return one fixed
 * R.drawable id. SpacingTokens creates one instance of each class and exposes them as
 * basic.filled, basic.mts, basic.outlined, circle, logo, partners, payments, promo, squircle and
 * tag. A caller therefore reaches an icon through a property path plus a call, for example
 * basic.outlined.back() on a SpacingTokens instance. No method takes arguments or reads state, so
 * calls can come in any order and repeated calls return the same id. Ids are shared freely across
 * classes and with SpacingTokens, yet each occurrence is its own constant.
 */
package app.design.spacing

import androidx.annotation.DrawableRes
import ru.altavan.app.R

/*
 * The icon groups of the debug menu's icon catalogue (app.icons.IconsState reads them through
 * DesignSystem.spacing): each accessor gives the icon's drawable; icons the app has no drawable for
 * show the placeholder.
 */

class OutlinedIcons {
    @DrawableRes fun chevronRight(): Int = R.drawable.ic_chevron_right
    @DrawableRes fun chevronLeft(): Int = R.drawable.image_placeholder
    @DrawableRes fun chevronDown(): Int = R.drawable.image_placeholder
    @DrawableRes fun chevronUp(): Int = R.drawable.image_placeholder
    @DrawableRes fun chevronCompactRight(): Int = R.drawable.image_placeholder
    @DrawableRes fun chevronCompactLeft(): Int = R.drawable.image_placeholder
    @DrawableRes fun accountCircle(): Int = R.drawable.image_placeholder
    @DrawableRes fun arrowInsert(): Int = R.drawable.image_placeholder
    @DrawableRes fun arrowOutward(): Int = R.drawable.image_placeholder
    @DrawableRes fun altRoute(): Int = R.drawable.image_placeholder
    @DrawableRes fun route(): Int = R.drawable.image_placeholder
    @DrawableRes fun map(): Int = R.drawable.image_placeholder
    @DrawableRes fun pause(): Int = R.drawable.image_placeholder
    @DrawableRes fun next(): Int = R.drawable.image_placeholder
    /**
     * ic_back appears only in this method across both files; the SpacingTokens navigation group
     * uses ic_arrow_forward and ic_chevron_right instead.
     */
    @DrawableRes fun back(): Int = R.drawable.ic_back
    @DrawableRes fun geo(): Int = R.drawable.image_placeholder
    @DrawableRes fun geoNorth(): Int = R.drawable.image_placeholder
    @DrawableRes fun done(): Int = R.drawable.ic_done
    @DrawableRes fun insurance(): Int = R.drawable.image_placeholder
    @DrawableRes fun parkingCircle(): Int = R.drawable.image_placeholder
    @DrawableRes fun verifiedUser(): Int = R.drawable.image_placeholder
    @DrawableRes fun time(): Int = R.drawable.image_placeholder
    @DrawableRes fun bicycleHelmet(): Int = R.drawable.image_placeholder
    @DrawableRes fun lock(): Int = R.drawable.image_placeholder
    @DrawableRes fun unlock(): Int = R.drawable.image_placeholder
    @DrawableRes fun qr(): Int = R.drawable.image_placeholder
    @DrawableRes fun myLocation(): Int = R.drawable.image_placeholder
    @DrawableRes fun snow(): Int = R.drawable.image_placeholder
    @DrawableRes fun mood(): Int = R.drawable.image_placeholder
    @DrawableRes fun lockSparkle(): Int = R.drawable.image_placeholder
    @DrawableRes fun verticalAlignTop(): Int = R.drawable.image_placeholder
    @DrawableRes fun group(): Int = R.drawable.image_placeholder
    @DrawableRes fun acute(): Int = R.drawable.image_placeholder
    @DrawableRes fun alarm(): Int = R.drawable.image_placeholder
    @DrawableRes fun coins(): Int = R.drawable.image_placeholder
    @DrawableRes fun batteryLevel(): Int = R.drawable.image_placeholder
    /**
     * ic_close is also held by SpacingTokens iconSet.icons.closeIcon, icons.common.close and
     * icons.navigation.close. Those are separate constants, so pointing this method at another
     * drawable does not change them.
     */
    @DrawableRes fun close(): Int = R.drawable.ic_close
    @DrawableRes fun plus(): Int = R.drawable.ic_plus
    @DrawableRes fun minus(): Int = R.drawable.image_placeholder
    @DrawableRes fun delete(): Int = R.drawable.image_placeholder
    @DrawableRes fun autorenew(): Int = R.drawable.image_placeholder
    @DrawableRes fun publish(): Int = R.drawable.image_placeholder
    @DrawableRes fun upload(): Int = R.drawable.image_placeholder
    @DrawableRes fun verticalAlignBottom(): Int = R.drawable.image_placeholder
    @DrawableRes fun percent(): Int = R.drawable.image_placeholder
    @DrawableRes fun savings(): Int = R.drawable.image_placeholder
    @DrawableRes fun urCoin(): Int = R.drawable.image_placeholder
    @DrawableRes fun apartment(): Int = R.drawable.image_placeholder
    @DrawableRes fun lowBatteryLevel(): Int = R.drawable.image_placeholder
    /**
     * scooter() and bike() return the same ids as SpacingTokens icons.common.scooter and
     * icons.common.bike. ic_scooter is also resources.ids.vehicleIcon there.
     */
    @DrawableRes fun scooter(): Int = R.drawable.ic_scooter
    @DrawableRes fun bike(): Int = R.drawable.ic_bike
    @DrawableRes fun bikeScooter(): Int = R.drawable.image_placeholder
    @DrawableRes fun endless(): Int = R.drawable.image_placeholder
    @DrawableRes fun loading(): Int = R.drawable.image_placeholder
    @DrawableRes fun country(): Int = R.drawable.image_placeholder
    /**
     * PromoIcons.info() returns this same ic_info id, so the two groups show the same picture for
     * info until one of them is edited.
     */
    @DrawableRes fun info(): Int = R.drawable.ic_info
    @DrawableRes fun discount(): Int = R.drawable.image_placeholder
    @DrawableRes fun oakTree(): Int = R.drawable.image_placeholder
    @DrawableRes fun salePriceTag(): Int = R.drawable.image_placeholder
    @DrawableRes fun arrowCircleDown(): Int = R.drawable.image_placeholder
    @DrawableRes fun warning(): Int = R.drawable.image_placeholder
    @DrawableRes fun schedule(): Int = R.drawable.image_placeholder
    @DrawableRes fun rainy(): Int = R.drawable.image_placeholder
    @DrawableRes fun light(): Int = R.drawable.image_placeholder
    @DrawableRes fun camera(): Int = R.drawable.image_placeholder
    @DrawableRes fun noScooter(): Int = R.drawable.image_placeholder
    @DrawableRes fun expandAll(): Int = R.drawable.image_placeholder
    @DrawableRes fun search(): Int = R.drawable.image_placeholder
    @DrawableRes fun iosShare(): Int = R.drawable.image_placeholder
    @DrawableRes fun contactMail(): Int = R.drawable.image_placeholder
    @DrawableRes fun badge(): Int = R.drawable.image_placeholder
    @DrawableRes fun mail(): Int = R.drawable.image_placeholder
    @DrawableRes fun creditCard(): Int = R.drawable.image_placeholder
    @DrawableRes fun dataCenter(): Int = R.drawable.image_placeholder
    @DrawableRes fun arrowUpward(): Int = R.drawable.image_placeholder
    @DrawableRes fun cable(): Int = R.drawable.image_placeholder
    @DrawableRes fun replay(): Int = R.drawable.image_placeholder
    @DrawableRes fun bolt(): Int = R.drawable.image_placeholder
    @DrawableRes fun powerbank(): Int = R.drawable.image_placeholder
    @DrawableRes fun verified(): Int = R.drawable.image_placeholder
    @DrawableRes fun money(): Int = R.drawable.image_placeholder
    @DrawableRes fun layers(): Int = R.drawable.image_placeholder
    @DrawableRes fun login(): Int = R.drawable.image_placeholder
    @DrawableRes fun iphone(): Int = R.drawable.image_placeholder
    @DrawableRes fun idVerified(): Int = R.drawable.image_placeholder
    @DrawableRes fun sound(): Int = R.drawable.image_placeholder
    @DrawableRes fun powerbankWithBolt(): Int = R.drawable.image_placeholder
    @DrawableRes fun menu(): Int = R.drawable.image_placeholder
    @DrawableRes fun zoomInMap(): Int = R.drawable.image_placeholder
    @DrawableRes fun addCircle(): Int = R.drawable.image_placeholder
    @DrawableRes fun adjust(): Int = R.drawable.image_placeholder
    @DrawableRes fun centerFocusAll(): Int = R.drawable.image_placeholder
    @DrawableRes fun pin(): Int = R.drawable.image_placeholder
    @DrawableRes fun wifiOff(): Int = R.drawable.image_placeholder
    @DrawableRes fun chat(): Int = R.drawable.image_placeholder
    @DrawableRes fun icParking(): Int = R.drawable.image_placeholder
    @DrawableRes fun bank(): Int = R.drawable.image_placeholder
    @DrawableRes fun scan(): Int = R.drawable.image_placeholder
    @DrawableRes fun contentCopy(): Int = R.drawable.image_placeholder
    @DrawableRes fun lowSpeed(): Int = R.drawable.image_placeholder
    @DrawableRes fun parking(): Int = R.drawable.image_placeholder
    @DrawableRes fun visibilityOff(): Int = R.drawable.image_placeholder
    @DrawableRes fun compass(): Int = R.drawable.image_placeholder
    @DrawableRes fun exclamation(): Int = R.drawable.image_placeholder
    @DrawableRes fun lostGeo(): Int = R.drawable.image_placeholder
    @DrawableRes fun logout(): Int = R.drawable.image_placeholder
    @DrawableRes fun number(): Int = R.drawable.image_placeholder
}

class FilledIcons {
    /**
     * edit() is the only method in this class with its own drawable, R.drawable.edit. warning,
     * schedule, bolt, verified, lock, idVerified and contentCopy share names with OutlinedIcons
     * methods, and in both classes they return image_placeholder.
     */
    @DrawableRes fun walletSparkle(): Int = R.drawable.image_placeholder
    @DrawableRes fun wallet(): Int = R.drawable.image_placeholder
    @DrawableRes fun insuranceActive(): Int = R.drawable.image_placeholder
    @DrawableRes fun sparkle(): Int = R.drawable.image_placeholder
    @DrawableRes fun burn(): Int = R.drawable.image_placeholder
    @DrawableRes fun warning(): Int = R.drawable.image_placeholder
    @DrawableRes fun closeCircle(): Int = R.drawable.image_placeholder
    @DrawableRes fun schedule(): Int = R.drawable.image_placeholder
    @DrawableRes fun dot(): Int = R.drawable.image_placeholder
    @DrawableRes fun bolt(): Int = R.drawable.image_placeholder
    @DrawableRes fun verified(): Int = R.drawable.image_placeholder
    @DrawableRes fun checkCircle(): Int = R.drawable.image_placeholder
    @DrawableRes fun lock(): Int = R.drawable.image_placeholder
    @DrawableRes fun idVerified(): Int = R.drawable.image_placeholder
    @DrawableRes fun photoCamera(): Int = R.drawable.image_placeholder
    @DrawableRes fun contentCopy(): Int = R.drawable.image_placeholder
    @DrawableRes fun snowflake(): Int = R.drawable.image_placeholder
    @DrawableRes fun edit(): Int = R.drawable.edit
    @DrawableRes fun personAlert(): Int = R.drawable.image_placeholder
}

class MtsIcons {
    /**
     * All three methods return image_placeholder. percent() shares its name with
     * OutlinedIcons.percent(), which also returns the placeholder.
     */
    @DrawableRes fun mtsBolt(): Int = R.drawable.image_placeholder
    @DrawableRes fun percent(): Int = R.drawable.image_placeholder
    @DrawableRes fun swapHoriz(): Int = R.drawable.image_placeholder
}

class PromoIcons {
    /**
     * help, notification, clock and info return real drawables, and every other method returns
     * image_placeholder. help, notification and clock return exactly the ids that SquircleIcons
     * gives for the same names, so both groups render those icons identically.
     */
    @DrawableRes fun help(): Int = R.drawable.ic_help
    @DrawableRes fun notification(): Int = R.drawable.ic_notification
    @DrawableRes fun discount(): Int = R.drawable.image_placeholder
    @DrawableRes fun comments(): Int = R.drawable.image_placeholder
    @DrawableRes fun clock(): Int = R.drawable.ic_clock
    @DrawableRes fun happy(): Int = R.drawable.image_placeholder
    @DrawableRes fun info(): Int = R.drawable.ic_info
    @DrawableRes fun kickScooter(): Int = R.drawable.image_placeholder
    @DrawableRes fun protect(): Int = R.drawable.image_placeholder
    @DrawableRes fun infinitySymbol(): Int = R.drawable.image_placeholder
    @DrawableRes fun group(): Int = R.drawable.image_placeholder
    @DrawableRes fun heart(): Int = R.drawable.image_placeholder
    @DrawableRes fun refresh(): Int = R.drawable.image_placeholder
    @DrawableRes fun carCrash(): Int = R.drawable.image_placeholder
    @DrawableRes fun audioCable(): Int = R.drawable.image_placeholder
    @DrawableRes fun timer(): Int = R.drawable.image_placeholder
    @DrawableRes fun dataCenter(): Int = R.drawable.image_placeholder
    @DrawableRes fun country(): Int = R.drawable.image_placeholder
    @DrawableRes fun car(): Int = R.drawable.image_placeholder
    @DrawableRes fun document(): Int = R.drawable.image_placeholder
    @DrawableRes fun snowflake(): Int = R.drawable.image_placeholder
    @DrawableRes fun qr(): Int = R.drawable.image_placeholder
    /**
     * cashback7() and cashback5() are distinct methods that both resolve to the same placeholder
     * id.
     */
    @DrawableRes fun cashback7(): Int = R.drawable.image_placeholder
    @DrawableRes fun cashback5(): Int = R.drawable.image_placeholder
    @DrawableRes fun simCard(): Int = R.drawable.image_placeholder
    @DrawableRes fun banknotes(): Int = R.drawable.image_placeholder
    @DrawableRes fun timeIsMoney(): Int = R.drawable.image_placeholder
    @DrawableRes fun transaction(): Int = R.drawable.image_placeholder
    @DrawableRes fun lock(): Int = R.drawable.image_placeholder
    @DrawableRes fun padlock(): Int = R.drawable.image_placeholder
    @DrawableRes fun requestMoney(): Int = R.drawable.image_placeholder
    @DrawableRes fun lowPrice(): Int = R.drawable.image_placeholder
    @DrawableRes fun ruble(): Int = R.drawable.image_placeholder
    @DrawableRes fun speed(): Int = R.drawable.image_placeholder
    @DrawableRes fun powerbank(): Int = R.drawable.image_placeholder
    @DrawableRes fun add(): Int = R.drawable.image_placeholder
    @DrawableRes fun plusMath(): Int = R.drawable.image_placeholder
    @DrawableRes fun plusCircle(): Int = R.drawable.image_placeholder
    @DrawableRes fun fullBattery(): Int = R.drawable.image_placeholder
}

class CircleIcons {
    /**
     * support() is the only method here with its own drawable, ic_support. telegram() and gift()
     * share names with SquircleIcons methods and, like those, return image_placeholder.
     */
    @DrawableRes fun bonuses(): Int = R.drawable.image_placeholder
    @DrawableRes fun promo(): Int = R.drawable.image_placeholder
    @DrawableRes fun history(): Int = R.drawable.image_placeholder
    @DrawableRes fun support(): Int = R.drawable.ic_support
    @DrawableRes fun telegram(): Int = R.drawable.image_placeholder
    @DrawableRes fun gift(): Int = R.drawable.image_placeholder
    @DrawableRes fun instagram(): Int = R.drawable.image_placeholder
    @DrawableRes fun rules(): Int = R.drawable.image_placeholder
}

class SquircleIcons {
    /**
     * gift() and gift2(), and likewise phone() and phone2(), are separate methods that return
     * equal ids, all image_placeholder.
     */
    @DrawableRes fun help(): Int = R.drawable.ic_help
    @DrawableRes fun notification(): Int = R.drawable.ic_notification
    @DrawableRes fun discount(): Int = R.drawable.image_placeholder
    @DrawableRes fun comments(): Int = R.drawable.image_placeholder
    @DrawableRes fun clock(): Int = R.drawable.ic_clock
    @DrawableRes fun gift(): Int = R.drawable.image_placeholder
    @DrawableRes fun protect(): Int = R.drawable.image_placeholder
    @DrawableRes fun heart(): Int = R.drawable.image_placeholder
    @DrawableRes fun sparkle(): Int = R.drawable.image_placeholder
    @DrawableRes fun telegram(): Int = R.drawable.image_placeholder
    @DrawableRes fun vk(): Int = R.drawable.image_placeholder
    @DrawableRes fun gift2(): Int = R.drawable.image_placeholder
    @DrawableRes fun defaultPayments(): Int = R.drawable.image_placeholder
    @DrawableRes fun promocode(): Int = R.drawable.image_placeholder
    @DrawableRes fun phone(): Int = R.drawable.image_placeholder
    @DrawableRes fun phone2(): Int = R.drawable.image_placeholder
    @DrawableRes fun verified(): Int = R.drawable.image_placeholder
    @DrawableRes fun takePowerbanks(): Int = R.drawable.image_placeholder
    @DrawableRes fun returnPowerbanks(): Int = R.drawable.image_placeholder
}

class PaymentsIcons {
    /**
     * mastercard, maestro, mir, visa and sbp have their own drawables, and the rest return
     * image_placeholder. These ids are not the ones SpacingTokens uses for cards. mastercard()
     * gives R.drawable.mastercard, while cardBrand.master gives ic_master and cardIcons.mastercard
     * gives image_paysdkui_card_mastercard. mir() gives ic_mir, which matches paymentMethods.mir
     * but not cardBrand.mir.
     */
    @DrawableRes fun mastercard(): Int = R.drawable.mastercard
    @DrawableRes fun maestro(): Int = R.drawable.maestro
    @DrawableRes fun mir(): Int = R.drawable.ic_mir
    @DrawableRes fun visa(): Int = R.drawable.ic_visa
    @DrawableRes fun unionpay(): Int = R.drawable.image_placeholder
    @DrawableRes fun humo(): Int = R.drawable.image_placeholder
    @DrawableRes fun pix(): Int = R.drawable.image_placeholder
    @DrawableRes fun tinkoff(): Int = R.drawable.image_placeholder
    @DrawableRes fun mtsCashback(): Int = R.drawable.image_placeholder
    @DrawableRes fun cylaLio(): Int = R.drawable.image_placeholder
    @DrawableRes fun bePaid(): Int = R.drawable.image_placeholder
    @DrawableRes fun halyk(): Int = R.drawable.image_placeholder
    @DrawableRes fun default(): Int = R.drawable.image_placeholder
    @DrawableRes fun bonuses(): Int = R.drawable.image_placeholder
    /**
     * ic_sbp is the same id that TagIcons.sbp() returns. SpacingTokens payment.sbp,
     * paymentLogos.sbp and paymentMethods.sbp use pay_sdk_ic_sbp, a different drawable, so the
     * result depends on which path a caller picks.
     */
    @DrawableRes fun sbp(): Int = R.drawable.ic_sbp
    @DrawableRes fun kaspi(): Int = R.drawable.image_placeholder
    @DrawableRes fun payme(): Int = R.drawable.image_placeholder
    @DrawableRes fun qpay(): Int = R.drawable.image_placeholder
    @DrawableRes fun sberpay(): Int = R.drawable.image_placeholder
    @DrawableRes fun mtspay(): Int = R.drawable.image_placeholder
    @DrawableRes fun uzcard(): Int = R.drawable.image_placeholder
}

class PartnersIcons {
    /**
     * Every method here returns image_placeholder. mtsCashback() has a namesake in PaymentsIcons
     * that also returns the placeholder, whereas SpacingTokens cashback.mts and
     * cashbackLogos.mtsCashback use ph_mts_cashback.
     */
    @DrawableRes fun ingos(): Int = R.drawable.image_placeholder
    @DrawableRes fun renaissance(): Int = R.drawable.image_placeholder
    @DrawableRes fun mtsCashback(): Int = R.drawable.image_placeholder
    @DrawableRes fun mts(): Int = R.drawable.image_placeholder
    @DrawableRes fun mtsId(): Int = R.drawable.image_placeholder
    @DrawableRes fun mtsInACircle(): Int = R.drawable.image_placeholder
    @DrawableRes fun cyviRio(): Int = R.drawable.image_placeholder
}

class LogoIcons {
    /**
     * Every method returns image_placeholder. telegram() likewise resolves to the placeholder in
     * CircleIcons and SquircleIcons.
     */
    @DrawableRes fun telegram(): Int = R.drawable.image_placeholder
    @DrawableRes fun whatsapp(): Int = R.drawable.image_placeholder
    @DrawableRes fun facebookMessenger(): Int = R.drawable.image_placeholder
    @DrawableRes fun apple(): Int = R.drawable.image_placeholder
    @DrawableRes fun google(): Int = R.drawable.image_placeholder
    @DrawableRes fun viber(): Int = R.drawable.image_placeholder
}

class TagIcons {
    /**
     * mtsPay, sberPay and sbp return drawables that SpacingTokens also uses. ic_mts_pay appears
     * there as icons.mts.mtsPay, paymentMethods.mtsCoin and several bank entries. ic_sber_pay
     * appears as the sberPay member of cardIcons, payment, paymentLogos and paymentMethods. tPay()
     * returns image_placeholder.
     */
    @DrawableRes fun mtsPay(): Int = R.drawable.ic_mts_pay
    @DrawableRes fun sberPay(): Int = R.drawable.ic_sber_pay
    @DrawableRes fun tPay(): Int = R.drawable.image_placeholder
    @DrawableRes fun sbp(): Int = R.drawable.ic_sbp
}
