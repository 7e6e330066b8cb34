/*
 * Robolectric tests of the platform's fragments, each hosted as its screen hosts it: in
 * PersonalCenterActivity_priritor opened as a chat opens it, in SRPActivity, or in a plain
 * FragmentActivity built by host. A test registers its JSON answers, hosts the page, finds the
 * fragment with page, and waits for the list to fill before asserting rows, positions and started
 * intents. page depends on fragments, which walks the screen's fragments and their children. rows
 * reads row texts through the list's adapter, while ProgramHarness.shownTexts is used where only
 * what is laid out on screen counts.
 */
package com.priritor.platform.fragment;

import static com.veldania.priritor.ProgramHarness.await;
import static com.veldania.priritor.ProgramHarness.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.JsonParser;
import com.veldania.priritor.ProgramHarness;
import com.veldania.priritor.R;
import com.veldania.priritor.activity.SRPActivity;
import com.veldania.priritor.net.UrlConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The platform's pages (fragments), each hosted the way its screen hosts it, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PlatformPagesTest {

    /**
     * Plain activity that starts the person's page through gotoIMFriendInfo; the started intent is
     * read from its shadow.
     */
    private Activity launcher;

    @BeforeClass
    public static void startServer() throws Exception {
        ProgramHarness.startServer();
    }

    @Before
    public void setUp() {
        launcher = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Clears the user that openPersonalCenter sets, so the next test does not inherit it.
        com.veldania.priritor.utils.SYUserManager.getInstance().setUser(null);
    }

    static String path(String url) {
        return url.substring(UrlConfig.getServer().length());
    }

    static void put(String path, String json) throws Exception {
        ProgramHarness.put(path, new JsonParser().parse(json));
    }

    /** The texts of every row the list's adapter gives. */
    static List<String> rows(ListView list) {
        List<String> out = new ArrayList<String>();
        ListAdapter adapter = list.getAdapter();
        // A null adapter gives an empty list. Each row is requested from the adapter with no
        // recycled view, so rows that are not laid out on screen are included too.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // Rows whose item is null are left out.
            if (adapter.getItem(i) != null) {
                out.addAll(texts(adapter.getView(i, null, list)));
            }
        }
        return out;
    }

    /** A person's page as a chat opens it, with the server's person 99 (a woman). */
    private com.priritor.platform.activity.PersonalCenterActivity_priritor openPersonalCenter() throws Exception {
        // A user must be signed in before the person's page is opened.
        com.veldania.priritor.utils.SYUserManager.getInstance().setUser(new com.google.gson.Gson().fromJson(
                "{\"userId\":4711,\"userName\":\"lin\",\"userType\":\"1\",\"token\":\"tok-4711\"}",
                com.veldania.priritor.module.User.class));
        // sex 1 in the answer selects the "her" tab set that the tab tests look for.
        put(path(new com.priritor.platform.net.UserNewCenterInfoReq(0, null).getUrl()),
                "{\"nickname\":\"Wu\",\"sex\":1,\"followers\":1,\"following\":\"1\",\"isFans\":0,\"head_img\":\"\"}");
        com.veldania.priritor.im.util.IMIntentUtil.gotoIMFriendInfo(launcher, 99L, 0L, 0);
        // Builds the screen from the intent the launcher just started, so its extras are those of
        // person 99.
        return Robolectric.buildActivity(com.priritor.platform.activity.PersonalCenterActivity_priritor.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
    }

    /** The screen's fragments and, after each, the pages that it hosts itself (its child fragments). */
    private static List<android.support.v4.app.Fragment> fragments(android.support.v4.app.FragmentActivity screen) {
        // Copied so the appends below do not change the manager's own list.
        List<android.support.v4.app.Fragment> all = new ArrayList<android.support.v4.app.Fragment>(screen.getSupportFragmentManager().getFragments());
        // The size is read again on every pass, so children appended during the walk are visited
        // as well. This walks nested child fragments to any depth, parents before children.
        for (int i = 0; i < all.size(); i++) {
            // Only added fragments have their child managers read.
            if (all.get(i).isAdded()) {
                all.addAll(all.get(i).getChildFragmentManager().getFragments());
            }
        }
        return all;
    }

    private static <T> T page(android.support.v4.app.FragmentActivity screen, Class<T> type) throws Exception {
        // Waits until some fragment of the type has a view, since pager pages are created after
        // the screen is set up.
        await(type.getSimpleName(), () -> {
            for (android.support.v4.app.Fragment f : fragments(screen)) {
                if (type.isInstance(f) && f.getView() != null) {
                    return true;
                }
            }
            return false;
        });
        // Returns the first instance of the type in walk order; null only if none remains after
        // the wait.
        for (android.support.v4.app.Fragment f : fragments(screen)) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    @Test
    public void personsFirstTabListsTheirCommunityPosts() throws Exception {
        put(path(new com.priritor.platform.net.QCDynamicListRequest(0, null).getUrl()), "{\"newsList\":["
                + "{\"id\":61,\"blogId\":61,\"title\":\"Spring picking\",\"desc\":\"First leaves\",\"nickname\":\"Wu\",\"footView\":{\"ctime\":100}}]}");
        QCFocusFragment tab = page(openPersonalCenter(), QCFocusFragment.class);
        // The list is the refreshable view inside the PullToRefreshListView.
        final ListView list = ((com.veldania.priritor.ui.pulltorefresh.PullToRefreshListView)
                tab.getView().findViewById(R.id.business_listview)).getRefreshableView();
        // the post laid out on the screen under the person's card (its first lines; the card drags up for the rest)
        await("the person's posts", () -> ProgramHarness.shownTexts(list).containsAll(java.util.Arrays.asList("Wu", "First leaves")));
    }

    @Test
    public void personsSecondTabListsTheirBlogPosts() throws Exception {
        // Two posts, so rows should give exactly the two titles, in served order.
        put(path(new com.priritor.platform.net.PlatformUserBlogListReq(0, null).getUrl()), "{\"personalMblogList\":["
                + "{\"id\":51,\"title\":\"Notes on oolong\",\"category\":\"news\"},{\"id\":52,\"title\":\"Kettles\",\"category\":\"news\"}]}");
        ContentFragment tab = page(openPersonalCenter(), ContentFragment.class);
        final ListView list = tab.getView().findViewById(R.id.content_list);
        await("the person's blog posts", () -> rows(list).size() == 2);
        // The exact string means each row shows only its title among its texts.
        assertEquals("[Notes on oolong, Kettles]", rows(list).toString());
    }

    @Test
    public void personsBlogTabKeepsItsPersonOnceAnotherPersonsPageHasOpened() throws Exception {
        // This path is served an empty list; the post expected later is the one added below
        // through blog.add.groovy for person 99.
        put(path(new com.priritor.platform.net.PlatformUserBlogListReq(0, null).getUrl()), "{\"personalMblogList\":[]}");
        // as the publish screen posts them: a post of person 99 and one of person 98
        String mine = ProgramHarness.get("clouding/mcp/circle/blog.add.groovy?user_id=99&category=news&content=Notes+on+oolong").getAsJsonObject().get("id").getAsString();
        String other = ProgramHarness.get("clouding/mcp/circle/blog.add.groovy?user_id=98&category=news&content=Kettles").getAsJsonObject().get("id").getAsString();
        // The posts are deleted in finally, so a failure still leaves the served blog data as it
        // was for other tests.
        try {
            // A second screen is built from the intent of the one openPersonalCenter opened, and
            // kept as a controller so it can be recreated.
            org.robolectric.android.controller.ActivityController<com.priritor.platform.activity.PersonalCenterActivity_priritor> first =
                    Robolectric.buildActivity(com.priritor.platform.activity.PersonalCenterActivity_priritor.class, openPersonalCenter().getIntent()).setup();
            page(first.get(), ContentFragment.class);
            // person 98's page opened from it
            com.veldania.priritor.im.util.IMIntentUtil.gotoIMFriendInfo(first.get(), 98L, 0L, 0);
            page(Robolectric.buildActivity(com.priritor.platform.activity.PersonalCenterActivity_priritor.class,
                    shadowOf(first.get()).getNextStartedActivity()).setup().get(), ContentFragment.class);
            // the first page, rebuilt (as after a turn of the phone), still lists person 99's posts
            first.recreate();
            // page is called again because recreate replaces the fragment; the list must be read
            // from the new instance.
            final ListView list = page(first.get(), ContentFragment.class).getView().findViewById(R.id.content_list);
            // Exactly one row, person 99's post; person 98's post must not appear.
            await("the person's blog posts", () -> rows(list).size() == 1);
            assertEquals("[Notes on oolong]", rows(list).toString());
        } finally {
            // Each post is deleted by the id its add returned.
            ProgramHarness.get("clouding/mcp/circle/blog.del.groovy?id=" + mine);
            ProgramHarness.get("clouding/mcp/circle/blog.del.groovy?id=" + other);
        }
    }

    /** A page of the community tab, hosted in a plain screen (nothing in the program hosts the tab yet). */
    private static android.support.v4.app.FragmentActivity host(android.support.v4.app.Fragment page) {
        android.support.v4.app.FragmentActivity screen = Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup().get();
        // commitNow adds the page synchronously, so its view exists as soon as host returns.
        screen.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return screen;
    }

    /**
     * One post, Guild meeting by Ma; the community tab tests look for its title.
     */
    private static final String POSTS = "{\"newsList\":[{\"id\":41,\"blogId\":41,\"title\":\"Guild meeting\","
            + "\"desc\":\"Friday at nine\",\"nickname\":\"Ma\",\"footView\":{\"ctime\":200}}]}";

    // no banner pictures
    private static final String CAROUSEL = "{\"imgshow\":[],\"wlink\":{\"url\":\"http://127.0.0.1/culture\"}}";

    private static ListView postList(android.support.v4.app.Fragment page) {
        // The post list is the refreshable view inside the page's PullToRefreshListView.
        return ((com.veldania.priritor.ui.pulltorefresh.PullToRefreshListView)
                page.getView().findViewById(R.id.business_listview)).getRefreshableView();
    }

    @Test
    public void communityTabOpensOnTheNewsPageAndItsFirstTabShowsThePostsPage() throws Exception {
        put(path(new com.priritor.platform.net.QCDynamicListRequest(0, null).getUrl()), POSTS);
        put(path(new com.priritor.platform.net.QCCarouselRequest(0, null).getUrl()), CAROUSEL);
        QCMainFragment tab = new QCMainFragment();
        android.support.v4.app.FragmentActivity screen = host(tab);
        final android.support.v4.view.ViewPager pager = tab.getView().findViewById(R.id.qcviewpager);
        // The community tab is expected to open on its second page, index 1, with tab2 checked.
        assertEquals(1, pager.getCurrentItem());
        assertTrue(((android.widget.RadioButton) tab.getView().findViewById(R.id.tab2)).isChecked());

        // Tapping tab1 moves the pager to index 0 and checks tab1.
        tab.getView().findViewById(R.id.tab1).performClick();
        assertEquals(0, pager.getCurrentItem());
        assertTrue(((android.widget.RadioButton) tab.getView().findViewById(R.id.tab1)).isChecked());
        // The posts page is found among the screen's child fragments, because QCMainFragment hosts
        // it.
        final QCFocusFragment posts = page(screen, QCFocusFragment.class);
        await("the posts", () -> ProgramHarness.shownTexts(postList(posts)).contains("Guild meeting"));
    }

    @Test
    public void newsPageShowsThePostsAndOpensTheServedCulturePage() throws Exception {
        put(path(new com.priritor.platform.net.QCDynamicListRequest(0, null).getUrl()), POSTS);
        put(path(new com.priritor.platform.net.QCCarouselRequest(0, null).getUrl()), CAROUSEL);
        // as the community tab hosts it
        android.support.v4.app.FragmentActivity screen = host(new QCMainFragment());
        // The news page is a child fragment of the hosted community tab.
        final QCDynamicFragment news = page(screen, QCDynamicFragment.class);
        await("the posts", () -> ProgramHarness.shownTexts(postList(news)).contains("Guild meeting"));
        // the list's header: the banners and the culture, live and mixed news links
        ListView list = postList(news);
        android.view.View header = null;
        // Each header is rebuilt through the adapter for positions below the header count. The
        // last one holding qc_culture is kept, and if none holds it, header stays null.
        for (int i = 0; i < list.getHeaderViewsCount(); i++) {
            android.view.View h = list.getAdapter().getView(i, null, list);
            header = h.findViewById(R.id.qc_culture) != null ? h : header;
        }
        // with no banner the banner part goes
        final android.view.View banners = header.findViewById(R.id.business_header_part1_root);
        // With the empty imgshow list, the banner part is expected to be hidden once the carousel
        // answer arrives.
        await("the banners' answer", () -> banners.getVisibility() == android.view.View.GONE);
        // The first three texts on screen are the three links, in this order.
        assertEquals(java.util.Arrays.asList("文化", "直播", "行业资讯"), ProgramHarness.shownTexts(list).subList(0, 3));
        header.findViewById(R.id.qc_culture).performClick();
        Intent web = shadowOf(screen).getNextStartedActivity();
        // The culture link opens a page whose source_url is the wlink url from the carousel
        // answer.
        assertEquals("http://127.0.0.1/culture", web.getStringExtra("source_url"));
    }

    @Test
    public void newsPageOpensTheFirstPostThatIsTapped() throws Exception {
        put(path(new com.priritor.platform.net.QCDynamicListRequest(0, null).getUrl()), POSTS);
        put(path(new com.priritor.platform.net.QCCarouselRequest(0, null).getUrl()), CAROUSEL);
        android.support.v4.app.FragmentActivity screen = host(new QCMainFragment());
        final QCDynamicFragment news = page(screen, QCDynamicFragment.class);
        final ListView list = postList(news);
        // A one-element array so the lambda passed to await can assign the row it finds.
        final android.view.View[] row = new android.view.View[1];
        await("the post's row", () -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                // Keeps the last visible child that shows the post's title.
                row[0] = texts(list.getChildAt(i)).contains("Guild meeting") ? list.getChildAt(i) : row[0];
            }
            return row[0] != null && ProgramHarness.onScreen(row[0]);
        });
        Thread.sleep(2000); // past an earlier test's tap behind the page's double-click guard
        ProgramHarness.tap(row[0]);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // the list's click follows the finger's lift
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(SRPActivity.class.getName(), detail.getComponent().getClassName());
        // The started SRPActivity carries the tapped post as a DetailItem under "detailItem".
        assertEquals("Guild meeting", ((com.veldania.priritor.module.DetailItem) detail.getSerializableExtra("detailItem")).getTitle());
        Thread.sleep(2000); // and past this tap, for the next test's taps on the page
    }

    @Test
    public void newsPageShowsTheServedBannerPicturesAboveItsLinks() throws Exception {
        put(path(new com.priritor.platform.net.QCDynamicListRequest(0, null).getUrl()), POSTS);
        // startServer's returned string is used as the prefix of the two picture URLs.
        put(path(new com.priritor.platform.net.QCCarouselRequest(0, null).getUrl()), "{\"imgshow\":[{\"title\":\"Lantern fair\",\"picurl\":\""
                + ProgramHarness.startServer() + "img/lantern.jpg\"},{\"title\":\"Boat race\",\"picurl\":\""
                + ProgramHarness.startServer() + "img/boat.jpg\"}],\"wlink\":{\"url\":\"http://127.0.0.1/culture\"}}");
        android.support.v4.app.FragmentActivity screen = host(new QCMainFragment());
        final QCDynamicFragment news = page(screen, QCDynamicFragment.class);
        final android.view.View[] banner = new android.view.View[1];
        // The assignment inside the condition keeps the picture found on the successful check.
        await("a banner picture", () -> (banner[0] = shownPicture(news.getView().findViewById(R.id.business_header_scroll_viewpager))) != null);
        android.view.View links = news.getView().findViewById(R.id.qc_culture);
        assertTrue(ProgramHarness.onScreen(links));
        int[] bannerAt = new int[2];
        int[] linksAt = new int[2];
        banner[0].getLocationOnScreen(bannerAt);
        links.getLocationOnScreen(linksAt);
        // The banner's bottom must lie at or above the links' top, and it must be over 100 px
        // tall, so a collapsed banner fails.
        assertTrue("the banner above the links", bannerAt[1] + banner[0].getHeight() <= linksAt[1] && banner[0].getHeight() > 100);
    }

    /** The banner page's picture that is on screen, if one is. */
    private static android.view.View shownPicture(android.view.View pager) {
        // A null pager gives null. Otherwise each pager child is searched for its banner_image,
        // and the first one on screen is returned.
        for (int i = 0; pager != null && i < ((android.view.ViewGroup) pager).getChildCount(); i++) {
            android.view.View picture = ((android.view.ViewGroup) pager).getChildAt(i).findViewById(R.id.banner_image);
            if (ProgramHarness.onScreen(picture)) {
                return picture;
            }
        }
        return null;
    }

    @Test
    public void interestPageShowsThePersonsSubscriptionsAndOpensOne() throws Exception {
        // Five subscriptions; only the first two carry an srpId and category srp, and the tap
        // below uses the second of them.
        put(path(new com.priritor.platform.req.UserSubscribeInfoReq(0, null).getUrl()), "{\"subscribeList\":["
                + "{\"id\":\"31\",\"keyword\":\"Tea\",\"srpId\":\"s-tea\",\"category\":\"srp\"},"
                + "{\"id\":\"32\",\"keyword\":\"Kilns\",\"srpId\":\"s-kiln\",\"category\":\"srp\"},{\"id\":\"33\",\"keyword\":\"Cups\"},"
                + "{\"id\":\"34\",\"keyword\":\"Pots\"},{\"id\":\"35\",\"keyword\":\"Trays\"}]}");
        // a person's page is the view it reports to, as for its other tabs
        com.priritor.platform.activity.PersonalCenterActivity_priritor screen = openPersonalCenter();
        // Viewer uid 99 is the person whose page was opened.
        com.veldania.priritor.circle.model.PersonPageParam param = new com.veldania.priritor.circle.model.PersonPageParam();
        param.setViewerUid(99L);
        // The person's page is both the context and the view the fragment reports to.
        InterestFragment interests = InterestFragment.newInstance(screen, param);
        screen.getSupportFragmentManager().beginTransaction().add(android.R.id.content, interests).commitNow();
        final android.support.v7.widget.RecyclerView grid = interests.getView().findViewById(R.id.recycler);
        await("the subscriptions", () -> grid.getAdapter() != null && grid.getAdapter().getItemCount() >= 2);
        // five subscriptions in the four-column grid: the second row is on screen too
        await("two rows on screen", () -> ProgramHarness.shownTexts(grid).toString().equals("[Tea, Kilns, Cups, Pots, Trays]"));
        android.support.v7.widget.RecyclerView.Adapter adapter = grid.getAdapter();
        List<String> shown = new ArrayList<String>();
        android.support.v7.widget.RecyclerView.ViewHolder kilns = null;
        // Binds positions 0 and 1 into fresh holders. After the loop, kilns holds position 1.
        for (int i = 0; i < 2; i++) {
            kilns = adapter.createViewHolder(grid, adapter.getItemViewType(i));
            adapter.bindViewHolder(kilns, i);
            shown.addAll(texts(kilns.itemView));
        }
        assertEquals("[Tea, Kilns]", shown.toString());

        // Tapping the Kilns row starts SRPActivity with that subscription's srpId.
        kilns.itemView.performClick();
        Intent subject = shadowOf(screen).getNextStartedActivity();
        assertEquals(SRPActivity.class.getName(), subject.getComponent().getClassName());
        assertEquals("s-kiln", subject.getStringExtra("srpId"));
    }

    @Test
    public void interestPageOfAPersonWithNoSubscriptionListStillShowsItsHintRow() throws Exception {
        // the answer names no subscriptions at all
        put(path(new com.priritor.platform.req.UserSubscribeInfoReq(0, null).getUrl()), "{}");
        com.priritor.platform.activity.PersonalCenterActivity_priritor screen = openPersonalCenter();
        com.veldania.priritor.circle.model.PersonPageParam param = new com.veldania.priritor.circle.model.PersonPageParam();
        param.setViewerUid(99L);
        InterestFragment interests = InterestFragment.newInstance(screen, param);
        screen.getSupportFragmentManager().beginTransaction().add(android.R.id.content, interests).commitNow();
        final android.support.v7.widget.RecyclerView grid = interests.getView().findViewById(R.id.recycler);
        // a stranger's page: only the row that asks to add him
        await("the hint row", () -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 1);
    }

    @Test
    public void infoPublishPageListsWhatItsUrlServes() throws Exception {
        // This path is given directly, since the page's URL is set by hand below rather than taken
        // from a request class.
        put("api/webdata/info.notice.list.groovy", "{\"newsList\":["
                + "{\"id\":91,\"title\":\"Stall for rent\",\"category\":\"news\"},{\"id\":92,\"title\":\"Kettle wanted\",\"category\":\"news\"}]}");
        InfoPublishFragment page = new InfoPublishFragment();
        // the list's address is given before the page is shown
        page.setUrl(ProgramHarness.startServer() + "api/webdata/info.notice.list.groovy");
        host(page);
        // The list is reached through the page's own list wrapper and not by view id.
        final ListView list = page.getCommenListView().getPullToRefreshListView().getRefreshableView();
        await("the notices", () -> rows(list).size() == 2);
        assertEquals("[Stall for rent, Kettle wanted]", rows(list).toString());
    }

    @Test
    public void liveTabListsTheLivesOfItsSubject() throws Exception {
        // Two lives with different srpIds; only the one matching the id given to the page may
        // appear.
        put(path(com.veldania.priritor.live.presenters.OKhttpHelper.GET_BASE_URL(launcher)) + "live/pgc/value.live.srp.list.groovy",
                "{\"liveList\":[{\"viewType\":10001,\"liveStatus\":1,\"showTitle\":1,\"title\":\"Tea ceremony live\",\"foreshowId\":\"35\",\"srpId\":\"s10\"},"
                        + "{\"viewType\":10001,\"showTitle\":1,\"title\":\"Elsewhere\",\"foreshowId\":\"36\",\"srpId\":\"s11\"}]}");
        // nothing in the program hosts the tab yet: a plain screen, with the subject's srp id given first
        LiveTabFragment page = LiveTabFragment.newInstance(null, null);
        // The srp id must be set before host adds the page, since the list is loaded once the page
        // is shown.
        page.setSrpId("s10");
        host(page);
        final ListView list = page.getView().findViewById(R.id.content_list);
        await("the subject's lives", () -> rows(list).contains("Tea ceremony live"));
        // rows is passed as the message so a failure shows what was listed.
        assertTrue(rows(list).toString(), !rows(list).contains("Elsewhere"));
    }

    @Test
    public void subjectPageListsTheContentOfItsSubject() throws Exception {
        // Two items for different srpIds; the subject page for s-tea is expected to list only the
        // first.
        put(path(UrlConfig.HOST) + "search/search.content.groovy", "{\"newsList\":["
                + "{\"id\":71,\"srpId\":\"s-tea\",\"title\":\"Tea harvest opens\",\"category\":\"news\"},"
                + "{\"id\":72,\"srpId\":\"s-silk\",\"title\":\"Silk fair\",\"category\":\"news\"}]}");
        // as DiscoverActivity opens a subject
        SRPActivity screen = Robolectric.buildActivity(SRPActivity.class, new Intent(launcher, SRPActivity.class)
                .putExtra("keyword", "tea").putExtra("srpId", "s-tea")).setup().get();
        // The subject's page is taken to be the screen's first fragment.
        NewEventsFragment page = (NewEventsFragment) screen.getSupportFragmentManager().getFragments().get(0);
        final ListView list = page.mCommenListView.getPullToRefreshListView().getRefreshableView();
        await("the subject's content", () -> rows(list).size() > 0);
        // Only the s-tea item is listed.
        assertEquals("[Tea harvest opens]", rows(list).toString());
    }
}
