/*
 * A focusable popup listing organisations as rows. setEntsData rebuilds the rows from a list and
 * marks the row matching the current org id with a check mark and the selected state. Tapping a
 * row calls the registered listener with the popup and that row's entity. The popup does not close
 * itself, so the listener decides whether it stays open.
 */
package cc.alvavia.app.baselib.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cc.alvavia.app.baselib.R;
import cc.alvavia.app.baselib.model.entity.UserInfoEntity;

import java.util.List;

/**
 * 企业选择弹窗：当前企业带勾选标记，点击企业回调
 */
public class EntChoosePopwindow extends PopupWindow {

    public interface PopWinClickListener {
        void onClick(EntChoosePopwindow popwindow, UserInfoEntity entity);
    }

    private final Context context;
    private final LinearLayout llEnts;
    private PopWinClickListener popWinClickListener;

    public EntChoosePopwindow(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.popup_ent_choose, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.context = context;
        llEnts = getContentView().findViewById(R.id.llEnts);
        // 点击外部关闭
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
    }

    public void setPopWinClickListener(PopWinClickListener popWinClickListener) {
        this.popWinClickListener = popWinClickListener;
    }

    /**
     * @param list     企业列表
     * @param curOrgId 当前企业 id
     */
    public void setEntsData(List<UserInfoEntity> list, String curOrgId) {
        // Old rows are removed first, so repeated calls replace the rows rather than append to
        // them; a null list leaves the popup empty.
        llEnts.removeAllViews();
        if (list == null) {
            return;
        }
        for (UserInfoEntity entity : list) {
            TextView tvEnt = (TextView) LayoutInflater.from(context).inflate(R.layout.item_ent_choose, llEnts, false);
            // A null org id never matches, and every entity sharing curOrgId is marked current.
            boolean current = entity.getOrgId() != null && entity.getOrgId().equals(curOrgId);
            tvEnt.setText(current ? entity.getOrgName() + "  ✓" : entity.getOrgName());
            tvEnt.setSelected(current);
            // The listener is read at click time, so it may be set before or after the rows are
            // built.
            tvEnt.setOnClickListener(v -> {
                if (popWinClickListener != null) {
                    popWinClickListener.onClick(this, entity);
                }
            });
            llEnts.addView(tvEnt);
        }
    }
}
