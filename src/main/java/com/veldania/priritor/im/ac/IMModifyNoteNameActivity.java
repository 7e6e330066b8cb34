/*
 * Loads the contact for the uid from the IM database to fill the field. On save, the trimmed name
 * goes to three places: the local contact row through its DAO, the server through a remark user
 * operation, and the activity result. When no contact is found, only the local update is skipped.
 */
package com.veldania.priritor.im.ac;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.veldania.priritor.R;
import com.veldania.priritor.im.services.ImserviceHelp;
import com.veldania.priritor.im.util.IMApi;
import com.zensarix.sdk.im.db.helper.BaseDaoHelper;
import com.zensarix.sdk.im.db.module.Contact;

/**
 * Edits the remark name of a friend (extra "uid"): saving stores it on the contact, sends it to the
 * IM server and hands it back as the result (extra "ImModifyNoteName").
 */
public class IMModifyNoteNameActivity extends IMBaseActivity {

    public static final String KEY_UID = "uid";
    public static final String RESULT_NAME = "ImModifyNoteName";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_im_modify_note_name);
        // A missing uid extra reads as 0, and that 0 is passed unchanged to the lookup and the
        // server call.
        final long uid = getIntent().getLongExtra(KEY_UID, 0L);
        final Contact contact = ImserviceHelp.getInstance().db_getContactById(uid);
        final EditText input = findView(R.id.im_note_name_edit);
        if (contact != null && contact.getComment_name() != null) {
            input.setText(contact.getComment_name());
            // Puts the cursor after the existing name so that typing adds to it.
            input.setSelection(input.getText().length());
        }
        findViewById(R.id.btn_group_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.im_note_name_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is trimmed, so a name of only spaces becomes an empty string, which is
                // still saved and sent.
                String name = input.getText().toString().trim();
                if (contact != null) {
                    contact.setComment_name(name);
                    BaseDaoHelper.getDaoSession(IMModifyNoteNameActivity.this).getContactDao().update(contact);
                }
                // This is sent whether or not a local contact row existed.
                ImserviceHelp.getInstance().im_userOp(IMApi.USER_OP_REMARK, uid, null, null, name);
                setResult(RESULT_OK, new Intent().putExtra(RESULT_NAME, name));
                finish();
            }
        });
    }
}
