/*
 * Drives the login screen, where the user either enters a phone number and password or signs in
 * through WeChat, QQ or Sina using the UMeng share SDK, and hands both to the presenter. Password
 * login ends in login(), which closes the screen. OAuth login ends in getTUserByOpenID, which
 * either saves the user or sends an unregistered account to verification. Registration and
 * verification replies both come back to onActivityResult under request code 1001 and are replayed
 * as a login. When started with isReload, a successful login finishes the MyWebViewActivity held
 * in its static field and starts a new one with the passed url.
 */
package com.elratix.car.main.user.login;

import android.content.Intent;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.elratix.car.R;
import com.elratix.car.app.App;
import com.elratix.car.entity.UserEntity;
import com.elratix.car.main.user.findPass.FindPassActivity;
import com.elratix.car.main.user.register.RegisterActivity;
import com.elratix.car.main.user.verification.VerificationActivity;
import com.elratix.car.mvp.BaseMVPActivity;
import com.elratix.car.utils.ToastUtil;
import com.elratix.car.web.MyWebViewActivity;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * 用于登陆界面，主要包含帐号和密码
 */
public class LoginActivity extends BaseMVPActivity<LoginPresenter, LoginModel>
        implements LoginContract.View, View.OnClickListener {
    private ImageView mIvShowCode;
    private EditText mEtPhone;
    private EditText mEtPassWord;
    /**
     * True while the password field masks its text; each mIvShowCode click flips it together with
     * the transformation and the eye icon.
     */
    private boolean isHidden = true;
    /**
     * Both are read from the starting intent in initData and used only after a successful login.
     */
    private boolean isReload;
    private String url;
    /**
     * Filled only from a 1001 result; onLogin reads the fields into locals of the same names
     * instead.
     */
    private String password;
    private String phone;
    /**
     * Set by the OAuth callback or by a 1001 result, and forwarded to verification together with
     * type.
     */
    private String openId;
    /**
     * The platform code "1", "2" or "3" (WeChat, QQ, Sina) is set just before each OAuth request
     * and sent with openId; it stays "1" until a platform is clicked.
     */
    private String type = "1";
    /**
     * On success, the "openid" entry of the returned map is stored and looked up with the current
     * type; errors and cancels only show a toast.
     */
    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            openId = data.get("openid");
            mPresenter.getTUserByOpenID(mContext, openId, type);
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Toast.makeText(mContext, "失败：" + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(mContext, "您取消了登录", Toast.LENGTH_LONG).show();
        }
    };

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_user_login);
    }

    @Override
    public void initViews() {
        mIvShowCode = getView(R.id.mIvShowCode);
        mEtPhone = getView(R.id.mEtPhone);
        mEtPassWord = getView(R.id.mEtPassWord);
    }

    @Override
    public void initData() {
        isReload = getIntent().getBooleanExtra("isReload", false);
        url = getIntent().getStringExtra("url");
    }

    @Override
    public void initListeners() {

    }


    @Override
    public void onClick(View view) {
        // The keyboard is hidden for every click, before the clicked view is checked.
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        switch (view.getId()) {
            case R.id.mBtnLogin:
                onLogin();
                break;
            case R.id.mIvTitleBack:
                finish();
                break;
            case R.id.mIvShowCode:
                if (isHidden) {
                    mEtPassWord.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mIvShowCode.setImageResource(R.mipmap.ic_open_eye);
                    isHidden = false;
                } else {
                    mEtPassWord.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mIvShowCode.setImageResource(R.mipmap.ic_close_eye);
                    isHidden = true;
                }
                break;
            case R.id.mTvRegister:
                Intent intent = new Intent(mContext, RegisterActivity.class);
                // Registration shares request code 1001 with verification, so onActivityResult
                // handles both replies the same way.
                startActivityForResult(intent, 1001);
                break;
            case R.id.mTvFindPass:
                startActivity(new Intent(mContext, FindPassActivity.class));
                break;
            case R.id.mIvWechat:
                type = "1";
                doOauth(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.mIvQQ:
                type = "2";
                doOauth(SHARE_MEDIA.QQ);
                break;
            case R.id.mIvSina:
                type = "3";
                doOauth(SHARE_MEDIA.SINA);
                break;

        }
    }

    private void doOauth(SHARE_MEDIA platform) {
        UMShareAPI.get(mContext).doOauthVerify(this, platform, authListener);
    }

    /**
     * Checks run in order and stop at the first failure with a toast. For example, "13800000000"
     * passes the phone check, while a 10-digit number or one starting with "2" fails. The password
     * must be non-empty and at least 6 characters long.
     */
    private void onLogin() {
        String phone = mEtPhone.getText().toString();
        String password = mEtPassWord.getText().toString();
        if (!phone.startsWith("1") || phone.length() != 11) {
            ToastUtil.showShortToast("请输入正确的手机号");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtil.showShortToast("请输入密码");
            return;
        }
        if (password.length() < 6) {
            ToastUtil.showShortToast("密码不能小于6位");
            return;
        }
        mPresenter.login(mContext, phone, password);
    }

    /**
     * Called by the presenter after it has already saved the user; any old web view is finished
     * before a fresh one is started with url.
     */
    @Override
    public void login() {
        if (isReload) {
            if (MyWebViewActivity.sMyWebViewActivity != null) {
                MyWebViewActivity.sMyWebViewActivity.finish();
            }
            Intent intent = new Intent(mContext, MyWebViewActivity.class);
            intent.putExtra("url", url);
            startActivity(intent);
        }
        finish();
    }

    /**
     * 获取用户信息，根据返回的状态码判断，进行相关逻辑
     *
     * @param code
     * @param data
     */
    @Override
    public void getTUserByOpenID(String code, UserEntity data) {
        // "0" means the openId has an account, and the same reload steps as login() run, but
        // isReload and url are read again from the intent. "1" sends the user to verification. Any
        // other code, including an error with a null user, does nothing.
        if (code.equals("0")) {
            ToastUtil.showShortToast("登录成功");
            App.saveAsPerson(mContext,data);

            Intent intent = getIntent();
            if (intent.getBooleanExtra("isReload", false)) {
                if (MyWebViewActivity.sMyWebViewActivity != null) {
                    MyWebViewActivity.sMyWebViewActivity.finish();
                }
                startActivity(new Intent(mContext, MyWebViewActivity.class).putExtra("url", intent.getStringExtra("url")));
            }
            finish();
        } else if (code.equals("1")) {
            ToastUtil.showShortToast("您的帐号未注册，请先注册");
            Intent intent = new Intent(mContext, VerificationActivity.class);
            intent.putExtra("type", type);
            intent.putExtra("openId", openId);
            startActivityForResult(intent, 1001);

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is forwarded to UMShareAPI for every request code so an OAuth flow started by
        // doOauth can complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // On RESULT_OK, an empty openId means the user registered by phone, so a password login
        // runs; otherwise the openId lookup runs with the current type. On 1002, no login runs,
        // only the reload steps and finish.
        if (requestCode == 1001) {
            if (resultCode == RESULT_OK) {
                phone = data.getStringExtra("phone");
                password = data.getStringExtra("password");
                openId = data.getStringExtra("openId");
                if(openId.isEmpty()){
                    mPresenter.login(mContext, phone, password);
                }else {
                    mPresenter.getTUserByOpenID(mContext, openId, type);
                }
            } else if (resultCode == 1002) {
                if (isReload) {
                    if (MyWebViewActivity.sMyWebViewActivity != null) {
                        MyWebViewActivity.sMyWebViewActivity.finish();
                    }
                    startActivity(new Intent(mContext, MyWebViewActivity.class).putExtra("url", url));

                }
                finish();
            }
        }
    }


}
