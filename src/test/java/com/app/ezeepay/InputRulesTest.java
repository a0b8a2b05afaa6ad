/*
 * Unit checks of the ValidHelper form validators and of DecimalInputTextWatcher, run on plain
 * EditText fields built by field().
 */
package com.app.ezeepay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.app.ezeepay.utils.DecimalInputTextWatcher;
import com.app.ezeepay.utils.ValidHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InputRulesTest {

    @Test
    public void formChecksAcceptWhatTheScreensSendAndFlagTheRest() {
        // ValidHelper is built with null, so the checks used here must not need that argument.
        ValidHelper v = new ValidHelper(null);
        assertTrue(v.isTextFieldEmpty(field("   ")));
        assertFalse(v.isTextFieldEmpty(field("a")));
        assertTrue(v.isEmailValid("ama.mensah@mail.com"));
        assertFalse(v.isEmailValid("ama.mensah@mail"));
        // isPhoneValid takes a minimum length of 5: 5 digits pass, 4 fail, and a dash fails even
        // at 6 characters.
        assertTrue(v.isPhoneValid(field("24410"), 5));
        assertFalse(v.isPhoneValid(field("2441"), 5));
        assertFalse(v.isPhoneValid(field("2441-0"), 5));
        // Log-in and sign-up show "at least 6 characters" when this is true.
        assertTrue(ValidHelper.isPasswordValidAtLeast("12345"));
        assertFalse(ValidHelper.isPasswordValidAtLeast("123456"));
        // isValidMobile accepts 5 digits and rejects 4 and 16.
        assertTrue(ValidHelper.isValidMobile("24410"));
        assertFalse(ValidHelper.isValidMobile("2441"));
        assertFalse(ValidHelper.isValidMobile("1234567890123456"));
    }

    @Test
    public void amountFieldsKeepTwoDecimals() {
        EditText amount = field("");
        amount.addTextChangedListener(new DecimalInputTextWatcher(amount, 2));
        // With two decimals allowed, a third digit after the point is undone and a whole number
        // stays as typed.
        amount.setText("12.34");
        amount.append("5");
        assertEquals("12.34", amount.getText().toString());
        amount.setText("120");
        assertEquals("120", amount.getText().toString());
    }

    private static EditText field(String text) {
        EditText e = new EditText(RuntimeEnvironment.getApplication());
        e.setText(text);
        return e;
    }
}
