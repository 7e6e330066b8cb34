package com.veldania.priritor.im;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zensarix.sdk.BroadcastUtil;
import org.robolectric.RuntimeEnvironment;
import com.veldania.priritor.MainApplication;
import com.veldania.priritor.ProgramHarness;
import com.veldania.priritor.im.services.ImserviceHelp;
import com.veldania.priritor.module.User;
import com.veldania.priritor.utils.SYSharedPreferences;
import com.veldania.priritor.utils.SYUserManager;
import com.veldania.priritor.im.ac.NewGroupDetailsActivity;
import com.veldania.priritor.im.util.IMApi;
import com.zensarix.sdk.im.db.helper.BaseDaoHelper;
import com.zensarix.sdk.im.db.helper.JoinGroupApplyDaoHelper;
import com.zensarix.sdk.im.db.module.Group;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

/** A signed-in owner (id 100) of group 500 with members 201..203, kept by the IM server stand-in. */
final class ImTestSupport {

    static final long GROUP = 500;
    static final long ME = 100;

    private ImTestSupport() {
    }

    /** Fresh singletons for this test's application, the user signed in, the group on the IM server. */
    static void signInWithGroup(String managerIds) throws Exception {
        signInWithGroup(ME, managerIds);
    }

    /**
     * As above with the given owner; the group is then opened the way the program opens a group
     * that it does not have yet (its details screen), which brings it into the local IM database.
     */
    static NewGroupDetailsActivity signInWithGroup(long owner, String managerIds) throws Exception {
        return signInWithGroup(owner, managerIds, "[]");
    }

    /** As above, the group holding the given join requests (JSON, as the IM server keeps them). */
    static NewGroupDetailsActivity signInWithGroup(long owner, String managerIds, String applies) throws Exception {
        return signInWithGroup(owner, managerIds, applies, 0);
    }

    /** As above, with more plain members (ids 204 on, named Member 204 ...). */
    static NewGroupDetailsActivity signInWithGroup(long owner, String managerIds, String applies, int more) throws Exception {
        StringBuilder others = new StringBuilder();
        for (int i = 0; i < more; i++) {
            others.append(',').append(member(204 + i, "Member " + (204 + i), false, false));
        }
        ProgramHarness.startServer();
        // the IM requests an earlier test left in flight are dropped: their replies would write that test's group here
        ImserviceHelp earlier = ReflectionHelpers.getStaticField(ImserviceHelp.class, "instance");
        if (earlier != null) {
            ((okhttp3.OkHttpClient) ReflectionHelpers.getField(earlier, "client")).dispatcher().cancelAll();
        }
        ReflectionHelpers.setStaticField(ImserviceHelp.class, "instance", null);
        com.veldania.priritor.im.adapter.ChangeGroupMembersAdapter.selected.clear();
        com.veldania.priritor.im.adapter.ChangeGroupMembersAdapter.getSelected.clear();
        ReflectionHelpers.setStaticField(BaseDaoHelper.class, "daoMaster", null);
        ReflectionHelpers.setStaticField(BaseDaoHelper.class, "daoSession", null);
        ReflectionHelpers.setStaticField(JoinGroupApplyDaoHelper.class, "instance", null);
        ReflectionHelpers.setStaticField(SYUserManager.class, "instance", null);
        ReflectionHelpers.setStaticField(SYSharedPreferences.class, "instance", null);
        SYUserManager.getInstance().setUser(new Gson().fromJson(
                "{\"userId\":" + ME + ",\"userName\":\"me\",\"name\":\"Me\",\"userType\":\"0\",\"token\":\"tok-me\"}", User.class));
        ProgramHarness.put("im/im-service/group/" + GROUP, new JsonParser().parse("{\"group\":{\"group_id\":" + GROUP
                + ",\"group_nick_name\":\"Tea friends\",\"group_notice\":\"Meet at eight\",\"group_temp\":\"201,1400000000000\","
                + "\"owner_id\":" + owner + ",\"manager_ids\":\"" + managerIds + "\",\"max_numbers\":40,\"auditconf\":\"5\","
                + "\"isSilenced\":false},\"members\":[" + member(ME, "Me", owner == ME, false) + "," + member(201, "Anna", owner == 201, false)
                + "," + member(202, "Bert", false, true) + "," + member(203, "Carl", false, false) + others + "],\"applies\":" + applies + "}"));
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        IMApi.gotoGroupInfoActivity(launcher, GROUP, "Tea friends");
        final NewGroupDetailsActivity details = open(NewGroupDetailsActivity.class, started(launcher));
        // the group as the server keeps it now: an earlier sign-in of the same test left its own state in the database
        ProgramHarness.await("the group", () -> {
            Group group = ImserviceHelp.getInstance().db_findGourp(GROUP);
            return group != null && group.getOwner_id() == owner && managerIds.equals(group.getManager_ids())
                    && ImserviceHelp.getInstance().db_findMemberListByGroupid(GROUP).size() == 4 + more;
        });
        return details;
    }

    private static String member(long id, String name, boolean owner, boolean silenced) {
        return "{\"member_id\":" + id + ",\"nick_name\":\"" + name + "\",\"member_name\":\"" + name + "\",\"is_owner\":"
                + (owner ? 1 : 0) + ",\"isSilenced\":\"" + silenced + "\"}";
    }

    /** The group as the local IM database has it now. */
    static Group stored() {
        return ImserviceHelp.getInstance().db_findGourp(GROUP);
    }

    /**
     * Waits until the IM server answered the operation (the group's new state, which ImserviceHelp
     * has written into the local database when it broadcasts it) and returns that answer's group.
     */
    static JsonObject awaitOp(final String action) throws Exception {
        final JsonObject[] got = new JsonObject[1];
        ProgramHarness.await(action + " answered", () -> {
            for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
                if (BroadcastUtil.ACTION_MSG.equals(i.getAction()) && action.equals(i.getStringExtra("action"))) {
                    got[0] = new JsonParser().parse(i.getStringExtra("data")).getAsJsonObject().getAsJsonObject("body");
                    return true;
                }
            }
            return false;
        });
        return got[0];
    }

    /** True once the operation was answered. */
    static boolean answered(String action) {
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (BroadcastUtil.ACTION_MSG.equals(i.getAction()) && action.equals(i.getStringExtra("action"))) {
                return true;
            }
        }
        return false;
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static Intent started(Activity launcher) {
        return shadowOf(launcher).getNextStartedActivity();
    }

    /** Lays the list out so that its rows exist. */
    static void layout(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    static View row(RecyclerView list, int position) {
        layout(list);
        list.scrollToPosition(position);
        layout(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
