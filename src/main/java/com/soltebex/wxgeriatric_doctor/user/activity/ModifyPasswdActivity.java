/*
 * Screen for changing the signed-in user's password. The button reads the old and new entries and
 * lets PasswordValidator decide whether the three fields are acceptable; only then does it ask
 * UserManager to update the password. A success shows a toast and closes the screen. A failure
 * either reports a network problem or is passed to the base activity's handleError. All wiring
 * happens in initView, so the bound views must already be set when it runs.
 */
package com.soltebex.wxgeriatric_doctor.user.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;

import com.soltebex.txutils.UserManager;
import com.soltebex.txutils.network.callback.ContextAwareCallback;
import com.soltebex.txutils.network.exception.TxException;
import com.soltebex.txutils.network.model.HttpResult;
import com.soltebex.txutils.util.ToastUtil;
import com.soltebex.wxgeriatric_doctor.R;
import com.soltebex.wxgeriatric_doctor.common.util.PasswordValidator;
import com.soltebex.wxgeriatric_doctor.common.util.TextSizeManager;
import com.soltebex.wxgeriatric_doctor.common.activity.mBaseTxTitleActivity;

public class ModifyPasswdActivity extends mBaseTxTitleActivity {


    @BindView(R.id.et_old_pass)
    EditText mEtOldPass;
    @BindView(R.id.et_new_pass)
    EditText mEtNewPass;
    @BindView(R.id.et_new_pass_confirm)
    EditText mEtNewPassConfirm;
    @BindView(R.id.btn_change)
    Button mBtnChange;

    @Override
    protected String getTitleText() {
        return getString(R.string.title_activity_modify_passwd);
    }

    @Override
    public void initView() {
        // Each input and the button get the size TextSizeManager currently holds, so the whole
        // form follows one text-size setting.
        TextSizeManager.getInstance().applyCurrentSize(mEtOldPass);
        TextSizeManager.getInstance().applyCurrentSize(mEtNewPass);
        TextSizeManager.getInstance().applyCurrentSize(mEtNewPassConfirm);
        TextSizeManager.getInstance().applyCurrentSize(mBtnChange);

        mBtnChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both values are read before validation. The confirmation field goes only to the
                // validator and is never sent.
                String oldPass = mEtOldPass.getText().toString();
                String newPass = mEtNewPass.getText().toString();

                if (!PasswordValidator.validatePasswordChange(ModifyPasswdActivity.this, mEtOldPass, mEtNewPass, mEtNewPassConfirm))
                    return;

                UserManager.getInstance().updatePassword(oldPass, newPass, new ContextAwareCallback<HttpResult>(ModifyPasswdActivity.this) {
                    @Override
                    public void onSuccess(HttpResult result) {
                        showToast(R.string.change_success);
                        finish();
                    }

                    @Override
                    public void onError(TxException e) {
                        // A result code of 0 is treated as a network failure and shown as a
                        // check-network toast; any other code goes to handleError.
                        if (e.getResultCode() == 0) {
                            ToastUtil.show(getString(R.string.please_check_network));
                        } else {
                            handleError(e);
                        }
                    }
                });
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_modify_passwd;
    }

    @Override
    public void initData() {

    }

}
