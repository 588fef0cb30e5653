/*
 * Tests a project's details screen against the test server's fixed projects. It covers the fields
 * and counts shown, the room list and image browser, the activity, rules and contact popups, and
 * the messages shown when an activity, a store or the network is missing. It also covers
 * collecting from the star and sharing. Projects are opened from a logged-in main screen through
 * FloorFragmentTest helpers. Popups are read as the latest popup window Robolectric saw, so each
 * check must follow the click that opened its popup.
 */
package com.jr.wangzai.moshou.ui.floor;

import static androidx.test.platform.app.InstrumentationRegistry.getInstrumentation;
import static com.jr.wangzai.moshou.ui.fragment.FloorFragmentTest.agentWithStore;
import static com.jr.wangzai.moshou.ui.fragment.FloorFragmentTest.openProject;
import static com.jr.wangzai.moshou.ui.fragment.FloorFragmentTest.tapProject;
import static com.jr.wangzai.moshou.ui.fragment.FloorFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.jr.wangzai.moshou.AppTest;
import com.jr.wangzai.moshou.MainActivity;
import com.jr.wangzai.moshou.R;
import com.jr.wangzai.moshou.ui.ImageBrowserActivity;
import com.jr.wangzai.moshou.ui.account.ModifyStoreInfoActivity;
import com.jr.wangzai.moshou.ui.account.MyCollectActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;

import recyclerview.RefreshRecyclerView;
import recyclerview.adapter.RecyclerAdapter;

public class FloorDetailsActivityTest extends AppTest {

    @Test
    public void detailsShowTheProjectAndOpenRoomsImagesAndPopups() {
        FloorDetailsActivity details = openProject(agentWithStore(), "滨湖春晓苑");
        assertEquals("楼盘均价:12800元/平方", text(details, R.id.fd_txt_price));
        assertEquals(View.VISIBLE, details.findViewById(R.id.fd_txt_hot).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.fd_txt_outdate).getVisibility());
        // A new agent has reported nobody yet, so the count line starts with 0.
        assertEquals("0\n报备客户", text(details, R.id.fd_txt_reportCustomer));
        assertEquals("320\n在售房源", text(details, R.id.fd_txt_saleing));
        assertEquals("春晓购房节", text(details, R.id.fd_txt_activityName));
        assertEquals("合肥鑫城置业有限公司", text(details, R.id.fd_details_txt_developer));
        // The details grid holds two room types.
        assertEquals(2, ((GridView) details.findViewById(R.id.fd_roomType_gridView)).getCount());

        click(details, R.id.fd_allFloors_layout);
        RoomTypeActivity rooms = next(details, RoomTypeActivity.class);
        // The room list is read as the first child of the content view.
        ListView list = (ListView) ((ViewGroup) rooms.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(3, list.getCount());
        // Tapping the image of item 1 opens the browser at that image; the title counts from 1, so
        // it reads 2/3.
        list.getChildAt(1).findViewById(R.id.fdItem_img).performClick();
        ImageBrowserActivity browser = next(rooms, ImageBrowserActivity.class);
        assertEquals("2/3", browser.getSupportActionBar().getTitle());

        // The banner's ViewPager is the first child of the banner view, and its first page opens
        // the browser at image 1 of 2.
        ViewPager banner = (ViewPager) ((ViewGroup) details.findViewById(R.id.floor_banner)).getChildAt(0);
        banner.getChildAt(0).performClick();
        browser = next(details, ImageBrowserActivity.class);
        assertEquals("1/2", browser.getSupportActionBar().getTitle());

        click(details, R.id.fd_activity_layot);
        // The activity row opens a popup holding the activity's price text.
        assertEquals("1万抵3万", popupText(R.id.dialog_txt_price));

        click(details, R.id.rule_layout);
        // The rules row opens a popup with the brokerage and the report-number rule, which this
        // agent may see because it has a store.
        assertEquals("3000元/套", popupText(R.id.dialog_txt_brokerage));
        assertEquals("须全号报备", popupText(R.id.dialog_txt_reportNumber));

        click(details, R.id.fd_txt_contactUs);
        ListView contacts = (ListView) popup().findViewById(R.id.common_list);
        // The contact list fills in asynchronously, so it needs more than two children before the
        // second number can be read.
        idleUntil("the numbers", () -> contacts.getChildCount() > 2);
        // Header views come first, so adding the header count skips them, and +1 then picks the
        // second number.
        View second = contacts.getChildAt(contacts.getHeaderViewsCount() + 1);
        assertEquals("13905515102", ((TextView) second.findViewById(R.id.txt_floorName)).getText().toString());
        // The fs_img_del view of a contact row starts a dial to that number.
        second.findViewById(R.id.fs_img_del).performClick();
        Intent dial = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13905515102", dial.getDataString());
    }

