/*
 * Static helpers used across the app: phone and ID-card format checks, date parsing and
 * relative-time text, week ranges, dialing, keyboard hiding, list height, popups, an icon toast
 * and a countdown for a code button. The date helpers share parseDay and today, which both reduce
 * a value to midnight of its day in the default zone, using a new SimpleDateFormat on each call.
 * Time conversions work in seconds rather than milliseconds.
 */
package com.jr.wangzai.moshou.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import org.joda.time.DateTimeConstants;
import org.joda.time.LocalDate;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AppUtil {

    private static final String DATE_FORMAT = "yyyy-MM-dd";
    private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    /**
     * One weight for each of the first 17 digits of an 18-character ID; the weighted sum mod 11
     * indexes ID_CHECK_CODES.
     */
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CHECK_CODES = "10X98765432";

    /**
     * 手机号：11位，1开头，第二位3-9
     */
    public static boolean isMobileNO(String mobile) {
        // matches needs the whole string to fit: "13912345678" passes, while "12912345678" and the
        // 10-digit "1391234567" fail.
        return mobile != null && mobile.matches("1[3-9]\\d{9}");
    }

    /**
     * 隐号报备时只能校验手机号的前三位
     */
    public static boolean isMobileNOFirst(String first) {
        // Exactly three characters, for example "139"; "129" or "13" fail.
        return first != null && first.matches("1[3-9]\\d");
    }

    /**
     * 身份证号：15位数字，或18位（前17位数字，末位为按权重算出的校验码，X不区分大小写）
     */
    public static boolean isIdCard(String idCard) {
        if (idCard == null) {
            return false;
        }
        // A 15-digit number is accepted on its format alone, since it has no check character.
        if (idCard.matches("\\d{15}")) {
            return true;
        }
        if (!idCard.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // Each digit times its weight; for example a leading digit 1 adds 7 to the sum.
            sum += (idCard.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        // The remainder picks the expected last character: remainder 0 expects '1' and remainder 2
        // expects 'X'. toUpperCase lets a lower-case x match.
        return ID_CHECK_CODES.charAt(sum % 11) == Character.toUpperCase(idCard.charAt(17));
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // An empty string stands for an unknown version.
            return "";
        }
    }

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 3dp at density 1.5 gives 4.5 +
        // 0.5, so 5.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the platform's own status_bar_height dimension and returns 0 when that resource
        // is not found.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * 今天与给定日期（yyyy-MM-dd，可带时间）按天比较：今天在其之前为负，同一天为0，之后为正
     */
    public static int compareTime(String time) {
        try {
            // Both sides are midnight of their day, so any time in the string is ignored: a value
            // from yesterday gives 1, one from today gives 0 and one from tomorrow gives -1.
            return today().compareTo(parseDay(time));
        } catch (ParseException e) {
            e.printStackTrace();
            // A string that cannot be parsed counts as the same day.
            return 0;
        }
    }

    /**
     * 给定日期（yyyy-MM-dd，可带时间）到今天经过的天数
     */
    public static int daysBetween(String time) throws ParseException {
        long diff = today().getTime() - parseDay(time).getTime();
        // Rounding to whole days absorbs a 23- or 25-hour day; yesterday gives 1 and a future date
        // gives a negative count.
        return (int) Math.round(diff / (24 * 60 * 60 * 1000.0));
    }

    private static Date parseDay(String time) throws ParseException {
        // parse reads only the leading yyyy-MM-dd and ignores what follows, so a value with a time
        // of day still yields midnight of that date.
        return new SimpleDateFormat(DATE_FORMAT, Locale.CHINA).parse(time);
    }

    private static Date today() throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, Locale.CHINA);
        // Formatting and then parsing again drops the time of day, leaving midnight of today.
        return format.parse(format.format(new Date()));
    }

    /**
     * 时间字符串转为秒
     */
    public static long changeTime(String time, String pattern) {
        try {
            // Milliseconds divided by 1000 give seconds; a parse failure returns 0, which
            // getPostDays takes as unparsable.
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(time).getTime() / 1000;
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 秒转为指定格式的时间字符串
     */
    public static String formatDate(long seconds, String pattern) {
        // Seconds are multiplied back to milliseconds for Date.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(seconds * 1000));
    }

    public static String formatNowDate() {
        return new SimpleDateFormat(TIME_FORMAT, Locale.CHINA).format(new Date());
    }

    /**
     * 发布时间距今：刚刚、n分钟前、n小时前、n天前，一个月以上显示日期
     */
    public static String getPostDays(String time) {
        long seconds = changeTime(time, TIME_FORMAT);
        // 0 means the text could not be parsed, so it is shown unchanged.
        if (seconds == 0) {
            return time;
        }
        // Integer division floors: 150 seconds ago gives 2, so "2分钟前"; a time in the future gives
        // negative minutes and falls into "刚刚".
        long minutes = (System.currentTimeMillis() / 1000 - seconds) / 60;
        if (minutes < 1) {
            return "刚刚";
        } else if (minutes < 60) {
            return minutes + "分钟前";
        } else if (minutes < 24 * 60) {
            return minutes / 60 + "小时前";
        } else if (minutes < 30 * 24 * 60) {
            // A month here is a fixed 30 days: 3 days ago gives "3天前", while 45 days ago falls
            // through to the plain date.
            return minutes / (24 * 60) + "天前";
        }
        return formatDate(seconds, DATE_FORMAT);
    }

    /**
     * 截至date所在周的最近weeks周，由早到晚，每周一项："Mon"为周一，"Sun"为周日
     */
    public static List<Map<String, LocalDate>> getDate(int weeks, LocalDate date) {
        List<Map<String, LocalDate>> list = new ArrayList<>();
        // Joda weeks start on Monday, so this is the Monday of date's own week.
        LocalDate monday = date.withDayOfWeek(DateTimeConstants.MONDAY);
        // Counting i down puts the earliest week first: weeks = 3 gives two weeks back, one week
        // back, then date's own week; weeks of 0 or less gives an empty list.
        for (int i = weeks - 1; i >= 0; i--) {
            Map<String, LocalDate> week = new HashMap<>();
            week.put("Mon", monday.minusWeeks(i));
            // Sunday is that week's Monday plus six days.
            week.put("Sun", monday.minusWeeks(i).plusDays(6));
            list.add(week);
        }
        return list;
    }

    /**
     * 拨号：打开拨号界面并填好号码
     */
    public static void dialPhoneNumber(String phone, Activity activity) {
        // ACTION_DIAL only opens the dialer with the number filled in; the user still places the
        // call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        activity.startActivity(intent);
    }

    /**
     * 按下的位置不在当前输入框内时隐藏软键盘
     */
    public static void hideKeyboard(MotionEvent ev, View focus, Activity activity) {
        // Only an EditText focus is handled; a null focus also fails instanceof and returns.
        if (!(focus instanceof EditText)) {
            return;
        }
        Rect rect = new Rect();
        focus.getGlobalVisibleRect(rect);
        // The raw touch point is tested against the field's visible rectangle; a touch inside the
        // field keeps the keyboard open.
        if (!rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * 嵌套在ScrollView中的ListView按全部条目设置高度
     */
    public static void setListViewHeight(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row is built fresh with no recycled view and measured with no size limit to get
            // its natural height.
            View item = adapter.getView(i, null, listView);
            item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            height += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // n rows have n - 1 dividers: three 100px rows with 2px dividers give 304; max keeps an
        // empty list at height 0.
        params.height = height + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
        listView.setLayoutParams(params);
    }

    /**
     * 铺满屏幕的弹窗，在parent所在窗口居中显示；背景透明，点外面或返回键关闭
     */
    public static PopupWindow showPopup(Context context, View popupView, View parent) {
        PopupWindow pop = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        // A background drawable must be set for taps outside the popup and the back key to dismiss
        // it.
        pop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pop.setOutsideTouchable(true);
        // parent only supplies the window; the popup is centred in it with no offset.
        pop.showAtLocation(parent, Gravity.CENTER, 0, 0);
        return pop;
    }

    /**
     * 在anchor下方弹出；宽或高为0时分别为铺满和自适应
     */
    public static PopupWindow showPopup(View popupView, View anchor, int width, int height) {
        PopupWindow pop = new PopupWindow(popupView,
                width == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : width,
                height == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : height, true);
        pop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pop.setOutsideTouchable(true);
        pop.showAsDropDown(anchor);
        return pop;
    }

    /**
     * 建好底部弹窗（铺满宽度），由调用者显示
     */
    public static PopupWindow showPopupWindow(Activity activity, View contentView) {
        PopupWindow pop = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // White background so the bottom sheet is opaque; where to show it is left to the caller.
        pop.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        pop.setOutsideTouchable(true);
        return pop;
    }

    /**
     * 带图标的居中提示
     */
    public static void showToast(Activity activity, String msg, int iconRes) {
        Toast toast = Toast.makeText(activity, msg, Toast.LENGTH_SHORT);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        int padding = dip2px(activity, 16);
        layout.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        // A dark, partly transparent rounded card sits behind the icon and text.
        background.setColor(0xCC000000);
        background.setCornerRadius(dip2px(activity, 8));
        layout.setBackground(background);
        ImageView icon = new ImageView(activity);
        icon.setImageResource(iconRes);
        layout.addView(icon);
        TextView text = new TextView(activity);
        text.setText(msg);
        text.setTextColor(Color.WHITE);
        layout.addView(text);
        // The custom layout replaces the standard toast view, so msg appears through the added
        // TextView.
        toast.setView(layout);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * 验证码按钮倒计时：期间按钮不可点，显示剩余秒数，结束后恢复原文字；seconds不大于0时不计时
     */
    public static void startTimer(final Button button, int seconds, final Activity activity) {
        if (seconds <= 0) {
            return;
        }
        // Saved so onFinish can restore the original label.
        final CharSequence text = button.getText();
        button.setEnabled(false);
        // Multiplying by 1000L avoids int overflow for large values; the timer ticks once per
        // second.
        new CountDownTimer(seconds * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Stops once the activity is finishing so a closing screen's button is not
                // updated; after cancel, onFinish does not run.
                if (activity.isFinishing()) {
                    cancel();
                    return;
                }
                // Adding 999 rounds up: with 59,400 ms left the label shows 60, so a full minute
                // starts at 60 rather than 59.
                button.setText((millisUntilFinished + 999) / 1000 + "秒后重新获取");
            }

            @Override
            public void onFinish() {
                button.setEnabled(true);
                button.setText(text);
            }
        }.start();
    }
}
