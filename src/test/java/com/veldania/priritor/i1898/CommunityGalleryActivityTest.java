/*
 * Drives the community photo album screen under Robolectric against a local server started once
 * for the class. Each test first puts the JSON the album list path should answer, then calls the
 * screen's static invoke on a bare host activity and builds the screen from the Intent left on
 * that host's shadow, so invoke must run before buildActivity. The tests then check the album rows
 * and the tap into the big image, the upload through the album picker, and the empty state with
 * back. The upload test signs a user in on the shared user manager and signs out at its end,
 * because that singleton outlives a single test.
 */
package com.veldania.priritor.i1898;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.veldania.priritor.ProgramHarness;
import com.veldania.priritor.R;
import com.veldania.priritor.i1898.activity.CommunityGalleryActivity;
import com.veldania.priritor.i1898.activity.CommunityGalleryBigImageActivity;
import com.veldania.priritor.i1898.net.module.CommunityPhotoBean;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/** The community's photo album: the server's photos as rows under their day's title; a tapped photo opens large with its day; upload and back in the title bar. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CommunityGalleryActivityTest {

    /**
     * One server serves the whole class, because each test puts its own answer for the album list
     * path before opening the screen, so no answer carries over.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        ProgramHarness.startServer();
    }

    @Test
    public void showsTheDaysPhotosAndOpensATappedOne() throws Exception {
        // two days, newest first, each with its time (the next page asks for the days before the last one shown)
        ProgramHarness.put("ydy/PhotoAlbum/picList", new JsonParser().parse("{\"list\":[{\"title\":\"May 2\",\"time\":\"200\","
                + "\"piclist\":[{\"img_url\":\"http://127.0.0.1/p0.jpg\"}]},{\"title\":\"May 1\",\"time\":\"100\","
                + "\"piclist\":[{\"img_url\":\"http://127.0.0.1/p1.jpg\"},{\"img_url\":\"http://127.0.0.1/p2.jpg\"}]}]}"));
        // The bare activity only acts as the caller: invoke records a start request on its shadow,
        // and buildActivity replays that Intent to create the album screen with the org alias it
        // carries.
        Activity community = Robolectric.buildActivity(Activity.class).setup().get();
        CommunityGalleryActivity.invoke(community, "org-5");
        CommunityGalleryActivity screen = Robolectric.buildActivity(CommunityGalleryActivity.class,
                shadowOf(community).getNextStartedActivity()).setup().get();

        // The rc_live list holds day title rows and photo cells as children. The page loads
        // asynchronously, so the await polls until the older day's title is shown.
        final RecyclerView grid = screen.findViewById(R.id.rc_live);
        ProgramHarness.await("the album's rows", () -> ProgramHarness.shownTexts(grid).contains("May 1"));
        assertTrue(ProgramHarness.onScreen(grid));
        // the last day on screen asks for the next page, which holds no day again
        final long settled = System.currentTimeMillis() + 1500;
        ProgramHarness.await("the next page", () -> System.currentTimeMillis() > settled);
        java.util.List<String> shown = ProgramHarness.shownTexts(grid);
        assertEquals(shown.toString(), java.util.Arrays.asList("May 2", "May 1"), shown);
        // Photo cells are picked out of the visible children by the imageview id. Title rows
        // return null and are skipped, so the list keeps screen order: index 0 is the newer day's
        // photo, and 1 and 2 are the older day's.
        java.util.List<View> photos = new ArrayList<View>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            View photo = grid.getChildAt(i).findViewById(R.id.imageview);
            if (photo != null && ProgramHarness.onScreen(photo)) {
                photos.add(photo);
            }
        }
        // May 2's photo and May 1's two
        assertEquals(3, photos.size());

        // The third cell is the older day's second photo. Tapping it must start the big-image
        // screen with position 1 within that day, not 2 within the whole album, and with only that
        // day's photos as the serialized data extra.
        photos.get(2).performClick();
        Intent big = shadowOf(screen).getNextStartedActivity();
        assertEquals(CommunityGalleryBigImageActivity.class.getName(), big.getComponent().getClassName());
        assertEquals(1, big.getIntExtra("position", -1));
        ArrayList<CommunityPhotoBean> day = (ArrayList<CommunityPhotoBean>) big.getSerializableExtra("data");
        assertEquals("http://127.0.0.1/p2.jpg", day.get(1).img_url);
    }

    @Test
    public void anAlbumPhotoIsUploadedAndItsAddressSentToTheAlbum() throws Exception {
        // The upload needs a signed-in user. It is cleared again at the end of the test so that
        // later tests start signed out.
        com.veldania.priritor.utils.SYUserManager.getInstance().setUser(new com.google.gson.Gson().fromJson(
                "{\"userId\":4901,\"userName\":\"lin\",\"userType\":\"1\",\"token\":\"t\"}", com.veldania.priritor.module.User.class));
        // An empty first page, so the screen opens with no photos while the upload runs.
        ProgramHarness.put("ydy/PhotoAlbum/picList", new JsonParser().parse("{\"lasttime\":\"0\",\"list\":[]}"));
        Activity community = Robolectric.buildActivity(Activity.class).setup().get();
        CommunityGalleryActivity.invoke(community, "org-6");
        CommunityGalleryActivity screen = Robolectric.buildActivity(CommunityGalleryActivity.class,
                shadowOf(community).getNextStartedActivity()).setup().get();

        View upload = screen.findViewById(R.id.tv_upload_img);
        assertTrue(ProgramHarness.onScreen(upload));
        assertEquals("上传", ((TextView) upload).getText().toString());
        upload.performClick();
        // The upload tap shows a choice dialog, and item 1 starts the album picker, whose Intent
        // is read next and answered below.
        shadowOf((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).clickOnItem(1);
        Intent album = shadowOf(screen).getNextStartedActivity();
        // the album picker answers with the picked photo's path
        java.io.File photo = new java.io.File(screen.getCacheDir(), "picked.jpg");
        // These four bytes are compared at the end with what the returned address serves, which
        // shows that the uploaded file reached the server unchanged.
        java.nio.file.Files.write(photo.toPath(), new byte[] {(byte) 0xff, (byte) 0xd8, 7, 8});
        ArrayList<String> picked = new ArrayList<String>();
        picked.add(photo.getAbsolutePath());
        // receiveResult hands the picked path back under imgseldata as the picker's result, and
        // that starts the upload.
        shadowOf(screen).receiveResult(album, 512, new Intent().putStringArrayListExtra("imgseldata", picked));

        // Each poll appends every entry recorded so far at the album's add path, so the last
        // element is the newest one. get throws checked exceptions, which the condition lambda
        // cannot throw, so they are rethrown unchecked.
        final com.google.gson.JsonArray sent = new com.google.gson.JsonArray();
        ProgramHarness.await("the photo's address sent to the album", () -> {
            try {
                com.google.gson.JsonElement all = ProgramHarness.get("ydy/PhotoAlbum/pic.list.groovy");
                if (all.isJsonArray()) {
                    sent.addAll(all.getAsJsonArray());
                }
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            return sent.size() > 0;
        });
        // The address recorded must belong to the album opened with org-6, and opening it must
        // return exactly the bytes that were written.
        String address = sent.get(sent.size() - 1).getAsJsonObject().get("photos").getAsString();
        assertEquals("org-6", sent.get(sent.size() - 1).getAsJsonObject().get("org_alias").getAsString());
        // the address serves the photo
        java.io.InputStream in = new java.net.URL(address).openStream();
        org.junit.Assert.assertArrayEquals(new byte[] {(byte) 0xff, (byte) 0xd8, 7, 8}, in.readAllBytes());
        in.close();
        com.veldania.priritor.utils.SYUserManager.getInstance().setUser(null);
    }

    @Test
    public void anEmptyAlbumSaysSoAndBackLeaves() throws Exception {
        // An empty list must make the screen show the no-data text, which the await looks for
        // anywhere in the window.
        ProgramHarness.put("ydy/PhotoAlbum/picList", new JsonParser().parse("{\"lasttime\":\"0\",\"list\":[]}"));
        Activity community = Robolectric.buildActivity(Activity.class).setup().get();
        CommunityGalleryActivity.invoke(community, "org-7");
        final CommunityGalleryActivity screen = Robolectric.buildActivity(CommunityGalleryActivity.class,
                shadowOf(community).getNextStartedActivity()).setup().get();

        ProgramHarness.await("the no-data words", () -> ProgramHarness.shownTexts(screen.getWindow().getDecorView()).contains("暂无数据"));
        // Back in the title bar must finish the screen itself rather than start another.
        View back = screen.findViewById(R.id.button_back);
        assertTrue(ProgramHarness.onScreen(back));
        back.performClick();
        assertTrue(screen.isFinishing());
    }
}
