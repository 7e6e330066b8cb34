/*
 * Static helpers the circle screens use to show short toasts, check SYSharedPreferences for a
 * pending kick-user message, and open other screens. Most open calls hand their arguments to the
 * target screen's own invoke or newInstance method, some filling slots they do not take with empty
 * strings or 0; string ids are parsed to long first, falling back to 0 when parsing fails. The
 * comment page builds its Intent here and passes one value through a static field of
 * DetailActivity, which must be set before the activity starts.
 */
package com.veldania.priritor.circle.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.priritor.business.activity.BusinessCommunityActivity;
import com.priritor.business.activity.BusinessIMGroupActivity;
import com.priritor.business.models.BusinessVipJoinBean;
import com.priritor.platform.activity.PersonalCenterActivity_priritor;
import com.veldania.priritor.activeshow.activity.InCommunityActivity;
import com.veldania.priritor.circle.activity.DetailActivity;
import com.veldania.priritor.circle.activity.PublishActivity;
import com.veldania.priritor.circle.model.CommentsForCircleAndNews;
import com.veldania.priritor.circle.model.PersonPageParam;
import com.veldania.priritor.circle.model.Posts;
import com.veldania.priritor.utils.IntentUtil;
import com.veldania.priritor.utils.SYSharedPreferences;

import java.util.ArrayList;

/**
 * The circle screens' shared moves: toasts, and opening a community, a person's page, the publish screen and the
 * comment page.
 */
public class UIHelper {

    public static void ToastMessage(Context context, String msg) {
        // TextUtils.isEmpty is true for both null and "", so either skips the toast; a text of
        // only spaces is still shown.
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void ToastMessage(Context context, int msgResId) {
        if (context == null) {
            return;
        }
        // The resource id is not checked here; Toast.makeText looks it up and throws
        // Resources.NotFoundException when no such string exists.
        Toast.makeText(context, msgResId, Toast.LENGTH_SHORT).show();
    }

    /** True while a "signed in elsewhere" message waits to be shown; screens then skip their refresh. */
    public static boolean checkKickUserMsg() {
        SYSharedPreferences sp = SYSharedPreferences.getInstance();
        // Either key being non-empty is enough; both reads default to "", so a missing key counts
        // as no message.
        return !TextUtils.isEmpty(sp.getString("taskcenter_kickuser_msg", ""))
                || !TextUtils.isEmpty(sp.getString(IntentUtil.KEY_KICK_USER_MSG, ""));
    }

    /** The home of the business community with this alias (or its owner's page when the owner is a star). */
    public static void goBusinessHome(Activity activity, String orgAlias, String type) {
        BusinessCommunityActivity.invoke(activity, "", "", "", orgAlias, type, "");
    }

    public static void goBusinessHomeNoLoading(Context context, String orgAlias, String type) {
        BusinessCommunityActivity.invoke(context, "", "", "", orgAlias, type, "");
    }

    /** As goBusinessHome, with the coins handed out on joining. */
    public static void goBusinessHomeHasCoinInfos(Activity activity, String orgAlias, String type,
                                                  ArrayList<BusinessVipJoinBean.CoinInfo> coinInfos) {
        BusinessCommunityActivity.invoke(activity, "", "", "", orgAlias, "", 0, "", coinInfos, type, "");
    }

    public static void showPersonPage(Activity activity, PersonPageParam param) {
        PersonalCenterActivity_priritor.invoke(activity, param);
    }

    public static void showPersonPageFromContext(Context context, PersonPageParam param) {
        PersonalCenterActivity_priritor.invoke(context, param);
    }

    public static void startContextToPersonCenter(Context context, PersonPageParam param) {
        PersonalCenterActivity_priritor.invoke(context, param);
    }

    /** The index page of the circle (interest) with this id. */
    public static void showCircleIndex(Activity activity, String interestId, String keyword, String name, String image) {
        long id = 0L;
        try {
            // A value that is null, non-numeric or beyond the long range, such as "abc", throws
            // here and is caught, so the page opens with id 0; "12" gives 12.
            id = Long.parseLong(interestId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        InCommunityActivity.invoke(activity, "", keyword, name, "", "", "", id);
    }

    /** The IM groups of the circle. */
    public static void showCircleIMGroup(Activity activity, String srpId, String keyword) {
        BusinessIMGroupActivity.newInstance(activity, srpId, keyword, "", 0, "");
    }

    /** The publish screen for a new post in the circle. */
    public static void showPublish(Context context, Posts posts, long interestId, String srpId, String keyword,
                                   int type, String nickName, int from) {
        // from is turned to text, so 3 becomes "3", the form the other overload already takes.
        PublishActivity.invoke(context, interestId, srpId, keyword, type, nickName, String.valueOf(from));
    }

    public static void showPublish(Context context, Posts posts, String interestId, String srpId, int type,
                                   String nickName, String from) {
        long id = 0L;
        try {
            // Same fallback as showCircleIndex: an unparseable interestId leaves id at 0; the
            // keyword slot is sent as "".
            id = Long.parseLong(interestId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        PublishActivity.invoke(context, id, srpId, "", type, nickName, from);
    }

    /** The page of one comment with its replies. */
    public static void douGouShowCommentNewPage(Activity activity, CommentsForCircleAndNews comment, long blogId,
                                                String nickname, String image, long userId, int isBantalk, int role,
                                                String srpId, String keyword, String url, boolean isAnonymous,
                                                int type, String title, String desc, String image2, long interestId,
                                                boolean fromVideo, String videoId) {
        // Passed through the static field rather than the Intent, so it is written before the
        // start below and stays until the next write, shared by every DetailActivity.
        DetailActivity.is_bantalk = isBantalk;
        Intent intent = new Intent(activity, DetailActivity.class);
        // Goes in as a Serializable extra, so the comment and its Reply list are serialized into
        // the Intent.
        intent.putExtra(DetailActivity.EXTRA_COMMENT, comment);
        intent.putExtra(DetailActivity.EXTRA_TITLE, title);
        // The result comes back to this activity's onActivityResult under
        // DetailActivity.REQUEST_CODE.
        activity.startActivityForResult(intent, DetailActivity.REQUEST_CODE);
    }
}
