/*
 * Robolectric tests for the projects tab: search by name, area and district, sort by price, filter
 * by size, and the empty view. The class also provides the public helpers agentWithStore,
 * openProject, tapProject and text, which other test classes use. The pick helper drives the
 * filter popups through the latest popup window. The awaitList helper waits for the total-count
 * text and for the refresh to end, then reads the project names from the adapter's data.
 */
package com.jr.wangzai.moshou.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.jr.wangzai.moshou.AppTest;
import com.jr.wangzai.moshou.MainActivity;
import com.jr.wangzai.moshou.R;
import com.jr.wangzai.moshou.adapter.base.EmptyView;
import com.jr.wangzai.moshou.entity.FloorEntity;
import com.jr.wangzai.moshou.ui.floor.FloorDetailsActivity;
import com.jr.wangzai.moshou.utils.StringUtil.MD5;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import recyclerview.RefreshRecyclerView;
import recyclerview.adapter.RecyclerAdapter;

public class FloorFragmentTest extends AppTest {

    @Test
    public void projectsTabFiltersAndOpensAProject() {
        MainActivity main = login(newUser());
        click(main, R.id.nav_floor_btn_layout);
        // The full list of seven projects loads first, and the filters below narrow it.
        awaitList(main, "共有7个楼盘");

        type(main, R.id.et_search, "府");
        // The search "府" keeps the three projects whose names contain that character. Clearing the
        // search brings back all seven.
        assertEquals("[云谷府, 翡翠府, 金域华府]", awaitList(main, "共有3个楼盘").toString());
        type(main, R.id.et_search, "");
        awaitList(main, "共有7个楼盘");

        // The area popup opens with cities in listview1. Picking row 1 fills listview2 with that
        // city's three districts.
        pick(main, R.id.floor_area_layout, R.id.listview1, 1); // 合肥
        idleUntil("districts", () -> popupList(R.id.listview2).getCount() == 3);
        // Bar 0 reuses the popup that is already open to pick the district, which then names the
        // area bar.
        pick(main, 0, R.id.listview2, 1); // 包河区
        assertEquals("包河区", text(main, R.id.floor_txt_area));
        assertEquals("[滨湖春晓苑, 翡翠府, 湖畔花园]", awaitList(main, "共有3个楼盘").toString());

        // In the price popup, row 2 sorts from low to high and row 1 sorts from high to low, over
        // the same three projects.
        pick(main, R.id.floor_price_layout, R.id.price_listview, 2);
        assertEquals("从低到高", text(main, R.id.floor_txt_price));
        idleUntil("cheapest first", () -> names(main).toString().equals("[湖畔花园, 滨湖春晓苑, 翡翠府]"));
        pick(main, R.id.floor_price_layout, R.id.price_listview, 1);
        idleUntil("dearest first", () -> names(main).toString().equals("[翡翠府, 滨湖春晓苑, 湖畔花园]"));

        // In the size popup, row 1 keeps only the one project of the three that fits.
        pick(main, R.id.floor_size_layout, R.id.price_listview, 1); // 60平米以下
        assertEquals("[湖畔花园]", awaitList(main, "共有1个楼盘").toString());

        FloorDetailsActivity details = tapProject(main);
        idleUntil("湖畔花园's details", () -> text(details, R.id.fd_txt_floorName).equals("湖畔花园"));
    }

    @Test
    public void anAreaWithoutProjectsShowsTheEmptyViewUntilAllAreas() {
        MainActivity main = login(newUser());
        click(main, R.id.nav_floor_btn_layout);
        awaitList(main, "共有7个楼盘");
        // This city has one district, and no project lies in it.
        pick(main, R.id.floor_area_layout, R.id.listview1, 2); // 南京
        idleUntil("districts", () -> popupList(R.id.listview2).getCount() == 1);
        pick(main, 0, R.id.listview2, 0); // 鼓楼区
        assertTrue(awaitList(main, "共有0个楼盘").isEmpty());
        // With no projects, the list's first holder carries an EmptyView rather than a project
        // row.
        assertTrue(((ViewGroup) list(main).findViewHolderForAdapterPosition(0).itemView).getChildAt(0) instanceof EmptyView);

        // Row 0 of the city list clears the area filter and restores all seven projects.
        pick(main, R.id.floor_area_layout, R.id.listview1, 0);
        assertEquals("全部地区", text(main, R.id.floor_txt_area));
        assertEquals(7, awaitList(main, "共有7个楼盘").size());
    }

