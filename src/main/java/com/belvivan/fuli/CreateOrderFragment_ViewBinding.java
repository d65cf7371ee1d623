/*
 * Connects a CreateOrderFragment to its inflated layout. The constructor looks up fourteen views
 * by id into the fragment's fields. It attaches debounced click listeners so that iv_del, iv_add,
 * tv_commit and address_layout call del, add, commit and address. The four clicked views are also
 * kept here because unbind must detach their listeners; address_layout has no fragment field, so
 * this object holds its only reference. Binding must happen on the UI thread, and unbind clears
 * every field and listener and may run only once.
 */
package com.belvivan.fuli;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CreateOrderFragment_ViewBinding implements Unbinder {
  private CreateOrderFragment target;

  /**
   * References kept only for unbind; each matches one click listener set in the constructor.
   */
  private View ivDelClick;
  private View ivAddClick;
  private View tvCommitClick;
  private View addressLayoutClick;

  @UiThread
  public CreateOrderFragment_ViewBinding(final CreateOrderFragment target, View source) {
    this.target = target;

    target.addressImg = Utils.findRequiredViewAsType(source, R.id.address_img, "field 'addressImg'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.addressTv = Utils.findRequiredViewAsType(source, R.id.address_tv, "field 'addressTv'", TextView.class);
    target.moreImg = Utils.findRequiredViewAsType(source, R.id.more_img, "field 'moreImg'", ImageView.class);
    target.goodsImg = Utils.findRequiredViewAsType(source, R.id.goods_img, "field 'goodsImg'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvStock = Utils.findRequiredViewAsType(source, R.id.tv_stock, "field 'tvStock'", TextView.class);
    View view;
    // Throws with this description if iv_del is missing from source; the view becomes both the
    // ivDel field and the trigger for del.
    view = Utils.findRequiredView(source, R.id.iv_del, "field 'ivDel' and method 'del'");
    target.ivDel = Utils.castView(view, R.id.iv_del, "field 'ivDel'", ImageView.class);
    ivDelClick = view;
    // The debouncing listener ignores further taps until the main thread re-enables clicks, so a
    // rapid double tap changes the quantity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.del();
      }
    });
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_add, "field 'ivAdd' and method 'add'");
    target.ivAdd = Utils.castView(view, R.id.iv_add, "field 'ivAdd'", ImageView.class);
    ivAddClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.add();
      }
    });
    target.desc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'desc'", EditText.class);
    target.goodsCountTv = Utils.findRequiredViewAsType(source, R.id.goods_count, "field 'goodsCountTv'", TextView.class);
    target.goodsCount2Tv = Utils.findRequiredViewAsType(source, R.id.goods_count_2, "field 'goodsCount2Tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_commit, "field 'tvCommit' and method 'commit'");
    target.tvCommit = Utils.castView(view, R.id.tv_commit, "field 'tvCommit'", TextView.class);
    tvCommitClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.commit();
      }
    });
    view = Utils.findRequiredView(source, R.id.address_layout, "method 'address'");
    addressLayoutClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.address();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateOrderFragment target = this.target;
    // target is cleared first so a second call fails here rather than nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addressImg = null;
    target.name = null;
    target.addressTv = null;
    target.moreImg = null;
    target.goodsImg = null;
    target.tvTitle = null;
    target.tvStock = null;
    target.ivDel = null;
    target.tvNum = null;
    target.ivAdd = null;
    target.desc = null;
    target.goodsCountTv = null;
    target.goodsCount2Tv = null;
    target.tvCommit = null;

    // Removing the listeners drops their references to the fragment, which each anonymous listener
    // captures as target.
    ivDelClick.setOnClickListener(null);
    ivDelClick = null;
    ivAddClick.setOnClickListener(null);
    ivAddClick = null;
    tvCommitClick.setOnClickListener(null);
    tvCommitClick = null;
    addressLayoutClick.setOnClickListener(null);
    addressLayoutClick = null;
  }
}
