/*
 * Shows a dialog that lists the groups tied to one live session, lets the user join or leave each
 * one, and opens a group when its row is tapped. checkIsGroupMember fetches the list for liveId
 * and the current user, then refills dataList in place. It refreshes the adapter that shares that
 * list. Each row's button sends an add or remove request and, on success, flips that item's join
 * status and redraws. A row tap closes the dialog and hands LiveServicesHelper an intent chosen by
 * join type. Network calls go through OKhttpHelper, and their results arrive in IRequst callbacks.
 */
package com.veldania.priritor.live.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.uil.ZSImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.veldania.priritor.live.R;
import com.veldania.priritor.live.adapters.BaseAdapter;
import com.veldania.priritor.live.model.JoinGroupListInfo;
import com.veldania.priritor.live.net.BaseRequst;
import com.veldania.priritor.live.net.IRequst;
import com.veldania.priritor.live.net.req.AddGroupRequest;
import com.veldania.priritor.live.net.req.CheckMemberIsGroupRequest;
import com.veldania.priritor.live.net.req.RemoveGroupRequest;
import com.veldania.priritor.live.net.resp.CheckMemberGroupResp;
import com.veldania.priritor.live.presenters.LiveServicesHelper;
import com.veldania.priritor.live.presenters.OKhttpHelper;

import java.util.ArrayList;
import java.util.List;

public class LivingJoinGroupDialog {
    private Dialog joinGroupDialog;
    /**
     * The adapter holds this same list, so it is cleared and refilled rather than replaced.
     */
    private List<JoinGroupListInfo> dataList = new ArrayList<>();
    private JoinGroupListAdapter joinGroupListAdapter;
    private Activity context;
    /**
     * Passed to Long.valueOf when querying groups, so a non-numeric value makes the query throw
     * NumberFormatException.
     */
    private String liveId;

    public LivingJoinGroupDialog(Activity context, String liveId) {
        this.context = context;
        this.liveId = liveId;
        // The dialog and adapter exist from construction on, so hideDialog and isShowing can be
        // called at any time afterwards.
        initDialog();
    }

