/*
 * Static helpers shared across the seller app: device id hashing, MD5 hex digests, parsing of text
 * and numbers with defaults, two-decimal formatting, version and date arithmetic, child measuring
 * for FixGridLayout, a login gate, and mappings from several status codes to one display status.
 * The login gate is the only helper with shared state. It stores the dialog it shows in a static
 * field, and LoginChoiceHandler later reads that field to cancel it, so a prompt must be shown
 * before its handler runs.
 */
package com.example.taojinzi_seller.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;

import com.example.taojinzi_seller.R;
import com.example.taojinzi_seller.widget.myDialog.MyChoiceDialog;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.Date;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppUtils {
    /**
     * Holds the dialog most recently shown by checkLoginOrPrompt; LoginChoiceHandler.execute
     * cancels it through this field, and each new prompt replaces it.
     */
    static MyChoiceDialog dialog;

    public static String getDeviceUuid(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        UUID deviceUuid = null;
        try {
            // Concatenating with "" turns a null identifier into the text "null", so hashCode can
            // still be taken.
            final String tmDevice = "" + tm.getDeviceId();
            final String tmSerial = "" + tm.getSimSerialNumber();
            // The ANDROID_ID hash forms the high 64 bits; the device id hash is shifted into the
            // upper half of the low 64 bits and ORed with the SIM serial hash.
            deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
        } catch (SecurityException e) {
            // 没有读取手机状态的权限时返回 null
        }
        // Null when the phone-state reads threw SecurityException; otherwise the standard
        // 36-character UUID text.
        return deviceUuid == null ? null : deviceUuid.toString();
    }

    /**
     * MD5加密
     * @param str 待加密的字符串
     * @return 加密后字符串
     */
    public static String md5(String str) {
        String result = null;

        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.reset();
            // getBytes() uses the platform default charset, so for non-ASCII input the digest
            // depends on that charset.
            md.update(str.getBytes());
            byte[] ds = md.digest();
            int ds_len = ds.length;
            // Each digest byte becomes two hex characters, so the 16-byte MD5 digest yields a
            // 32-character string.
            StringBuilder buf = new StringBuilder(ds_len << 1);
            for (int i = 0; i < ds_len; i++) {
                // Masking before shifting keeps the sign bits of a negative byte out of the high
                // nibble; byte 0xFF gives "f" then "f", and forDigit yields lowercase letters.
                buf.append(Character.forDigit((ds[i] & 0xF0) >> 4, 16));
                buf.append(Character.forDigit(ds[i] & 0xF, 16));
            }
            result = buf.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        // Null only if the runtime has no MD5 provider.
        return result;
    }

    /**
     * Accepts exactly 11 digits starting with 1, e.g. "13812345678"; spaces, a + prefix or any
     * other length fail.
     */
    public static boolean isPhoneNumber(String mobiles) {
        String telRegex = "^(1)\\d{10}$";

        Pattern p = Pattern.compile(telRegex);
        Matcher m = p.matcher(mobiles);

        return m.matches();
    }

    /**
     * True only when the object's text is "true" in any letter case, so Boolean.TRUE passes but
     * "1" and "yes" give false; null gives false.
     */
    public static boolean parseBoolean(Object obj) {
        return obj == null ? false : Boolean.parseBoolean(obj.toString());
    }

    /**
     * Only strings with a dot after the first character are trimmed, so integers such as "100"
     * keep their zeros and ".50" is returned unchanged.
     */
    public static String trimTrailingZeros(String number) {
        if (number.indexOf(".") > 0) {
            // Strips the whole run of trailing zeros: "12.500" becomes "12.5", and "12.00" becomes
            // "12." before the next step drops the dot.
            number = number.replaceAll("0+?$", "");//去掉多余的0
            number = number.replaceAll("[.]$", "");//如最后一位是.则去掉
        }
        return number;
    }

    public static String toStringSafe(Object obj) {
        return obj == null ? "" : obj.toString();
    }

    public static String defaultIfEmpty(Object obj, String replaceStr) {
        // Whitespace counts as content, so " " is returned as is; only null or zero-length text
        // yields replaceStr.
        return (obj == null || obj.toString().length() <= 0) ? replaceStr : obj.toString();
    }

    public static String maskMiddle(String str, int left, int right) {
        // Replaces each digit that has at least left digits directly before it and right digits
        // directly after it; with left 3 and right 4, "13812345678" becomes "138****5678". Any
        // non-digit breaks the run.
        return str.replaceAll("(?<=\\d{" + left + "})\\d(?=\\d{" + right + "})", "*");
    }

    public static Long toLong(Object obj) {
        // Parses through double and then truncates toward zero, so "3.9" gives 3 and "-2.7" gives
        // -2; null or empty text gives 0, and other non-numeric text throws NumberFormatException.
        return obj == null || obj.toString().length() <= 0 ? 0 : (long) Double.parseDouble(obj.toString());
    }

    public static int toInt(Object obj) {
        // Same rules as toLong, except that a value beyond int range saturates at
        // Integer.MIN_VALUE or MAX_VALUE.
        return obj == null || obj.toString().length() <= 0 ? 0 : (int) Double.parseDouble(obj.toString());
    }

    /**
     * 按点分隔的各段比较版本号，数字段按数值比较，如 2.10 高于 2.9。
     */
    public static int compareVersions(String a, String b) {
        // split drops trailing empty segments, so "1.2." splits the same way as "1.2".
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            // A missing segment counts as "0", so "1.0" equals "1".
            String x = i < pa.length ? pa[i].trim() : "0";
            String y = i < pb.length ? pb[i].trim() : "0";
            int c;
            try {
                // Segments that don't parse as long, such as "b1" or an empty one, fall back to
                // plain string order, so "1.a" sorts before "1.b".
                c = Long.compare(Long.parseLong(x), Long.parseLong(y));
            } catch (NumberFormatException e) {
                c = x.compareTo(y);
            }
            if (c != 0) {
                // Only the sign is meaningful; the string fallback can return a magnitude above 1.
                return c;
            }
        }
        return 0;
    }

    public static Float toFloat(Object obj) {
        // Only null maps to 0; any other value, an empty string included, must parse as a float.
        return obj == null ? 0f : Float.parseFloat(obj.toString());
    }

    public static String formatObject(Object obj) {
        // %.2f needs a Float, Double or BigDecimal argument, and other types such as Integer throw
        // IllegalFormatConversionException. Rounding is half up and the decimal separator follows
        // the default locale, e.g. BigDecimal 3.145 gives "3.15".
        return String.format("%.2f", obj).toString();
    }
    public static String formatDouble(double d) {
        return String.format("%.2f", d).toString();
    }

    /**
     * 保留两位小数
     */
    public static String formatFloat(float f) {
        return String.format("%.2f", f).toString();
    }

    /**
     * 返回days天后的日期
     * @param days
     */
    public static Date addDays(Date date, int days) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // Calendar is lenient, so a day past month end rolls over: the 30th of a 31-day month plus
        // 5 gives the 4th of the next month. Negative days go back, and the passed Date is not
        // modified.
        c.set(Calendar.DATE, c.get(Calendar.DATE) + days);
        return c.getTime();
    }

    /**
     * Measures the View; a width or height that isn't fixed is measured UNSPECIFIED
     * @param child
     */
    public static void measureView(View child) {
        // Children without layout params are measured as MATCH_PARENT width and WRAP_CONTENT
        // height.
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        int childWidthSpec;
        int childhHightSpec;

        // With a parent spec of 0 (UNSPECIFIED, size 0), a fixed width yields an EXACTLY spec of
        // that width, while MATCH_PARENT and WRAP_CONTENT yield UNSPECIFIED, so the child takes
        // its natural width.
        childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);

        // Unlike the width, a height of 0 is not treated as fixed: it falls through to
        // UNSPECIFIED.
        if (p.height > 0) {
            childhHightSpec = View.MeasureSpec.makeMeasureSpec(
                    p.height, View.MeasureSpec.EXACTLY);
        }

        // Unspecified measure spec, same as doing a wrap content.
        else {
            childhHightSpec = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
        }

        child.measure(childWidthSpec, childhHightSpec);
    }

    public static String getSignKey() {
        return "YOUR_SIGN_KEY";
    }

    /**
     * 登陆判断
     * @param context
     * @param className 从那个activity跳转到登陆页
     * @param data 传递进来的数据
     * @return 是否已登陆
     */
    public static boolean checkLoginOrPrompt(Context context, String className, String data) {
        boolean flag = true;
        SharedPreferences sp = context.getSharedPreferences("LoginInfo", Context.MODE_PRIVATE);
        // Only login_status equal to 1 counts as logged in; a missing key reads as 0 and triggers
        // the prompt.
        int login_status = sp.getInt("login_status", 0);
        if (login_status != 1) {
            // The dialog goes into the static field before show, so LoginChoiceHandler can cancel
            // it once a button is chosen.
            dialog = new MyChoiceDialog(context, "登录提醒",
                    "请先登录然后进行此操作，是否立即登录？", "否", "是",
                    R.style.MyDialog, new LoginChoiceHandler(context, className, data));
            dialog.show();
            flag = false;
        }
        // Returns false at once while the dialog stays open; the caller does not wait for the
        // user's choice.
        return flag;
    }

    /**
     * 不处理关闭时的状态
     */
    public static int resolveStatus3(int openStatus, int orderStatus, int refundStatus) {
        // Status 4 is the fallback for any combination not matched below.
        int status = 4;
        // Open 0 gives 1; open 1 with refund 0 gives 2; open 1 with refund 1 and order 0, 1 or 2
        // gives 3. Everything else stays 4, e.g. open 1, order 3, refund 1.
        switch (openStatus) {
            case 0:
                status = 1;
                break;
            case 1:
                switch (refundStatus) {
                    case 0:
                        status = 2;
                        break;
                    case 1:
                        switch (orderStatus) {
                            case 0:
                            case 1:
                            case 2:
                                status = 3;
                                break;
                        }
                        break;
                }
                break;
            default:
                break;
        }
        return status;
    }

    /**
     * 全
     */
    public static int resolveStatus4(int openStatus, int orderStatus, int refundStatus, int closeStatus) {
        int status = 4;
        // Open 0 gives 1 for order 0–3 and 6 for order 4. Open 1 with close 1 gives 5 whatever the
        // other codes are. Open 1 with close 0 follows resolveStatus3's refund and order rules for
        // 2 and 3. All else is 4, e.g. open 0 with order 5.
        switch (openStatus) {
            case 0:
                switch (orderStatus) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                        status = 1;
                        break;
                    case 4:
                        status = 6;
                        break;
                }
                break;
            case 1:
                switch (closeStatus) {
                    case 0:
                        switch (refundStatus) {
                            case 0:
                                status = 2;
                                break;
                            case 1:
                                switch (orderStatus) {
                                    case 0:
                                    case 1:
                                    case 2:
                                        status = 3;
                                        break;
                                }
                                break;
                        }
                        break;
                    case 1:
                        status = 5;
                        break;
                }
                break;
            default:
                break;
        }
        return status;
    }
}
