/*
 * Dialog preference that keeps a duration as a whole number of seconds, persisted as a decimal
 * string, and edits it as separate minutes and seconds fields. onSetInitialValue loads the stored
 * or XML default value; onBindDialogView wires the fields, reapplies the valid range and shows the
 * current value. While typing, InputFilterMax rejects numbers above each field's cap and the text
 * watchers enable OK only when both fields and their total are in range. On OK, onDialogClosed
 * recombines the fields, asks the optional conditional listener, then persists or reverts.
 */
package com.bridenia.rf.beonptt.android.ui.preferences;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.DialogPreference;
import android.preference.Preference;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bridenia.rf.beon.logger.Logger;
import com.bridenia.rf.beonptt.android.ui.R;

/**
 * Implementation of a custom preference to handle entering minutes & seconds via the EditText widget
 * 
 * Example usage:
 * <com.bridenia.rf.beonptt.android.ui.preferences.MinutesSecondsEditTextPreference
 *     android:defaultValue="3600"
 *     android:key="MINUTES-SECONDS-KEY"
 *     android:inputType="numberDecimal"
 *     android:title="Minutes/Seconds EditText preference" />
 */
public class MinutesSecondsEditTextPreference extends DialogPreference {

    // LOGGER
    private static final Logger logger = Logger.getLogger(UserPreferences.class);

    private static final int SEC_IN_MIN = 60;
    private static final String DEFAULT_VALUE = "0";
    private static final int DEFAULT_MIN_VALUE = 0;
    /**
     * Caps the seconds field at 59 and is the default maximum of each text watcher.
     */
    private static final int DEFAULT_MAX_VALUE = 59;
    /**
     * 60 * 60 = 3600 seconds, the starting value and the upper end of the valid range until
     * setTotalSecondsValidRange changes it.
     */
    private static final int DEFAULT_TOTAL_SECONDS = 60 * SEC_IN_MIN;

    private EditText minutesInput;
    private EditText secondsInput;
    private EditTextWatcher minutesTextWatcher;
    private EditTextWatcher secondsTextWatcher;

    private Context context;
    private int totalSeconds = DEFAULT_TOTAL_SECONDS;
    /**
     * Range checked by isValidTotalSeconds on the combined value, inclusive at both ends; kept in
     * fields so onBindDialogView can apply it once the inputs exist.
     */
    private int minValidTotalSeconds = 0;
    private int maxValidTotalSeconds = DEFAULT_TOTAL_SECONDS;

    /**
     * With no listener, every value confirmed with OK is persisted.
     */
    private OnConditionalPreferenceChangeListener onConditionalPreferenceChangeListener = null;

    private String failedConditionMessage = null;
    private String hintMessage = null;
    /**
     * Set by setValue to the value it replaces, so a rejected edit can be undone.
     */
    private int oldTotalSeconds = DEFAULT_TOTAL_SECONDS;

    /**
     * Null until the dialog view is bound; setTotalSecondsValidRange only logs its message before
     * then.
     */
    private TextView dialogMessage = null;

    // ===============================================

    public MinutesSecondsEditTextPreference(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        // Get View used for dialog        
        setDialogLayoutResource(R.layout.minsecedittextpreference);
        // Allows the OK button to be named differently
        setPositiveButtonText(android.R.string.ok);
        // Allows the Cancel button to be named differently
        setNegativeButtonText(android.R.string.cancel);
        setDialogIcon(null);

        // Default toast text for a rejected value; setFailedConditionMessage replaces it.
        failedConditionMessage = context.getString(R.string.Unable_To_Save_Failed_Conditional);
    }

    // ===============================================

    @Override
    protected void onBindDialogView(View view) {
        TextView hint2TextView = (TextView) view.findViewById(R.id.message2);
        dialogMessage = (TextView) view.findViewById(R.id.message);
        minutesInput = (EditText) view.findViewById(R.id.minute);
        secondsInput = (EditText) view.findViewById(R.id.second);

        // Make sure the keyboard appears for the EditText when opened
        minutesInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        minutesInput.setKeyListener(DigitsKeyListener.getInstance());
        minutesInput.setOnFocusChangeListener(onFocusChangeListener);

        // Make sure the keyboard appears for the EditText when opened
        secondsInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        secondsInput.setKeyListener(DigitsKeyListener.getInstance());
        secondsInput.setOnFocusChangeListener(onFocusChangeListener);

        // Ranges set before binding were only stored, so they are applied here now that the fields
        // exist to take filters and watchers.
        setTotalSecondsValidRange(minValidTotalSeconds, maxValidTotalSeconds);

        // Passing totalSeconds back in makes oldTotalSeconds equal the value shown on opening,
        // which onDialogClosed restores on rejection.
        setValue(totalSeconds);

        // override the current dialog message with the one read from preference XML
        dialogMessage.setText(getDialogMessage());

        // The second hint line appears only when setHintMessage was given non-null text before the
        // dialog opened.
        if (hintMessage == null) {
            hint2TextView.setVisibility(View.GONE);
        }
        else {
            hint2TextView.setVisibility(View.VISIBLE);
            hint2TextView.setText(hintMessage);
        }

        super.onBindDialogView(view);
    }

