/*
 * Checks the message list opened from the Mine tab for a new user who starts with two unread
 * messages and a badge of 2. Reading a message opens its details and hides that row's red dot.
 * Going back then lowers the badge. Once both are read the badge is hidden, and rows show no dots
 * but still open. Rows are rebuilt from the adapter at each check, so they show its current data.
 */
package com.jr.wangzai.moshou.ui.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jr.wangzai.moshou.AppTest;
import com.jr.wangzai.moshou.MainActivity;
import com.jr.wangzai.moshou.R;
import com.jr.wangzai.moshou.widget.RefreshListWidget;

import org.junit.Test;

public class MessageActivityTest extends AppTest {

    /** A new user (the server greets with two messages) on the Mine tab, badge shown. */
    private static MainActivity mineTab() {
        MainActivity main = login(newUser());
        click(main, R.id.nav_me_btn_layout);
        awaitBadge(main, "2");
        return main;
    }

    /**
     * A null count means the badge must be GONE; otherwise it must be VISIBLE with exactly this
     * number.
     */
    private static void awaitBadge(MainActivity main, String count) {
        View badge = main.findViewById(R.id.msgNum_layout);
        TextView number = main.findViewById(R.id.tv_msgNum);
        idleUntil("badge " + count, () -> count == null ? badge.getVisibility() == View.GONE
                : badge.getVisibility() == View.VISIBLE && count.equals(number.getText().toString()));
    }

    private static ListView list(MessageActivity messages) {
        ListView list = ((RefreshListWidget) messages.findViewById(R.id.question_list)).getRefreshableView();
        // Position 0 is the header, so three items mean both messages have loaded.
        idleUntil("the messages", () -> list.getAdapter().getCount() == 3); // the header and two
        return list;
    }

    /** The row at this list position (the header is position 0). */
    private static View row(ListView list, int position) {
        // No recycled view is passed, so the row is built from the adapter's data at the moment of
        // the call.
        return list.getAdapter().getView(position, null, list);
    }

    private static int dot(ListView list, int position) {
        return row(list, position).findViewById(R.id.iv_red_dot).getVisibility();
    }

    /** Opens the row and returns the details screen it leads to. */
    private static MessageDetailsActivity read(MessageActivity messages, ListView list, int position) {
        // The position also serves as the item id.
        list.performItemClick(row(list, position), position, position);
        idleUntil("the details", () -> shadowOf(messages).peekNextStartedActivity() != null);
        return next(messages, MessageDetailsActivity.class);
    }

    /**
     * With v null the id is looked up in the activity; otherwise it is looked up inside the given
     * row.
     */
    private static String text(Activity a, View v, int id) {
        return ((TextView) (v == null ? a.findViewById(id) : v.findViewById(id))).getText().toString();
    }

    @Test
    public void readingAMessageClearsItsDotShowsItAndBackLowersTheBadge() {
        MainActivity main = mineTab();
        click(main, R.id.ll_message);
        MessageActivity messages = next(main, MessageActivity.class);
        ListView list = list(messages);
        assertEquals(View.VISIBLE, dot(list, 1));
        // The row's text is read before opening it, so the details screen can be compared with it.
        String content = text(messages, row(list, 1), R.id.txt_msgContent);
        MessageDetailsActivity details = read(messages, list, 1);
        assertEquals(content, text(details, null, R.id.txt_msgContent));
        assertEquals(View.GONE, dot(list, 1));
        assertEquals(View.VISIBLE, dot(list, 2));
        // The home menu item acts as the up button; after it the badge must drop from 2 to 1.
        shadowOf(messages).clickMenuItem(android.R.id.home);
        awaitBadge(main, "1");
    }

    @Test
    public void whenAllAreReadTheyOpenDirectlyAndTheBadgeIsGone() {
        MainActivity main = mineTab();
        click(main, R.id.ll_message);
        MessageActivity messages = next(main, MessageActivity.class);
        ListView list = list(messages);
        read(messages, list, 1);
        read(messages, list, 2);
        shadowOf(messages).clickMenuItem(android.R.id.home);
        awaitBadge(main, null);
        click(main, R.id.ll_message);
        messages = next(main, MessageActivity.class);
        list = list(messages);
        assertEquals(View.GONE, dot(list, 1));
        assertEquals(View.GONE, dot(list, 2));
        // A row already read still starts the details screen.
        list.performItemClick(row(list, 2), 2, 2);
        next(messages, MessageDetailsActivity.class);
    }
}
