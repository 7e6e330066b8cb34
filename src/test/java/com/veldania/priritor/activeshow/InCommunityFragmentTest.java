/*
 * Opens a circle's screen by calling InCommunityActivity.invoke from a plain launcher activity. It
 * checks what the screen shows from the served menu, navigation and post list, and covers joining,
 * posting with and without a picture, and the essence list. circle(role) serves a one-tab circle
 * named Kiln and signs a user in; openCircle then builds the screen from the intent that invoke
 * started. publishIn combines the two and taps the post button to reach the publish form.
 * rowShowing finds list rows by their text so tests can tap them, and the user is signed out after
 * each test.
 */
package com.veldania.priritor.activeshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.veldania.priritor.ProgramHarness;
import com.veldania.priritor.R;
import com.veldania.priritor.activeshow.activity.InCommunityActivity;
import com.veldania.priritor.module.User;
import com.veldania.priritor.utils.SYUserManager;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** A circle's page: its name and counts from the circle's menu, one tab per navigation entry the server gives, joining and a new post listed. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class InCommunityFragmentTest {

    /**
     * Served once for the class. Each test puts its own answers before it opens a screen.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        ProgramHarness.startServer();
    }

    @After
    public void signOut() {
        SYUserManager.getInstance().setUser(null);
    }

    @Test
    public void showsTheCircleAndItsServedTabs() throws Exception {
        ProgramHarness.put("newapi/interest/prime.head.groovy", new JsonParser().parse("{\"group_count\":5}"));
        // Menu for circle 301 with postCount 12345, which the test expects the post count label to
        // show as 1.2万.
        ProgramHarness.put("api/interest/interest.menu.groovy", new JsonParser().parse("{\"interestId\":301,\"interestName\":\"Tea lovers\","
                + "\"interestLogo\":\"\",\"bgImage\":\"\",\"nickname\":\"lin\",\"role\":1,\"memberCount\":12,\"postCount\":12345,"
                + "\"essenceCount\":2,\"atCount\":0,\"followMyCount\":0,\"is_private\":false}"));
        // Two nav entries, so the pager must end with two pages titled in this order.
        ProgramHarness.put("api/interest/circleindex.nav.groovy", new JsonParser().parse("{\"interestId\":301,\"nav\":["
                + "{\"title\":\"All posts\",\"md5\":\"m1\",\"tag_id\":\"1\"},{\"title\":\"Best\",\"md5\":\"m2\",\"tag_id\":\"2\"}]}"));
        // the tabs' own post lists (empty here)
        ProgramHarness.put("newapi/community/community.homepage.groovy", new JsonParser().parse("{\"newsList\":[]}"));
        // The user is signed in before the screen opens, so the screen reads the menu as this
        // user.
        SYUserManager.getInstance().setUser(new Gson().fromJson(
                "{\"userId\":4711,\"userName\":\"lin\",\"userType\":\"1\",\"token\":\"tok-4711\"}", User.class));
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        // invoke only starts an intent from the launcher. The next line builds the screen from
        // that intent, so the screen gets exactly the extras invoke put.
        InCommunityActivity.invoke(launcher, "srp-9", "tea", "", "", "", "", 301);
        InCommunityActivity screen = Robolectric.buildActivity(InCommunityActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();

        final ViewPager tabs = screen.findViewById(R.id.view_pager);
        // Waits for two pages, because the adapter is only there once the navigation answer has
        // been read.
        ProgramHarness.await("the circle's tabs", () -> tabs.getAdapter() != null && tabs.getAdapter().getCount() == 2);
        assertEquals("All posts", tabs.getAdapter().getPageTitle(0).toString());
        assertEquals("Best", tabs.getAdapter().getPageTitle(1).toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_content_view).getVisibility());
        assertEquals(screen.getString(R.string.community_name, "Tea lovers"),
                ((TextView) screen.findViewById(R.id.tv_community_name)).getText().toString());
        // 12345 posts divided by 10000 gives 1.2345, which the label shows as 1.2万.
        assertEquals("1.2万", ((TextView) screen.findViewById(R.id.tv_post_num)).getText().toString());
    }

    @Test
    public void theCirclesPageIsPulledDownAndStaysOpen() throws Exception {
        // Role 1 for the Kiln circle, whose interest id 302 matches the id passed to openCircle.
        circle(1);
        final InCommunityActivity screen = openCircle("srp-13", 302);
        final ViewPager tabs = screen.findViewById(R.id.view_pager);
        ProgramHarness.await("the circle's tab", () -> tabs.getAdapter() != null && tabs.getAdapter().getCount() == 1
                && ProgramHarness.onScreen(tabs));
        // a finger pulls the page down from the middle of its list and lifts
        View window = screen.getWindow().getDecorView();
        int[] at = new int[2];
        tabs.getLocationInWindow(at);
        // The touch starts at the pager's horizontal middle and a third of the way down, so the
        // drag begins inside the list.
        float x = at[0] + tabs.getWidth() / 2f;
        float y = at[1] + tabs.getHeight() / 3f;
        long t = android.os.SystemClock.uptimeMillis();
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves 10 ms apart, each i × 20 px below the start, ending 200 px down at 100 ms. The
        // lift at 110 ms stays at that 200 px.
        for (int i = 1; i <= 10; i++) {
            window.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 10, android.view.MotionEvent.ACTION_MOVE, x, y + i * 20, 0));
        }
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 110, android.view.MotionEvent.ACTION_UP, x, y + 200, 0));
        // Runs queued main-looper work, so anything the gesture posted has happened before the
        // check.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Passes only if the activity is not finishing and the pager is still on screen.
        assertTrue(!screen.isFinishing() && ProgramHarness.onScreen(tabs));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the buttons' words drawn
    public void aVisitorJoinsTheCircle() throws Exception {
        // Role 0 serves a non-member, so the join button starts in its unjoined state.
        circle(0);
        final InCommunityActivity screen = openCircle("srp-10", 302);
        ProgramHarness.await("the circle's menu", () -> ProgramHarness.onScreen(screen.findViewById(R.id.ib_detail_join))
                && ((TextView) screen.findViewById(R.id.tv_community_name)).getText().toString().contains("Kiln"));
        View join = screen.findViewById(R.id.ib_detail_join);
        assertEquals("加入/退出", join.getContentDescription()); // a joined member's tap quits
        // Read before the tap so the joined button can be compared with it. Only element 0 of each
        // reading is compared.
        int[] unjoined = ProgramHarness.readableWord(join);
        // The back and menu buttons go through the same check. Their readings are not kept.
        for (int button : new int[] {R.id.circle_index_back_imgBtn, R.id.circle_index_menu_imgBtn}) {
            ProgramHarness.readableWord(screen.findViewById(button));
        }
        // Served before the tap, so the menu the screen reads after joining gives role 1.
        circle(1); // the menu as the server gives it to a member
        join.performClick();
        ProgramHarness.await("joined", () -> "订阅成功".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        // joined, its patch is clearly lighter or darker, not only of another hue
        ProgramHarness.await("the joined button", () -> ProgramHarness.apart(ProgramHarness.readableWord(join)[0], unjoined[0]));
    }

    @Test
    public void aMembersNewPostIsListedInTheCircle() throws Exception {
        final com.veldania.priritor.circle.activity.PublishActivity publish = publishIn("srp-11");
        // The form is the first child of the content frame. The test relies on child 0 being the
        // text box and the last child being the send button.
        android.view.ViewGroup form = (android.view.ViewGroup) ((android.view.ViewGroup) publish.findViewById(android.R.id.content)).getChildAt(0);
        ((android.widget.EditText) form.getChildAt(0)).setText("Firing day on Sunday");
        form.getChildAt(form.getChildCount() - 1).performClick();
        // The form finishing is taken as the post having been sent.
        ProgramHarness.await("the post sent", publish::isFinishing);

        // the circle's list, as it is read again, shows the new post
        InCommunityActivity again = openCircle("srp-11", 302);
        final ViewPager tabs = again.findViewById(R.id.view_pager);
        ProgramHarness.await("the post listed", () -> tabs.getAdapter() != null && tabs.getAdapter().getCount() == 1
                && ProgramHarness.texts(tabs).contains("Firing day on Sunday"));
        // a tap on its row opens its page, which the server serves from the post
        final View[] row = new View[1];
        // Assigning inside the condition keeps the last row found for use after the wait. The wait
        // repeats until a row showing the post is also on screen.
        ProgramHarness.await("the post's row on screen", () -> (row[0] = rowShowing(again.getWindow().getDecorView(),
                "Firing day on Sunday")) != null && ProgramHarness.onScreen(row[0]));
        // rowShowing only returns views whose parent is a ListView, so this cast holds.
        android.widget.ListView list = (android.widget.ListView) row[0].getParent();
        // performItemClick with the row's own position reaches the list's item click listener, as
        // a tap would.
        list.performItemClick(row[0], list.getPositionForView(row[0]), 0);
        String page = shadowOf(again).getNextStartedActivity().getStringExtra(com.veldania.priritor.activity.WebSrcViewActivity.SOURCE_URL);
        // The \A delimiter reads the whole page as one token. The check is that the post text
        // appears inside a paragraph.
        assertTrue(page, new java.util.Scanner(new java.net.URL(page).openStream(), "UTF-8").useDelimiter("\\A").next()
                .contains("<p>Firing day on Sunday</p>"));
    }

    @Test
    public void aMembersPostWithAnAlbumPictureNamesThePictureUploaded() throws Exception {
        final com.veldania.priritor.circle.activity.PublishActivity publish = publishIn("srp-14");
        android.view.ViewGroup form = (android.view.ViewGroup) ((android.view.ViewGroup) publish.findViewById(android.R.id.content)).getChildAt(0);
        ((android.widget.EditText) form.getChildAt(0)).setText("Glaze test tiles");
        // "+" opens the album, which gives back the path of the picture picked
        java.io.File picture = java.io.File.createTempFile("tiles", ".jpg");
        java.nio.file.Files.write(picture.toPath(), "tile picture".getBytes("UTF-8"));
        // Child 2 is the "+" button. Its tap starts the album, whose intent is taken next.
        form.getChildAt(2).performClick();
        // Hands back request code 512 with a one-path list under imgseldata, as the album would.
        shadowOf(publish).receiveResult(shadowOf(publish).getNextStartedActivity(), 512, new android.content.Intent()
                .putStringArrayListExtra("imgseldata", new java.util.ArrayList<String>(java.util.Arrays.asList(picture.getPath()))));
        form.getChildAt(form.getChildCount() - 1).performClick();
        ProgramHarness.await("the post sent", publish::isFinishing);

        // the post names the picture's address on the server, which serves the picture
        String url = null;
        // Scans the posts the server recorded. If several have this content the last one wins. If
        // none does, url stays null and the URL constructor throws, which fails the test.
        for (com.google.gson.JsonElement post : ProgramHarness.get("clouding/mcp/circle/blog.list.groovy").getAsJsonArray()) {
            if ("Glaze test tiles".equals(post.getAsJsonObject().get("content").getAsString())) {
                url = post.getAsJsonObject().getAsJsonArray("images").get(0).getAsString();
            }
        }
        // The bytes served at the post's image address must equal the file's content.
        assertEquals("tile picture", new java.util.Scanner(new java.net.URL(url).openStream(), "UTF-8").useDelimiter("\\A").next());
    }

    /** A member opens the circle and taps its post button: the publish form. */
    private static com.veldania.priritor.circle.activity.PublishActivity publishIn(String srpId) throws Exception {
        // Role 2 is served here, and the wait below holds only once the post button is visible.
        circle(2);
        final InCommunityActivity screen = openCircle(srpId, 302);
        // The name check makes sure the served menu has been applied, not just the layout.
        ProgramHarness.await("the circle's menu", () -> screen.findViewById(R.id.ib_detail_post).getVisibility() == View.VISIBLE
                && ((TextView) screen.findViewById(R.id.tv_community_name)).getText().toString().contains("Kiln"));
        screen.findViewById(R.id.ib_detail_post).performClick();
        // The form is built from the intent the post button started.
        return Robolectric.buildActivity(com.veldania.priritor.circle.activity.PublishActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
    }

    @Test
    public void theMenuOffersTheEssenceRowWhichOpensTheEssenceListWhosePostsOpen() throws Exception {
        // Role 2, the same role publishIn uses.
        circle(2);
        final InCommunityActivity screen = openCircle("srp-12", 302);
        ProgramHarness.await("the circle's menu", () -> ProgramHarness.onScreen(screen.findViewById(R.id.circle_index_menu_imgBtn))
                && ((TextView) screen.findViewById(R.id.tv_community_name)).getText().toString().contains("Kiln"));
        screen.findViewById(R.id.circle_index_menu_imgBtn).performClick();
        // The latest popup the application showed, which is the menu opened by the tap.
        final android.widget.PopupWindow menu = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ProgramHarness.await("the menu shown", () -> menu != null && menu.isShowing()
                && ProgramHarness.onScreen(menu.getContentView().findViewById(R.id.tv_elite)));
        // only the row the page serves is offered (no 成员, 帖子 or 消息 rows)
        assertEquals(java.util.Arrays.asList("lin", "精华"), ProgramHarness.shownTexts(menu.getContentView()));
        // The nickname row is taken as the popup content's first child.
        TextView nick = (TextView) ((android.view.ViewGroup) menu.getContentView()).getChildAt(0);
        ProgramHarness.readsOnWhatIsBehind(nick);
        // Served after the menu opens but before the tap, so the essence screen reads this one
        // post and its link.
        ProgramHarness.put("newapi/interest/prime5.3.mblog.list.groovy", new JsonParser().parse("{\"newsList\":[{\"id\":71,"
                + "\"title\":\"Glaze notes\",\"link\":\"http://127.0.0.1/post/71\",\"srpId\":\"srp-12\"}]}"));
        menu.getContentView().findViewById(R.id.tv_elite).performClick();
        // The started intent is checked by class name before the screen is launched from it.
        android.content.Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(com.veldania.priritor.activeshow.activity.EssenceActivity.class.getName(), started.getComponent().getClassName());
        // the essence post listed there opens as the app's other post lists open theirs: its page
        final Activity essence = ProgramHarness.launch(com.veldania.priritor.activeshow.activity.EssenceActivity.class, started);
        final View[] row = new View[1];
        ProgramHarness.await("the essence post", () -> (row[0] = rowShowing(essence.getWindow().getDecorView(), "Glaze notes")) != null);
        android.widget.ListView list = (android.widget.ListView) row[0].getParent();
        list.performItemClick(row[0], list.getPositionForView(row[0]), 0);
        // The post's page is opened at the link the server gave for it.
        assertEquals("http://127.0.0.1/post/71", shadowOf(essence).getNextStartedActivity()
                .getStringExtra(com.veldania.priritor.activity.WebSrcViewActivity.SOURCE_URL));
    }

    /** The list row on screen that shows the text, or null. */
    private static View rowShowing(View view, String text) {
        // A view matches when its parent is a ListView and its shown texts contain the text, so
        // the match is a whole list row, not a text view inside it.
        if (view.getParent() instanceof android.widget.ListView && ProgramHarness.shownTexts(view).contains(text)) {
            return view;
        }
        // Depth-first, in child order. The instanceof test in the condition stops the walk at leaf
        // views, and the first match is returned.
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            View found = rowShowing(((android.view.ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        // Null when no row under this view shows the text.
        return null;
    }

    /** A public circle with one tab whose menu gives the user the role (0: not a member). */
    private static void circle(int role) throws Exception {
        // Every call serves the same head, nav and empty post list, with postedRight 1 and
        // is_private false. Only role changes.
        ProgramHarness.put("newapi/interest/prime.head.groovy", new JsonParser().parse("{\"group_count\":5}"));
        ProgramHarness.put("api/interest/interest.menu.groovy", new JsonParser().parse("{\"interestId\":302,\"interestName\":\"Kiln\","
                + "\"interestLogo\":\"\",\"bgImage\":\"\",\"nickname\":\"lin\",\"role\":" + role + ",\"memberCount\":3,\"postCount\":1,"
                + "\"postedRight\":1,\"is_private\":false}"));
        // One nav entry, so the pager holds a single tab.
        ProgramHarness.put("api/interest/circleindex.nav.groovy", new JsonParser().parse("{\"interestId\":302,\"nav\":["
                + "{\"title\":\"All posts\",\"md5\":\"m1\",\"tag_id\":\"1\"}]}"));
        ProgramHarness.put("newapi/community/community.homepage.groovy", new JsonParser().parse("{\"newsList\":[]}"));
        // Signs in user 4712 each time, so a later openCircle reads the menu as a signed-in user.
        SYUserManager.getInstance().setUser(new Gson().fromJson(
                "{\"userId\":4712,\"userName\":\"lin\",\"userType\":\"1\",\"token\":\"tok-4712\"}", User.class));
    }

    private static InCommunityActivity openCircle(String srpId, long interestId) {
        // A plain activity started only to launch the circle screen. The screen is built from the
        // intent invoke started, so it gets invoke's extras.
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        InCommunityActivity.invoke(launcher, srpId, "kiln", "", "", "", "", interestId);
        return Robolectric.buildActivity(InCommunityActivity.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
    }
}
