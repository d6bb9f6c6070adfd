/*
 * Collects a phone number and starts ForgetStepTwoActivity with it under the "phone" extra, but
 * only once the field is non-empty and AssimilateUtils.machPhoneNum accepts the text. Otherwise a
 * toast is shown and the screen stays put. It uses the register step-one layout, so both flows
 * share the et_phone and btn_next views.
 */
package com.ralnenor.assistchat.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ralnenor.assistchat.R;
import com.ralnenor.assistchat.account.base.AccountBaseActivity;
import com.ralnenor.assistchat.utils.AssimilateUtils;

public class ForgetStepOneActivity extends AccountBaseActivity {
    private EditText mPhone;
    private Button mNext;
    private boolean mMachPhoneNum;

 
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_step_one);

        mPhone = (EditText)findViewById(R.id.et_phone);
        mNext = (Button)findViewById(R.id.btn_next);

        mNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Empty input is caught first, so machPhoneNum is only ever called on non-empty
                // text.
                if(mPhone.getText().length() == 0){
                    Toast.makeText(ForgetStepOneActivity.this,"请输入手机号",Toast.LENGTH_SHORT).show();
                }else {
                    // The result is stored in a field, but it is read only within this same click.
                    mMachPhoneNum = AssimilateUtils.machPhoneNum(mPhone.getText().toString());
                    if(mMachPhoneNum == true)
                    {
                        Intent intent = new Intent(ForgetStepOneActivity.this,ForgetStepTwoActivity.class);
                        // The text is read again here rather than reused. The key "phone" must
                        // match the one ForgetStepTwoActivity passes to getStringExtra.
                        intent.putExtra("phone", mPhone.getText().toString());
                        startActivity(intent);
                    }
                    else {
                        Toast.makeText(ForgetStepOneActivity.this,"请输入正确的手机号",Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });
    }

    /**
     * 初始化控件
     */
    @Override
    protected void initWidget() {
        super.initWidget();
        // Repeats the lookups onCreate already makes for the same two ids.
        mPhone = (EditText)findViewById(R.id.et_phone);
        mNext = (Button)findViewById(R.id.btn_next);
    }

    @Override
    protected void initData() {
        super.initData();

    }

}
