/*
 * Connects TaskDetailActivity to its layout: each annotated field is assigned the view found by
 * its id under a root view, and a tap on backIv is routed to viewClick through a debouncing
 * listener. The one-argument constructor uses the window's decor view as that root. unbind nulls
 * the fields and removes the click listener.
 */
package cc.alvavia.app.saas.main.ui.activity.selfCheck;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cc.alvavia.app.saas.R;

public class TaskDetailActivity_ViewBinding implements Unbinder {
  private TaskDetailActivity target;

  private View backIvView;

  @UiThread
  public TaskDetailActivity_ViewBinding(TaskDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TaskDetailActivity_ViewBinding(final TaskDetailActivity target, View source) {
    this.target = target;

    View view;
    // The string names the field so that a missing id or a wrong view type can be reported against
    // it.
    target.checkPositionTv = Utils.findRequiredViewAsType(source, R.id.checkPositionTv, "field 'checkPositionTv'", TextView.class);
    target.taskNameTv = Utils.findRequiredViewAsType(source, R.id.taskNameTv, "field 'taskNameTv'", TextView.class);
    target.taskNumTv = Utils.findRequiredViewAsType(source, R.id.taskNumTv, "field 'taskNumTv'", TextView.class);
    target.taskTypeTv = Utils.findRequiredViewAsType(source, R.id.taskTypeTv, "field 'taskTypeTv'", TextView.class);
    target.taskTimesTv = Utils.findRequiredViewAsType(source, R.id.taskTimesTv, "field 'taskTimesTv'", TextView.class);
    target.taskStepLyt = Utils.findRequiredViewAsType(source, R.id.taskStepLyt, "field 'taskStepLyt'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.backIv, "method 'viewClick'");
    // Kept so unbind can detach the listener after the field references are gone.
    backIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskDetailActivity target = this.target;
    // A second unbind call fails here, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkPositionTv = null;
    target.taskNameTv = null;
    target.taskNumTv = null;
    target.taskTypeTv = null;
    target.taskTimesTv = null;
    target.taskStepLyt = null;

    // Detaching the listener drops its reference to the activity held through the captured target.
    backIvView.setOnClickListener(null);
    backIvView = null;
  }
}
