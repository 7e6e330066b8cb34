/*
 * Checks the up-vote list screen: a two-voter answer is put on the local server, a plain activity
 * calls the screen's invoke helper, and the intent it recorded is replayed to build the real
 * screen. The test waits until the list's data adapter holds both rows, then checks each row's
 * text, and taps the first row to see which page starts. rows() strips any header wrapper, so
 * counts and positions cover voters only.
 */
package com.veldania.priritor.wrestle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.JsonParser;
import com.veldania.priritor.ProgramHarness;
import com.veldania.priritor.R;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshListView;
import com.veldania.priritor.wrestle.activity.WrestleUpVoteListActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** Who up-voted a video: the server's voters, a voter without a name shown as a guest, a tap opening the voter's page. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class WrestleUpVoteListActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ProgramHarness.startServer();
    }

    @Test
    public void listsTheVotersAndOpensAVotersPage() throws Exception {
        // The second voter has an empty logo and an empty nickname, which is the case the screen
        // must show as a guest.
        ProgramHarness.put("clouding/mcp/gdsj/gdsj.upvote.list.groovy", new JsonParser().parse("{\"upvoteList\":["
                + "{\"userId\":31,\"userLogo\":\"http://127.0.0.1/a.png\",\"userNickName\":\"Fighter Wu\",\"doGoodTime\":1500},"
                + "{\"userId\":32,\"userLogo\":\"\",\"userNickName\":\"\",\"doGoodTime\":1400}]}"));
        Activity video = Robolectric.buildActivity(Activity.class).setup().get();
        // invoke only starts an intent on the launcher; building the screen from that recorded
        // intent delivers the video URL extra the way the app does.
        WrestleUpVoteListActivity.invoke(video, "http://127.0.0.1/v/9.mp4");
        WrestleUpVoteListActivity screen = Robolectric.buildActivity(WrestleUpVoteListActivity.class,
                shadowOf(video).getNextStartedActivity()).setup().get();

        final ListView list = ((PullToRefreshListView) screen.findViewById(R.id.circle_list_view)).getRefreshableView();
        // The voters load asynchronously, so the count is polled until both rows arrive instead of
        // being read once.
        ProgramHarness.await("the voters", () -> rows(list).getCount() == 2);
        assertEquals(Arrays.asList("Fighter Wu"), ProgramHarness.texts(rows(list).getView(0, null, list)));
        assertEquals(Arrays.asList("游客"), ProgramHarness.texts(rows(list).getView(1, null, list)));

        Thread.sleep(1100); // a click within a second of the last (an earlier test's too) is dropped
        // The click goes to a freshly built row that is not attached to the list, so it only works
        // if the adapter sets the row's own click listener in getView.
        rows(list).getView(0, null, list).performClick();
        Intent person = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.priritor.platform.activity.PersonalCenterActivity_priritor", person.getComponent().getClassName());
    }

    private static ListAdapter rows(ListView list) {
        ListAdapter a = list.getAdapter();
        // When a ListView has header views it wraps the adapter in HeaderViewListAdapter, whose
        // count and positions include the headers; with one header the count would be 3 and
        // position 0 would be the header, so the wrapped adapter is used.
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }
}
