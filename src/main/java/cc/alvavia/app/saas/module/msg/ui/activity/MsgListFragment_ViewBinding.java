/*
 * Fills the five view fields of a MsgListFragment from a root view by id and clears them again on
 * unbind(). Only a constructor taking an explicit source view exists, so the caller must pass the
 * fragment's inflated view. unbind() must be called once: the second call throws because the
 * target is already null. There are no listeners to detach, so clearing the fields is the whole
 * teardown.
 */
package cc.alvavia.app.saas.module.msg.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cc.alvavia.app.baselib.widget.StatesView;
import cc.alvavia.app.saas.R;

import com.google.android.material.tabs.TabLayout;

/**
 * Binds MsgListFragment's five fields; it has no click handlers, so unbind() only nulls them.
 */
public class MsgListFragment_ViewBinding implements Unbinder {
  private MsgListFragment target;

  @UiThread
  public MsgListFragment_ViewBinding(MsgListFragment target, View source) {
    this.target = target;

    // The field recyclerView is paired with the id rc, so renaming either side must keep this
    // pairing.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rc, "field 'recyclerView'", RecyclerView.class);
    target.tbState = Utils.findRequiredViewAsType(source, R.id.tbState, "field 'tbState'", TabLayout.class);
    target.constraintLayout2 = Utils.findRequiredViewAsType(source, R.id.constraintLayout2, "field 'constraintLayout2'", ConstraintLayout.class);
    target.svState = Utils.findRequiredViewAsType(source, R.id.svState, "field 'svState'", StatesView.class);
    target.tvAllRead = Utils.findRequiredViewAsType(source, R.id.tvAllRead, "field 'tvAllRead'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MsgListFragment target = this.target;
    // A null target means the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.tbState = null;
    target.constraintLayout2 = null;
    target.svState = null;
    target.tvAllRead = null;
  }
}
