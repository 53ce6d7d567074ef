/*
 * Behaves like ElectroScooterStartHelpFragment, but picks the video by the build flavor name
 * instead of a helper call. It inflates the shared instruction layout, sets the title, text and
 * button label, and plays an instruction video that restarts whenever it completes. The button
 * dismisses the dialog. onResume makes the window full-screen and resumes playback, and onPause
 * suspends it.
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

import ru.altavan.app.BuildConfig
import ru.altavan.app.R
import ru.altavan.app.widget.NoneAudioFocusVideoView

class ScooterPrepareHelpFragment : DialogFragment() {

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
                when(BuildConfig.FLAVOR) {
                    "urent" -> {
                        R.raw.acceleration_instruction
                    }
                    else -> {
                        R.raw.jet_mock
                    }
                }
            }"))

      // Loop the instruction video
      setOnCompletionListener {
          // The view is looked up again through requireView(), so the restart targets whatever
          // instruction view the fragment holds when playback completes.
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
    // The window is widened and heightened to match parent on every resume. If dialog or window is
    // null, the safe calls skip the change.
    val params: WindowManager.LayoutParams? = dialog?.window?.attributes
    params?.width = ViewGroup.LayoutParams.MATCH_PARENT
    params?.height = ViewGroup.LayoutParams.MATCH_PARENT
    dialog?.window?.attributes = params

    super.onResume()
      // Resume comes after super.onResume(), and onPause suspends before super.onPause(), so
      // playback stays tied to the resumed state.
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
