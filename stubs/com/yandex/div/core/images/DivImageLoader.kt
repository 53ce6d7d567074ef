// Stand-in for DivKit image loading (com.yandex.div.core.images.DivImageLoader): the stand-in view shows no images.
package com.yandex.div.core.images

import android.content.Context

interface DivImageLoader

/** A loader that loads nothing, for the stand-in Div2View that draws nothing. */
class EmptyDivImageLoader(val context: Context) : DivImageLoader
