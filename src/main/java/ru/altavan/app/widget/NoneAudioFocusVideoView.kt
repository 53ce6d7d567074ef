package ru.altavan.app.widget

import android.content.Context
import android.media.AudioManager
import android.util.AttributeSet
import android.widget.VideoView

/**
 * A VideoView for the silent instruction clips: it asks for no audio focus, so playing a clip does not
 * pause the user's music.
 */
class NoneAudioFocusVideoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : VideoView(context, attrs) {

    init {
        setAudioFocusRequest(AudioManager.AUDIOFOCUS_NONE)
    }
}
