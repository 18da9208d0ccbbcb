/*
 * Binds the to-do detail screen: it assigns six text views from a view tree to the activity's
 * fields and routes clicks on the submit button to the activity's no-argument onViewClicked.
 * unbind nulls those fields and detaches the listener, so it only works after construction and
 * only once.
 */
package cc.alvavia.app.saas.main.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cc.alvavia.app.saas.R;

public class ToDoDetailActivity_ViewBinding implements Unbinder {
  private ToDoDetailActivity target;

  private View btnSubmitView;

  @UiThread
  public ToDoDetailActivity_ViewBinding(ToDoDetailActivity target) {
    // With no source given, the lookup searches the activity's whole window decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ToDoDetailActivity_ViewBinding(final ToDoDetailActivity target, View source) {
    this.target = target;

    View view;
    target.tvBusiCode = Utils.findRequiredViewAsType(source, R.id.tvBusiCode, "field 'tvBusiCode'", TextView.class);
    target.tvBusiContent = Utils.findRequiredViewAsType(source, R.id.tvBusiContent, "field 'tvBusiContent'", TextView.class);
    target.tvCreateTime = Utils.findRequiredViewAsType(source, R.id.tvCreateTime, "field 'tvCreateTime'", TextView.class);
    target.tvDoContent = Utils.findRequiredViewAsType(source, R.id.tvDoContent, "field 'tvDoContent'", TextView.class);
    target.tvDeadline = Utils.findRequiredViewAsType(source, R.id.tvDeadline, "field 'tvDeadline'", TextView.class);
    target.tvFromTo = Utils.findRequiredViewAsType(source, R.id.tvFromTo, "field 'tvFromTo'", TextView.class);
    // The submit button is not stored on the activity; it is held here only so unbind can remove
    // its listener.
    view = Utils.findRequiredView(source, R.id.btnSubmit, "method 'onViewClicked'");
    btnSubmitView = view;
    // The debouncing listener collapses rapid repeated taps, so one burst of taps opens only one
    // confirm dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ToDoDetailActivity target = this.target;
    // A second call throws, because the first call already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBusiCode = null;
    target.tvBusiContent = null;
    target.tvCreateTime = null;
    target.tvDoContent = null;
    target.tvDeadline = null;
    target.tvFromTo = null;

    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
  }
}
