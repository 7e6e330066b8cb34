/*
 * Drives three waybill screens under Robolectric: the exception report, the partner form and the
 * label printer. Each test starts its screen through the screen's own static invoke helper, called
 * from a bare host activity. It then takes the intent that helper started and builds the screen
 * from it, so the screen gets exactly the extras callers pass. The harness server is started once
 * for the class, and every test runs signed in as user 7005. A send is judged by its toast, by the
 * screen finishing, and for one partner test by the write the harness recorded.
 */
package com.priritor.special.activity;

import static com.veldania.priritor.ProgramHarness.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veldania.priritor.ProgramHarness;
import com.veldania.priritor.R;
import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.utils.SYUserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The waybill screens of the logistics service: reporting an exception, adding a partner, printing a label. */
@RunWith(RobolectricTestRunner.class)
public class YunTongScreensTest {

    /**
     * Bare host activity that stands in for the caller: its shadow captures each intent the invoke
     * helpers start, and that intent is then used to build the screen.
     */
    private Activity waybill;

    /**
     * Runs once before any test in the class, so every screen's requests have a server to reach.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        ProgramHarness.startServer();
    }

    /**
     * Signs in before every test because the screens send as the current user; the JSON is parsed
     * by Gson straight into the app's User type.
     */
    @Before
    public void setUp() {
        SYUserManager.getInstance().setUser(new Gson().fromJson(
                "{\"userId\":7005,\"userName\":\"carrier\",\"userType\":\"1\",\"token\":\"t\"}",
                com.veldania.priritor.module.User.class));
        waybill = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Clears the user after each test so no later test inherits a sign-in.
     */
    @After
    public void signOut() {
        SYUserManager.getInstance().setUser(null);
    }

    @Test
    public void exceptionReportNeedsTextAndIsSent() throws Exception {
        // The three strings become the screen's extras; the started intent is read back on the
        // next line instead of being built by hand.
        YunTongPublishActivity.invoke(waybill, "O-1", "W-1", "S-1");
        final YunTongPublishActivity screen = Robolectric.buildActivity(YunTongPublishActivity.class,
                shadowOf(waybill).getNextStartedActivity()).setup().get();
        assertEquals("添加异常", ((TextView) screen.findViewById(R.id.title_textview)).getText().toString());
        // the send control in the title bar, the text box and the picture adder on screen
        assertEquals(java.util.Arrays.asList("发布"), ProgramHarness.shownTexts(screen.findViewById(R.id.tv_send)));
        assertTrue(ProgramHarness.onScreen(screen.findViewById(R.id.et_content)));
        final android.view.ViewGroup gallery = screen.findViewById(R.id.bolg_gallery);
        // The picture adder is added to the gallery after setup, so the test waits for it rather
        // than checking at once.
        await("the picture adder", () -> gallery.getChildCount() == 1);
        assertTrue(ProgramHarness.onScreen(gallery.getChildAt(0)));
        screen.findViewById(R.id.tv_send).performClick();
        // With the text box empty, a send is refused with this toast and the screen stays open.
        assertEquals(screen.getString(R.string.self_content_input), ShadowToast.getTextOfLatestToast());

        ((TextView) screen.findViewById(R.id.et_content)).setText("Box crushed");
        screen.findViewById(R.id.tv_send).performClick();
        await("the report is sent", screen::isFinishing);
        assertEquals("发送成功！", ShadowToast.getTextOfLatestToast());
        // The static flag is set only by a successful send; it is reset next so a later test in
        // the same run does not find it already true.
        assertTrue(YunTongPublishActivity.ISSENDSUCCESS);
        YunTongPublishActivity.ISSENDSUCCESS = false;
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the add cell's word drawn
    public void partnerNeedsTextAndIsSent() throws Exception {
        YunTongAddCompanyActivity.invoke(waybill, "C-9");
        final YunTongAddCompanyActivity screen = Robolectric.buildActivity(YunTongAddCompanyActivity.class,
                shadowOf(waybill).getNextStartedActivity()).setup().get();
        assertEquals("添加合作物流", ((TextView) screen.findViewById(R.id.title_textview)).getText().toString());
        assertEquals(java.util.Arrays.asList("提交"), ProgramHarness.shownTexts(screen.findViewById(R.id.tv_send)));
        assertTrue(ProgramHarness.onScreen(screen.findViewById(R.id.et_content)));
        // the pictures' one cell, to add one, says 添加图片
        final android.view.ViewGroup pictures = screen.findViewById(R.id.bolg_gallery);
        await("the add cell", () -> pictures.getChildCount() == 1
                && ProgramHarness.onScreen(pictures.getChildAt(0).findViewById(R.id.imgBtn_bolg_image)));
        ProgramHarness.readableWord(pictures.getChildAt(0).findViewById(R.id.imgBtn_bolg_image));
        // a picture picked from the album gets a cell of its own, with no word over it, before the add cell
        pictures.getChildAt(0).performClick();
        // Item 1 of the picture-source dialog is the choice that starts the album picker, whose
        // intent is taken on the next line.
        shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        Intent album = shadowOf(screen).getNextStartedActivity();
        // A real one-pixel PNG in the screen's cache dir, so the path handed back can be decoded
        // into the cell's bitmap.
        java.io.File photo = new java.io.File(screen.getCacheDir(), "partner.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(new int[] {0xff3a6ea5}, 1, 1, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        // Delivers the album's answer as the screen expects it: the album intent it started,
        // request code 512, and the picked paths under "imgseldata".
        shadowOf(screen).receiveResult(album, 512, new Intent().putStringArrayListExtra("imgseldata",
                new java.util.ArrayList<String>(java.util.Arrays.asList(photo.getAbsolutePath()))));
        // Two cells, the picture and then the add cell; waiting until no layout is pending keeps
        // the child order read on the next lines stable.
        await("the picture's cell", () -> pictures.getChildCount() == 2 && !pictures.isLayoutRequested());
        final android.widget.ImageView picked = pictures.getChildAt(0).findViewById(R.id.imgBtn_bolg_image);
        // Matching the decoded pixel to the written one shows the cell displays the picked file
        // itself, not some other image.
        await("the picture shows", () -> picked.getDrawable() instanceof android.graphics.drawable.BitmapDrawable
                && ((android.graphics.drawable.BitmapDrawable) picked.getDrawable()).getBitmap().getPixel(0, 0) == 0xff3a6ea5);
        // readableWord fails with an AssertionError when it finds no word; catching that turns the
        // absence into a flag the test can assert.
        boolean worded = true;
        try {
            ProgramHarness.readableWord(picked);
        } catch (AssertionError plain) {
            worded = false;
        }
        assertFalse("a word over the picked picture", worded);
        // After the pick, the add cell has moved to index 1 and must still read its word.
        ProgramHarness.readableWord(pictures.getChildAt(1).findViewById(R.id.imgBtn_bolg_image));
        screen.findViewById(R.id.tv_send).performClick();
        // A picked picture alone does not make the form sendable; text is still required.
        assertEquals(screen.getString(R.string.self_content_input), ShadowToast.getTextOfLatestToast());

        ((TextView) screen.findViewById(R.id.et_content)).setText("Swift Express");
        screen.findViewById(R.id.tv_send).performClick();
        await("the partner is sent", screen::isFinishing);
        assertEquals("发送成功！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void partnerIsSentForItsCompany() throws Exception {
        YunTongAddCompanyActivity.invoke(waybill, "C-7");
        final YunTongAddCompanyActivity screen = Robolectric.buildActivity(YunTongAddCompanyActivity.class,
                shadowOf(waybill).getNextStartedActivity()).setup().get();
        // The path under which the harness stores YunTong order requests: the YunTong host with
        // the server prefix cut off, plus orderapi/. For example, a host of the server followed by
        // yt/ gives yt/orderapi/.
        String orders = UrlConfig.getYunTongHost().substring(UrlConfig.getServer().length()) + "orderapi/";
        // the stand-in keeps what this path is sent
        com.google.gson.JsonElement writes = ProgramHarness.get("localserver/writes");
        // A copy is extended so the original list stays untouched and can be put back as it was.
        com.google.gson.JsonArray keeping = writes.getAsJsonArray().deepCopy();
        keeping.add(orders + "doUnusualAdd");
        ProgramHarness.put("localserver/writes", keeping);
        // The finally block restores the recorded-writes list even if the wait fails, so later
        // tests do not keep recording this path.
        try {
            ((TextView) screen.findViewById(R.id.et_content)).setText("Harbour Freight");
            screen.findViewById(R.id.tv_send).performClick();
            await("the partner is sent", screen::isFinishing);
        } finally {
            ProgramHarness.put("localserver/writes", writes);
        }
        // Scans the stored partner entries for this test's text; the last match wins, and no match
        // leaves null, which fails the assertion.
        String company = null;
        for (com.google.gson.JsonElement e : ProgramHarness.get(orders + "unusualList").getAsJsonArray()) {
            if ("Harbour Freight".equals(e.getAsJsonObject().get("content").getAsString())) {
                company = e.getAsJsonObject().get("yt_user_id").getAsString();
            }
        }
        // The company id passed to invoke must come back as the entry's yt_user_id.
        assertEquals("C-7", company);
    }

    @Test
    public void labelShowsTheWaybillAndReportsAPrintedLabel() {
        // Starts the print screen for a result with waybill number YT20261215 and request code 7.
        YunTongPrintActivity.invokeForResult(waybill, "YT20261215", 7);
        YunTongPrintActivity screen = Robolectric.buildActivity(YunTongPrintActivity.class,
                shadowOf(waybill).getNextStartedActivity()).setup().get();
        assertEquals("运单号：YT20261215", ((TextView) screen.findViewById(R.id.tv_bar_code_num)).getText().toString());
        // The barcode must be drawn as a BitmapDrawable holding a bitmap; any other drawable type
        // fails the cast.
        assertNotNull(((BitmapDrawable) ((ImageView) screen.findViewById(R.id.iv_bar_code)).getDrawable()).getBitmap());

        screen.findViewById(R.id.tv_send).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("运单是否打印成功?", ((TextView) ask.findViewById(R.id.dialog_message_info)).getText().toString());
        // leaving before answering is refused
        screen.onBackPressed();
        assertEquals("请确认运单是否打印成功", ShadowToast.getTextOfLatestToast());
        // Confirming ends the screen with RESULT_OK and hasPrint set to 1; the default of 0 in
        // getIntExtra would expose a missing extra.
        ask.findViewById(R.id.dialog_confirm).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(1, shadowOf(screen).getResultIntent().getIntExtra("hasPrint", 0));
        assertTrue(screen.isFinishing());
    }
}
