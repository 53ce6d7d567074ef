package ru.telvolin.paysdkuikit

import com.bumptech.glide.module.AppGlideModule

/**
 * Adds nothing of its own; all behaviour comes from AppGlideModule.
 */
class MTSPayUiKitGlideModule : AppGlideModule()
