package ru.telvolin.analytics.sdk2.publicapi.performance

import okhttp3.Interceptor

/**
 * Перехватчик OkHttp, собирающий метрики HTTP-запросов.
 */
interface MTInterceptor : Interceptor
