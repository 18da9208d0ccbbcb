/*
 * Limits a numeric text field to at most 8 integer digits and 4 decimal digits. For each edit it
 * returns the text to insert: "" rejects the edit and null accepts it unchanged.
 */
package cc.alvavia.app.baselib.utils;

import android.text.InputFilter;
import android.text.Spanned;

public class WeightInputFilter implements InputFilter {
    //小数点后的位数
    private static final int DECIMAL_DIGITS = 4;
    //整数的数量
    private static final int NUMBUER_DIGITS = 8;

    //source 输入的字符
    //start 输入字符的开始位置
    //end 输入字符的结束位置
    //dest 当前已有的内容
    //dstart 替换区间在dest中的开始位置
    //dend 替换区间在dest中的结束位置
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        //第一个字符为.时补0
        if (dest.length() == 0 && source.toString().equals(".")) {
            // A leading "." is replaced with "0.", so the field never starts with a point.
            return "0.";
        }

        //满足整数的限定 但是整数后面如果输入.号 需要支持 但是.号后续的字符数量应该还是参考小数点原则
        String[] split = dest.toString().split("\\.");
        // With no point, or only a trailing one (which split drops), an 8-digit integer part
        // accepts only a single "." or digits typed after a trailing point.
        if (split.length == 1) {
            if (split[0].length() == NUMBUER_DIGITS) {
                if (source.toString().equals(".")) {
                    return dest.toString().endsWith(".") ? "" : ".";
                } else if (dest.toString().endsWith(".")) {
                    return source;
                } else {
                    return "";
                }
            }
        } else if (split.length == 2) {
            String number = split[0];
            String decimal = split[1];
            // An edit at or before the point lands in the integer part and is checked against 8
            // digits. Later positions count against the 4 decimal digits.
            if (dstart <= number.length()) {
                if (number.length() >= NUMBUER_DIGITS) {
                    return "";
                }
            } else {
                if (decimal.length() >= DECIMAL_DIGITS) {
                    return "";
                }
            }
            return source;
        }

        // Text with no point and fewer than 8 digits accepts the input as typed.
        return null;
    }
}
