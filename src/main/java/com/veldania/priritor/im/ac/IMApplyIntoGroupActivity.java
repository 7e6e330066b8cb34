/*
 * Lists the join-group applications held in the local store for one group and opens a detail
 * screen for each, choosing the invitation view for mode 1 and the application view otherwise. The
 * list is reloaded in onResume and whenever an ACTION_MSG broadcast arrives; the receiver is
 * registered in onCreate and unregistered in onDestroy. "Clear all" asks for confirmation, then
 * deletes the group's applications and the member records of every request id from the last
 * refresh, and closes the screen.
 */
package com.veldania.priritor.im.ac;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zensarix.sdk.BroadcastUtil;
import com.zensarix.sdk.im.db.module.JoinGroupApply;
import com.veldania.priritor.R;
import com.veldania.priritor.im.adapter.IMApplyIntoGroupAdapter;
import com.veldania.priritor.im.services.ImserviceHelp;
import com.veldania.priritor.im.util.ItemTouchListener;
import com.veldania.priritor.view.YDYCommenDialog;

import java.util.ArrayList;
import java.util.List;

public class IMApplyIntoGroupActivity extends IMBaseActivity implements View.OnClickListener{
    private RecyclerView mListView;
    private ImageButton btn_back;
    private TextView title,clear;
    private long groupId;
    private static final String EXTRA_GROUPID = "EXTRA_GROUPID";
    /**
     * Shared with the adapter, which is given this same list; refresh refills it in place.
     */
    private List<JoinGroupApply> mList = new ArrayList<>();
    private IMApplyIntoGroupAdapter adapter;
    public ImserviceHelp service = ImserviceHelp.getInstance();
    private YDYCommenDialog dialog;
    /**
     * Request ids gathered in refresh alongside mList; deleteApply uses them to clear each
     * request's member records.
     */
    private List<Long> reqIdList = new ArrayList<>();
    public static void invoke(Context context, long groupId){
        Intent intent = new Intent(context, IMApplyIntoGroupActivity.class);
        intent.putExtra(EXTRA_GROUPID, groupId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_im_apply_group);
        // Registered before the views exist; the receiver is called on the main thread, which is
        // busy in onCreate, so refresh cannot run before initView has built the adapter.
        registerReceiver();
        initView();
        initListener();
    }

    private void initListener() {
        btn_back.setOnClickListener(this);
        clear.setOnClickListener(this);
        adapter.addOnClickListener(new ItemTouchListener() {
            @Override
            public void itemOnClick(View view, int position) {
                JoinGroupApply apply = mList.get(position);
                boolean isDeal = false;
                try{
                    // Defaults to false when reading the flag throws, so such an application opens
                    // as not yet handled.
                    isDeal = Boolean.valueOf(apply.getIsDeal());

                }catch (Exception e){
                    e.printStackTrace();
                }

                // mode 1: 邀请入群
                if(apply.getMode()== 1) {
                    IMGroupInvitationDetailsActivity.invoke(IMApplyIntoGroupActivity.this, apply,isDeal);
                } else{
                    IMGroupApplyDetailsActivity.invoke(IMApplyIntoGroupActivity.this,apply,isDeal);
                }
            }
        });
    }

    private void initView() {
        groupId = getIntent().getLongExtra(EXTRA_GROUPID, 0l);
        btn_back = (ImageButton) findView(R.id.btn_group_back);
        title = (TextView) findViewById(R.id.title_group_name);
        title.setText("入群申请");
        titleBarBgColorConfigure(R.id.rl_layout);
        titleBarTextColorConfigure(title);

        clear = (TextView) findView(R.id.title_group_save);
        clear.setVisibility(View.VISIBLE);
        clear.setText("全部清除");
        clear.setTextColor(getResources().getColor(R.color.black_202020));
        clear.setBackgroundResource(0);
        mListView = (RecyclerView) findView(R.id.im_apply_group);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        mListView.setLayoutManager(llm);
        adapter = new IMApplyIntoGroupAdapter(this,mList);
        mListView.setAdapter(adapter);

    }
    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume picks up applications a detail screen handled while this one
        // was in the background.
        refresh();
    }

    private void refresh() {
        mList.clear();
        reqIdList.clear();
        // Rebuilds both lists from the store; an application is added to mList before its request
        // id is parsed, so one whose id fails Long.valueOf stays listed but is skipped when member
        // records are cleared.
        for (JoinGroupApply group : service.db_joinGroupApplyFindAll(groupId)){
            try{
                mList.add(group);
                reqIdList.add(Long.valueOf(group.getReqId()));
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        adapter.setData(mList);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.btn_group_back:
                finishAnimation(this);
                break;
            case R.id.title_group_save:
                deleteApply();
                break;
        }
    }

    /**
     * Asks for confirmation before deleting, so only the OK button touches the store.
     */
    private void deleteApply() {
        if(dialog != null)
            dialog.dismiss();
        dialog = new YDYCommenDialog(this, R.layout.ydy_tips_dialog,null);
        dialog.show();
        TextView tv_title = (TextView) dialog.findView(R.id.im_dialog_title);
        Button bt_cancel = (Button) dialog.findView(R.id.im_dialog_cancel);
        Button bt_ok = (Button) dialog.findView(R.id.im_dialog_ok);
        tv_title.setText("是否清除全部入群申请记录？");
        bt_cancel.setText("取消");
        bt_ok.setText("确定");
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes the group's applications first, then the member records of each request
                // id from the last refresh.
                service.db_clearJoinGroupApply(groupId);
                for(Long reqId : reqIdList){
                    service.db_clearApplyMembers(reqId);
                }
                // Empties the shown list at once, since the screen closes right after without
                // another refresh.
                mList.clear();
                adapter.notifyDataSetChanged();
                dialog.dismiss();
                finishAnimation(IMApplyIntoGroupActivity.this);
            }
        });
    }
    /**
     * Reloads the list on any ACTION_MSG broadcast, whatever its data extra, and keeps working
     * while the screen is paused, as it stays registered until onDestroy.
     */
    BroadcastReceiver chatMsgReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("priritor3.5","onReceive: "+intent.getStringExtra("data"));
            final String action = intent.getAction();
            if (BroadcastUtil.ACTION_MSG.equals(action)) {
                IMApplyIntoGroupActivity.this.refresh();
            }
        }
    };

    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastUtil.ACTION_MSG);
        registerReceiver(chatMsgReceiver, filter);
    }
    @Override
    protected void onDestroy() {
        // Unregisters the receiver registered in onCreate so it stops calling refresh once the
        // screen is gone.
        super.onDestroy();
        if (chatMsgReceiver != null) {
            unregisterReceiver(chatMsgReceiver);
        }
    }
}
