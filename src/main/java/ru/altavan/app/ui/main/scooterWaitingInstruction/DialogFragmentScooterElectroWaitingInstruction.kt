/*
 * Shows a full-screen dialog that plays a looping instruction video from the app's raw resources
 * and reports when the user moves on. onViewCreated sets the back button to dismiss the dialog and
 * loads and starts the video. It restarts the video each time it completes and makes the next
 * button call completeListener before dismissing. onResume stretches the dialog window to the
 * parent's size and resumes playback, and onPause suspends it.
 */
package ru.altavan.app.ui.main.scooterWaitingInstruction

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import ru.altavan.app.R
import ru.altavan.app.widget.NoneAudioFocusVideoView

class DialogFragmentScooterElectroWaitingInstruction : DialogFragment() {

    /**
     * Set by the caller before showing the dialog. It is not saved in arguments or state, so a
     * fragment recreated by the system starts with it null, and the next button then only
     * dismisses.
     */
    var completeListener: (() -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_scooter_waiting_instruction, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<ImageView>(R.id.backButton).setOnClickListener {
            dismiss()
        }

        requireView().findViewById<NoneAudioFocusVideoView>(R.id.instructionView).apply {
            // Builds an android.resource URI from the package name and a raw resource id; the
            // condition compares two identical literals, so the first resource is always the one
            // chosen.
            setVideoURI(
                Uri.parse(
                    "android.resource://" + requireContext().packageName +
                            "/" + if ("urent" == "urent") R.raw.lock_electro else R.raw.jet_mock
                )
            )
        }

        // Loop the instruction video
        requireView().findViewById<NoneAudioFocusVideoView>(R.id.instructionView)
            .setOnCompletionListener {
                // Restarting from the completion callback is what makes playback repeat until the
                // dialog is closed.
                requireView().findViewById<NoneAudioFocusVideoView>(R.id.instructionView).start()
            }

        requireView().findViewById<NoneAudioFocusVideoView>(R.id.instructionView).start()

        requireView().findViewById<Button>(R.id.nextButton).setOnClickListener {
            // The listener runs before dismiss, so the caller can react while the dialog is still
            // attached; the back button skips the listener.
            completeListener?.invoke()
            dismiss()
        }
    }

    override fun onResume() {
        // The window size is set here rather than in onCreateView because the dialog's window
        // exists by this point; both dimensions become MATCH_PARENT.
        val params = dialog?.window?.attributes
        params?.width = WindowManager.LayoutParams.MATCH_PARENT
        params?.height = WindowManager.LayoutParams.MATCH_PARENT
        dialog?.window?.attributes = params

        super.onResume()

        requireView().apply {
            // Pairs with suspend in onPause, so playback continues when the dialog returns to the
            // foreground.
            findViewById<NoneAudioFocusVideoView>(R.id.instructionView)
                .resume()
        }
    }

    override fun onPause() {
        requireView().apply {
            // Suspends the video before the fragment pauses, releasing playback while the dialog
            // is not in the foreground.
            findViewById<NoneAudioFocusVideoView>(R.id.instructionView)
                .suspend()
        }

        super.onPause()
    }
}
