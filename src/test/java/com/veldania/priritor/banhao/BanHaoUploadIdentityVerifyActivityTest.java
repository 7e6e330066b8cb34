/*
 * Tests the identity upload screen: choosing a document type, filling the photo slots, typing a
 * number, sending, and leaving. The first test signs a user in, registers a refusal for the verify
 * path, then picks the passport from the popup menu. It checks that only one photo slot remains,
 * returns a photo through the slot's camera request, types a number, and uploads. The server's
 * message must be shown as a toast, and the screen must stay open. The second test stays on the
 * default ID card, checks the request codes of its two photo slots, and checks that back finishes
 * the screen. The user is cleared after each test.
 */
package com.veldania.priritor.banhao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.veldania.priritor.ProgramHarness;
import com.veldania.priritor.R;
import com.veldania.priritor.banhao.activity.BanHaoUploadIdentityVerifyActivity;
import com.veldania.priritor.module.User;
import com.veldania.priritor.utils.SYUserManager;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * Identity verification by passport: the type picked from the menu, the photo taken, the number
 * typed, then the upload, and the server's refusal shown.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class BanHaoUploadIdentityVerifyActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ProgramHarness.startServer();
    }

    @After
    public void signOut() {
        SYUserManager.getInstance().setUser(null);
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the type arrow's word drawn
    public void passportVerificationIsSentAndTheRefusalShown() throws Exception {
        // The reply has code "0" and a message, and the test later waits for exactly that message
        // to be toasted.
        ProgramHarness.put("haoban/api/doUserIdentityVerify", new JsonParser().parse("{\"code\":\"0\",\"msg\":\"证件号与照片不符\"}"));
        SYUserManager.getInstance().setUser(new Gson().fromJson(
                "{\"userId\":4711,\"userName\":\"lin\",\"userType\":\"1\",\"token\":\"tok-4711\"}", User.class));
        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        BanHaoUploadIdentityVerifyActivity.invoke(mine);
        BanHaoUploadIdentityVerifyActivity screen = Robolectric.buildActivity(BanHaoUploadIdentityVerifyActivity.class,
                shadowOf(mine).getNextStartedActivity()).setup().get();

        View picker = screen.findViewById(R.id.iv_upload_type);
        assertTrue(ProgramHarness.onScreen(picker));
        ProgramHarness.readableWord(picker); // 选择, as its tap offers the types
        picker.performClick();
        // The menu is a PopupWindow, so it is found through the application's shadow and not
        // through the activity's view tree.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        View passport = menu.getContentView().findViewById(R.id.tv_type_2);
        // The looper is idled so the popup's content is laid out before the on-screen check of the
        // passport entry.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(ProgramHarness.onScreen(passport));
        passport.performClick();
        TextView type = screen.findViewById(R.id.tv_upload_type);
        assertTrue(ProgramHarness.onScreen(type));
        // The label must change to the passport type's text, which shows that the menu choice
        // reached the screen.
        assertEquals("护照", type.getText().toString());
        // a passport takes one photo
        assertFalse(ProgramHarness.onScreen(screen.findViewById(R.id.iv_upload_image2)));

        View slot = screen.findViewById(R.id.iv_upload_image1);
        assertTrue(ProgramHarness.onScreen(slot));
        slot.performClick();
        ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        // The passport slot asks for request code 3; the ID card's front and back slots use 1 and
        // 2 in the next test.
        assertEquals(3, camera.requestCode);
        File photo = File.createTempFile("passport", ".jpg");
        // The photo path goes back in the image_path extra with result code 18; a real temporary
        // file is used so that the path exists.
        shadowOf(screen).receiveResult(camera.intent, 18, new Intent().putExtra("image_path", photo.getPath()));
        EditText number = screen.findViewById(R.id.et_upload_number);
        assertTrue(ProgramHarness.onScreen(number));
        number.setText("E12345678");

        View upload = screen.findViewById(R.id.btn_upload);
        assertTrue(ProgramHarness.onScreen(upload));
        upload.performClick();
        // The toast is raised once the asynchronous upload answers, so it is awaited and not
        // asserted at once.
        ProgramHarness.await("the server's answer", () -> "证件号与照片不符".equals(ShadowToast.getTextOfLatestToast()));
        // A refusal must keep the screen open, so the user can fix the number or the photo.
        assertFalse(screen.isFinishing());
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the back's word drawn
    public void bothIdPhotoSlotsTakeAPhotoAndBackLeaves() throws Exception {
        // No user is signed in here; this test only needs the slots and the back button, not an
        // upload.
        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        BanHaoUploadIdentityVerifyActivity.invoke(mine);
        BanHaoUploadIdentityVerifyActivity screen = Robolectric.buildActivity(BanHaoUploadIdentityVerifyActivity.class,
                shadowOf(mine).getNextStartedActivity()).setup().get();

        // With no type chosen, the screen shows the ID card type, and that type has two photo
        // slots.
        assertTrue(ProgramHarness.shownTexts(screen.getWindow().getDecorView()).contains("身份证"));
        View front = screen.findViewById(R.id.iv_upload_image1);
        assertTrue(ProgramHarness.onScreen(front));
        front.performClick();
        assertEquals(1, shadowOf(screen).getNextStartedActivityForResult().requestCode);
        View back = screen.findViewById(R.id.iv_upload_image2);
        assertTrue(ProgramHarness.onScreen(back));
        back.performClick();
        // Each slot starts its own request, and the code is read straight after each click so the
        // two results cannot be confused.
        assertEquals(2, shadowOf(screen).getNextStartedActivityForResult().requestCode);

        View leave = screen.findViewById(R.id.button_back);
        assertTrue(ProgramHarness.onScreen(leave));
        ProgramHarness.readableWord(leave);
        leave.performClick();
        // Back ends the activity at once, with no confirmation step in between.
        assertTrue(screen.isFinishing());
    }
}
