/*
 * Binds one law entry per row, setting its title and publish-date text.
 */
package cc.alvavia.app.saas.module.shared.ui.adapter;

import cc.alvavia.app.saas.R;
import cc.alvavia.app.saas.module.shared.model.entity.LawsEntity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 法律法规列表
 */
public class LawsAdapter extends BaseQuickAdapter<LawsEntity, BaseViewHolder> {

    public LawsAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, LawsEntity item) {
        helper.setText(R.id.tvTitle, item.getTitle());   // 名称
        // A missing date shows as blank text instead of passing null to the view.
        helper.setText(R.id.tvDate, item.getPublishDate() == null ? "" : item.getPublishDate());   // 发布日期
    }
}
