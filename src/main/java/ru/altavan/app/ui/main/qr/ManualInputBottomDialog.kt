/*
 * Shows a bottom sheet where the user types a vehicle number by hand, reformats it while it is
 * typed, and passes the result to a ManualInputListener. A MotionLayout switches between scooter
 * and bike modes, and its transition listener restyles the labels and the hint. The text watcher
 * both reacts to that transition and drives it. The watcher's beforeTextChanged stores the last
 * character in lastChar, and afterTextChanged reads it to tell typing apart from deleting a
 * delimiter. Pressing the choice button sends the number with every dash removed and closes the
 * sheet.
 */
package ru.altavan.app.ui.main.qr

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.constraintlayout.motion.widget.TransitionAdapter
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import ru.altavan.app.R

class ManualInputBottomDialog : BottomSheetDialogFragment() {

    /**
     * Behavior of the sheet's container, taken in onCreateDialog. It stays null until then, so
     * every use goes through ?.
     */
    private var behavior: BottomSheetBehavior<*>? = null
    /**
     * Last character of the field before the current edit. Only beforeTextChanged writes it, and
     * only when the old text was longer than one character; it is empty until then.
     */
    private var lastChar = ""
    /**
     * Receives the dash-free number when the choice button is pressed. The host sets it before
     * show, and nothing is sent while it is null.
     */
    var listener: ManualInputListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.ManualInputDialogStyle)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        val view = View.inflate(context, R.layout.dialog_manual_input, null)
        dialog.setContentView(view)
        // The content view's parent is the sheet container that owns the behavior. Expanding at
        // once with skipCollapsed set means the sheet never rests half open.
        behavior = BottomSheetBehavior.from(view.parent as View)
        behavior?.apply {
            isFitToContents = true
            skipCollapsed = true
            state = BottomSheetBehavior.STATE_EXPANDED
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.dialog_manual_input, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Dragging is turned off while the MotionLayout animates, so a swipe can't move the sheet
        // mid-transition, and it is turned back on when the transition ends.
        view.findViewById<MotionLayout>(R.id.manualInputContainer).setTransitionListener(object :
            TransitionAdapter() {
            override fun onTransitionStarted(motionLayout: MotionLayout?, startId: Int, endId: Int) {
                behavior?.isDraggable = false
            }

            override fun onTransitionCompleted(motionLayout: MotionLayout?, currentId: Int) {
                behavior?.isDraggable = true
                // Only the two end states restyle the UI: the start state means scooter and the
                // end state means bike.
                when (currentId) {
                    motionLayout?.startState -> changeInputInterface(InputType.SCOOTER_INPUT)
                    motionLayout?.endState -> changeInputInterface(InputType.BIKE_INPUT)
                }
            }
        })

        view.findViewById<AppCompatEditText>(R.id.numberInput).addTextChangedListener(object :
            TextWatcher {
            override fun afterTextChanged(newText: Editable) {
                val texLength = newText.length

                // Branches are tried from top to bottom and the first match wins. Each setText
                // below re-enters this watcher with the new text, so formatted text gets a second
                // pass. For example, typing a fifth digit after 1234 gives 12345, which is
                // rewritten to 123-45.
                when {
                    // enable choice unless the user has just removed the delimiter
                    (texLength == 4 || texLength == 9) && lastChar != "-" -> {
                        view.findViewById<TextView>(R.id.choiceButton).isEnabled = true
                    }
                    // remove delimiter at five characters (scooter)
                    newText.length == 5 && !TextUtils.isDigitsOnly(newText) -> {
                        // Reached when deleting back to five characters leaves a dash behind. For
                        // example, 123-45 becomes 123-4, which is rewritten to 1234, and the
                        // nested pass for 1234 then enables the button.
                        view.findViewById<AppCompatEditText>(R.id.numberInput)
                            .setText(newText.toString().replace("-", ""))
                    }
                    // add delimiter automatically for scooters
                    newText.length in 5..6 && lastChar != "-" && TextUtils.isDigitsOnly(newText) -> {
                        // Keeps the first three digits, adds a dash, then the rest: 12345 becomes
                        // 123-45 and 123456 becomes 123-456.
                        val newTextLocal = newText.toString().substring(0, 3) + "-" +
                                newText.toString().substring(3)
                        view.findViewById<AppCompatEditText>(R.id.numberInput).setText(newTextLocal)
                        // This runs after setText, so it overrides the nested pass. For 123-45
                        // that nested pass falls through to the else branch and disables the
                        // button.
                        view.findViewById<TextView>(R.id.choiceButton).isEnabled = true
                    }
                    // seven characters: fall back to scooter input if the tail isn't digits
                    newText.length == 7 -> {
                        // remove delimiter if wrong text typed
                        if (!TextUtils.isDigitsOnly(newText.substring(4, newText.length).toString())) {
                            view.findViewById<AppCompatEditText>(R.id.numberInput)
                                .setText(newText.toString().replace("-", ""))
                            view.findViewById<MotionLayout>(R.id.manualInputContainer)
                                .transitionToStart()
                        }
                        view.findViewById<TextView>(R.id.choiceButton).isEnabled = true
                    }
                    // add delimiter automatically for bicycle
                    newText.length == 8 && lastChar != "-" &&
                            TextUtils.isDigitsOnly(newText.substring(4, newText.length).toString()) -> {
                        // Dashes are stripped first so the dash can move: 123-4567 becomes 1234567
                        // and then 1234-567, with four digits before the dash. The layout moves to
                        // the bike end state unless it is already there.
                        val newTextLocal = newText.toString().replace("-", "")
                            .substring(0, 4) + "-" + newText.toString().replace("-", "")
                            .substring(4)
                        view.findViewById<AppCompatEditText>(R.id.numberInput).setText(newTextLocal)
                        if (view.findViewById<MotionLayout>(R.id.manualInputContainer)
                                .currentState != view.findViewById<MotionLayout>(R.id.manualInputContainer).endState
                        ) view.findViewById<MotionLayout>(R.id.manualInputContainer).transitionToEnd()
                    }
                    else -> view.findViewById<TextView>(R.id.choiceButton)
                        .isEnabled = false
                }
                // setText moves the cursor to the start, so every pass puts it back at the end.
                view.findViewById<AppCompatEditText>(R.id.numberInput)
                    .setSelection(view.findViewById<AppCompatEditText>(R.id.numberInput).length())
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                // Old text of zero or one character leaves the previous lastChar in place.
                if (view.findViewById<AppCompatEditText>(R.id.numberInput)
                        .text.toString().length > 1
                ) {
                    lastChar = view.findViewById<AppCompatEditText>(R.id.numberInput).text.toString()
                        .substring(
                            view.findViewById<AppCompatEditText>(R.id.numberInput)
                                .text.toString().length - 1
                        )
                }
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })

        view.findViewById<TextView>(R.id.choiceButton).apply {
            // Sends the field text without dashes, so 1234-5678 goes out as 12345678. The sheet
            // closes even when no listener is set.
            setOnClickListener {
                listener?.chooseTransport(
                    this@ManualInputBottomDialog.view?.findViewById<AppCompatEditText>(
                        R.id.numberInput
                    )?.text.toString().replace("-", "")
                )
                dismiss()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The keyboard request is posted 100 ms after resume instead of running inline. Both
        // lookups read view again, so nothing happens if the view is gone by then.
        view?.findViewById<AppCompatEditText>(R.id.numberInput)?.postDelayed(
            { view?.findViewById<View>(R.id.numberInput)?.let { showSoftKeyboard(it) } }, 100
        )
    }

    private fun showSoftKeyboard(view: View) {
        // The keyboard is requested only if the field actually took focus.
        if (view.requestFocus()) {
            val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE)
                    as InputMethodManager
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
        }
    }

    /**
     * The label for the active mode turns black and the other one turns grey, and the hint
     * switches to that mode's string.
     */
    private fun changeInputInterface(type: InputType) {
        when (type) {
            InputType.SCOOTER_INPUT -> {
                view?.findViewById<TextView>(R.id.scooterText)
                    ?.setTextColor(resources.getColor(R.color.design_black))
                view?.findViewById<TextView>(R.id.bicycleText)
                    ?.setTextColor(resources.getColor(R.color.grey60))
                view?.findViewById<AppCompatEditText>(R.id.numberInput)
                    ?.setHint(resources.getString(R.string.hint_scooter_number))
            }
            InputType.BIKE_INPUT -> {
                view?.findViewById<TextView>(R.id.scooterText)
                    ?.setTextColor(resources.getColor(R.color.grey60))
                view?.findViewById<TextView>(R.id.bicycleText)
                    ?.setTextColor(resources.getColor(R.color.design_black))
                view?.findViewById<AppCompatEditText>(R.id.numberInput)
                    ?.setHint(resources.getString(R.string.hint_bicycle_number))
            }
        }
    }
}
