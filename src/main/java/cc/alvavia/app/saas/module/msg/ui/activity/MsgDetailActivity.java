/*
 * Shows the title, creation time and body of one message, whose messageId arrives as an Intent
 * extra. initData starts the presenter's lookup behind a loading dialog. Both getMsgSuccess and
 * onError close that dialog when the request ends.
 */
package cc.alvavia.app.saas.module.msg.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cc.alvavia.app.baselib.mvp.base.BaseActivity;
import cc.alvavia.app.saas.R;
import cc.alvavia.app.saas.module.msg.model.entity.MsgEntity;
import cc.alvavia.app.saas.module.msg.mvp.presenter.MsgDetailPresenter;
import cc.alvavia.app.saas.module.msg.mvp.view.MsgDetailView;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;

public class MsgDetailActivity extends BaseActivity<MsgDetailPresenter> implements MsgDetailView {


    @BindView(R.id.tvContent)
    TextView tvContent;
    @BindView(R.id.tvCreateTime)
    TextView tvCreateTime;
    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @Override
    protected void initData() {
        String messageId = getIntent().getStringExtra("messageId");
        // Without an id, no request is made and no loading dialog is shown, so the screen stays
        // blank after the toast.
        if (StringUtils.isEmpty(messageId)) {
            ToastUtils.showShort("网络异常，请稍后再试");
            return;
        }
        showLoadDialog("请稍后..");
        mvpPresenter.getMsg(messageId);
    }

    @Override
    protected void initViewAndEvent() {

    }

    @Override
    protected MsgDetailPresenter createPresenter() {
        return new MsgDetailPresenter();
    }

    @Override
    public void getMsgSuccess(MsgEntity msgEntity) {
        hideLoadingDialog();
        // Concatenating with an empty string turns each value into text, and a null field appears
        // as the word null.
        tvContent.setText("" + msgEntity.getMessageContent());
        tvCreateTime.setText("" + msgEntity.getCreateTime());
        tvTitle.setText("" + msgEntity.getMessageTitle());
    }

    @Override
    public void onError(String errMsg) {
        hideLoadingDialog();
        ToastUtils.showShort(errMsg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields after the base class's creation step. The TextViews stay null
        // until this line runs.
        ButterKnife.bind(this);
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_msg_detail;
    }
}
