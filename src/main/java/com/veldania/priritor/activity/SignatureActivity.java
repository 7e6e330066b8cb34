package com.veldania.priritor.activity;

import android.widget.EditText;
import android.widget.LinearLayout;

import com.veldania.priritor.module.User;
import com.veldania.priritor.net.personal.UserRepairInfo;

/**
 * Changes the signature of the logged-in user.
 */
public class SignatureActivity extends UserInfoEditActivity {

    private EditText mSignature;

    public SignatureActivity() {
        super("个性签名", null);
    }

    @Override
    protected void addFields(LinearLayout content) {
        mSignature = addTextField(content, mUser == null ? null : mUser.signature());
        mSignature.setMinLines(3);
    }

    @Override
    protected boolean putValue(UserRepairInfo request, String token) {
        request.setParams(token, null, null, null, mSignature.getText().toString().trim());
        return true;
    }

    @Override
    protected void applyTo(User user) {
        // User has no signature setter: the new signature shows once the user is loaded again.
    }
}
