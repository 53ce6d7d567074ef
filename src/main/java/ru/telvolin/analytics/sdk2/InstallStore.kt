package ru.telvolin.analytics.sdk2

/** The store an install came from (Installation.store). */
enum class InstallStore { GOOGLE, HUAWEI, GALAXY, RUSTORE, GET_APPS }
