package cc.alvavia.app.baselib.utils;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import cc.alvavia.app.baselib.R;
import cc.alvavia.app.baselib.widget.HorizontalSelectItem;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Tests the two date-dialog helpers. DateDialogUtil fills its target with today's date at once,
 * while DatePickerUtil leaves the target empty until a pick. Both write the picked date as
 * yyyy-MM-dd, and each dialog allows a range from one year ago to now.
 */
@RunWith(RobolectricTestRunner.class)
public class DateDialogUtilTest {
    /**
     * Built again for each test, since JUnit creates a new instance per test method.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void dialogsShowTodayThenThePickedDate() {
        TextView tv = new TextView(activity);
        // HorizontalSelectItem shows its value in tvItemValue, which is where the helper writes.
        HorizontalSelectItem item = new HorizontalSelectItem(activity, null);
        TextView value = item.findViewById(R.id.tvItemValue);
        String today = format(Calendar.getInstance());
        DatePickerDialog d1 = DateDialogUtil.initSelectDateDialog(activity, tv);
        DatePickerDialog d2 = DateDialogUtil.initSelectDateDialog(activity, item);
        assertEquals(today, tv.getText().toString());
        assertEquals(today, value.getText().toString());
        assertEquals(pick(d1), tv.getText().toString());
        assertEquals(pick(d2), value.getText().toString());
    }

    @Test
    public void pickerUtilKeepsTheTextUntilAPick() {
        TextView tv = new TextView(activity);
        DatePickerDialog dialog = DatePickerUtil.getSelectDateDialog(activity, tv);
        assertEquals("", tv.getText().toString());
        assertEquals(pick(dialog), tv.getText().toString());
    }

    /** Checks the range [a year ago, now], picks a day with one-digit month and day. */
    private static String pick(DatePickerDialog dialog) {
        Calendar c = Calendar.getInstance();
        DatePicker picker = dialog.getDatePicker();
        // Max and min are compared with a 5 s tolerance, because the dialog and the test read the
        // clock at slightly different moments.
        assertEquals(c.getTimeInMillis(), picker.getMaxDate(), 5000);
        c.add(Calendar.YEAR, -1);
        assertEquals(c.getTimeInMillis(), picker.getMinDate(), 5000);
        c.add(Calendar.YEAR, 1);
        // Steps back to a month index of 0 to 7 and a day of 1 to 9, so both need zero padding;
        // from day 15 of month index 10, it walks back to day 9 of index 7, printed as 08-09.
        while (c.get(Calendar.MONTH) > 7 || c.get(Calendar.DAY_OF_MONTH) > 9) {
            c.add(Calendar.DAY_OF_MONTH, -1);
        }
        dialog.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        // Pressing the positive button runs the date-set listener as a user tap would.
        dialog.onClick(dialog, DatePickerDialog.BUTTON_POSITIVE);
        return format(c);
    }

    private static String format(Calendar c) {
        // Calendar months start at 0, so 1 is added; %02d pads the month and day to two digits.
        return String.format("%d-%02d-%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }
}
