/*
 * Drives the short-video publish form and the shop-goods picker it links to in Robolectric,
 * against the local server that ProgramHarness starts once per class. Canned replies are stored
 * with ProgramHarness.put before a screen is opened, so the screen's first fetch already sees
 * them, and what a screen sent is read back with ProgramHarness.get. openPublish builds the
 * publish screen the way the recorder does, from a file path extra. The goods picker answers
 * through a result intent under "select_goods", the same key the publish test feeds back by hand,
 * so the two tests pin both ends of that hand-over.
 */
package com.priritor.special.activity;

import static com.veldania.priritor.ProgramHarness.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.priritor.special.models.DougouSelfGoodsInfo;
import com.veldania.priritor.ProgramHarness;
import com.veldania.priritor.R;
import com.veldania.priritor.net.UrlConfig;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

/** Publishing a short video: the publish form and the shop's goods it links. */
@RunWith(RobolectricTestRunner.class)
public class DougouPublishScreensTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Its return value is the server's base address, which the upload test calls it again to
        // get, so a second call is expected to hand back the same address.
        ProgramHarness.startServer();
    }

    /** The publish screen for a recorded video file, as the recorder hands it over. */
    static DougouPublishActivity openPublish() throws Exception {
        // The clip is an empty temporary file; only its absolute path reaches the screen, under
        // the extra key the screen reads.
        File video = File.createTempFile("clip", ".mp4");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DougouPublishActivity.class)
                .putExtra("mediaInfo_file_path", video.getAbsolutePath());
        // setup() takes the activity through create, start and resume, so its views exist when the
        // caller looks them up.
        return Robolectric.buildActivity(DougouPublishActivity.class, intent).setup().get();
    }

    @Test
    public void publishRefusesAMissingTitleOrCategoryAndListsTheLinkedGoods() throws Exception {
        DougouPublishActivity screen = openPublish();
        // A readable video path keeps the screen open; the tests below need it running.
        assertTrue(!screen.isFinishing());
        // the form as laid out: the title box with its hint, the rows named, publish with its word
        View form = screen.findViewById(android.R.id.content);
        assertTrue(ProgramHarness.onScreen(screen.findViewById(R.id.et_title)));
        assertTrue(((TextView) screen.findViewById(R.id.et_title)).getHint().length() > 0);
        // containsAll checks only that each label is shown, not their order or what else the form
        // shows.
        assertTrue(ProgramHarness.shownTexts(form).containsAll(java.util.Arrays.asList("分类", "标签", "社群", "添加商品", "发布")));
        for (int id : new int[] {R.id.ll_cover_content, R.id.rl_selected_v_type, R.id.rl_selected_tag_type, R.id.rl_selected_social,
                R.id.rl_selected_product, R.id.btn_publish}) {
            // The resource entry name is the failure message, so a failing run names the row that
            // was off screen.
            assertTrue(screen.getResources().getResourceEntryName(id), ProgramHarness.onScreen(screen.findViewById(id)));
        }
        screen.findViewById(R.id.btn_publish).performClick();
        // The title is checked before the category, so with both missing only the title toast
        // appears.
        assertEquals("请填写短视频标题", ShadowToast.getTextOfLatestToast());
        ((TextView) screen.findViewById(R.id.et_title)).setText("Tea");
        // The counter is formatted from editor_count: "Tea" is 3 characters of the 32 allowed,
        // giving the string for (3, 32).
        assertEquals(screen.getString(R.string.editor_count, 3, 32),
                ((TextView) screen.findViewById(R.id.tv_input_size)).getText().toString());
        screen.findViewById(R.id.btn_publish).performClick();
        // With a title present, the next refusal is the missing category.
        assertEquals("请选择短视频分类", ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.rl_selected_product).performClick();
        // The product row starts the picker for a result; the captured intent is what
        // receiveResult below must be matched against.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(DougouSelectProductActivity.class.getName(), pick.getComponent().getClassName());
        ArrayList<DougouSelfGoodsInfo.GoodListBean> goods = new ArrayList<>();
        DougouSelfGoodsInfo.GoodListBean one = new DougouSelfGoodsInfo.GoodListBean();
        one.setTitle("紫砂壶");
        goods.add(one);
        DougouSelfGoodsInfo.GoodListBean two = new DougouSelfGoodsInfo.GoodListBean();
        two.setTitle("竹茶盘");
        goods.add(two);
        // The reply carries a serializable list of two goods under "select_goods", standing in for
        // what the picker returns when it finishes.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("select_goods", goods));
        final RecyclerView list = screen.findViewById(R.id.rcv_select_product);
        // every linked item is laid out as a row, on screen once the form is scrolled to its end
        await("the goods rows", () -> ProgramHarness.texts(list).contains("竹茶盘"));
        ((android.support.v4.widget.NestedScrollView) list.getParent().getParent()).fullScroll(View.FOCUS_DOWN);
        // The condition holds at once; the call only sits between the scroll and the check of what
        // is shown.
        await("scrolled", () -> true);
        // shownTexts reads in layout order, so each title is followed by its own 删除: two goods
        // give four entries.
        assertEquals(java.util.Arrays.asList("紫砂壶", "删除", "竹茶盘", "删除"), ProgramHarness.shownTexts(list));
    }

    @Test
    public void categorySheetListsTheServersCategoriesAndTheChosenOneIsShown() throws Exception {
        // The server lists three categories, but the sheet is expected to hold two: the one with
        // id "0" is left out, so "Food" sits at position 0 and "Travel" at 1.
        ProgramHarness.put("ydy/Interface/getVideoCates", new JsonParser().parse("[{\"id\":\"0\",\"name\":\"All\"},"
                + "{\"id\":\"4\",\"name\":\"Food\"},{\"id\":\"5\",\"name\":\"Travel\"}]"));
        DougouPublishActivity screen = openPublish();
        screen.findViewById(R.id.rl_selected_v_type).performClick();
        // Runs the sheet's pending fragment transaction, so the tag lookup below finds it without
        // waiting.
        screen.getFragmentManager().executePendingTransactions();
        final com.priritor.special.fragment.BottomDialog sheet = (com.priritor.special.fragment.BottomDialog)
                screen.getFragmentManager().findFragmentByTag("bottom");
        await("the categories", () -> sheet.getView() != null
                && ((RecyclerView) sheet.getView().findViewById(R.id.rcy_v_type_list)).getAdapter().getItemCount() == 2);
        RecyclerView grid = sheet.getView().findViewById(R.id.rcy_v_type_list);
        // A holder is created and bound by hand at position 1 instead of waiting for the grid's
        // layout; its click still goes through the adapter's binding.
        RecyclerView.ViewHolder row = grid.getAdapter().createViewHolder(grid, 0);
        grid.getAdapter().bindViewHolder(row, 1);
        assertEquals("Travel", ((TextView) row.itemView.findViewById(R.id.tv_name)).getText().toString());
        row.itemView.performClick();
        // Choosing a row writes its name into the form's category line.
        assertEquals("Travel", ((TextView) screen.findViewById(R.id.tv_video_type)).getText().toString());
    }

    @Test
    public void aPublishedVideoSendsItsCoverAndClipToTheStoresAndIsPublished() throws Exception {
        // A signed-in user (type "1") is set before publishing and cleared at the end of the test.
        com.veldania.priritor.utils.SYUserManager.getInstance().setUser(new com.google.gson.Gson().fromJson(
                "{\"userId\":7005,\"userName\":\"vlog\",\"userType\":\"1\",\"token\":\"t\"}", com.veldania.priritor.module.User.class));
        // A single category, so the sheet holds one row and position 0 is "Food".
        ProgramHarness.put("ydy/Interface/getVideoCates", new JsonParser().parse("[{\"id\":\"4\",\"name\":\"Food\"}]"));
        final DougouPublishActivity screen = openPublish();
        ((TextView) screen.findViewById(R.id.et_title)).setText("Tea");
        screen.findViewById(R.id.rl_selected_v_type).performClick();
        screen.getFragmentManager().executePendingTransactions();
        final com.priritor.special.fragment.BottomDialog sheet = (com.priritor.special.fragment.BottomDialog)
                screen.getFragmentManager().findFragmentByTag("bottom");
        await("the categories", () -> sheet.getView() != null
                && ((RecyclerView) sheet.getView().findViewById(R.id.rcy_v_type_list)).getAdapter().getItemCount() == 1);
        RecyclerView grid = sheet.getView().findViewById(R.id.rcy_v_type_list);
        RecyclerView.ViewHolder row = grid.getAdapter().createViewHolder(grid, 0);
        grid.getAdapter().bindViewHolder(row, 0);
        row.itemView.performClick();
        // the cover editor answers with the chosen frame
        screen.findViewById(R.id.ll_cover_content).performClick();
        // The cover editor is started for a result; its intent is kept so the reply below matches
        // it.
        Intent editor = shadowOf(screen).getNextStartedActivityForResult().intent;
        File cover = File.createTempFile("cover", ".jpg");
        java.io.FileOutputStream out = new java.io.FileOutputStream(cover);
        // An 8×8 JPEG is written so the returned "thumbnail" path names a real image the screen
        // can read.
        android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.JPEG, 80, out);
        out.close();
        shadowOf(screen).receiveResult(editor, Activity.RESULT_OK, new Intent().putExtra("thumbnail", cover.getAbsolutePath()));

        screen.findViewById(R.id.btn_publish).performClick();
        // Publishing runs past the click, so the test waits for the success toast before checking
        // that the screen finishes.
        await("published", () -> "短视频发布成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(screen.isFinishing());
        // the clip is kept at the upload address that the server handed out for the new video
        com.google.gson.JsonArray videos = ProgramHarness.get("clouding/Aliyun/profile.list.groovy").getAsJsonArray();
        // The last entry of the recorded list is the newest video; its id and fileName form the
        // path under "vod/" where the clip should have been stored.
        com.google.gson.JsonObject video = videos.get(videos.size() - 1).getAsJsonObject();
        java.net.HttpURLConnection clip = (java.net.HttpURLConnection) new java.net.URL(ProgramHarness.startServer() + "vod/"
                + video.get("id").getAsString() + "/" + video.get("fileName").getAsString()).openConnection();
        // A 200 answer shows the clip was uploaded to the address the server handed out.
        assertEquals(200, clip.getResponseCode());
        // The cover's address starts with the server's base, so the cover went to the same local
        // store.
        assertTrue(video.get("coverURL").getAsString().startsWith(ProgramHarness.startServer()));
        com.veldania.priritor.utils.SYUserManager.getInstance().setUser(null);
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the title bar's words drawn
    public void selectProductListsTheShopsGoodsAndReturnsTheChosenOne() throws Exception {
        // Two goods from the shop endpoint; the second, "Tea cup" at 30.00 with 2 sold, is the row
        // checked below.
        ProgramHarness.put("shop/api/yunyue/live.php", new JsonParser().parse("{\"ismerch\":1,\"merchUrl\":\"S1\",\"goodList\":["
                + "{\"id\":\"g1\",\"title\":\"Green tea\",\"marketprice\":\"12.00\",\"sales\":\"5\"},"
                + "{\"id\":\"g2\",\"title\":\"Tea cup\",\"marketprice\":\"30.00\",\"sales\":\"2\"}]}"));
        // A bare Activity stands in for the publish screen, so the picker is built from a real
        // startActivityForResult intent with request code 20.
        Activity publish = Robolectric.buildActivity(Activity.class).setup().get();
        publish.startActivityForResult(new Intent(publish, DougouSelectProductActivity.class), 20);
        DougouSelectProductActivity screen = Robolectric.buildActivity(DougouSelectProductActivity.class,
                shadowOf(publish).getNextStartedActivity()).setup().get();
        final RecyclerView list = screen.findViewById(R.id.rcy_product_list);
        // the goods laid out on the screen under the title bar
        await("the goods", () -> ProgramHarness.shownTexts(list).containsAll(java.util.Arrays.asList("Green tea", "Tea cup")));
        // With goods returned, the empty-or-error tip stays hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.ll_exception_tip).getVisibility());
        // Child 1 is the second good as served, "Tea cup".
        View row = list.getChildAt(1);
        // The sales count "2" is shown with its prefix as "已售2".
        assertTrue(ProgramHarness.shownTexts(row).toString(), ProgramHarness.shownTexts(row).containsAll(java.util.Arrays.asList("Tea cup", "30.00", "已售2")));
        assertTrue(ProgramHarness.shownTexts(screen.findViewById(R.id.btn_ok_commit)).contains("确定"));
        // the title bar's 返回 and 搜索 read; 搜索 opens the goods search
        android.view.ViewGroup titleBar = screen.findViewById(R.id.title_bar);
        // The title bar's first child is the back control.
        ProgramHarness.readableWord(titleBar.getChildAt(0));
        View search = screen.findViewById(R.id.iv_right_btn);
        assertTrue(ProgramHarness.onScreen(search));
        ProgramHarness.readableWord(search);
        // The click goes to the container around the search icon, which holds the listener.
        screen.findViewById(R.id.ll_right_btn).performClick();
        assertEquals(DougouSearchShortVActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // the chosen goods' tick is clearly unlike an unchosen one
        int unchosen = ProgramHarness.pictureMiddle(row.findViewById(R.id.iv_select_tag));
        row.performClick();
        await("the row drawn again", () -> ProgramHarness.pictureMiddle(list.getChildAt(1).findViewById(R.id.iv_select_tag)) != unchosen);
        assertTrue(ProgramHarness.apart(unchosen, ProgramHarness.pictureMiddle(list.getChildAt(1).findViewById(R.id.iv_select_tag))));
        screen.findViewById(R.id.btn_ok_commit).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        ArrayList<?> chosen = (ArrayList<?>) shadowOf(screen).getResultIntent().getSerializableExtra("select_goods");
        // Only the tapped row is returned: one item, whose id is "g2".
        assertEquals(1, chosen.size());
        assertEquals("g2", ((DougouSelfGoodsInfo.GoodListBean) chosen.get(0)).getId());
        assertTrue(screen.isFinishing());
    }
}
