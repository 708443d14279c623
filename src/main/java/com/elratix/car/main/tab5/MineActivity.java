/*
 * Shows the user's profile tab. Each time the screen resumes it asks MinePresenter for two
 * UserEntity results: one fills the level, the counters, the authentication labels and the web
 * links that the rows open, and the other supplies only the avatar image. The menu result is also
 * saved as JSON through PreferencesManager and kept in mUserEntity. onClick reads mUserEntity to
 * pick the URL, title and target screen for each tapped row. Rows that open native screens or
 * toggle the tools panel work before any data has arrived; every other row needs mUserEntity.
 */
package com.elratix.car.main.tab5;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.elratix.car.R;
import com.elratix.car.entity.UserEntity;
import com.elratix.car.main.tab5.carValuation.CarValuationActivity;
import com.elratix.car.main.tab5.feedback.FeedbackActivity;
import com.elratix.car.main.tab5.issueCar.IssueCarActivity;
import com.elratix.car.main.tab5.personal.PersonalActivity;
import com.elratix.car.main.tab5.personal.merchant.MerchantActivity;
import com.elratix.car.main.tab5.setting.SettingActivity;
import com.elratix.car.mvp.BaseMVPActivity;
import com.elratix.car.utils.PreferencesManager;
import com.elratix.car.utils.ToastUtil;
import com.elratix.car.web.MyWebViewActivity;
import com.webxh.common.view.CircleImageView;

public class MineActivity extends BaseMVPActivity<MinePresenter, MineModel> implements MineContract.View, View.OnClickListener {

    private CircleImageView mIvHead;
    private TextView mTvLevel;
    private LinearLayout mLaySource;
    private TextView mTvName;
    /**
     * These are the counter labels filled by getMyMenu. The order and message badges are hidden
     * when their count is exactly "0".
     */
    private TextView mTvCarNum, mTvStoreNum, mTvSubscribeNum, mTvOrderNum, mTvCarSourceNum, mTvMsgNum, mTvCouponMum;
    private LinearLayout mLayTools;
    private ImageView mIvTool;
    /**
     * These two labels show the same authentication text, and getMyMenu shows exactly one of them
     * depending on whether the status is "3".
     */
    private TextView mTvAuthentication, mTvAuthenticationS;

    /**
     * Holds the last non-null getMyMenu result. A later null result leaves the previous value in
     * place.
     */
    private UserEntity mUserEntity;
    /**
     * Starts as an empty string so the switch in the mLayHead case never sees null, since a switch
     * on a null String throws. With "" no case matches, so tapping the avatar does nothing until
     * the menu loads.
     */
    private String user_type = "";

