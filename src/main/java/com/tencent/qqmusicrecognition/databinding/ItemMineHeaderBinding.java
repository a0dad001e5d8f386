/*
 * Holds a reference to each view of the "mine" header layout, plus an optional MineViewModel.
 * Screen code can reach the views without lookups and hand in the model through setViewModel. A
 * concrete subclass supplies the constructor arguments from the inflated layout and implements
 * setViewModel, which stores the model and schedules a rebind. getViewModel reads the model back.
 * The views are final and set once in the constructor, while the model can be replaced or cleared
 * at any time.
 */
package com.tencent.qqmusicrecognition.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.tencent.qqmusicrecognition.bussiness.mine.MineViewModel;
import com.tencent.qqmusicrecognition.widget.CircleImageView;
import com.tencent.qqmusicrecognition.widget.ShadowLayout;

public abstract class ItemMineHeaderBinding extends ViewDataBinding {
  /**
   * Stays null until setViewModel runs. While it is null, the subclass skips every model read and
   * binds null to the covers and count labels.
   */
  @Nullable
  protected MineViewModel viewModel;

  @NonNull
  public final ConstraintLayout clHistoryTitleContainer;

  @NonNull
  public final RelativeLayout favoriteTitleContainer;

  @NonNull
  public final ShadowLayout favoriteShadowOne;

  @NonNull
  public final ShadowLayout favoriteShadowTwo;

  @NonNull
  public final CircleImageView loginAvatar;

  @NonNull
  public final ConstraintLayout loginLayout;

  @NonNull
  public final TextView loginDescText;

  @NonNull
  public final TextView loginHintText;

  @NonNull
  public final LinearLayout favoriteBackView;

  @NonNull
  public final ImageView playAllButton;

  @NonNull
  public final TextView myFavoriteTitleText;

  @NonNull
  public final TextView myScoutTitleText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final LinearLayout scoutBackView;

  @NonNull
  public final ShadowLayout scoutShadowOne;

  @NonNull
  public final ShadowLayout scoutShadowTwo;

  @NonNull
  public final View settingsView;

  @NonNull
  public final TextView songCountText;

  @NonNull
  public final TextView recognizeHistoryTitleText;

protected ItemMineHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clHistoryTitleContainer, RelativeLayout favoriteTitleContainer,
      CircleImageView loginAvatar, ImageView playAllButton, ImageView selectModeButton,
      ImageView settingsButton, ConstraintLayout loginLayout, RelativeLayout scoutContainer,
      ShadowLayout favoriteShadowOne, ShadowLayout favoriteShadowTwo, ShadowLayout scoutShadowOne,
      ShadowLayout scoutShadowTwo, TextView nameText, TextView loginDescText, TextView loginHintText,
      TextView myFavoriteTitleText, TextView myScoutTitleText, TextView recognizeHistoryTitleText,
      TextView titleText, TextView songCountText, TextView userNameText, LinearLayout favoriteBackView,
      LinearLayout scoutBackView, View settingsView) {
    // The base is told to track 8 observable slots, one for each LiveData the subclass registers
    // under indices 0 to 7.
    super(_bindingComponent, _root, 8);
    // Each final view field must be assigned exactly once here. Adding a view means adding a
    // constructor parameter and an assignment, and keeping the subclass's argument order in step
    // with this parameter list. That order differs from the order the fields are declared in.
    this.clHistoryTitleContainer = clHistoryTitleContainer;
    this.favoriteTitleContainer = favoriteTitleContainer;
    this.loginAvatar = loginAvatar;
    this.playAllButton = playAllButton;
    this.selectModeButton = selectModeButton;
    this.settingsButton = settingsButton;
    this.loginLayout = loginLayout;
    this.scoutContainer = scoutContainer;
    this.favoriteShadowOne = favoriteShadowOne;
    this.favoriteShadowTwo = favoriteShadowTwo;
    this.scoutShadowOne = scoutShadowOne;
    this.scoutShadowTwo = scoutShadowTwo;
    this.nameText = nameText;
    this.loginDescText = loginDescText;
    this.loginHintText = loginHintText;
    this.myFavoriteTitleText = myFavoriteTitleText;
    this.myScoutTitleText = myScoutTitleText;
    this.recognizeHistoryTitleText = recognizeHistoryTitleText;
    this.titleText = titleText;
    this.songCountText = songCountText;
    this.userNameText = userNameText;
    this.favoriteBackView = favoriteBackView;
    this.scoutBackView = scoutBackView;
    this.settingsView = settingsView;
  }

  /**
   * Implementations store the value in viewModel and mark the binding dirty, so that the next pass
   * re-reads all model data and re-observes its LiveData.
   */
  public abstract void setViewModel(@Nullable MineViewModel viewModel);

  @Nullable
  public MineViewModel getViewModel() {
    // Returns whatever was last passed to setViewModel. It is null before the first call or after
    // a null was passed.
    return viewModel;
  }

  /**
   * Declared after the methods, but still assigned in the constructor like the other final views,
   * so it is non-null once construction ends.
   */
  @NonNull
  public final TextView userNameText;

  @NonNull
  public final ImageView selectModeButton;

  @NonNull
  public final RelativeLayout scoutContainer;

  @NonNull
  public final ImageView settingsButton;
}
