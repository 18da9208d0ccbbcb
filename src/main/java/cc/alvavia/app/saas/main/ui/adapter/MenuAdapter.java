/*
 * Binds each MenuEntity to a menu cell: app name, icon and an unread badge. A value starting with
 * "http" is loaded by Picasso at 150x150 with the launcher icon as placeholder and error image.
 * Any other non-empty value is looked up as a drawable name, and a null or empty value gets the
 * launcher icon. The badge shows only for positive counts, capped at 99.
 */
package cc.alvavia.app.saas.main.ui.adapter;

import android.widget.ImageView;

import cc.alvavia.app.baselib.BaseApp;
import cc.alvavia.app.baselib.utils.GetResourcesUtils;
import cc.alvavia.app.saas.R;
import cc.alvavia.app.saas.main.model.entity.MenuEntity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.squareup.picasso.Picasso;

public class MenuAdapter extends BaseQuickAdapter<MenuEntity, BaseViewHolder> {

    public MenuAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, MenuEntity item) {
        helper.setText(R.id.tvMenuName, item.getAppName());

        String icoUrl = item.getProductMenuIcon();
        // A recycled row drops the remote icon it was still loading.
        Picasso.with(BaseApp.getInstance()).cancelRequest((ImageView) helper.getView(R.id.ivIco));
        if (icoUrl != null && icoUrl.length() > 0) {
            try {
                // The "http" prefix also matches "https" URLs.
                if (icoUrl.startsWith("http")) {
                    ImageView imageView = helper.getView(R.id.ivIco);
                    Picasso.with(BaseApp.getInstance())
                            .load(icoUrl)
                            .resize(150, 150)
                            .placeholder(R.mipmap.ic_launcher) // 占位图
                            .error(R.mipmap.ic_launcher) // 错误图
                            .into(imageView);
                } else {
                    // Looks up a local drawable by name; a non-positive id means no match, so the
                    // launcher icon is shown instead.
                    int drawableId = GetResourcesUtils.getDrableId(mContext, icoUrl);
                    if (drawableId > 0) {
                        helper.setImageResource(R.id.ivIco, drawableId);
                    } else {
                        helper.setImageResource(R.id.ivIco, R.mipmap.ic_launcher);
                    }
                }
            } catch (Exception e) {
                // The exception is only printed, so the badge below is still bound for this row.
                e.printStackTrace();
            }
        } else {
            helper.setImageResource(R.id.ivIco, R.mipmap.ic_launcher);
        }

        // 消息数
        if (item.getMsgCount() > 0) {
            helper.setVisible(R.id.tvMsgCount, true);
            int msgCount = item.getMsgCount();
            // The count is capped for display: 150 shows "99" and 42 shows "42".
            helper.setText(R.id.tvMsgCount, "" + ((msgCount > 99) ? 99 : msgCount));
        } else {
            helper.setVisible(R.id.tvMsgCount, false);
        }
    }

}