    @Test
    public void detailsTellWhatIsMissingAndRetryWithoutNetwork() {
        MainActivity main = login(newUser());
        FloorDetailsActivity details = openProject(main, "湖畔花园");
        // A project without an activity says so both in the field and, when its row is tapped, as
        // a toast.
        assertEquals("暂无活动", text(details, R.id.fd_txt_activityName));
        click(details, R.id.fd_activity_layot);
        awaitToast("暂无活动");
        click(details, R.id.rule_layout);
        // Rules need a bound store; without one, the store form is started.
        awaitToast("请绑定门店");
        assertEquals(ModifyStoreInfoActivity.class.getName(),
                shadowOf(details).getNextStartedActivity().getComponent().getClassName());

        details = openProject(main, "未来城");
        // This project shows a pending price, the fd_txt_outdate marker and a report button
        // reading 不可报备.
        assertEquals("楼盘均价:待定", text(details, R.id.fd_txt_price));
        assertEquals(View.VISIBLE, details.findViewById(R.id.fd_txt_outdate).getVisibility());
        assertEquals("不可报备", text(details, R.id.fd_txt_report));

        ConnectivityManager manager = (ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo connected = manager.getActiveNetworkInfo();
        ShadowConnectivityManager network = shadowOf(manager);
        // Goes offline before tapProject so the details open without network and show the overlay.
        network.setActiveNetworkInfo(null);
        FloorDetailsActivity offline = tapProject(main);
        assertEquals(View.VISIBLE, offline.findViewById(R.id.rl_notNet).getVisibility());
        network.setActiveNetworkInfo(connected);
        // Clicking the overlay once the network is back hides it and loads the details.
        click(offline, R.id.rl_notNet);
        assertEquals(View.GONE, offline.findViewById(R.id.rl_notNet).getVisibility());
        idleUntil("the details", () -> text(offline, R.id.fd_txt_floorName).equals("未来城"));
    }

    @Test
    public void rulesAndActivityRowsOfAProjectNotLoadedOpenNothing() {
        agentWithStore();
        // With pid 0 no details are loaded, and taps on the rules and activity rows must then open
        // no popup.
        Intent gone = new Intent(RuntimeEnvironment.getApplication(), FloorDetailsActivity.class).putExtra("pid", "0");
        FloorDetailsActivity details = Robolectric.buildActivity(FloorDetailsActivity.class, gone).setup().get();
        click(details, R.id.rule_layout);
        click(details, R.id.fd_activity_layot);
        // No popup window was created at all during this test.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    @Test
    public void starCollectsAndUncollectsAndTheCollectionFollows() {
        MainActivity main = login(newUser());
        click(openProject(main, "云谷府"), R.id.iv_collection);
        awaitToast("收藏成功!");
        click(main, R.id.nav_me_btn_layout);
        click(main, R.id.mine_collect_layout);
        MyCollectActivity collect = next(main, MyCollectActivity.class);
        RecyclerView list = ((RefreshRecyclerView) collect.findViewById(R.id.recylerview)).getRecyclerView();
        RecyclerAdapter<?> adapter = (RecyclerAdapter<?>) list.getAdapter();
        // The collection loads asynchronously and must hold only the project starred above.
        idleUntil("the collection", () -> adapter.getData().size() == 1);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        FloorDetailsActivity details = next(collect, FloorDetailsActivity.class);
        idleUntil("云谷府's details", () -> text(details, R.id.fd_txt_floorName).equals("云谷府"));

        click(details, R.id.iv_collection);
        awaitToast("已取消收藏!");
        // Resumes the collection screen by hand, as returning to it would, and it is expected to
        // reload without the project.
        getInstrumentation().callActivityOnResume(collect);
        idleUntil("an empty collection", () -> adapter.getData().isEmpty());
    }

    @Test
    public void shareHandsTheProjectToAndroidsShareIntent() {
        FloorDetailsActivity details = openProject(login(newUser()), "云谷府");
        click(details, R.id.iv_share);
        // Sharing starts a chooser whose EXTRA_INTENT carries the project's name, link and image.
        Intent chooser = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("云谷府", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("http://share.example/xkt/index.html?pid=52", send.getStringExtra(Intent.EXTRA_TEXT));
        // The stream extra is the project's image url on the configured server.
        assertEquals(details.getString(R.string.server_url) + "/img/project2.png",
                send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
    }

    private static View popup() {
        // Returns the content of the latest popup window without checking that it is still
        // showing.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static String popupText(int id) {
        return ((TextView) popup().findViewById(id)).getText().toString();
    }
}
