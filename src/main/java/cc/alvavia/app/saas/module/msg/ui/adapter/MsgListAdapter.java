/*
 * Binds each message entity to one row of a BaseQuickAdapter list, filling in the title, content
 * and creation time text and showing an unread marker based on the message state.
 */
package cc.alvavia.app.saas.module.msg.ui.adapter;

import cc.alvavia.app.saas.R;
import cc.alvavia.app.saas.module.msg.model.entity.MsgEntity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class MsgListAdapter extends BaseQuickAdapter<MsgEntity, BaseViewHolder> {
    public MsgListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, MsgEntity item) {
        helper.setText(R.id.tvTitle,item.getMessageTitle());   // 消息标题
        helper.setText(R.id.tvCreaterName,item.getMessageContent());   // 消息内容
        helper.setText(R.id.tvCreateTime,item.getCreateTime());   // 日期
        // Putting the constant first avoids a crash on a null state: only the exact string "0"
        // shows tvRead, while null or any other value hides it.
        helper.setVisible(R.id.tvRead,"0".equals(item.getMessageState()));   // 是否已读
    }
}
