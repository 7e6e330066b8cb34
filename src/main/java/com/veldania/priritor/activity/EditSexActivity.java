/*
 * Edits the user's sex with two radio buttons. The second button is checked when the user's sex is
 * 1; otherwise, including when there is no user, the first is checked. On save, 0 or 1 and the
 * token are added as request params. The same value is kept in mNewSex for applyTo.
 */
package com.veldania.priritor.activity;

import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.veldania.priritor.R;
import com.veldania.priritor.module.User;
import com.veldania.priritor.net.personal.UserRepairInfo;

/**
 * Changes the user's sex: 0 male, 1 female. Extra "EditSexActivity.USER": the user.
 */
public class EditSexActivity extends UserInfoEditActivity {

    private RadioButton mFemale;
    private int mNewSex;

    public EditSexActivity() {
        super("性别", "EditSexActivity.USER");
    }

    @Override
    protected void addFields(LinearLayout content) {
        // The buttons get no ids here. RadioGroup gives ids to children added without one, so
        // check() below must come after the addView calls.
        RadioGroup group = new RadioGroup(this);
        RadioButton male = new RadioButton(this);
        male.setText(R.string.my_info_sex_male);
        mFemale = new RadioButton(this);
        mFemale.setText(R.string.my_info_sex_female);
        group.addView(male);
        group.addView(mFemale);
        group.check(mUser != null && mUser.getSex() == 1 ? mFemale.getId() : male.getId());
        content.addView(group);
    }

    @Override
    protected boolean putValue(UserRepairInfo request, String token) {
        // Any state other than the second button being checked sends 0.
        mNewSex = mFemale.isChecked() ? 1 : 0;
        request.addParams("token", token);
        request.addParams("sex", String.valueOf(mNewSex));
        // Never refuses, since the group always has one button checked.
        return true;
    }

    @Override
    protected void applyTo(User user) {
        // Uses the value set in the last putValue.
        user.setSex(mNewSex);
    }
}
