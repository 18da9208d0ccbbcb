/*
 * Types into an EditText that carries WeightInputFilter one character at a time and checks that
 * the text keeps at most eight integer digits and four decimal digits.
 */
package cc.alvavia.app.baselib.utils;

import static org.junit.Assert.assertEquals;

import android.text.InputFilter;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WeightInputFilterTest {

    @Test
    public void keepsEightIntegerAndFourDecimalDigits() {
        EditText et = new EditText(RuntimeEnvironment.getApplication());
        et.setFilters(new InputFilter[]{new WeightInputFilter()});
        type(et, ".");
        // A leading point is completed to 0.
        assertEquals("0.", et.getText().toString());
        et.getText().clear();
        type(et, "123456789");
        // The ninth integer digit is refused.
        assertEquals("12345678", et.getText().toString());
        type(et, ".123456");
        assertEquals("12345678.1234", et.getText().toString());
        // Inserting at the front would make nine integer digits, so the edit is dropped even with
        // decimals present.
        et.getText().insert(0, "9");
        assertEquals("12345678.1234", et.getText().toString());
    }

    /**
     * Each character is appended on its own, so the filter sees keystrokes rather than one paste.
     */
    private static void type(EditText et, String keys) {
        for (char c : keys.toCharArray()) {
            et.getText().append(String.valueOf(c));
        }
    }
}
