/*
 * Edits the user's nickname in a single-line text field preset to the current name. On save, the
 * field is trimmed, checked for emptiness and put into the request, and the result is stored in
 * mNewName. applyTo writes mNewName onto the user, so it relies on putValue having run first.
 */
package com.veldania.priritor.activity;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.veldania.priritor.module.User;
import com.veldania.priritor.net.personal.UserRepairInfo;
import com.veldania.priritor.ui.PririTorToast;

/**
 * Changes the user's nickname. Extra "EditNickNameActivity.USER": the user.
 */
public class EditNickNameActivity extends UserInfoEditActivity {

    private EditText mName;
    private String mNewName;

    public EditNickNameActivity() {
        super("修改昵称", "EditNickNameActivity.USER");
    }

    @Override
    protected void addFields(LinearLayout content) {
        // With no user, the field gets null as its initial text.
        mName = addTextField(content, mUser == null ? null : mUser.name());
        mName.setSingleLine(true);
    }

    @Override
    protected boolean putValue(UserRepairInfo request, String token) {
        // Trimmed, so a name of only spaces counts as empty and is refused with a toast.
        mNewName = mName.getText().toString().trim();
        if (TextUtils.isEmpty(mNewName)) {
            PririTorToast.makeText(this, "昵称不能为空", PririTorToast.LENGTH_SHORT).show();
            return false;
        }
        // Only the third value is set, to the new name. The token goes first and the other values
        // are null.
        request.setParams(token, null, mNewName, null, null);
        return true;
    }

    @Override
    protected void applyTo(User user) {
        // Stores the name read in the last putValue.
        user.name_$eq(mNewName);
    }
}
