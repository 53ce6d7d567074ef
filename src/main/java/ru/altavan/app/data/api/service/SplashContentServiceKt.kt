/*
 * Holds the default absolute URL that the splash message request reads from.
 */
@file:JvmName("SplashContentServiceKt")

package ru.altavan.app.data.api.service

const val SPLASH_TEXT_URL = "https://urent.city/assets/app/splash_text.json"
