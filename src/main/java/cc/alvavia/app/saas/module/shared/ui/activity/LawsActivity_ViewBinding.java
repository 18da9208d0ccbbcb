/*
 * Looks up LawsActivity's recycler list, states view and search box by id, assigns them to its
 * fields, and nulls them on unbind(). Each lookup must find a view of the declared type or
 * construction throws, so layout ids and field types must stay in step.
 */
package cc.alvavia.app.saas.module.shared.ui.activity;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cc.alvavia.app.baselib.widget.StatesView;
import cc.alvavia.app.saas.R;

/**
 * Binds LawsActivity's list, state view and search box. unbind() clears them.
 */
public class LawsActivity_ViewBinding implements Unbinder {
  private LawsActivity target;

  @UiThread
  public LawsActivity_ViewBinding(LawsActivity target) {
    // Searches from the decor view, so the content view must be set before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LawsActivity_ViewBinding(LawsActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swRc = Utils.findRequiredViewAsType(source, R.id.swRc, "field 'swRc'", StatesView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.etSearch, "field 'etSearch'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LawsActivity target = this.target;
    // Throws on a repeated unbind, using the nulled target as the marker.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.swRc = null;
    target.etSearch = null;
  }
}
