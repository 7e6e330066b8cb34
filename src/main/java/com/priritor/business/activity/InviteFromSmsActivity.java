/*
 * Lets the user pick phone contacts that have mobile numbers and send their names and numbers to
 * the server in one batch request. onCreate builds the list and its index side bar, then reads
 * contacts on a background task once READ_CONTACTS is granted. The filtered list goes to
 * CompareContactAsynTask along with handler, whose message fills contactList, the list the adapter
 * shares. Selection lives in the adapter, and each change refreshes the counter and the submit
 * button's enabled state. Submit opens a confirm dialog whose OK runs postServer, and a reply to
 * request id 35009 that carries a msg key closes the screen.
 */
package com.priritor.business.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.priritor.business.adapter.InviteFromSmsListAdapter;
import com.priritor.business.net.BatchToMsgListReq;
import com.zensarix.sdk.im.db.module.Contact;
import com.veldania.priritor.R;
import com.veldania.priritor.im.ac.IMBaseActivity;
import com.veldania.priritor.im.asyntask.CompareContactAsynTask;
import com.veldania.priritor.im.dialog.ImContactDialog;
import com.veldania.priritor.im.services.ImserviceHelp;
import com.veldania.priritor.im.view.AlphaSideBar;
import com.veldania.priritor.live.utils.SkinUtils;
import com.veldania.priritor.module.MobiContactEntity;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.IRequest;
import com.veldania.priritor.service.ZSAsyncTask;
import com.veldania.priritor.utils.FastDoubleCliceUtils;
import com.veldania.priritor.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 邀请朋友
 */
public class InviteFromSmsActivity extends IMBaseActivity implements View.OnClickListener{

    private ListView selectListView;
    private InviteFromSmsListAdapter inviteFromSmsListAdapter;
    /**
     * Same list instance the adapter was built with, so contacts appended in handler show after
     * notifyDataSetChanged, and a clicked position indexes it directly.
     */
    private ArrayList<Contact> contactList = new ArrayList<>();
    private TextView tvSubmit;
    private TextView tvSelectedMemberNum;
    private ImageView ivSelectAll;
    private TextView tvSelectNum;
    private TextView tvAllNum;
    /**
     * Confirm dialog built once in createDialog and reused for every submit.
     */
    private Dialog dialog;
    /**
     * Overlay added straight to the window in setSlideBar and handed to the side bar, so it must
     * be removed in onDestroy.
     */
    private TextView txtOverlay;
    private AlphaSideBar indexBar;
    /**
     * Filled by LoadPhoneContactsTask on its background thread and returned as the task result, so
     * the list onPostExecute receives is this same object.
     */
    private List<Contact> oldContact = new ArrayList<Contact>();
    private WindowManager mWindowManager;
    private ContentResolver resolver;
    private LoadPhoneContactsTask loadphonecontactstask;
    /**
     * Chooses the path in onPostExecute: when true the contacts go as JSON to ImserviceHelp,
     * otherwise to CompareContactAsynTask.
     */
    private boolean flag;





    /**
     * Request code matched in onRequestPermissionsResult to resume loading.
     */
    protected static final int REQUEST_READ_CONTACTS_ACCESS_PERMISSION = 10;

