/*
 * String helpers for number formatting, phone and number checks, URL and scan-code parsing,
 * masking, manifest meta-data lookup and a foreground check. Most formatters build a DecimalFormat
 * from the pattern constants. Each "#" after the point is an optional digit, so trailing zeros are
 * dropped: "####.###" turns 1.50 into "1.5" and 2.0 into "2", rounding HALF_EVEN by default. The
 * String overloads parse with Double first. A parse failure becomes "0" in formatLimit3 and
 * formatLimit1, "-" in formatWeight(String), and a thrown exception in formatWeight(String,
 * String).
 */
package cc.alvavia.app.baselib.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import cc.alvavia.app.baselib.BaseApp;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.StringUtils;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 字符串工具类
 */
public class MyStringUtils {
    private static String TAG = "StringUtils";
    public static final String THREEBIT = "####.###";
    public static final String TWOBIT = "####.##";
    public static final String FOURBIT = "####.####";
    public static final String ONEBIT = "####.#";
    public static final String SIXBIT_FOR_COUNT = "###.######";//定义位数是6位

    /**
     * 按格式化显示，保留最多三位小数
     *
     * @param oldValue
     * @return
     */
    public static String formatLimit3(String oldValue) {
        // Null or empty input returns an empty string instead of "0".
        if (com.blankj.utilcode.util.StringUtils.isEmpty(oldValue)) {
            return "";
        }

        DecimalFormat df = new DecimalFormat(THREEBIT);//格式化小数
        double value = 0;
        try {
            // An unparsable value is logged and formats as "0".
            value = Double.parseDouble(oldValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return df.format(value);
    }

    /**
     * 判断是否是电话号码,包括手机和固定电话
     *
     * @param s
     * @return
     */
    public static boolean isPhoneNum(String s) {
        // A string passes if it meets either the library's exact mobile rule or its landline rule.
        return RegexUtils.isMobileExact(s) || RegexUtils.isTel(s);
    }

    /**
     * 判断是否是手机号码
     *
     * @param s
     * @return
     */
    public static boolean isMobileNum(String s) {
        // Accepts exactly 11 digits: a leading 1, then 3 to 9, then 9 more digits.
        Pattern p = Pattern.compile("[1][3-9]\\d{9}");
        return p.matcher(s).matches();
    }

    /**
     * 判断是否是个数字
     *
     * @param s 数字字符串
     * @return 是数字true,否则false
     */
    public static boolean weight(String s) {
        // Requires one or more digits with an optional single "." followed by at least one digit.
        // "12" and "12.5" pass; "12.", ".5" and "-1" fail.
        Pattern p = Pattern.compile("^[0-9]+([.]{1}[0-9]+){0,1}$");
        return p.matcher(s).matches();
    }

    /**
     * 按格式化显示，保留最多四位小数
     *
     * @param v
     * @return
     */
    public static String format(float v) {
        DecimalFormat df = new DecimalFormat(FOURBIT);//格式化小数
        return df.format(v);
    }

    /**
     * 按格式化显示，保留最多1位小数
     *
     * @param oldValue
     * @return
     */
    public static String formatLimit1(String oldValue) {
        DecimalFormat df = new DecimalFormat(ONEBIT);//格式化小数
        double value = 0;
        try {
            // Null or bad input is logged and formats as "0", since value keeps its initial 0.
            value = Double.parseDouble(oldValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return df.format(value);
    }

    public static String formatLimit1(float v) {
        DecimalFormat df = new DecimalFormat(ONEBIT);//格式化小数
        return df.format(v);
    }

    public static String formatLimit1(double v) {
        DecimalFormat df = new DecimalFormat(ONEBIT);//格式化小数
        return df.format(v);
    }

    /**
     * 按格式化显示，保留最多四位小数
     *
     * @param v
     * @return
     */
    public static String format(double v) {
        DecimalFormat df = new DecimalFormat(FOURBIT);//格式化小数
        return df.format(v);
    }

    /**
     * 统计那边的数量显示逻辑（按小数点后第一位四舍五入取整，万及以上以万为单位显示）
     * 例如：123456 显示为 12.3456万
     *
     * @param count 数量
     * @return
     */

    public static String formatStatisticsCount(double count) {
        DecimalFormat df = new DecimalFormat(FOURBIT);//格式化小数
        // String.valueOf gives the double's shortest decimal form. ROUND_DOWN to scale 1 always
        // leaves exactly one digit after a ".", which the substring steps below rely on.
        BigDecimal countDecimal = new BigDecimal(String.valueOf(count));
        String truncated = countDecimal.setScale(1, BigDecimal.ROUND_DOWN).toPlainString();
        Integer integerPart = Integer.valueOf(truncated.substring(0, truncated.indexOf(".")));
        String decimalPart = truncated.substring(truncated.indexOf(".") + 1);
        Integer firstDecimal = Integer.valueOf("" + decimalPart.charAt(0));
        // Rounding is done by hand on the first decimal. 123456.7 truncates to "123456.7", and its
        // first decimal 7 rounds the integer up to 123457; 99.4 stays 99.
        String rounded = "" + (firstDecimal >= 5 ? Integer.valueOf(integerPart + 1) : integerPart);
        // More than four digits means ten thousand or more, and the last four digits become
        // decimals of the 万 unit. 123457 becomes "12.3457" and shows as "12.3457万"; 50000 becomes
        // "5.0000" and shows as "5万".
        if (rounded.length() > 4) {//当数量是万位及以上时
            String lastFour = rounded.substring(rounded.length() - 4, rounded.length());
            String s =rounded.substring(0, rounded.length() - 4) + "." + lastFour;
            return df.format(Double.parseDouble(s)) + "万";
        } else {//不到万位时，只保留四位小数
            // Below the 万 threshold, the unrounded count is formatted to at most four decimals, so
            // 99.4 shows as "99.4".
            return df.format(count);
        }

    }

    /**
     * 按格式化显示，保留最多三位小数
     *
     * @param v
     * @return
     */
    public static String formatWeight(double v) {
        DecimalFormat df = new DecimalFormat(THREEBIT);//格式化小数
        return df.format(v);
    }

    /**
     * Any parse failure, including null input, returns "-".
     */
    public static String formatWeight(String v) {
        try {
            return formatWeight(Double.valueOf(v));
        } catch (Exception exception) {
            return "-";
        }
    }

    /**
     * 按照所传的模式格式化
     *
     * @param v         数字
     * @param formatter 格式化样式 用MyStringUtils.FOURBIT
     * @return
     */
    public static String formatWeight(double v, String formatter) {
        DecimalFormat df = new DecimalFormat(formatter);//格式化小数
        return df.format(v);
    }

    public static String formatWeight(String v, String formatter) {
        // Unlike the one-argument overload, a bad number string throws to the caller here.
        return formatWeight(Double.valueOf(v), formatter);
    }

    public static String formatTime(String utcTime) {
        // Keeps the first 19 characters, the length of a "yyyy-MM-ddTHH:mm:ss" prefix. Shorter
        // input throws StringIndexOutOfBoundsException.
        return utcTime.substring(0, 19);
    }

    /**
     * 分离数量和单位
     *
     * @return
     */
    public static List<String> splitWate(String sourceString) {
        List<String> retList = new ArrayList<String>();
        int position = sourceString.indexOf(" ");
        // position > 0 requires text before the first space; otherwise the list is empty. The
        // second element starts at the space itself, so "12 kg" gives ["12", " kg"].
        if (position > 0) {
            retList.add(sourceString.substring(0, position));
            retList.add(sourceString.substring(sourceString.substring(0, position).length()));
        }
        return retList;
    }

    //    获得url中的某个key对应的值
    public static String getUrlValueByName(String url, String key) {
        // 1. 先截取问号后面的字符串
        String substring = url.substring(url.indexOf("?") + 1);
        // 2. 再截取每一个
        String[] split = substring.split("&");
        // A pair matches when its name is key. Without "?", the whole url is scanned as the
        // query. It returns "" when no pair matches.
        for (String s : split) {
            if (s.startsWith(key + "=")) {
                return s.substring(key.length() + 1);
            }
        }

        return "";
    }

    /**
     * 用*号遮挡手机号的指定区间
     *
     * @param phoneNum
     * @return
     */
    public static String getStarString(String phoneNum, int starPoint, int endPoint) {
        // An out-of-range or empty range leaves the string unchanged, and endPoint is exclusive.
        // For "13812345678" with 3 and 7, characters 3 to 6 become stars, giving "138****5678".
        if(starPoint >= phoneNum.length() || starPoint < 0) {
            return  phoneNum;
        }

        if(endPoint > phoneNum.length() || endPoint < 0) {
            return  phoneNum;
        }

        if(starPoint >= endPoint) {
            return  phoneNum;
        }

        String star = "";
        for(int i = starPoint; i < endPoint; i ++) {
            star += "*";
        }

        phoneNum = phoneNum.substring(0, starPoint) + star
                + phoneNum.substring(endPoint, phoneNum.length());

        return phoneNum;
    }

    /**
     * 动态获取gradle中的值
     * @param key
     *
     *
     * build.gradle中的代码
     * android {
     *   defaultConfig {
     *     manifestPlaceholders = [IFLYTEK_APPKEY: "your key"]
     *   }
     * }
     *
     * Menifest 中的代码
     *
     * <meta-data
     *   android:name="IFLYTEK_APPKEY"
     *   android:value="${IFLYTEK_APPKEY}" />
     *
     * @return
     */
    public static String getManifestPlaceholder(String key) {
        String result = "";

        try {
            // Reads meta-data from the app's own package. A key absent from the manifest yields
            // null, not "".
            ApplicationInfo appInfo = BaseApp.getInstance().getPackageManager()
                    .getApplicationInfo(BaseApp.getInstance().getPackageName(), PackageManager.GET_META_DATA);

            //读取meta-data节点的值
            result = appInfo.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 处理扫码结果
     *
     * @param originCodeString
     * @return
     */
    public static String dealScanCodeResult(String originCodeString) {
        String result = originCodeString;
        // When the code holds "&b=", only the text after it is kept, up to "&big=" if that is
        // present. For "x?a=1&b=AB%20C&big=9" the result is "AB%20C", which is decoded below to
        // "AB C".
        if (originCodeString.contains("&b=")) {
            if (originCodeString.contains("&big=")) {
                result = originCodeString.substring(originCodeString.indexOf("&b=") + "&b=".length(),
                        originCodeString.indexOf("&big="));
            } else {
                result = originCodeString.substring(originCodeString.indexOf("&b=") + "&b=".length());
            }
        }

        try {
            // Decoding runs on every result, so a plain code containing "+" has those turned into
            // spaces.
            result = URLDecoder.decode(result, StandardCharsets.UTF_8.name());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 判断context对应的Activity是否位于栈顶（前台）
     */
    public static boolean isActivityOnTop(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the most recent task is asked for. Its top activity's class name is compared with
        // the class of the passed context, so only an Activity context can ever return true.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            if (topActivity.getClassName().equals(context.getClass().getName())) {
                LogUtils.e("前台");
                return true;
            } else {
                LogUtils.e("后台");
            }
        }
        return false;
    }
}
