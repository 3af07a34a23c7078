package com.bridenia.rf.beonptt.android.ui.preferences;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.Button;

import com.bridenia.rf.beon.logger.Logger;

public class ValidatedNumberInputEditTextPreference extends EditTextPreference {

	/**
	 * Logs under the UserPreferences class name.
	 */
	private static final Logger logger = Logger.getLogger(UserPreferences.class);
	private EditTextWatcher textWatcher=new EditTextWatcher();
	private int minValidValue=0;
	private int maxValidValue=0;

	public ValidatedNumberInputEditTextPreference(Context context) {
		super(context);
	}

	public ValidatedNumberInputEditTextPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ValidatedNumberInputEditTextPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Must be called after the edit text exists; until then min and max are both 0, so only 0
	 * validates.
	 */
	public void setValidRange(int min, int max) {
		minValidValue = min;
		maxValidValue = max;

		InputFilterMax maxIP = new InputFilterMax(max);
		// The filter replaces any filters already set on the edit text and only caps the upper
		// bound; the lower bound is checked by validateValue.
		getEditText().setFilters(new InputFilter[] { maxIP});
		onEditTextChanged();
	}

	/**
	 * Determines if the supplied string value is valid.
	 * 
	 * @param value the text to check
	 */
	protected boolean validateValue(String value) {
		boolean isValid = false;
		if (value != null && !value.isEmpty()) {
			// Non-numeric text would throw here; the max filter is expected to keep the text
			// numeric.
			int intVal = Integer.parseInt(value);
			if (intVal >= minValidValue && intVal <= maxValidValue) {
				isValid = true;
			}

		}

		return isValid;
	}

	/**
	 * Current value has changed. Validate it and enable OK button only if it is
	 * valid.
	 */
	protected void onEditTextChanged() {
		String keyValue = getEditText().getText().toString();
		boolean isValid = validateValue(keyValue);
		Dialog dlg = getDialog();
		// The OK button only exists while the dialog is showing; otherwise nothing is changed.
		if (dlg instanceof AlertDialog) {
			Button okButton = ((AlertDialog) dlg).getButton(AlertDialog.BUTTON_POSITIVE);
			okButton.setEnabled(isValid);
		}
	}

	@Override
	protected void showDialog(Bundle state) {
		super.showDialog(state);
		// Removing first keeps one watcher attached when the dialog is shown repeatedly.
		getEditText().removeTextChangedListener(textWatcher);
		getEditText().addTextChangedListener(textWatcher);
		onEditTextChanged();
	}

	private class EditTextWatcher implements TextWatcher {

		@Override
		public void afterTextChanged(Editable arg0) {
			onEditTextChanged();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			// Nothing to do here
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Nothing to do here
		}
	}

	private static class InputFilterMax implements InputFilter {

		private int max;

		public InputFilterMax(int max) {
			this.max = max;
		}

		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			try {
				// Tests the text that would result from the edit; for max 100, "10" plus "0"
				// gives 100 and is accepted, while "10" plus "1" gives 101 and is rejected.
				// Insertions in the middle, replacements and deletions are checked the same way.
				String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
						+ dest.subSequence(dend, dest.length());
				if (result.isEmpty() || Integer.parseInt(result) <= max) {
					return null;
				}
			} catch (NumberFormatException e) {
				logger.debug(e.getMessage());
			}
			// Returning an empty string drops the input; a non-numeric result is also blocked,
			// while an empty field is allowed and left to validateValue.
			return "";
		}

	}

}
