package ru.telvolin.paysdk

import com.bumptech.glide.module.AppGlideModule

/**
 * Declares no members, so all behavior comes from AppGlideModule.
 */
class MTSPayGlideModule : AppGlideModule()
