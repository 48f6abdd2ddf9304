/*
 * Connects MainActivity's annotated fields and click methods to its views. The constructor looks
 * up the four view fields by id and assigns them on the activity. It then attaches a debouncing
 * click listener to five buttons, each calling the matching @OnClick method. The button views are
 * kept in fields so unbind can detach their listeners and drop every reference back to the
 * activity.
 */
package com.ralleto.malikabualzait.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralleto.malikabualzait.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View freeCoinsView;

  private View rateButtonView;

  private View howToPlayButtonView;

  private View iKnowButtonView;

  private View startButtonView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the search root, so the layout must already be set, as in
    // onCreate after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // The description string is used in the error thrown when the id is missing or the view has a
    // different type.
    target.ivAddCoins = Utils.findRequiredViewAsType(source, R.id.iv_add_coins, "field 'ivAddCoins'", ImageView.class);
    target.tvCoins = Utils.findRequiredViewAsType(source, R.id.tv_coins, "field 'tvCoins'", TextView.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.subBar = Utils.findRequiredViewAsType(source, R.id.header_sub_bar, "field 'subBar'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_free_coins, "method 'onFreeCoinsPressed'");
    freeCoinsView = view;
    // DebouncingOnClickListener ignores a click that arrives while an earlier click is still
    // pending, so a quick double tap does not run onFreeCoinsPressed twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFreeCoinsPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_rate, "method 'onRateUsPressed'");
    rateButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRateUsPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_how, "method 'onHowToPlayClicked'");
    howToPlayButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHowToPlayClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_iknow, "method 'onIKnowClicked'");
    iKnowButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIKnowClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_start, "method 'onStartClicked'");
    startButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStartClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // target is cleared first, so a second unbind call fails here instead of nulling already
    // cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAddCoins = null;
    target.tvCoins = null;
    target.ivIcon = null;
    target.subBar = null;

    // Detaching each listener stops these buttons from holding a reference to the activity after
    // unbinding.
    freeCoinsView.setOnClickListener(null);
    freeCoinsView = null;
    rateButtonView.setOnClickListener(null);
    rateButtonView = null;
    howToPlayButtonView.setOnClickListener(null);
    howToPlayButtonView = null;
    iKnowButtonView.setOnClickListener(null);
    iKnowButtonView = null;
    startButtonView.setOnClickListener(null);
    startButtonView = null;
  }
}
