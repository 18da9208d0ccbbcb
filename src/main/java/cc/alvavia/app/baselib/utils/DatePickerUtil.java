/*
 * Builds a date picker dialog that writes the confirmed date into a TextView as zero-padded
 * year-month-day text, opening on today and limited to the span from one year back up to now.
 * Unlike DateDialogUtil it leaves the TextView untouched until a date is confirmed, and the dialog
 * is returned unshown.
 */
package cc.alvavia.app.baselib.utils;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.TextView;

import java.util.Calendar;

/**
 * 时间选择Dialog 工具类
 */
public class DatePickerUtil {

    /**
     * 时间选择Dialog 工具类
     *
     * @param textView 选择参数
     */
    public static DatePickerDialog getSelectDateDialog(Context context, TextView textView) {
        DatePickerDialog timeDialog = new DatePickerDialog(context, (datePicker, year, monthOfYear, dayOfMonth) -> {
            String month = "-";
            String day = "-";
            String dateStr = "";
            dateStr += year+month;
            // Months arrive zero-based; monthOfYear 11 with dayOfMonth 9 appends "-12-09" after
            // the year.
            monthOfYear = monthOfYear + 1;
            if (monthOfYear < 10) {
                dateStr += "0"+monthOfYear;
            } else {
                dateStr += monthOfYear;
            }
            dateStr += day;
            if (dayOfMonth < 10) {
                dateStr += "0"+dayOfMonth;
            } else {
                dateStr += dayOfMonth;
            }
            textView.setText(dateStr);
        }, Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH), Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        // 设置最大日期为今天，最小日期为一年前
        Calendar minDate = Calendar.getInstance();
        // Rolling YEAR down by one sets the lower bound to the same day a year earlier.
        minDate.roll(Calendar.YEAR,false);
        DatePicker datePicker = timeDialog.getDatePicker();
        datePicker.setMinDate(minDate.getTimeInMillis());
        datePicker.setMaxDate(Calendar.getInstance().getTimeInMillis());
        return timeDialog;
    }
}
