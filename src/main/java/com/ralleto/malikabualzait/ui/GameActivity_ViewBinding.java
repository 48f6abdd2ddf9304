/*
 * Connects GameActivity's annotated fields to views found by id and routes clicks on the ask and
 * free coins buttons to its handler methods. Views are looked up in the window's decor view, so
 * the content view must be set first. unbind clears every field and listener and may run only
 * once.
 */
package com.ralleto.malikabualzait.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;
import com.ralleto.malikabualzait.R;

public class GameActivity_ViewBinding implements Unbinder {
  private GameActivity target;

  private View freeCoinsView;

  private View askButtonView;

  @UiThread
  public GameActivity_ViewBinding(GameActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GameActivity_ViewBinding(final GameActivity target, View source) {
    this.target = target;

    View view;
    target.subBar = Utils.findRequiredViewAsType(source, R.id.header_sub_bar, "field 'subBar'", ConstraintLayout.class);
    target.etEnterPetition = Utils.findRequiredViewAsType(source, R.id.et_enter_petition, "field 'etEnterPetition'", EditText.class);
    target.etEnterQuestion = Utils.findRequiredViewAsType(source, R.id.et_enter_question, "field 'etEnterQuestion'", EditText.class);
    target.adView = Utils.findRequiredViewAsType(source, R.id.adTop, "field 'adView'", AdView.class);
    target.tvCoins = Utils.findRequiredViewAsType(source, R.id.tv_coins, "field 'tvCoins'", TextView.class);
    // The free coins button is both a field and a click target, so one lookup serves both and the
    // view is kept for unbind.
    view = Utils.findRequiredView(source, R.id.btn_free_coins, "field 'btnFreeCoins' and method 'onFreeCoinsPressed'");
    target.btnFreeCoins = Utils.castView(view, R.id.btn_free_coins, "field 'btnFreeCoins'", Button.class);
    freeCoinsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFreeCoinsPressed();
      }
    });
    target.ivAddCoins = Utils.findRequiredViewAsType(source, R.id.iv_add_coins, "field 'ivAddCoins'", ImageView.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_ask, "method 'onAskButtonClicked'");
    askButtonView = view;
    // DebouncingOnClickListener drops clicks that follow too quickly, so a fast double tap calls
    // onAskButtonClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAskButtonClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GameActivity target = this.target;
    // A second unbind throws, since target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.subBar = null;
    target.etEnterPetition = null;
    target.etEnterQuestion = null;
    target.adView = null;
    target.tvCoins = null;
    target.btnFreeCoins = null;
    target.ivAddCoins = null;
    target.ivIcon = null;

    // Listeners are removed so the views no longer hold a reference to the activity.
    freeCoinsView.setOnClickListener(null);
    freeCoinsView = null;
    askButtonView.setOnClickListener(null);
    askButtonView = null;
  }
}
