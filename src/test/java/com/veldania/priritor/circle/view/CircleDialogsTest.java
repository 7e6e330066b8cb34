/*
 * Checks CircleFollowDialogNew, the comment dialog, and TipsDialog. The comment tests open the
 * dialog over a plain activity and type or pick faces. They tap its send, anonymous, face and
 * delete controls and read back toasts, the edit text and the harness server's stored comments.
 * One test passes a listener that collects the requests the dialog reports as answered or failed,
 * to await the server. The tips dialog test checks the window size, gravity and cancel behaviour
 * the constructor asks for. The signed-in user is cleared after each test.
 */
package com.veldania.priritor.circle.view;

import static com.veldania.priritor.ProgramHarness.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.veldania.priritor.ProgramHarness;
import com.veldania.priritor.R;
import com.veldania.priritor.module.User;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.IRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.utils.SYUserManager;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The comment dialog of the circle pages and the tips dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CircleDialogsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ProgramHarness.startServer();
    }

    @After
    public void signOut() {
        // Tests sign a user in through the shared SYUserManager, so it is cleared here and each
        // test begins as a guest.
        SYUserManager.getInstance().setUser(null);
    }

    @Test
    public void commentDialogPostsTheTypedCommentOrAsksAGuestToSignIn() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Both answered and failed requests are collected, so the wait below ends either way and
        // the body check then tells the two apart.
        final List<IRequest> replies = new ArrayList<IRequest>();
        IVolleyResponse listener = new IVolleyResponse() {
            public void onHttpStart(IRequest request) { }
            public void onHttpResponse(IRequest request) { replies.add(request); }
            public void onHttpError(IRequest request) { replies.add(request); }
        };
        // as the video detail screen opens it for its share url
        CircleFollowDialogNew dialog = new CircleFollowDialogNew(activity, listener, "http://127.0.0.1/video/9", 3, "", "", null);
        dialog.setMain_title("Night match");
        dialog.showDialog();
        assertTrue(dialog.isShowing());
        EditText field = dialog.findViewById(R.id.circle_follow_edit_text);
        field.setText("Great fight");
        View send = dialog.findViewById(R.id.circle_follow_send);
        assertEquals(View.VISIBLE, send.getVisibility());
        // A guest's send only shows the sign-in toast: no request reaches the listener.
        send.performClick();
        assertEquals("请登录后再评论！", ShadowToast.getTextOfLatestToast());
        assertTrue(replies.isEmpty());

        SYUserManager.getInstance().setUser(new Gson().fromJson(
                "{\"userId\":4804,\"userName\":\"lin\",\"userType\":\"1\",\"token\":\"tok-4804\"}", User.class));
        dialog.setReview(); // each show rereads the sign-in
        send.performClick();
        // The post goes out asynchronously, so the test polls until the listener has recorded it.
        await("the server's reply", () -> !replies.isEmpty());
        // The reply body echoes the posted content.
        JsonObject posted = ((HttpJsonResponse) replies.get(0).getResponse()).getBody();
        assertEquals("Great fight", posted.get("content").getAsString());
        // The server's comment store is searched for an entry that matches on content, url,
        // operflag "3" and isAnonymous "0"; the anonymous switch was never turned on.
        JsonArray stored = ProgramHarness.get("newcloud/interest/interest.comment.list.groovy").getAsJsonArray();
        boolean found = false;
        for (JsonElement e : stored) {
            JsonObject c = e.getAsJsonObject();
            found |= "Great fight".equals(c.get("content").getAsString())
                    && "http://127.0.0.1/video/9".equals(c.get("url").getAsString())
                    && "3".equals(c.get("operflag").getAsString()) && "0".equals(c.get("isAnonymous").getAsString());
        }
        // On failure the message prints the whole store, to show what was saved instead.
        assertTrue(stored.toString(), found);
    }

    @Test
    public void commentDialogRefusesAnEmptyCommentAndAGuestsAnonymousSwitch() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // No listener is given because this test never gets as far as sending.
        CircleFollowDialogNew dialog = new CircleFollowDialogNew(activity, null, "http://127.0.0.1/video/10", 3, "", "", null);
        dialog.setHidePic(true); // as the short-video comment list opens it
        dialog.showDialog();
        View send = dialog.findViewById(R.id.circle_follow_send);
        assertEquals(View.VISIBLE, send.getVisibility());
        // With setHidePic(true) the add-picture button is gone, while send stays visible.
        assertEquals(View.GONE, dialog.findViewById(R.id.circle_follow_add).getVisibility());
        send.performClick();
        // An empty field is refused with a toast before any sign-in check.
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());

        dialog.findViewById(R.id.circle_follow_anonymous).performClick();
        // A guest cannot turn on anonymous posting; the tap only shows the guest_cant_hide string.
        assertEquals(activity.getString(R.string.guest_cant_hide), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFaceChosenFromTheFacePanelShowsInTheComment() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CircleFollowDialogNew dialog = new CircleFollowDialogNew(activity, null, "http://127.0.0.1/video/11", 3, "", "", null);
        dialog.showDialog();
        dialog.findViewById(R.id.circle_follow_add_emoj).performClick();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.layout_face).getVisibility());
        // Idling the main looper lets the face pager build its pages before they are searched.
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = dialog.findViewById(R.id.viewpager);
        GridView page = null; // the one page of faces, between the pager's blank end pages
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The loop keeps the last GridView it meets, which is the single face page.
            page = pager.getChildAt(i) instanceof GridView ? (GridView) pager.getChildAt(i) : page;
        }
        ImageView face = (ImageView) page.getChildAt(0);
        // The first cell of the face page is the emoji_1 face.
        assertEquals(R.drawable.emoji_1, shadowOf(face.getDrawable()).getCreatedFromResId());
        face.performClick();
        Editable text = ((EditText) dialog.findViewById(R.id.circle_follow_edit_text)).getText();
        // A tapped face is inserted as its text token, and an ImageSpan with the same drawable is
        // laid over it.
        assertEquals("[微笑]", text.toString());
        ImageSpan[] shown = text.getSpans(0, text.length(), ImageSpan.class);
        assertEquals(1, shown.length);
        assertEquals(R.drawable.emoji_1, shadowOf(shown[0].getDrawable()).getCreatedFromResId());
    }

    @Test
    public void theFaceDeleteKeyRemovesABracketWithNoOpeningOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CircleFollowDialogNew dialog = new CircleFollowDialogNew(activity, null, "http://127.0.0.1/video/12", 3, "", "", null);
        dialog.showDialog();
        EditText box = dialog.findViewById(R.id.circle_follow_edit_text);
        box.setText("ok]");
        // The cursor is put after the trailing "]", which has no "[" before it.
        box.setSelection(3);
        dialog.findViewById(R.id.circle_follow_add_emoj).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = dialog.findViewById(R.id.viewpager);
        View delete = null; // the face page's delete key
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i) instanceof GridView) {
                GridView page = (GridView) pager.getChildAt(i);
                for (int k = 0; k < page.getChildCount(); k++) {
                    // String.valueOf turns a missing description into "null", so only the cell
                    // described "删除" is kept.
                    delete = "删除".contentEquals(String.valueOf(page.getChildAt(k).getContentDescription())) ? page.getChildAt(k) : delete;
                }
            }
        }
        delete.performClick();
        // With no opening bracket, delete removes just the one "]" character.
        assertEquals("ok", box.getText().toString());
    }

    @Test
    public void tipsDialogShowsItsLayoutWhereAsked() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The constructor takes the layout, a width of 200 dp, a style and a gravity, and inflates
        // the layout at once, which is why its text can be set before show.
        TipsDialog dialog = new TipsDialog(activity, R.layout.activity_c_a_tip_success, 200, R.style.Circle_follow_Dialog_Fullscreen,
                Gravity.LEFT);
        ((TextView) dialog.findViewById(R.id.tv_finish_page)).setText("Saved");
        dialog.show();
        assertTrue(ShadowDialog.getLatestDialog() == dialog && dialog.isShowing());
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        float density = activity.getResources().getDisplayMetrics().density;
        // The 200 dp width is converted with the screen density; at density 2.0 that gives 400 px.
        // The height is left to wrap its content.
        assertEquals((int) (200 * density), params.width);
        assertEquals(WindowManager.LayoutParams.WRAP_CONTENT, params.height);
        // The LEFT gravity asked for is applied together with TOP.
        assertEquals(Gravity.LEFT | Gravity.TOP, params.gravity);
        assertEquals("Saved", ((TextView) dialog.findViewById(R.id.tv_finish_page)).getText().toString());
        // A tap outside the tips dialog cancels it.
        assertTrue(org.robolectric.Shadows.shadowOf(dialog).isCancelableOnTouchOutside());
    }
}
