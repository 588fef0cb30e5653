/*
 * Robolectric tests for the home tab. On login it loads two banner pages and four hot projects
 * followed by a footer, and tapping a project opens its details. Its shortcuts open the store
 * screen until a store is bound, and the fast-report and add-customer shortcuts both open
 * FastReportActivity, told apart by an int extra. The started helper takes the next started
 * intent, and the names helper reads project names from the adapter's data.
 */
package com.jr.wangzai.moshou.ui.fragment;

import static com.jr.wangzai.moshou.ui.fragment.FloorFragmentTest.agentWithStore;
import static com.jr.wangzai.moshou.ui.fragment.FloorFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jr.wangzai.moshou.AppTest;
import com.jr.wangzai.moshou.MainActivity;
import com.jr.wangzai.moshou.R;
import com.jr.wangzai.moshou.entity.FloorEntity;
import com.jr.wangzai.moshou.ui.account.ModifyStoreInfoActivity;
import com.jr.wangzai.moshou.ui.account.ResultActivity;
import com.jr.wangzai.moshou.ui.floor.FloorDetailsActivity;
import com.jr.wangzai.moshou.ui.record.FastReportActivity;
import com.jr.wangzai.moshou.ui.record.RecordActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import recyclerview.RefreshRecyclerView;
import recyclerview.adapter.RecyclerAdapter;

public class IndexFragmentTest extends AppTest {

    @Test
    public void homeShowsBannersAndHotProjectsAndOpensOne() {
        MainActivity main = login(newUser());
        // The home tab is shown after login, so this id lookup on the activity finds its list.
        RefreshRecyclerView refresh = (RefreshRecyclerView) main.findViewById(R.id.recylerview);
        RecyclerView list = refresh.getRecyclerView();
        // The banner's ViewPager is the first child of the school_banner view.
        ViewPager banner = (ViewPager) ((ViewGroup) main.findViewById(R.id.school_banner)).getChildAt(0);
        // Waits for both loads together: two banner pages, and the hot-project refresh finished.
        idleUntil("banners and hot projects", () -> banner.getAdapter().getCount() == 2 && !refresh.isRefreshing());
        assertEquals("[滨湖春晓苑, 云谷府, 翡翠府, 湖畔花园]", names(list).toString());
        // Adapter positions run one ahead of the data. The four projects sit at positions 1 to 4,
        // and the footer, saying there is no more, follows at 5.
        list.scrollToPosition(5);
        idleUntil("the footer", () -> list.findViewHolderForAdapterPosition(5) != null);
        assertEquals("没有更多了", ((TextView) list.findViewHolderForAdapterPosition(5).itemView).getText().toString());

        // Position 2 holds the second project, 云谷府, so its details must open.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        FloorDetailsActivity details = next(main, FloorDetailsActivity.class);
        idleUntil("云谷府's details", () -> text(details, R.id.fd_txt_floorName).equals("云谷府"));
    }

    @Test
    public void shortcutsOpenTheirScreensOnlyWithABoundStore() {
        MainActivity main = login(newUser());
        click(main, R.id.txt_fastReport);
        // Without a bound store, a shortcut only shows a toast and opens the store screen.
        awaitToast("请绑定门店");
        assertEquals(ModifyStoreInfoActivity.class.getName(), started(main).getComponent().getClassName());

        main = agentWithStore();
        click(main, R.id.txt_fastReport);
        // The fast-report shortcut passes id 0, and the add-customer shortcut opens the same
        // FastReportActivity with id 1.
        assertEquals(0, started(main).getIntExtra("id", -1));
        click(main, R.id.txt_addCustomer);
        Intent add = started(main);
        assertEquals(FastReportActivity.class.getName(), add.getComponent().getClassName());
        assertEquals(1, add.getIntExtra("id", -1));
        click(main, R.id.txt_myResult);
        assertEquals(ResultActivity.class.getName(), started(main).getComponent().getClassName());
        click(main, R.id.txt_records);
        assertEquals(RecordActivity.class.getName(), started(main).getComponent().getClassName());
    }

    private static Intent started(MainActivity main) {
        return shadowOf(main).getNextStartedActivity();
    }

    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (Object o : ((RecyclerAdapter<?>) list.getAdapter()).getData()) {
            names.add(((FloorEntity) o).projectName);
        }
        return names;
    }
}