    private void initDialog() {
        joinGroupDialog = new Dialog(context, R.style.live_dialog_style);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_view_join_group_list, null);
        joinGroupDialog.setContentView(view);
        initView(view);
    }

    public void showDialog() {
        // Every show starts a fresh query. The dialog appears at once with the old rows, and the
        // list updates when the response arrives.
        getData();
        if (joinGroupDialog == null) {
            return;
        }
        if (!joinGroupDialog.isShowing()) {
            joinGroupDialog.show();
        }
    }

    public void hideDialog() {
        if (joinGroupDialog.isShowing()) {
            joinGroupDialog.dismiss();
        }
    }

    public boolean isShowing() {
        return joinGroupDialog.isShowing();
    }

    /**
     * Binds the list to the adapter, handles row taps, and starts the first load, so one query
     * runs at construction and another on each showDialog.
     */
    public void initView(View view) {
        ListView groupListView = (ListView) view.findViewById(R.id.group_list_view);
        joinGroupListAdapter = new JoinGroupListAdapter(context, dataList);
        groupListView.setAdapter(joinGroupListAdapter);
        groupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog is closed before anything else happens, so a later jump or failed
                // join happens with the dialog already gone.
                hideDialog();
                final JoinGroupListInfo joinGroupListInfo = dataList.get(position);
                // Types 1 and 2 jump straight away. For type 3, a status of 0 sends a join first
                // and jumps only when it succeeds; a failed join ends with no jump and no message.
                // Any other type only closes the dialog.
                if (joinGroupListInfo.getJoinType() == 1) {
                    jumpPage(joinGroupListInfo);
                } else if (joinGroupListInfo.getJoinType() == 2) {
                    jumpPage(joinGroupListInfo);
                } else if (joinGroupListInfo.getJoinType() == 3) {
                    // 尚未加入时先加入该群组，成功后再跳转
                    if (joinGroupListInfo.getJoinStatus() == 0) {
                        addGroupMember("", "", joinGroupListInfo.getGroupId(), 3, new IRequst() {
                            @Override
                            public void onHttpResponse(BaseRequst requst) {
                                jumpPage(joinGroupListInfo);
                            }

                            @Override
                            public void onHttpError(BaseRequst requst) {

                            }
                        });
                    } else {
                        jumpPage(joinGroupListInfo);
                    }

                }
            }
        });
        getData();
    }

    /**
     * Sets the intent's action and extra keys from the join type and hands it to
     * LiveServicesHelper.jumpMainProPage. A type outside 1 to 3 sends an intent with no action and
     * no extras.
     */
    private void jumpPage(JoinGroupListInfo joinGroupListInfo) {
        Intent intent = new Intent();
        if (joinGroupListInfo.getJoinType() == 1) {
            intent.setAction("live_jump_page_circleofinterest");
            intent.putExtra("interest_id", joinGroupListInfo.getGroupId());
            intent.putExtra("interest_name", joinGroupListInfo.getGroupName());
        } else if (joinGroupListInfo.getJoinType() == 2) {
            intent.setAction("live_jump_page_communication");
            intent.putExtra("communication_id", joinGroupListInfo.getGroupId());
        } else if (joinGroupListInfo.getJoinType() == 3) {
            intent.setAction("live_jump_page_group_chat");
            intent.putExtra("group_id", joinGroupListInfo.getGroupId());
        }
        LiveServicesHelper.jumpMainProPage(intent);
    }

    /**
     * Binds one row per JoinGroupListInfo through the shared BaseAdapter; the four view fields are
     * overwritten on each bind, so they hold the views of the row bound last.
     */
    private class JoinGroupListAdapter extends BaseAdapter<JoinGroupListInfo> {
        private ImageView ivGroupHeaderIcon;
        private TextView tvGroupName;
        private ImageView ivGroupOpt;
        private LinearLayout llGroupOpt;

        public JoinGroupListAdapter(Context context, List<JoinGroupListInfo> dataList) {
            super(context, dataList);
        }

        @Override
        protected int getViewLayoutId() {
            return R.layout.item_living_join_group_dialog;
        }

        @Override
        protected void initData(ViewHolder holder, final JoinGroupListInfo data, int position) {
            ivGroupHeaderIcon = (ImageView) holder.getView(R.id.iv_group_header_icon);
            // Loads the group avatar with ImageLoader, using options from
            // ZSImageOptions.getConfigCorner built with default_head.
            ImageLoader.getInstance().displayImage(data.getGroupHeadIconUrl(), ivGroupHeaderIcon, ZSImageOptions.getConfigCorner(context, R.drawable.default_head).hierarchy);

            tvGroupName = (TextView) holder.getView(R.id.tv_group_name);
            ivGroupOpt = (ImageView) holder.getView(R.id.iv_group_opt);
            llGroupOpt = (LinearLayout) holder.getView(R.id.ll_group_opt);
            tvGroupName.setText(data.getGroupName());

            // A status of 0 sends a join request, and any other status sends a leave request. On
            // success the item's status is flipped and the list redrawn. On failure a short toast
            // reports the failed join or leave, and the status stays as it was.
            llGroupOpt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (data.getJoinStatus() == 0) {
                        if (data.getJoinType() == 1) {
                            // The id goes in the argument slot that matches the type: first for
                            // type 1, second for type 2, third for type 3, with the other two
                            // empty.
                            addGroupMember(data.getGroupId(), "", "", 1, new IRequst() {
                                @Override
                                public void onHttpResponse(BaseRequst requst) {
                                    ivGroupOpt.setImageResource(R.drawable.icon_added_group);
                                    // The status is changed on the data object itself, so later
                                    // binds and later taps of this button see the new state.
                                    data.setJoinStatus(1);
                                    notifyDataSetChanged();
                                }

                                @Override
                                public void onHttpError(BaseRequst requst) {
                                    Toast.makeText(context, "加入失败", Toast.LENGTH_SHORT).show();
                                }
                            });
                        } else if (data.getJoinType() == 2) {
                            addGroupMember("", data.getGroupId(), "", 2, new IRequst() {
                                @Override
                                public void onHttpResponse(BaseRequst requst) {
                                    ivGroupOpt.setImageResource(R.drawable.icon_added_group);
                                    data.setJoinStatus(1);
                                    notifyDataSetChanged();
                                }

                                @Override
                                public void onHttpError(BaseRequst requst) {
                                    Toast.makeText(context, "加入失败", Toast.LENGTH_SHORT).show();
                                }
                            });
                        } else if (data.getJoinType() == 3) {
                            addGroupMember("", "", data.getGroupId(), 3, new IRequst() {
                                @Override
                                public void onHttpResponse(BaseRequst requst) {
                                    ivGroupOpt.setImageResource(R.drawable.icon_added_group);
                                    data.setJoinStatus(1);
                                    notifyDataSetChanged();
                                }

                                @Override
                                public void onHttpError(BaseRequst requst) {
                                    Toast.makeText(context, "加入失败", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    } else {
                        // Leave requests put the id in the same per-type slot as join requests.
                        if (data.getJoinType() == 1) {
                            removeGroupMember(data.getGroupId(), "", "", 1, new IRequst() {
                                @Override
                                public void onHttpResponse(BaseRequst requst) {
                                    ivGroupOpt.setImageResource(R.drawable.icon_add_group);
                                    data.setJoinStatus(0);
                                    notifyDataSetChanged();
                                }

                                @Override
                                public void onHttpError(BaseRequst requst) {
                                    Toast.makeText(context, "退出失败", Toast.LENGTH_SHORT).show();
                                }
                            });
                        } else if (data.getJoinType() == 2) {
                            removeGroupMember("", data.getGroupId(), "", 2, new IRequst() {
                                @Override
                                public void onHttpResponse(BaseRequst requst) {
                                    ivGroupOpt.setImageResource(R.drawable.icon_add_group);
                                    data.setJoinStatus(0);
                                    notifyDataSetChanged();
                                }

                                @Override
                                public void onHttpError(BaseRequst requst) {
                                    Toast.makeText(context, "退出失败", Toast.LENGTH_SHORT).show();
                                }
                            });
                        } else if (data.getJoinType() == 3) {
                            removeGroupMember("", "", data.getGroupId(), 3, new IRequst() {
                                @Override
                                public void onHttpResponse(BaseRequst requst) {
                                    ivGroupOpt.setImageResource(R.drawable.icon_add_group);
                                    data.setJoinStatus(0);
                                    notifyDataSetChanged();
                                }

                                @Override
                                public void onHttpError(BaseRequst requst) {
                                    Toast.makeText(context, "退出失败", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                }
            });
            // The icon is set from each item's status on every bind, so notifyDataSetChanged after
            // a status change redraws the right icon.
            if (data.getJoinStatus() == 0) {
                ivGroupOpt.setImageResource(R.drawable.icon_add_group);
            } else {
                ivGroupOpt.setImageResource(R.drawable.icon_added_group);
            }

        }
    }

    /**
     * Loading the list means only the membership query; it carries no paging or filter.
     */
    private void getData() {
        checkIsGroupMember();
    }

    /**
     * 查询用户是否加入该直播的群组
     *
     */

    public void checkIsGroupMember() {
        CheckMemberIsGroupRequest checkMemberIsGroupRequest = new CheckMemberIsGroupRequest(10045, new IRequst() {
            @Override
            public void onHttpResponse(BaseRequst requst) {
                // Clearing first means a repeated query replaces the rows instead of appending; an
                // error leaves the old rows in place.
                dataList.clear();
                CheckMemberGroupResp baseResponse = (CheckMemberGroupResp) requst.getBaseResponse();
                List<JoinGroupListInfo> joinGroupListInfos = baseResponse.getJoinGroupListInfos();
                dataList.addAll(joinGroupListInfos);
                joinGroupListAdapter.notifyDataSetChanged();
            }

            @Override
            public void onHttpError(BaseRequst requst) {

            }
        });
        // Queries by the numeric live id and the current user id taken from LiveServicesHelper.
        checkMemberIsGroupRequest.setParams(Long.valueOf(liveId), LiveServicesHelper.getUserId());
        OKhttpHelper.getInstance().doRequest(context, checkMemberIsGroupRequest);

    }

    /**
     * 注册加入该群组
     *
     */
    public void addGroupMember(String interestId, String communicationId, String groupId, int joinType, IRequst iRequst) {
        // Callers in this class fill only the id that matches joinType. Success and failure go to
        // the caller's IRequst, which decides what to update.
        AddGroupRequest addGroupRequest = new AddGroupRequest(10046, iRequst);
        addGroupRequest.setParams(interestId, communicationId, groupId, joinType);
        OKhttpHelper.getInstance().doRequest(context, addGroupRequest);

    }

    /**
     * 注册取消该群组
     *
     */
    public void removeGroupMember(String interestId, String communicationId, String groupId, int joinType, IRequst iRequst) {
        // Works the same way as addGroupMember but sends a remove request; the caller's IRequst
        // again handles the outcome.
        RemoveGroupRequest removeGroupRequest = new RemoveGroupRequest(10047, iRequst);
        removeGroupRequest.setParams(interestId, communicationId, groupId, joinType);
        OKhttpHelper.getInstance().doRequest(context, removeGroupRequest);
    }

}
