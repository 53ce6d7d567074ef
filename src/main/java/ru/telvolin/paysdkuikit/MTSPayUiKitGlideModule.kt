package ru.telvolin.paysdkuikit

import imageloader.BaseGlideModule

/**
 * Adds nothing of its own; all behaviour comes from BaseGlideModule.
 */
class MTSPayUiKitGlideModule : BaseGlideModule()