    @Override
    public void initData() {
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_tab5_mine);
    }

    @Override
    public void initViews() {
        mIvHead = (CircleImageView) getView(R.id.mIvHead);
        mTvLevel = (TextView) getView(R.id.mTvLevel);
        mLaySource = (LinearLayout) getView(R.id.mLaySource);
        mTvName = (TextView) getView(R.id.mTvName);
        mTvCarNum = (TextView) getView(R.id.mTvCarNum);
        mTvStoreNum = (TextView) getView(R.id.mTvStoreNum);
        mTvSubscribeNum = (TextView) getView(R.id.mTvSubscribeNum);
        mTvOrderNum = (TextView) getView(R.id.mTvOrderNum);
        mTvCarSourceNum = (TextView) getView(R.id.mTvCarSourceNum);
        mTvMsgNum = (TextView) getView(R.id.mTvMsgNum);
        mTvCouponMum = (TextView) getView(R.id.mTvCouponMum);
        mLayTools = (LinearLayout) getView(R.id.mLayTools);
        mIvTool = (ImageView) getView(R.id.mIvTool);
        mTvAuthentication = (TextView) getView(R.id.mTvAuthentication);
        mTvAuthenticationS = (TextView) getView(R.id.mTvAuthenticationS);
    }

    /**
     * Every web-link case and settings read mUserEntity, which stays null until the first non-null
     * getMyMenu result arrives; a tap on one of them before that asks for the menu again.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The five exempt ids are exactly the cases below that never read mUserEntity: the tools
        // toggle, the three native screens, and the avatar row, which reads user_type instead.
        if (mUserEntity == null && id != R.id.mLayTool && id != R.id.mLayIssue && id != R.id.mLayEvaluate
                && id != R.id.mLayFeedback && id != R.id.mLayHead) {
            ToastUtil.showShortToast("暂未获取到数据，请稍后重试");
            // Requesting again here lets a failed or slow first load be retried by the tap itself.
            // The tapped action is not replayed once the data arrives.
            mPresenter.getMyMenu(mContext);
            return;
        }
        switch (v.getId()) {
            // 关注车辆
            case R.id.mLayCar:
                // Each web row opens MyWebViewActivity with a screen title under the "title" extra
                // and the matching link from mUserEntity under the "url" extra.
                startActivity(new Intent(mContext, MyWebViewActivity.class).putExtra("title", "关注车辆").putExtra("url", mUserEntity.getLink_follow_car()));
                break;
            // 关注店铺
            case R.id.mLayStore:
                startActivity(new Intent(mContext, MyWebViewActivity.class).putExtra("title", "关注店铺").putExtra("url", mUserEntity.getLink_follow_shop()));
                break;
            // 关注预约
            case R.id.mLaySubscribe:
                startActivity(new Intent(mContext, MyWebViewActivity.class).putExtra("title", "我的预约").putExtra("url", mUserEntity.getLink_appointment()));
                break;
            // 我的订单
            case R.id.mLayOrder:
                startActivity(new Intent(mContext, MyWebViewActivity.class).putExtra("title", "我的订单").putExtra("url", mUserEntity.getLink_order()));
                break;
            // 我的车源
            case R.id.mLayCarSource:
                startActivity(new Intent(mContext, MyWebViewActivity.class).putExtra("title", "我的车源").putExtra("url", mUserEntity.getLink_my_car()));
                break;
            // 我的消息
            case R.id.mLayMessage:
                startActivity(new Intent(mContext, MyWebViewActivity.class).putExtra("title", "我的消息").putExtra("url", mUserEntity.getLink_message()));
                break;
            // 常用工具
            case R.id.mLayTool:
                // Flips the panel between VISIBLE and GONE. A panel that is INVISIBLE counts as
                // not visible and becomes VISIBLE.
                mLayTools.setVisibility(mLayTools.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                // Reads the visibility after the flip, so a just-collapsed panel shows the
                // pull-down arrow and an expanded one shows the up arrow.
                mIvTool.setImageResource(mLayTools.getVisibility() == View.GONE ? R.mipmap.ic_pull_down : R.mipmap.ic_up);
                break;
            // 发布车辆
            case R.id.mLayIssue:
                startActivity(new Intent(mContext, IssueCarActivity.class));
                break;
            case R.id.mLayActive:
                startActivity(new Intent(mContext, MyWebViewActivity.class).putExtra("title", "我的活动").putExtra("url", mUserEntity.getLink_activity()));
                break;
            case R.id.mLayApply:
                startActivity(new Intent(mContext, MyWebViewActivity.class).putExtra("title", "卖车申请").putExtra("url", mUserEntity.getLink_sell()));
                break;
            case R.id.mLayCoupon:
                startActivity(new Intent(mContext, MyWebViewActivity.class).putExtra("title", "维修优惠券").putExtra("url", mUserEntity.getLink_coupon()));
                break;
            case R.id.mLayEvaluate:
                startActivity(new Intent(mContext, CarValuationActivity.class));
                break;
            case R.id.mLayMaintenance:
                startActivity(new Intent(mContext, MyWebViewActivity.class).putExtra("title", "维保查询").putExtra("url", mUserEntity.getLink_maintenance()));
                break;
            case R.id.mLayViolation:
                startActivity(new Intent(mContext, MyWebViewActivity.class).putExtra("title", "违章查询").putExtra("url", mUserEntity.getLink_illegal()));
                break;
            case R.id.mLayAnnualInspection:
                startActivity(new Intent(mContext, MyWebViewActivity.class).putExtra("title", "年检预约").putExtra("url", mUserEntity.getLink_inspection()));
                break;
            case R.id.mLayLoans:
                startActivity(new Intent(mContext, MyWebViewActivity.class).putExtra("title", "贷款").putExtra("url", mUserEntity.getLink_loans()));
                break;
            case R.id.mLayFinance:
                startActivity(new Intent(mContext, MyWebViewActivity.class).putExtra("title", "金融").putExtra("url", mUserEntity.getLink_finance()));
                break;
            case R.id.mLayFeedback:
                startActivity(new Intent(mContext, FeedbackActivity.class));
                break;
            case R.id.mLayAboutUS:
                startActivity(new Intent(mContext, MyWebViewActivity.class).putExtra("title", "关于车市").putExtra("url", mUserEntity.getLink_about()));
                break;
            case R.id.mLaySetting:
                startActivity(new Intent(mContext, SettingActivity.class).putExtra("phone", mUserEntity.getService_tel()));
                break;
            // 头像区域
            case R.id.mLayHead:
                // user_type "1" opens the personal profile, while "2" and "3" both open the
                // merchant one. Any other value, including the initial "", opens nothing.
                switch (user_type) {
                    //个人
                    case "1":
                        startActivity(new Intent(mContext, PersonalActivity.class));
                        break;
                    //商家
                    case "2":
                        startActivity(new Intent(mContext, MerchantActivity.class));
                        break;
                    case "3":
                        startActivity(new Intent(mContext, MerchantActivity.class));
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        // Both requests run on every resume, not only the first, so the counters and avatar
        // refresh after returning from any screen opened here.
        mPresenter.getMyMenu(mContext);
        mPresenter.getTUserByID(mContext);
        super.onResume();
    }

    @Override
    public void getMyMenu(UserEntity userEntity) {
        // A null result is ignored, keeping the previous mUserEntity, user_type and labels.
        if (null != userEntity) {
            // The whole menu result is stored as JSON through PreferencesManager before any field
            // is displayed.
            PreferencesManager.getInstance().setUser(new Gson().toJson(userEntity));
            mUserEntity = userEntity;
            user_type = mUserEntity.getUser_type();
            mTvLevel.setText(mUserEntity.getUser_type_str());
            // 关注车辆数、关注店铺数、关注预约数、我的订单数、我的车源数、我的消息数、优惠券数
            mTvCarNum.setText(mUserEntity.getFollow_new_car());
            mTvStoreNum.setText(mUserEntity.getFollow_shop());
            mTvSubscribeNum.setText(mUserEntity.getFollow_appointment());
            mTvOrderNum.setText(mUserEntity.getOrder_count());
            // Only the exact string "0" hides the badge; any other value keeps it visible.
            mTvOrderNum.setVisibility("0".equals(mUserEntity.getOrder_count()) ? View.GONE : View.VISIBLE);
            mTvMsgNum.setText(mUserEntity.getMessage_count());
            mTvMsgNum.setVisibility("0".equals(mUserEntity.getMessage_count()) ? View.GONE : View.VISIBLE);
            // The car-source and coupon counts are always shown with a unit character appended, so
            // "5" becomes "5条".
            mTvCarSourceNum.setText(mUserEntity.getSell_used_count() + "条");
            mTvCouponMum.setText(mUserEntity.getCoupon_count() + "张");
            String status = mUserEntity.getAuthentication();
            mTvAuthentication.setText(mUserEntity.getAuthentication_str());
            mTvAuthenticationS.setText(mUserEntity.getAuthentication_str());
            // Status "3" shows mTvAuthenticationS and hides mTvAuthentication; any other status
            // does the reverse.
            mTvAuthentication.setVisibility(status.equals("3") ? View.GONE : View.VISIBLE);
            mTvAuthenticationS.setVisibility(status.equals("3") ? View.VISIBLE : View.GONE);
            // mLaySource is hidden for user_type "1". For any other type it is shown only when the
            // status is "3": type "2" with status "3" shows it, and type "2" with status "1" hides
            // it.
            mLaySource.setVisibility(user_type.equals("1") ? View.GONE : status.equals("3") ? View.VISIBLE : View.GONE);
            mTvName.setText(mUserEntity.getNick_name());
        }
    }

    @Override
    public void getTUserByID(UserEntity userEntity) {
        // Only the avatar is taken from this result. ic_head shows until Glide finishes loading,
        // and dontAnimate turns off the transition animation into the CircleImageView.
        Glide.with(mContext).load(userEntity.getHead_portrait()).placeholder(R.mipmap.ic_head).dontAnimate().into(mIvHead);
    }
}
