/*
 * Binds the QR login screen: it finds the account, message and tvIpInfp text views and the sure
 * button in a view tree, stores them on the activity, and sends clicks on the sure and cancel
 * views to the activity's one onViewClicked handler, passing the clicked view. unbind undoes what
 * the constructor set, so it only works after construction and only once.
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

public class QRCodeLoginActivity_ViewBinding implements Unbinder {
  private QRCodeLoginActivity target;

  private View btnSureView;

  private View tvCancelView;

  @UiThread
  public QRCodeLoginActivity_ViewBinding(QRCodeLoginActivity target) {
    // With no source given, the lookup searches the activity's whole window decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QRCodeLoginActivity_ViewBinding(final QRCodeLoginActivity target, View source) {
    this.target = target;

    View view;
    target.tvAccount = Utils.findRequiredViewAsType(source, R.id.tvAccount, "field 'tvAccount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnSure, "field 'btnSure' and method 'onViewClicked'");
    target.btnSure = view;
    btnSureView = view;
    // ButterKnife's debouncing listener collapses rapid repeated taps, so the handler is not
    // called twice for one burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvMsg = Utils.findRequiredViewAsType(source, R.id.tvMsg, "field 'tvMsg'", TextView.class);
    target.tvIpInfp = Utils.findRequiredViewAsType(source, R.id.tvIpInfp, "field 'tvIpInfp'", TextView.class);
    // The cancel view is kept only in this binding, not on the activity, so unbind clears just its
    // listener.
    view = Utils.findRequiredView(source, R.id.tvCancel, "method 'onViewClicked'");
    tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    QRCodeLoginActivity target = this.target;
    // A second unbind throws instead of passing silently, because the target was nulled the first
    // time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAccount = null;
    target.btnSure = null;
    target.tvMsg = null;
    target.tvIpInfp = null;

    btnSureView.setOnClickListener(null);
    btnSureView = null;
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
  }
}