    /** A new agent with store HF001 bound, logged in on the main screen. */
    public static MainActivity agentWithStore() {
        String phone = newUser();
        // Logs in over the API with the MD5 of the password to get a token. With the token it
        // binds store HF001, serial 1, on the server. The UI login that follows then sees the
        // store already bound.
        String token = JsonParser.parseString(post("/login", "mobile", phone, "password", MD5.getMD5(PASSWORD)))
                .getAsJsonObject().getAsJsonObject("data").get("token").getAsString();
        post("/person/modify", "token", token, "storeCode", "HF001", "serialNumber", "1");
        return login(phone);
    }

    /** From the main screen: the projects tab, search by name, tap the one found; its details. */
    public static FloorDetailsActivity openProject(MainActivity main, String name) {
        click(main, R.id.nav_floor_btn_layout);
        // A total text starting with "共有" marks the tab as loaded before the search is typed.
        idleUntil("the projects", () -> text(main, R.id.floor_txt_toalNum).startsWith("共有"));
        type(main, R.id.et_search, name);
        // Waits until the search leaves only the named project, so tapProject opens that project.
        idleUntil(name, () -> names(main).toString().equals("[" + name + "]"));
        FloorDetailsActivity details = tapProject(main);
        idleUntil(name + "'s details", () -> text(details, R.id.fd_txt_floorName).equals(name));
        return details;
    }

    /** Taps the first project the projects tab lists; its details screen. */
    public static FloorDetailsActivity tapProject(MainActivity main) {
        // The tap goes to adapter position 0, the first project of the projects tab.
        list(main).findViewHolderForAdapterPosition(0).itemView.performClick();
        return next(main, FloorDetailsActivity.class);
    }

    /** Opens the filter popup by its bar (0: the one already open) and taps a row of its list. */
    private static void pick(Activity main, int bar, int listId, int row) {
        if (bar != 0) {
            click(main, bar);
        }
        ListView list = popupList(listId);
        idleUntil("popup rows", () -> list.getAdapter() != null && list.getCount() > row);
        // Clicks by position with no row view, using the row number as both position and id.
        // Idling the main looper then runs the work the click posts.
        list.performItemClick(null, row, row);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ListView popupList(int id) {
        // Reads the list from the most recently shown popup window, which is the one the bar just
        // opened.
        return (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    private static List<String> awaitList(Activity main, String total) {
        // The total text alone is not enough, because the wait also requires the refresh to have
        // ended, so the adapter data is final when the names are read.
        idleUntil(total, () -> total.equals(text(main, R.id.floor_txt_toalNum))
                && !((RefreshRecyclerView) list(main).getParent()).isRefreshing());
        return names(main);
    }

    private static List<String> names(Activity main) {
        List<String> names = new ArrayList<>();
        for (Object o : ((RecyclerAdapter<?>) list(main).getAdapter()).getData()) {
            names.add(((FloorEntity) o).projectName);
        }
        return names;
    }

    /** The projects tab's list (the home tab, hidden, has one under the same id). */
    private static RecyclerView list(Activity main) {
        View tab = ((MainActivity) main).getSupportFragmentManager().findFragmentByTag("FloorFragment").getView();
        // The RecyclerView sits inside the RefreshRecyclerView and is reached through
        // getRecyclerView, and awaitList reads the refresh state from its parent.
        return ((RefreshRecyclerView) tab.findViewById(R.id.recylerview)).getRecyclerView();
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
