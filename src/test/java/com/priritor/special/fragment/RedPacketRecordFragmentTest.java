package com.priritor.special.fragment;

import static com.veldania.priritor.ProgramHarness.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.priritor.special.activity.RedPacketRecordActivity;
import com.veldania.priritor.ProgramHarness;
import com.veldania.priritor.R;
import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.utils.SYUserManager;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** A page of the red packet records, hosted by its records screen: the server's records, received or sent. */
@RunWith(RobolectricTestRunner.class)
public class RedPacketRecordFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ProgramHarness.startServer();
    }

    @After
    public void signOut() {
        SYUserManager.getInstance().setUser(null);
    }

    @Test
    public void receivedAndSentPagesShowTheirOwnFieldsOfTheServersRecords() throws Exception {
        SYUserManager.getInstance().setUser(new Gson().fromJson(
                "{\"userId\":7007,\"userName\":\"keeper\",\"userType\":\"0\",\"token\":\"t\"}",
                com.veldania.priritor.module.User.class));
        // showtype is not an id, so one document answers both pages; each page reads its own fields
        String path = UrlConfig.getCloudingHost_HTTPS().substring(UrlConfig.getServer().length()) + "Redpacket/myRedPacket";
        ProgramHarness.put(path, new JsonParser().parse("{\"head\":{\"hasMore\":false},\"body\":["
                + "{\"receive_nickname\":\"Wu\",\"red_price\":\"1.20\",\"create_time\":\"12-01\",\"red_type_str\":\"Lucky\","
                + "\"red_amount\":\"9.00\",\"begin_time\":\"11-30\",\"desc\":\"3 of 5\"}]}"));
        ProgramHarness.pauseFrames();
        final RedPacketRecordActivity screen = Robolectric.buildActivity(RedPacketRecordActivity.class).setup().get();
        final ViewPager pager = screen.findViewById(R.id.red_packet_record_viewpager);
        RedPacketRecordFragment received = (RedPacketRecordFragment) pager.getAdapter().instantiateItem(pager, 0);
        final RedPacketRecordFragment sent = (RedPacketRecordFragment) pager.getAdapter().instantiateItem(pager, 1);
        pager.getAdapter().finishUpdate(pager);

        List<String> first = firstRow(received);
        // the sent page, brought on screen by its tab
        assertEquals(java.util.Arrays.asList("我收到的", "我发出的"), ProgramHarness.shownTexts((View) screen.findViewById(R.id.tv_rp_send).getParent()));
        screen.findViewById(R.id.tv_rp_send).performClick();
        // the pager slides over as the window's frames are drawn
        final View window = screen.getWindow().getDecorView();
        final android.graphics.Canvas frame = new android.graphics.Canvas(
                android.graphics.Bitmap.createBitmap(window.getWidth(), window.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
        ProgramHarness.await("the sent page", () -> {
            window.draw(frame);
            return pager.getCurrentItem() == 1 && pager.getScrollX() == sent.getView().getLeft();
        });
        assertTrue(first.toString(), first.contains("Wu") && first.contains("1.20") && first.contains("Lucky"));
        List<String> mine = firstRow(sent);
        assertTrue(mine.toString(), mine.contains("9.00") && mine.contains("3 of 5") && !mine.contains("Wu"));
    }

    /** Waits for the page's records on screen and gives the texts of its first row, a row-sized row; the list's foot reads its end. */
    private static List<String> firstRow(RedPacketRecordFragment page) throws Exception {
        final RecyclerView list = page.getView().findViewById(R.id.rp_record_recycle);
        await("records", () -> list.getChildCount() > 1 && ProgramHarness.onScreen(list.getChildAt(0)));
        assertEquals(View.GONE, page.getView().findViewById(R.id.rp_rl_loading).getVisibility());
        View row = list.getChildAt(0);
        assertTrue(row.getHeight() < list.getHeight() / 3);
        // the list ends in the page's own word for its end
        assertEquals(java.util.Arrays.asList("没有更多..."), ProgramHarness.shownTexts(list.getChildAt(list.getChildCount() - 1)));
        return ProgramHarness.shownTexts(row);
    }
}
