package com.elratix.car.main.user.register;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.elratix.car.R;
import com.elratix.car.main.user.register.commonRegister.CommonRgActivity;
import com.elratix.car.main.user.register.insideRegister.InsideRgActivity;
import com.elratix.car.main.user.register.presonRegister.PresonRgActivity;
import com.elratix.car.mvp.BaseMVPActivity;

/**
 * 用于展示注册的类型
 */
public class RegisterActivity extends BaseMVPActivity
        implements View.OnClickListener {
    /**
     * Lets the user pick one of three registration kinds and passes the result back to the caller.
     * openId, type and phone come from the starting intent and are forwarded unchanged to the
     * chosen registration screen under request code 1001. On RESULT_OK, the phone and password
     * from the reply, plus this screen's own openId, are returned in its own intent. LoginActivity
     * reads that intent to log in.
     */
    private String openId="";
    private String type="";
    private String phone="";
    @Override
    public void setContentView() {
        setContentView(R.layout.activity_user_register);
    }

    @Override
    public void initViews() {
        TextView mTvTitle = getView(R.id.mTvTitle);
        mTvTitle.setText("用户注册");
    }

    @Override
    public void initData() {
        openId = getIntent().getStringExtra("openId");
        type=getIntent().getStringExtra("type");
        phone=getIntent().getStringExtra("phone");
        // Missing extras become "" so every child screen and the returned openId get a non-null
        // string. LoginActivity starts this screen with no extras, so all three end up as "".
        if(type==null){
            type="";
        }
        if(openId == null){
            openId="";
        }
        if(phone == null){
            phone="";
        }
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void onClick(View view) {
        // The three registration options differ only in their target class. Each forwards the same
        // three extras with request code 1001.
        switch (view.getId()) {
            case R.id.mIvTitleBack:
                finish();
                break;
            case R.id.mLayPerson:
                Intent presonIntent=new Intent(mContext, PresonRgActivity.class);
                presonIntent.putExtra("openId",openId);
                presonIntent.putExtra("type",type);
                presonIntent.putExtra("phone",phone);
                startActivityForResult(presonIntent, 1001);
                break;
            case R.id.mLayCommon:
                Intent commonRgIntent=new Intent(mContext, CommonRgActivity.class);
                commonRgIntent.putExtra("openId",openId);
                commonRgIntent.putExtra("type",type);
                commonRgIntent.putExtra("phone",phone);
                startActivityForResult(commonRgIntent, 1001);
                break;
            case R.id.mLayInside:
                Intent insideRgIntent=new Intent(mContext, InsideRgActivity.class);
                insideRgIntent.putExtra("openId",openId);
                insideRgIntent.putExtra("type",type);
                insideRgIntent.putExtra("phone",phone);
                startActivityForResult(insideRgIntent, 1001);
                break;
            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001) {
            if (resultCode == RESULT_OK) {
                // The starting intent is reused to carry the result. openId is this screen's own
                // value, not the child's. Other result codes are ignored, and the screen stays
                // open.
                Intent intent=getIntent();
                intent.putExtra("phone",data.getStringExtra("phone"));
                intent.putExtra("password",data.getStringExtra("password"));
                intent.putExtra("openId",openId);
                setResult(RESULT_OK,intent);
                finish();
            }
        }
    }

}
