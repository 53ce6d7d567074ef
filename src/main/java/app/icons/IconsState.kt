/*
 * Holds the state of an icon catalogue: a selected group plus twelve lists, each pairing an icon's
 * Int resource id with a hand-written name string. Each list's default is built in a let block
 * that binds one DesignSystem.spacing accessor object to icons, calls its getters in a fixed
 * order, and maps each id-name Pair to an IconItem. IconGroup has one entry per list, in the same
 * order, and currentGroup records which entry is chosen. Nothing in this file links an entry to
 * its list, so choosing the list for currentGroup happens wherever this state is read. All
 * properties are val, so any change means building a new instance, usually with copy().
 */
package app.icons

import app.config.DesignSystem

data class IconsState(
    val currentGroup: IconGroup = IconGroup.BasicOutlined,
    val basicOutlinedIcons: List<IconItem> = DesignSystem.spacing.basic.outlined.let { icons ->
        listOf(
            icons.chevronRight() to "chevronRight",
            icons.chevronLeft() to "chevronLeft",
            icons.chevronDown() to "chevronDown",
            icons.chevronUp() to "chevronUp",
            icons.chevronCompactRight() to "chevronCompactRight",
            icons.chevronCompactLeft() to "chevronCompactLeft",
            icons.accountCircle() to "accountCircle",
            icons.arrowInsert() to "arrowInsert",
            icons.arrowOutward() to "arrowOutward",
            icons.altRoute() to "altRoute",
            icons.route() to "route",
            icons.map() to "map",
            icons.pause() to "pause",
            icons.next() to "next",
            icons.back() to "back",
            icons.geo() to "geo",
            icons.geoNorth() to "geoNorth",
            icons.done() to "done",
            icons.insurance() to "insurance",
            icons.parkingCircle() to "parkingCircle",
            icons.verifiedUser() to "verifiedUser",
            icons.time() to "time",
            icons.bicycleHelmet() to "bicycleHelmet",
            icons.lock() to "lock",
            icons.unlock() to "unlock",
            icons.qr() to "qr",
            icons.myLocation() to "myLocation",
            icons.snow() to "snow",
            icons.mood() to "mood",
            icons.lockSparkle() to "lockSparkle",
            icons.verticalAlignTop() to "verticalAlignTop",
            icons.group() to "group",
            icons.acute() to "acute",
            icons.alarm() to "alarm",
            icons.coins() to "coins",
            icons.batteryLevel() to "batteryLevel",
            icons.close() to "close",
            icons.plus() to "plus",
            icons.minus() to "minus",
            icons.delete() to "delete",
            icons.autorenew() to "autorenew",
            icons.publish() to "publish",
            icons.upload() to "upload",
            icons.verticalAlignBottom() to "verticalAlignBottom",
            icons.percent() to "percent",
            icons.savings() to "savings",
            icons.urCoin() to "urCoin",
            icons.apartment() to "apartment",
            icons.lowBatteryLevel() to "lowBatteryLevel",
            icons.scooter() to "scooter",
            icons.bike() to "bike",
            icons.bikeScooter() to "bikeScooter",
            icons.endless() to "endless",
            icons.loading() to "loading",
            icons.country() to "country",
            icons.info() to "info",
            icons.discount() to "discount",
            icons.oakTree() to "oakTree",
            icons.salePriceTag() to "salePriceTag",
            icons.arrowCircleDown() to "arrowCircleDown",
            icons.warning() to "warning",
            icons.schedule() to "schedule",
            icons.rainy() to "rainy",
            icons.light() to "light",
            icons.camera() to "camera",
            icons.noScooter() to "noScooter",
            icons.expandAll() to "expandAll",
            icons.search() to "search",
            icons.iosShare() to "iosShare",
            icons.contactMail() to "contactMail",
            icons.badge() to "badge",
            icons.mail() to "mail",
            icons.creditCard() to "creditCard",
            icons.dataCenter() to "dataCenter",
            icons.arrowUpward() to "arrowUpward",
            icons.cable() to "cable",
            icons.replay() to "replay",
            icons.bolt() to "bolt",
            icons.powerbank() to "powerbank",
            icons.verified() to "verified",
            icons.money() to "money",
            icons.layers() to "layers",
            icons.login() to "login",
            icons.iphone() to "iphone",
            icons.idVerified() to "idVerified",
            icons.sound() to "sound",
            icons.powerbankWithBolt() to "powerbankWithBolt",
            icons.menu() to "menu",
            icons.zoomInMap() to "zoomInMap",
            icons.addCircle() to "addCircle",
            icons.adjust() to "adjust",
            icons.centerFocusAll() to "centerFocusAll",
            icons.pin() to "pin",
            icons.wifiOff() to "wifiOff",
            icons.chat() to "chat",
            icons.icParking() to "icParking",
            icons.bank() to "bank",
            icons.scan() to "scan",
            icons.contentCopy() to "contentCopy",
            icons.lowSpeed() to "lowSpeed",
            icons.parking() to "parking",
            icons.visibilityOff() to "visibilityOff",
            icons.compass() to "compass",
            icons.exclamation() to "exclamation",
            icons.lostGeo() to "lostGeo",
            icons.logout() to "logout",
            icons.number() to "number",
        ).map { IconItem(it.first, it.second) }
    },
    val basicFilledIcons: List<IconItem> = DesignSystem.spacing.basic.filled.let { icons ->
        listOf(
            icons.walletSparkle() to "walletSparkle",
            icons.wallet() to "wallet",
            icons.insuranceActive() to "insuranceActive",
            icons.sparkle() to "sparkle",
            icons.burn() to "burn",
            icons.warning() to "warning",
            icons.closeCircle() to "closeCircle",
            icons.schedule() to "schedule",
            icons.dot() to "dot",
            icons.bolt() to "bolt",
            icons.verified() to "verified",
            icons.checkCircle() to "checkCircle",
            icons.lock() to "lock",
            icons.idVerified() to "idVerified",
            icons.photoCamera() to "photoCamera",
            icons.contentCopy() to "contentCopy",
            icons.snowflake() to "snowflake",
            icons.edit() to "edit",
            icons.personAlert() to "personAlert",
        ).map { IconItem(it.first, it.second) }
    },
    val basicMts: List<IconItem> = DesignSystem.spacing.basic.mts.let { icons ->
        listOf(
            icons.mtsBolt() to "mtsBolt",
            icons.percent() to "percent",
            icons.swapHoriz() to "swapHoriz",
        ).map { IconItem(it.first, it.second) }
    },
    val promoIcons: List<IconItem> = DesignSystem.spacing.promo.let { icons ->
        listOf(
            icons.help() to "help",
            icons.notification() to "notification",
            icons.discount() to "discount",
            icons.comments() to "comments",
            icons.clock() to "clock",
            icons.happy() to "happy",
            icons.info() to "info",
            icons.kickScooter() to "kickScooter",
            icons.protect() to "protect",
            icons.infinitySymbol() to "infinitySymbol",
            icons.group() to "group",
            icons.heart() to "heart",
            icons.refresh() to "refresh",
            icons.carCrash() to "carCrash",
            icons.audioCable() to "audioCable",
            icons.timer() to "timer",
            icons.dataCenter() to "dataCenter",
            icons.country() to "country",
            icons.car() to "car",
            icons.document() to "document",
            icons.snowflake() to "snowflake",
            icons.qr() to "qr",
            icons.cashback7() to "cashback7",
            icons.cashback5() to "cashback5",
            icons.simCard() to "simCard",
            icons.banknotes() to "banknotes",
            icons.timeIsMoney() to "timeIsMoney",
            icons.transaction() to "transaction",
            icons.lock() to "lock",
            icons.padlock() to "padlock",
            icons.requestMoney() to "requestMoney",
            icons.lowPrice() to "lowPrice",
            icons.ruble() to "ruble",
            icons.speed() to "speed",
            icons.powerbank() to "powerbank",
            icons.add() to "add",
            icons.plusMath() to "plusMath",
            icons.plusCircle() to "plusCircle",
            icons.fullBattery() to "fullBattery",
        ).map { IconItem(it.first, it.second) }
    },
    val circleIcons: List<IconItem> = DesignSystem.spacing.circle.let { icons ->
        listOf(
            icons.bonuses() to "bonuses",
            icons.promo() to "promo",
            icons.history() to "history",
            icons.support() to "support",
            icons.telegram() to "telegram",
            icons.gift() to "gift",
            icons.instagram() to "instagram",
            icons.rules() to "rules",
        ).map { IconItem(it.first, it.second) }
    },
    val squircleIcons: List<IconItem> = DesignSystem.spacing.squircle.let { icons ->
        listOf(
            icons.help() to "help",
            icons.notification() to "notification",
            icons.discount() to "discount",
            icons.comments() to "comments",
            icons.clock() to "clock",
            icons.gift() to "gift",
            icons.protect() to "protect",
            icons.heart() to "heart",
            icons.sparkle() to "sparkle",
            icons.telegram() to "telegram",
            icons.vk() to "vk",
            icons.gift2() to "gift2",
            icons.defaultPayments() to "defaultPayments",
            icons.promocode() to "promocode",
            icons.phone() to "phone",
            icons.phone2() to "phone2",
            icons.verified() to "verified",
            icons.takePowerbanks() to "takePowerbanks",
            icons.returnPowerbanks() to "returnPowerbanks",
        ).map { IconItem(it.first, it.second) }
    },
    val paymentsIcons: List<IconItem> = DesignSystem.spacing.payments.let { icons ->
        listOf(
            icons.mastercard() to "mastercard",
            icons.maestro() to "maestro",
            icons.mir() to "mir",
            icons.visa() to "visa",
            icons.unionpay() to "unionpay",
            icons.humo() to "humo",
            icons.pix() to "pix",
            icons.tinkoff() to "tinkoff",
            icons.mtsCashback() to "mtsCashback",
            icons.cylaLio() to "cylaLio",
            icons.bePaid() to "bePaid",
            icons.halyk() to "halyk",
            icons.default() to "default",
            icons.bonuses() to "bonuses",
            icons.sbp() to "sbp",
            icons.kaspi() to "kaspi",
            icons.payme() to "payme",
            icons.qpay() to "qpay",
            icons.sberpay() to "sberpay",
            icons.mtspay() to "mtspay",
            icons.uzcard() to "uzcard",
        ).map { IconItem(it.first, it.second) }
    },
    val banksIcons: List<IconItem> = DesignSystem.spacing.banks.let { icons ->
        listOf(
            icons.sber() to "sber",
            icons.tbank() to "tbank",
            icons.alfa() to "alfa",
            icons.vtb() to "vtb",
            icons.raif() to "raif",
            icons.ozon() to "ozon",
            icons.gazprombank() to "gazprombank",
            icons.sovcom() to "sovcom",
            icons.yandex() to "yandex",
            icons.open() to "open",
            icons.mtsBank() to "mtsBank",
        ).map { IconItem(it.first, it.second) }
    },
    val subscriptionsIcons: List<IconItem> = DesignSystem.spacing.subscriptions.let { icons ->
        listOf(
            icons.plus() to "plus",
            icons.daily() to "daily",
            icons.brabeRo() to "brabeRo",
            icons.plusTransparent() to "plusTransparent",
            icons.dailyTransparent() to "dailyTransparent",
            icons.subscriptionsNA() to "subscriptionsNA",
        ).map { IconItem(it.first, it.second) }
    },
    val partnersIcons: List<IconItem> = DesignSystem.spacing.partners.let { icons ->
        listOf(
            icons.ingos() to "ingos",
            icons.renaissance() to "renaissance",
            icons.mtsCashback() to "mtsCashback",
            icons.mts() to "mts",
            icons.mtsId() to "mtsId",
            icons.mtsInACircle() to "mtsInACircle",
            icons.cyviRio() to "cyviRio",
        ).map { IconItem(it.first, it.second) }
    },
    val logoIcons: List<IconItem> = DesignSystem.spacing.logo.let { icons ->
        listOf(
            icons.telegram() to "telegram",
            icons.whatsapp() to "whatsapp",
            icons.facebookMessenger() to "facebookMessenger",
            icons.apple() to "apple",
            icons.google() to "google",
            icons.viber() to "viber",
        ).map { IconItem(it.first, it.second) }
    },
    val tagIcons: List<IconItem> = DesignSystem.spacing.tag.let { icons ->
        listOf(
            icons.mtsPay() to "mtsPay",
            icons.sberPay() to "sberPay",
            icons.tPay() to "tPay",
            icons.sbp() to "sbp",
        ).map { IconItem(it.first, it.second) }
    },
) {
    // Holds the Int returned by a spacing getter in resId and the literal label written beside
    // that getter in name. Neither field is checked here, so a zero, repeated or mismatched id is
    // stored as given. As a data class it compares by both fields. The same resId under two
    // different names gives two unequal items, and equal ids with equal names compare equal even
    // when they come from different lists.
    data class IconItem(
        val resId: Int,
        val name: String,
    )

    // The entries follow the declaration order of the twelve list properties above, from
    // BasicOutlined for basicOutlinedIcons through Tag for tagIcons. This file does not tie the
    // two together, so adding or removing a list does not change the enum, and the reverse is also
    // true. Ordinals follow declaration order. Reordering entries changes each entry's ordinal and
    // its position in entries, and it also changes anything that depends on them.
    enum class IconGroup {
        /**
         * BasicOutlined is the default of currentGroup, so a state built without an explicit group
         * selects it. It is declared first, which gives it ordinal 0 and makes it the first
         * element of entries.
         */
        BasicOutlined,
        BasicFilled,
        BasicMts,
        Promo,
        Circle,
        Squircle,
        Payments,
        Banks,
        Subscriptions,
        Partners,
        Logo,
        Tag,
    }
}
