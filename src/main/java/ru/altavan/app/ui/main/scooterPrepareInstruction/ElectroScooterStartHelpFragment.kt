/*
 * Full-screen dialog that shows a looping instruction video with a title, some text and a button
 * that closes it. onCreateView inflates the instruction layout. onViewCreated fills the texts,
 * picks the video and starts playback. onResume and onPause stretch the window and resume or
 * suspend the video as the fragment becomes visible or hidden.
 */
package ru.altavan.app.ui.main.scooterPrepareInstruction

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import ru.altavan.app.R
import ru.altavan.app.utils.FlavorUtil
import ru.altavan.app.widget.NoneAudioFocusVideoView

class ElectroScooterStartHelpFragment : DialogFragment() {

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? = inflater.inflate(R.layout.dialog_scooter_prepare_instruction, container)

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    view.findViewById<TextView>(R.id.titleTextView).apply {
      text = getString(R.string.instruction_title_scooter_3)
    }

    view.findViewById<TextView>(R.id.instructionTextView).apply {
      text = getString(R.string.instruction_info_scooter_3)
    }

    view.findViewById<Button>(R.id.nextButton).apply {
      text = getString(R.string.scooter_prepare_done_button_label)
    }

    view.findViewById<NoneAudioFocusVideoView>(R.id.instructionView).apply {
        setVideoURI(
            Uri.parse("android.resource://${requireContext().packageName}/${
                if (FlavorUtil.isUrentApp()) {
                    R.raw.acceleration_instruction
                } else R.raw.jet_mock
            }"))

      // Loop the instruction video
      setOnCompletionListener {
          // The view is fetched again through requireView() instead of using the apply receiver,
          // so the restart uses the view attached to the fragment when playback ends.
          requireView().findViewById<NoneAudioFocusVideoView>(R.id.instructionView).start()
      }

      start()
    }

      view.findViewById<Button>(R.id.nextButton).apply {
          setOnClickListener {
              dismiss()
          }
      }
  }

  override fun onResume() {
    // The window is set to match parent on every resume so the dialog fills the screen. When the
    // dialog or its window is null, the safe calls change nothing.
    val params: WindowManager.LayoutParams? = dialog?.window?.attributes
    params?.width = ViewGroup.LayoutParams.MATCH_PARENT
    params?.height = ViewGroup.LayoutParams.MATCH_PARENT
    dialog?.window?.attributes = params

    super.onResume()
      // Playback resumes only after super.onResume(), and onPause suspends it before
      // super.onPause(), so the video runs only while the fragment is resumed.
      requireView().findViewById<NoneAudioFocusVideoView>(R.id.instructionView).apply {
          resume()
      }
  }

  override fun onPause() {
      requireView().findViewById<NoneAudioFocusVideoView>(R.id.instructionView).apply {
          suspend()
      }
      super.onPause()
  }
}