    // ===============================================

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        int newTotalSeconds;

        // Return if change wasn't confirmed
        if (!positiveResult)
            return;

        // Example: 2 in minutes and 30 in seconds give 2 * 60 + 30 = 150; both fields must hold
        // digits or parseInt throws.
        newTotalSeconds = (Integer.parseInt(minutesInput.getText().toString()) * SEC_IN_MIN) + Integer.parseInt(secondsInput.getText().toString());
        // totalSeconds takes the new value before the check, so the revert below depends on
        // oldTotalSeconds.
        totalSeconds = newTotalSeconds;

        // Check whether this Preference should be saved
        boolean isOk = true;
        if (onConditionalPreferenceChangeListener != null) {
            isOk = onConditionalPreferenceChangeListener.onConditionalPreferenceChanged(newTotalSeconds);
        }

        if (isOk) {
            // Value was OK, store in preference file
            persistString(Integer.toString(totalSeconds));
        }
        else {
        	logger.debug("onDialogClosed: condition is not passing, not saving the value");
            // Trace: opened at 120, user confirms 150 and is rejected; setValue(120) makes
            // oldTotalSeconds 150, totalSeconds 120 and the fields 2 and 0, and nothing is
            // persisted.
            setValue(oldTotalSeconds);
            Toast.makeText(context, failedConditionMessage, Toast.LENGTH_LONG).show();
        }
    }

    // ===============================================

    @Override
    protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
        // The stored decimal string is parsed, with "0" as the fallback passed to
        // getPersistedString.
        if (restorePersistedValue) {
        	logger.debug("onSetInitialValue: {}", getPersistedString(DEFAULT_VALUE));
            totalSeconds = Integer.parseInt(getPersistedString(DEFAULT_VALUE));
        }
        else {
            // Integer covers a default supplied in code, while an XML default arrives as a String
            // from onGetDefaultValue; any other default, including null, leaves totalSeconds at
            // 3600 and persists nothing.
            if (defaultValue instanceof Integer) {
                totalSeconds = (Integer) defaultValue;
                persistString(Integer.toString(totalSeconds));
            }
            else if (defaultValue instanceof String) {
                totalSeconds = Integer.parseInt((String) defaultValue);
                persistString(Integer.toString(totalSeconds));
            }
        }
    }

    // ===============================================

    @Override
    protected Object onGetDefaultValue(TypedArray typedArray, int index) {
        // Reads android:defaultValue as text, such as "3600" in the class example, for the String
        // branch of onSetInitialValue to parse.
        return typedArray.getString(index);
    }

    // ===============================================

    protected void setValue(int value) {
        // Example: 150 splits into 2 minutes and 30 seconds; the fields must already be bound, and
        // setting their text fires any attached watchers.
        int minutes = value / SEC_IN_MIN;
        int seconds = value % SEC_IN_MIN;

        oldTotalSeconds = totalSeconds;
        totalSeconds = value;
        minutesInput.setText(Integer.toString(minutes));
        secondsInput.setText(Integer.toString(seconds));
    }

    // ===============================================

    @Override
    protected Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();
        // A persistent value can be read back from storage, so only an unpersisted one needs
        // carrying in SavedState.
        if (isPersistent()) {
            // No need to save instance state since it's persistent
            return superState;
        }

        final SavedState myState = new SavedState(superState);
        myState.value = totalSeconds;
        return myState;
    }

    // ===============================================

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // An exact class match is required, so state saved by the superclass alone goes straight
        // to the default handling.
        if ((state == null) || (!state.getClass().equals(SavedState.class))) {
            // Didn't save state for us in onSaveInstanceState
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState myState = (SavedState) state;
        super.onRestoreInstanceState(myState.getSuperState());
        // The input views exist only once the dialog view has been bound; otherwise only the value is kept.
        if (minutesInput == null || secondsInput == null) {
            totalSeconds = myState.value;
        }
        else {
            setValue(myState.value);
        }
    }

    // ===============================================

    private static class SavedState extends Preference.BaseSavedState {
        int value;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        public SavedState(Parcel source) {
            super(source);
            // Reads in the order writeToParcel writes: superclass data first, then the int.
            value = source.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(value);
        }

        /**
         * Parcelable needs this static CREATOR to rebuild SavedState from a parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR =
                new Parcelable.Creator<SavedState>() {
                    public SavedState createFromParcel(Parcel in) {
                        return new SavedState(in);
                    }

                    public SavedState[] newArray(int size) {
                        return new SavedState[size];
                    }
                };
    }

    // ===============================================

    public interface OnConditionalPreferenceChangeListener {
        /**
         * Called when the Preference is about to change.  Meaning that previously set value has
         * to be persisted/overwritten by one set by the user.
         * Helper method to tell whether or not this value has changed is passed by.
         */
        boolean onConditionalPreferenceChanged(int newValue);
    }

    // ===============================================

    public void setOnConditionalPreferenceChangeListener(OnConditionalPreferenceChangeListener onConditionalPreferenceChangeListener) {
        // Consulted only when the dialog closes with OK; returning false blocks persisting and
        // restores the previous value.
        this.onConditionalPreferenceChangeListener = onConditionalPreferenceChangeListener;
    }

    // ===============================================

    public void setFailedConditionMessage(String message) {
        failedConditionMessage = message;
    }
    
    // ===============================================

    public void setHintMessage(String message) {
        // Read when the dialog view is bound, so it must be set before the dialog opens to be
        // shown.
        hintMessage = message;
    }
    

    // ===============================================

    public void setTotalSecondsValidRange(int minSeconds, int maxSeconds) {
        // Example: range 30 to 600 gives minMinutes 0, minSecondsX 30, maxMinutes 10, maxSecondsX
        // 0 and the message "Valid range is 30 sec to 10 min ".
        int minMinutes = minSeconds / SEC_IN_MIN;
        int minSecondsX = minSeconds % SEC_IN_MIN;
        int maxMinutes = maxSeconds / SEC_IN_MIN;
        int maxSecondsX = maxSeconds % SEC_IN_MIN;

        // Stored even when the fields are not yet bound, so onBindDialogView can reapply them.
        minValidTotalSeconds = minSeconds;
        maxValidTotalSeconds = maxSeconds;

        if (minutesInput == null) {
        	logger.debug("minutesInput is NULL!!");
        }
        else {
            minMinutes = minSeconds / SEC_IN_MIN;
            maxMinutes = maxSeconds / SEC_IN_MIN;

            minutesTextWatcher = new EditTextWatcher(minutesInput);

            // setFilters replaces the field's filter list, so this cap on the minutes number is
            // its only filter; the watcher adds the lower bound.
            minutesInput.setFilters(new InputFilter[]{new InputFilterMax(maxMinutes)});
            minutesInput.removeTextChangedListener(minutesTextWatcher);
            minutesTextWatcher.setMinValue(minMinutes);
            minutesTextWatcher.setMaxValue(maxMinutes);
            minutesInput.addTextChangedListener(minutesTextWatcher);
        }

        if (secondsInput == null) {
        	logger.debug("secondsInput is NULL!!");
        }
        else {
            // The seconds field is capped at 59, or at maxSeconds when that is smaller: 600 gives
            // 59, 45 gives 45.
            int maxSecondsFilter = (maxSeconds >= DEFAULT_MAX_VALUE) ? DEFAULT_MAX_VALUE : maxSeconds;

            secondsTextWatcher = new EditTextWatcher(secondsInput);

            secondsInput.setFilters(new InputFilter[]{new InputFilterMax(maxSecondsFilter)});
            secondsInput.removeTextChangedListener(secondsTextWatcher);
            // The seconds field alone may be 0 whatever the minimum; the lower bound is enforced
            // on the total through isValidTotalSeconds.
            secondsTextWatcher.setMinValue(DEFAULT_MIN_VALUE);
            secondsTextWatcher.setMaxValue(maxSecondsFilter);
            secondsInput.addTextChangedListener(secondsTextWatcher);
        }

        // Build acceptable value dialog message
        StringBuilder stringSeconds = new StringBuilder("Valid range is ");

        if (minMinutes > 0) {
            stringSeconds.append(minMinutes);
            stringSeconds.append(" min ");
        }
        // Without a seconds part in the minimum only "to " is appended, so range 0 to 600 reads
        // "Valid range is to 10 min ".
        if (minSecondsX > 0) {
            stringSeconds.append(minSecondsX);
            stringSeconds.append(" sec to ");
        }
        else {
            stringSeconds.append("to ");
        }
        if (maxMinutes > 0) {
            stringSeconds.append(maxMinutes);
            stringSeconds.append(" min ");
        }
        if (maxSecondsX > 0) {
            stringSeconds.append(maxSecondsX);
            stringSeconds.append(" sec");
        }

        if (dialogMessage != null)
        {
            // Set message description
            dialogMessage.setText(stringSeconds.toString());
        }
        else
        {
            logger.error("Unable to set dialog message (null): {}", stringSeconds.toString());
        }
    }

    // ===============================================

    protected boolean isValidValue(String value, int minVal, int maxVal) {
        // Bounds are inclusive; empty text counts as invalid so OK stays disabled while a field is
        // blank.
        if (value == null || value.isEmpty()) {
            return false;
        }

        int intValue = Integer.parseInt(value);
        if ((intValue < minVal) || (intValue > maxVal)) {
            return false;
        }

        return true;
    }

    // ===============================================

    protected boolean isValidTotalSeconds() {
        String minutesText = minutesInput.getText().toString();
        String secondsText = secondsInput.getText().toString();

        if ((minutesText == null) || (secondsText == null) || (minutesText.isEmpty()) || (secondsText.isEmpty())) {
            return false;
        }

        int minutes = Integer.parseInt(minutesText);
        int seconds = Integer.parseInt(secondsText);
        // A local total, separate from the field of the same name; 1 min 30 sec is 90, valid for
        // the range 30 to 600.
        int totalSeconds = minutes * SEC_IN_MIN + seconds;

        if ((totalSeconds < minValidTotalSeconds) || (totalSeconds > maxValidTotalSeconds)) {
            return false;
        }

        return true;
    }

    // ===============================================

    protected void onEditTextChanged(EditText editText, int minVal, int maxVal) {
        // Both the edited field's own bounds and the combined total must pass before OK is
        // enabled.
        boolean valid = (isValidValue(editText.getText().toString(), minVal, maxVal)) && (isValidTotalSeconds()) ? true : false;

        Dialog dialog = getDialog();
        // instanceof is false when getDialog returns null, so the button is only touched once a
        // dialog exists.
        if (dialog instanceof AlertDialog) {
            ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(valid);
        }
    }

    // ===============================================

    private class EditTextWatcher implements TextWatcher {
        private EditText editText;
        /**
         * The defaults 0 and 59 apply until setMinValue and setMaxValue are called.
         */
        private int validMinValue = DEFAULT_MIN_VALUE;
        private int validMaxValue = DEFAULT_MAX_VALUE;

        public EditTextWatcher(EditText editText) {
            this.editText = editText;
        }

        public void setMinValue(int valMin) {
            this.validMinValue = valMin;
        }

        public void setMaxValue(int validMax) {
            this.validMaxValue = validMax;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Not used: requirement of TextWatcher interface
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Not used: requirement of TextWatcher interface
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Each completed edit re-evaluates the OK button with this field's bounds.
            onEditTextChanged(editText, validMinValue, validMaxValue);
        }
    }

    // ===============================================

    private View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Leaving an emptied field refills it with "0", which fires the watcher again so the
            // OK state is recomputed.
            if (!hasFocus) {
                EditText editText = (EditText) v;
                String editTextValue = editText.getText().toString();

                if (editTextValue.isEmpty()) {
                    editText.setText(DEFAULT_VALUE);
                }
            }
        }
    };

    // ===============================================

    private static class InputFilterMax implements InputFilter {
        /**
         * Inclusive upper limit; the filter has no lower bound.
         */
        private int max;

        public InputFilterMax(int max) {
            this.max = max;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            try {
                // Tests the text that would result from the edit, so insertions in the middle,
                // replacements and deletions are judged on the right number.
                String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                        + dest.subSequence(dend, dest.length());

                // Example with max 10: field "1", typing "5" gives "15" and is dropped, typing "0"
                // gives "10" and is kept; a result too large for int also ends in the catch and is
                // dropped.
                if (result.isEmpty() || Integer.parseInt(result) <= max) {
                    return null;
                }
            }
            catch (NumberFormatException e) {
            	logger.debug(e.getMessage());
            }

            // Returning an empty string drops the keystroke, including non-numeric input that
            // cannot be parsed; an emptied field is allowed and reset when it loses focus.
            return "";
        }
    }
}
