/*
 * Connects a SettingFragment to its inflated layout. Required views are looked up under source and
 * stored in the fragment's fields, and seven clickable rows are wired so that each tap calls the
 * fragment's single onClick handler. Every clickable view is also kept in a field here, since
 * unbind needs it to remove the listener. The constructor runs once on the UI thread after
 * inflation, and unbind runs once when the views are torn down; a second call throws.
 */
package cc.alvavia.app.saas.main.ui.fragment;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cc.alvavia.app.baselib.widget.HorizontalSelectItem;
import cc.alvavia.app.saas.R;

public class SettingFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null so a repeat call can be detected.
   */
  private SettingFragment target;

  private View hsDeBugView;

  private View hsVersionView;

  private View hsClearView;

  private View hsUpdatePwdView;

  private View hsAboutWeView;

  private View btnLoginoutView;

  private View hsScannerSettingView;

  @UiThread
  public SettingFragment_ViewBinding(final SettingFragment target, View source) {
    this.target = target;

    View view;
    // A missing id throws an IllegalStateException naming the field, so the layout must contain
    // every view bound here.
    target.swLoginState = Utils.findRequiredViewAsType(source, R.id.swLoginState, "field 'swLoginState'", Switch.class);
    target.tvEntName = Utils.findRequiredViewAsType(source, R.id.tvEntName, "field 'tvEntName'", TextView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.hsDeBug, "field 'hsDeBug' and method 'onClick'");
    // hsDeBug is stored as a plain View, so no cast is made and any view type under that id is
    // accepted.
    target.hsDeBug = view;
    hsDeBugView = view;
    // Every listener forwards to the same onClick, which tells rows apart by id; the debouncing
    // base drops a second tap that arrives before the first has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.hsVersion, "field 'hsVersion' and method 'onClick'");
    // The view is found once, cast to HorizontalSelectItem for the field, and reused as the click
    // target; a view of another type under this id throws here.
    target.hsVersion = Utils.castView(view, R.id.hsVersion, "field 'hsVersion'", HorizontalSelectItem.class);
    hsVersionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.hsClear, "field 'hsClear' and method 'onClick'");
    target.hsClear = Utils.castView(view, R.id.hsClear, "field 'hsClear'", HorizontalSelectItem.class);
    hsClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These four rows have no field in the fragment, so the fields here are their only references.
    view = Utils.findRequiredView(source, R.id.hsUpdatePwd, "method 'onClick'");
    hsUpdatePwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.hsAboutWe, "method 'onClick'");
    hsAboutWeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnLoginout, "method 'onClick'");
    btnLoginoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.hsScannerSetting, "method 'onClick'");
    hsScannerSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingFragment target = this.target;
    // A repeat unbind throws because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swLoginState = null;
    target.tvEntName = null;
    target.tvUserName = null;
    target.hsDeBug = null;
    target.hsVersion = null;
    target.hsClear = null;

    // The listeners capture the fragment, so removing them stops the views from holding the
    // fragment after unbind.
    hsDeBugView.setOnClickListener(null);
    hsDeBugView = null;
    hsVersionView.setOnClickListener(null);
    hsVersionView = null;
    hsClearView.setOnClickListener(null);
    hsClearView = null;
    hsUpdatePwdView.setOnClickListener(null);
    hsUpdatePwdView = null;
    hsAboutWeView.setOnClickListener(null);
    hsAboutWeView = null;
    btnLoginoutView.setOnClickListener(null);
    btnLoginoutView = null;
    hsScannerSettingView.setOnClickListener(null);
    hsScannerSettingView = null;
  }
}
