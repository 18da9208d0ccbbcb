/*
 * Builds date picker dialogs that write the chosen date as zero-padded year-month-day text into
 * either a HorizontalSelectItem or a TextView. Both overloads open on today, limit the range from
 * one year back up to now, and pre-fill the target with DateUtil.todayYyyyMmDd() before any choice
 * is made. The dialog is returned unshown, so the caller must call show().
 */
package cc.alvavia.app.baselib.utils;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.TextView;

import cc.alvavia.app.baselib.widget.HorizontalSelectItem;

import java.util.Calendar;

/**
 * 时间选择Dialog 工具类
 */
public class DateDialogUtil {

    /**
     * 时间选择Dialog 工具类
     *
     * @param horizontalSelectItem 选择参数
     */
    public static DatePickerDialog initSelectDateDialog(Context context, HorizontalSelectItem horizontalSelectItem) {
        // The listener runs only when the user confirms a date; the year, month and day arguments
        // after it place the picker on the current date.
        DatePickerDialog timeDialog = new DatePickerDialog(context, (datePicker, year, monthOfYear, dayOfMonth) -> {
            String month = "-";
            String day = "-";
            String dateStr = "";
            dateStr += year+month;
            // DatePicker months start at 0, so 1 is added before padding; monthOfYear 2 with
            // dayOfMonth 5 appends "-03-05" after the year.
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
            horizontalSelectItem.setValue(dateStr);
        }, Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH), Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        // 设置最大日期为今天，最小日期为一年前
        Calendar minDate = Calendar.getInstance();
        // roll moves the year back by one, so the minimum is this same day one year earlier.
        minDate.roll(Calendar.YEAR,false);
        DatePicker datePicker = timeDialog.getDatePicker();
        datePicker.setMinDate(minDate.getTimeInMillis());
        // The maximum is the moment of this call, so later dates cannot be picked.
        datePicker.setMaxDate(Calendar.getInstance().getTimeInMillis());
        // The target shows today at once, even if the dialog is later dismissed without a choice.
        horizontalSelectItem.setValue(DateUtil.todayYyyyMmDd());
        return timeDialog;
    }

    /**
     * 时间选择Dialog 工具类
     *
     * @param textView 选择参数
     */
    public static DatePickerDialog initSelectDateDialog(Context context, TextView textView) {
        DatePickerDialog timeDialog = new DatePickerDialog(context, (datePicker, year, monthOfYear, dayOfMonth) -> {
            String month = "-";
            String day = "-";
            String dateStr = "";
            dateStr += year+month;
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
        minDate.roll(Calendar.YEAR,false);
        DatePicker datePicker = timeDialog.getDatePicker();
        datePicker.setMinDate(minDate.getTimeInMillis());
        datePicker.setMaxDate(Calendar.getInstance().getTimeInMillis());
        textView.setText(DateUtil.todayYyyyMmDd());
        return timeDialog;
    }
}
