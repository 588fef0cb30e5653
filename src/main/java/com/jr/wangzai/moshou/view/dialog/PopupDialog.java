/*
 * Builds a two-button confirmation dialog that reports the pressed button to a PopupClickListener
 * as 1 (cancel) or 2 (confirm). Because the constructor is private, instances come only from
 * createMuilt, which sets the title, the message and both buttons.
 */
package com.jr.wangzai.moshou.view.dialog;

import android.content.Context;
import android.content.DialogInterface;

/**
 * 确认框：按钮1为取消，按钮2为确认，点击后关闭并把按钮号交给PopupClickListener
 */
public class PopupDialog extends BaseDialog {

    private static final int CANCEL = 1;
    private static final int OK = 2;

    public interface PopupClickListener {
        void onClick(int button);
    }

    private PopupDialog(Context context, int theme) {
        super(context, theme);
    }

    public static PopupDialog createMuilt(Context context, String title, String message,
                                          PopupClickListener listener) {
        // Theme 0 goes straight to the AlertDialog constructor, which takes 0 to mean the
        // context's default dialog theme.
        return createMuilt(context, title, message, "确定", listener, 0);
    }

    /**
     * @param okText 确认按钮的文字
     * @param theme  对话框主题，0为默认
     */
    public static PopupDialog createMuilt(Context context, String title, String message, String okText,
                                          final PopupClickListener listener, int theme) {
        PopupDialog dialog = new PopupDialog(context, theme);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setButton(BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                // The listener is only dereferenced when a button is clicked, so it must be
                // non-null by then.
                listener.onClick(CANCEL);
            }
        });
        dialog.setButton(BUTTON_POSITIVE, okText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                listener.onClick(OK);
            }
        });
        return dialog;
    }
}
