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
import com.zensarix.sdk.im.db.dao.DaoSession;
import com.zensarix.sdk.im.db.helper.BaseDaoHelper;
import com.zensarix.sdk.im.db.module.Group;
import com.zensarix.sdk.im.db.module.GroupMembers;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

/** A signed-in owner (id 100) of group 500 with members 201..203 in the local IM database. */
final class ImTestSupport {

    static final long GROUP = 500;
    static final long ME = 100;

    private ImTestSupport() {
    }

    /** Fresh singletons for this test's application, the user signed in, the group stored. */
    static void signInWithGroup(String managerIds) throws Exception {
        ProgramHarness.startServer();
        ReflectionHelpers.setStaticField(ImserviceHelp.class, "instance", null);
        com.veldania.priritor.im.adapter.ChangeGroupMembersAdapter.selected.clear();
        com.veldania.priritor.im.adapter.ChangeGroupMembersAdapter.getSelected.clear();
        ReflectionHelpers.setStaticField(BaseDaoHelper.class, "daoMaster", null);
        ReflectionHelpers.setStaticField(BaseDaoHelper.class, "daoSession", null);
        ReflectionHelpers.setStaticField(SYUserManager.class, "instance", null);
        ReflectionHelpers.setStaticField(SYSharedPreferences.class, "instance", null);
        SYUserManager.getInstance().setUser(new Gson().fromJson(
                "{\"userId\":" + ME + ",\"userName\":\"me\",\"name\":\"Me\",\"userType\":\"0\",\"token\":\"tok-me\"}", User.class));
        DaoSession db = BaseDaoHelper.getDaoSession(MainApplication.getInstance());
        Group group = new Group();
        group.setGroup_id(GROUP);
        group.setGroup_nick_name("Tea friends");
        group.setOwner_id(ME);
        group.setManager_ids(managerIds);
        group.setAuditconf("5");
        group.setIsSilenced(false);
        db.getGroupDao().insert(group);
        member(db, ME, "Me", 1, "false");
        member(db, 201, "Anna", 0, "false");
        member(db, 202, "Bert", 0, "true"); // silenced
        member(db, 203, "Carl", 0, "false");
    }

    private static void member(DaoSession db, long id, String name, int owner, String silenced) {
        GroupMembers m = new GroupMembers();
        m.setGroup_id(GROUP);
        m.setMember_id(id);
        m.setNick_name(name);
        m.setMember_name(name);
        m.setIs_owner(owner);
        m.setIsSilenced(silenced);
        db.getGroupMembersDao().insert(m);
    }

    /**
     * Waits until the IM server answered the operation and returns what it received (the stand-in
     * echoes a JSON post as the body of its reply, which ImserviceHelp broadcasts). The store can't
     * be read back here: a GET of "op/joinGroupState" or "op/addGroupManager" counts as an add.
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
