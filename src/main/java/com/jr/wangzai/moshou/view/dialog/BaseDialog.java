/*
 * Extends AlertDialog with factory methods that build a titled message dialog with one or two
 * buttons, plus setters for a custom title view and content view. The factories only configure and
 * return the dialog; the caller still has to show it.
 */
package com.jr.wangzai.moshou.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * 应用的提示框：标题、内容(文字或自定义布局)和一到两个按钮
 */
public class BaseDialog extends AlertDialog {

    public BaseDialog(Context context) {
        super(context);
    }

    protected BaseDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * 自定义标题布局，传null则不显示标题
     */
    public void setDialogTitleView(View titleView) {
        setCustomTitle(titleView);
    }

    public void setDialogContentView(View contentView) {
        setView(contentView);
    }

    public static BaseDialog getDialog(Context context, String title, CharSequence message,
                                       String btnText, DialogInterface.OnClickListener listener) {
        // The single-button form passes null text and a null listener for the second button, so
        // only the positive button is added.
        return getDialog(context, title, message, btnText, listener, null, null);
    }

    /**
     * 两个按钮的提示框，左边为确认按钮(BUTTON_POSITIVE)，右边的按钮文字为null时不显示
     */
    public static BaseDialog getDialog(Context context, String title, CharSequence message,
                                       String leftBtnText, DialogInterface.OnClickListener leftListener,
                                       String rightBtnText, DialogInterface.OnClickListener rightListener) {
        BaseDialog dialog = new BaseDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        // Buttons are set before the dialog is shown, and AlertDialog dismisses the dialog after a
        // button click whether or not a listener is given.
        dialog.setButton(BUTTON_POSITIVE, leftBtnText, leftListener);
        if (rightBtnText != null) {
            dialog.setButton(BUTTON_NEGATIVE, rightBtnText, rightListener);
        }
        return dialog;
    }
}
