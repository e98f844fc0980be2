/*
 * Links the activity's recyclerView field to the rv_products view and clears it on unbind. The
 * one-argument constructor searches the window's decor view, so the content view must already be
 * set. A missing or wrongly typed view fails with the field's name, and a second unbind throws.
 */
package com.WELSATRA.Mapp.product;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.WELSATRA.Mapp.R;

public class SelectProductActivity_ViewBinding implements Unbinder {
  private SelectProductActivity target;

  @UiThread
  public SelectProductActivity_ViewBinding(SelectProductActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectProductActivity_ViewBinding(SelectProductActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_products, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectProductActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
