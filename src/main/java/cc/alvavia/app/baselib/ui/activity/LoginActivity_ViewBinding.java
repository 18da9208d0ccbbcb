/*
 * Connects LoginActivity's view fields and its onClick handler to views found under a root view.
 * Each lookup throws with the field or method description when the id is missing or the view has
 * the wrong type. Taps on btn_login and constraintLayout both reach onClick through a debouncing
 * listener. unbind clears the fields and listeners and may be called only once.
 */
package cc.alvavia.app.baselib.ui.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cc.alvavia.app.baselib.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * Kept only so unbind can remove the listeners again.
   */
  private View btnLoginView;

  private View constraintLayoutView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.etUserName = Utils.findRequiredViewAsType(source, R.id.et_userName, "field 'etUserName'", EditText.class);
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onClick'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", TextView.class);
    btnLoginView = view;
    // DebouncingOnClickListener filters quick repeated clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.cbPwdSee = Utils.findRequiredViewAsType(source, R.id.cb_pwdSee, "field 'cbPwdSee'", CheckBox.class);
    target.rememberPasswordCb = Utils.findRequiredViewAsType(source, R.id.rememberPasswordCb, "field 'rememberPasswordCb'", CheckBox.class);
    // This view gets a click handler only; the activity has no field for it.
    view = Utils.findRequiredView(source, R.id.constraintLayout, "method 'onClick'");
    constraintLayoutView = view;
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
    LoginActivity target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etUserName = null;
    target.etPwd = null;
    target.btnLogin = null;
    target.cbPwdSee = null;
    target.rememberPasswordCb = null;

    // Removing the listeners stops the views from keeping the cleared activity reachable.
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    constraintLayoutView.setOnClickListener(null);
    constraintLayoutView = null;
  }
}
