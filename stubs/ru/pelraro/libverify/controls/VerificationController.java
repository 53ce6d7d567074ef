// Stand-in for the SMS verification SDK controls (ru.pelraro.libverify.controls.VerificationController): a verification with no server; it waits for a code and never completes by itself.
package ru.pelraro.libverify.controls;

import android.content.Context;
import ru.pelraro.libverify.api.VerificationApi;
import ru.pelraro.libverify.api.VerificationParameters;

public class VerificationController {

    public enum State {
        INITIAL,
        ENTER_PHONE,
        ENTER_SMS_CODE,
        CHECKING_SMS_CODE,
        FINAL,
        SUSPENDED
    }

    private static final int MIN_CODE_LENGTH = 4;
    private static final int MAX_CODE_LENGTH = 8;

    protected final Context context;
    private VerificationListener listener;
    private State state = State.INITIAL;
    private String phoneNumber;
    private VerificationParameters parameters;

    public VerificationController(Context context) {
        this.context = context;
    }

    public void setListener(VerificationListener listener) {
        this.listener = listener;
    }

    public State getState() {
        return state;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public VerificationParameters getParameters() {
        return parameters;
    }

    /** A code is 4 to 8 digits. */
    public boolean isValidSmsCode(String code) {
        if (code == null || code.length() < MIN_CODE_LENGTH || code.length() > MAX_CODE_LENGTH) return false;
        for (int i = 0; i < code.length(); i++) {
            if (!Character.isDigit(code.charAt(i))) return false;
        }
        return true;
    }

    /** Starts verifying [phone]: the controller then waits for the code the user enters. */
    public void onStart(String phone, VerificationParameters parameters) {
        this.phoneNumber = phone;
        this.parameters = parameters;
        if (phone == null || phone.trim().isEmpty()) {
            setState(State.ENTER_PHONE);
            if (listener != null) listener.onError(VerificationApi.FailReason.INCORRECT_PHONE_NUMBER);
            return;
        }
        if (listener != null) listener.onProgress(true);
        setState(State.ENTER_SMS_CODE);
        if (listener != null) listener.onProgress(false);
    }

    /** Takes the entered code; with no server to check it, the verification stays in checking. */
    public void onEnterSmsCode(String code) {
        if (state != State.ENTER_SMS_CODE) return;
        if (!isValidSmsCode(code)) {
            if (listener != null) listener.onError(VerificationApi.FailReason.INCORRECT_SMS_CODE);
            return;
        }
        setState(State.CHECKING_SMS_CODE);
    }

    /** Drops the current verification. */
    public void onCancel() {
        phoneNumber = null;
        parameters = null;
        setState(State.INITIAL);
    }

    private void setState(State newState) {
        state = newState;
        if (listener != null) listener.onStateChanged(newState);
    }
}
