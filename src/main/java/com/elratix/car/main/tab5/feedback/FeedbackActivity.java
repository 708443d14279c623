/*
 * Collects free-text feedback and shows how many of 200 characters remain. A non-empty entry is
 * passed to FeedbackPresenter, which sends it and then calls addTFeedback to close the screen.
 * initViews must run before initListeners, because the text watcher is attached to mEtAdvice,
 * which initViews assigns.
 */
package com.elratix.car.main.tab5.feedback;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elratix.car.R;
import com.elratix.car.mvp.BaseMVPActivity;
import com.elratix.car.utils.ToastUtil;

/**
 * 意见反馈
 */

public class FeedbackActivity extends BaseMVPActivity<FeedbackPresenter, FeedbackModel> implements FeedbackContract.View, View.OnClickListener {

    private EditText mEtAdvice;
    private TextView mTvTextNum;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_tab5_feedback);
    }

    @Override
    public void initViews() {
        ((TextView) getView(R.id.mTvTitle)).setText("意见反馈");
        mEtAdvice = (EditText) getView(R.id.mEtAdvice);
        mTvTextNum = (TextView) getView(R.id.mTvTextNum);
    }

    @Override
    public void initListeners() {
        mEtAdvice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Remaining count is 200 minus the current length, so 37 typed characters show
                // "163/200".
                mTvTextNum.setText(200 - s.length() + "/200");
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden on every click, including back, before the branch is chosen.
        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0); //强制隐藏键盘
        switch (v.getId()) {
            case R.id.mIvTitleBack:
                finish();
                break;
            case R.id.mTvSubmit:
                String feedback = mEtAdvice.getText().toString();
                // isEmpty only rejects null or zero-length text, so input made only of spaces is
                // still submitted.
                if (TextUtils.isEmpty(feedback)){
                    ToastUtil.showShortToast("请输入反馈内容");
                    return;
                }
                // The screen stays open here and is closed only when the presenter reports success
                // through addTFeedback.
                mPresenter.addTFeedback(mContext,feedback);
                break;
            default:
                break;
        }
    }

    @Override
    public void addTFeedback() {
        finish();
    }
}