    public static void invoke(Context context) {
        Intent intent = new Intent(context, InviteFromSmsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before loadData, because the contact task ends in handler, which
        // writes to the adapter and tvAllNum set up there; createDialog only has to finish before
        // the first submit click.
        setContentView(R.layout.activity_invite_from_sms);
        resolver = getContentResolver();
        initView();
        loadData();
        createDialog();
    }

    public void onBackClick(View v) {
        finish();
    }

    private void initView() {
        // Progress stays up until the contacts arrive in handler, the permission is refused or its
        // rationale cancelled, or no contact is found.
        showProgress();
        inviteFromSmsListAdapter = new InviteFromSmsListAdapter(this, contactList);
        selectListView = (ListView) findView(R.id.select_list_view);
        selectListView.setAdapter(inviteFromSmsListAdapter);
        selectListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps straight into contactList because the adapter wraps that same
                // list; the adapter keeps the selection, and the counter and button are read back
                // from it.
                Contact item = contactList.get(position);
                inviteFromSmsListAdapter.select(item);
                tvSelectNum.setText(String.valueOf(inviteFromSmsListAdapter.getSelectNum()));
                updateLiveButtonStatus();
                inviteFromSmsListAdapter.notifyDataSetChanged();
            }
        });
        setSlideBar();
        findView(R.id.ll_select_all).setOnClickListener(this);
        tvSubmit = (TextView) findView(R.id.tv_submit);
        tvSubmit.setOnClickListener(this);
        // Runs before any contact loads, so the submit button starts disabled; tvSubmit and the
        // adapter must already exist at this point.
        updateLiveButtonStatus();
        ivSelectAll = (ImageView) findView(R.id.iv_select_all);
        tvSelectNum = (TextView) findView(R.id.tv_select_num);
        tvAllNum = (TextView) findView(R.id.tv_all_num);
    }

    private void loadData() {
        // Checks READ_CONTACTS on JELLY_BEAN and later, while older versions read contacts right
        // away; when not granted, loading resumes from onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                requestPermission(Manifest.permission.READ_CONTACTS, getString(R.string.tip_request_permission), REQUEST_READ_CONTACTS_ACCESS_PERMISSION);
            } else {
                getPhoneContacts();
            }
        } else {
            getPhoneContacts();
        }
    }

    private void getPhoneContacts() {
        loadphonecontactstask = new LoadPhoneContactsTask();
        loadphonecontactstask.execute();
    }

    /**
     * Two-button AlertDialog helper; a null listener leaves that button only closing the dialog.
     */
    protected void showAlertDialog(@Nullable String title, @Nullable String message, @Nullable DialogInterface.OnClickListener onPositiveButtonClickListener,
                                        @NonNull String positiveText, @Nullable DialogInterface.OnClickListener onNegativeButtonClickListener,
                                        @NonNull String negativeText) {
        android.support.v7.app.AlertDialog.Builder builder;
        builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(positiveText, onPositiveButtonClickListener);
        builder.setNegativeButton(negativeText, onNegativeButtonClickListener);
        builder.show();
    }

    @SuppressLint("NewApi")
	protected void requestPermission(final String permission, String rationale, final int requestCode) {
        // If the user refused before, explain first: OK asks again and Cancel drops the progress
        // since no load will follow; otherwise ask directly. Either way the answer arrives in
        // onRequestPermissionsResult.
        if (shouldShowRequestPermissionRationale(permission)) {
            showAlertDialog(getString(R.string.tip_request_permission), rationale,
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            requestPermissions(new String[]{permission}, requestCode);
                        }
                    }, getString(R.string.tip_ok), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dismissProgress();
                        }
                    }, getString(R.string.tip_cancel));
        } else {
            requestPermissions(new String[]{permission}, requestCode);
        }
    }

    private void setSlideBar() {
        indexBar = (AlphaSideBar) findViewById(R.id.sideBar);
        indexBar.setListView(selectListView);
        indexBar.setPaintColor();
        // Inflated with no parent because it lives in its own window rather than in the layout.
        txtOverlay = (TextView) LayoutInflater.from(this).inflate(R.layout.im_list_position, null);
        txtOverlay.setVisibility(View.INVISIBLE);
        indexBar.setTextView(txtOverlay);
        mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // A wrap-content application window that takes neither touches nor focus, so the overlay
        // never blocks the list beneath; TRANSLUCENT allows a see-through background.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        mWindowManager.addView(txtOverlay, lp);
    }

    /**
     * Enabled with the main color when at least one contact is picked, disabled with the disable
     * color otherwise; both shapes use the same value 5.
     */
    private void updateLiveButtonStatus() {
        boolean isSelected = checkIsSelected();
        if (isSelected) {
            tvSubmit.setBackground(SkinUtils.setNavigatorShape(SkinUtils.getMainColor(this), SkinUtils.getMainColor(this), 5));
            this.tvSubmit.setEnabled(true);
        } else {
            tvSubmit.setBackground(SkinUtils.setNavigatorShape(SkinUtils.getDisableColor(this), SkinUtils.getDisableColor(this), 5));
            this.tvSubmit.setEnabled(false);
        }
    }

    /**
     * 是否有选中的联系人
     */
    private boolean checkIsSelected() {
        return inviteFromSmsListAdapter.getSelectNum() != 0;
    }

    @Override
    public void onClick(View v) {
        // When isFastDoubleClick reports a rapid repeat, the tap is ignored, so select-all cannot
        // flip twice and the dialog cannot open twice from one double tap.
        if (FastDoubleCliceUtils.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.ll_select_all:
                // ivSelectAll's selected flag holds the toggle state: a tap on a selected icon
                // clears every selection, otherwise all are selected; the counter and submit
                // button then follow the adapter.
                if (ivSelectAll.isSelected()) {
                    ivSelectAll.setSelected(false);
                    inviteFromSmsListAdapter.cancelSelectAll();
                    ivSelectAll.setImageResource(R.drawable.icon_select_default);
                } else {
                    ivSelectAll.setSelected(true);
                    inviteFromSmsListAdapter.selectAll();
                    ivSelectAll.setImageResource(R.drawable.icon_selected);
                }
                updateLiveButtonStatus();
                tvSelectNum.setText(String.valueOf(inviteFromSmsListAdapter.getSelectNum()));
                break;
            case R.id.tv_submit:
                // The count is written into the dialog text each time before it shows, since the
                // same dialog is reused.
                tvSelectedMemberNum.setText(getResources().getString(R.string.tip_send_sms_to_server,inviteFromSmsListAdapter.getSelectNum()));
                dialog.show();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The overlay was added to the WindowManager, not the layout, so it has to be removed
        // here; the null checks cover a destroy before setSlideBar ran.
        if (txtOverlay != null && mWindowManager != null) {
            mWindowManager.removeViewImmediate(txtOverlay);
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,  @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_READ_CONTACTS_ACCESS_PERMISSION:
                // An empty grantResults counts as a refusal and only hides the progress.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getPhoneContacts();
                } else {
                    dismissProgress();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }



    private void postServer() {
        // Builds a JSON array of name and mobile objects from the adapter's selection, and a
        // JSONException skips only that contact. The array string is sent as the parameters of
        // request id 35009, whose outcome comes back in onHttpResponse or onHttpError.
        showProgress(getString(R.string.tip_invite_sms_sending));
        List<Contact> selectItems = inviteFromSmsListAdapter.getSelectItems();
        JSONArray jarray = new JSONArray();
        for(Contact contact : selectItems){
            JSONObject json = new JSONObject();
            try {
                json.put("name", contact.getNick_name());
                json.put("mobile", contact.getPhone());
                jarray.put(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        BatchToMsgListReq batchToMsgListReq = new BatchToMsgListReq(35009, this);
        batchToMsgListReq.setParams(jarray.toString());
        mMainHttp.doRequest(batchToMsgListReq);
    }

    /**
     * 发送短信前的对话框
     */
    private void createDialog() {
        dialog = new Dialog(this, R.style.dialog_alert_custom);
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.view_post_prompt, null);
        dialog.setContentView(contentView);
        View cancleView = contentView.findViewById(R.id.tv_cancel);

        cancleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        View okView = contentView.findViewById(R.id.tv_ok);
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss first; postServer then shows its own sending progress.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                postServer();
            }
        });

        tvSelectedMemberNum = (TextView) contentView.findViewById(R.id.tv_selected_member_num);
    }


    @Override
    public void onHttpError(IRequest request) {
        super.onHttpError(request);

        // Progress is hidden for any failed request, and only 35009 also shows the network error
        // toast.
        dismissProgress();
        switch (request.getmId()){
            case 35009:
                ToastUtil.show(this,getString(R.string.tip_net_error));
                break;
        }
    }

    @Override
    public void onHttpResponse(IRequest request) {
        super.onHttpResponse(request);
        dismissProgress();
        HttpJsonResponse jsonResponse = (HttpJsonResponse) request.getResponse();
        // Success is judged only by a msg key in the reply, and the screen then closes; a reply
        // without it just hides the progress and keeps the selection.
        if(request.getmId() == 35009){
            if(jsonResponse.json.has("msg")){
                ToastUtil.show(this,getString(R.string.tip_sms_send_success));
                finish();
            }
        }
    }
	
	/* 接收比对后的本地通讯录 */

    @SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            try {
                // Bound to the main thread's looper, since the field is created with the activity.
                // msg.obj must be a MobiContactEntity; when it is null the list stays as is, but
                // the total and progress are still updated. Contacts are appended, so a second
                // delivery adds to the list instead of replacing it.
                MobiContactEntity contactEntity  = (MobiContactEntity) msg.obj;
                if(contactEntity != null){
                    contactList.addAll(contactEntity.getContasts());
                    inviteFromSmsListAdapter.setAlphaIndex(contactEntity.getAlphaIndex());
                }
                tvAllNum.setText(String.valueOf(contactList.size()));
                inviteFromSmsListAdapter.notifyDataSetChanged();
                dismissProgress();
            }catch (Exception e){
                e.printStackTrace();
            }
        };
    };

    /* 异步获取本地通讯录 */
    public class LoadPhoneContactsTask extends ZSAsyncTask<Void, Void, List<Contact>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected List<Contact> doInBackground(Void... params) {
            Cursor phoneCursor = null;
            try {
                // Reads the name, number and sort_key of each phone row in sort_key order, and
                // that key is kept in local_order.
                phoneCursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[]{"display_name", "data1", "sort_key"}, null, null, "sort_key");
                phoneCursor.moveToFirst();
                while(phoneCursor.getCount() > phoneCursor.getPosition()) {
                    // Digits only, then the last 11 are kept: "+86 138-1234-5678" becomes
                    // "8613812345678", trimmed to "13812345678", which isMobileNO accepts. Rows
                    // that fail are skipped, so one person may yield several contacts or none.
                    String phoneNumber = phoneCursor.getString(phoneCursor.getColumnIndex("data1")).replaceAll("\\D","").replaceAll(" ","");
                    if(phoneNumber.length()>11){
                        phoneNumber = phoneNumber.substring(phoneNumber.length()-11,phoneNumber.length());
                    }
                    if(!isMobileNO(phoneNumber)) {
                        phoneCursor.moveToNext();
                        continue;
                    }
                    String nickName = phoneCursor.getString(phoneCursor.getColumnIndex("display_name"));
                    Contact contact = new Contact();
                    contact.setNick_name(nickName);
                    contact.setPhone(phoneNumber);
                    contact.setLocal_order(phoneCursor.getString(phoneCursor.getColumnIndex("sort_key")));
                    // Adds to the field rather than a local list, so the returned list is
                    // oldContact itself.
                    InviteFromSmsActivity.this.oldContact.add(contact);
                    phoneCursor.moveToNext();
                }
            } catch (Exception e) {
                Log.i("priritor3.5", " get phone contact fail" + e.getMessage());
            }finally{
                try{
                    if(phoneCursor != null && !phoneCursor.isClosed()) {
                        phoneCursor.close();
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
            return oldContact;
        }

        @Override
        protected void onPostExecute(List<Contact> filterdata) {
            super.onPostExecute(filterdata);
            try {
                // A non-empty list goes on for processing; an empty one, including after a failed
                // scan, hides the progress and shows a dialog whose positive button closes the
                // screen.
                if(filterdata != null && filterdata.size() > 0){
                    if(flag){

                        ImserviceHelp.getInstance().im_contacts_status(new Gson().toJson(filterdata));
                    }else{
                        // Passes oldContact, the same list as filterdata, together with handler,
                        // whose handleMessage expects a MobiContactEntity.
                        CompareContactAsynTask contactsAsynTask = new CompareContactAsynTask(oldContact,handler);
                        contactsAsynTask.execute(new ArrayList<Contact>());
                    }

                }else{
                    dismissProgress();
                    ImContactDialog.Builder builder = new ImContactDialog.Builder(InviteFromSmsActivity.this);
                    ImContactDialog.Builder.ImContactDialogInterface doCallCallBack = new ImContactDialog.Builder.ImContactDialogInterface() {

                        @Override
                        public void onClick(DialogInterface dialog, View view) {
                            InviteFromSmsActivity.this.finish();

                        }
                    };
                    builder.setPositiveButton(doCallCallBack);
                    ImContactDialog memberDialog = builder.create();
                    memberDialog.show();
                }
            }catch (Exception e){

            }
        }
    }

    /**
     * True only for exactly 11 digits that start with 1 followed by 3, 5, 6, 7, 8 or 9, since
     * matches needs the whole string: "13812345678" passes, while "12812345678" and "1381234567"
     * fail.
     */
    public static boolean isMobileNO(String mobiles) {

        Pattern p = Pattern
                .compile("[1][356789]\\d{9}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }
}
