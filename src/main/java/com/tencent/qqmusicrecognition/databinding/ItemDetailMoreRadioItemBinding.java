/*
 * Declares the view fields of a list row with radio images, a play image, two texts, a label and a
 * rounded container; a generated subclass fills them after inflation, and the row has no binding
 * variables.
 */
package com.tencent.qqmusicrecognition.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.tencent.qqmusicrecognition.widget.RoundedRelativeLayout;

public abstract class ItemDetailMoreRadioItemBinding extends ViewDataBinding {

    public final ConstraintLayout rootLayout;
    public final ImageView radio;
    public final ImageView radioImage1;
    public final ImageView radioImage2;
    public final ImageView radioPlay;
    public final TextView radioText;
    public final TextView radioTips;
    public final RoundedRelativeLayout roundedLayout;
    public final TextView listenAllText;

    /**
     * Subclasses pass in each view already cast from the mapped slot array.
     */
    protected ItemDetailMoreRadioItemBinding(Object _bindingComponent, View _root, int _localFieldCount
            , ConstraintLayout rootLayout
            , ImageView radio
            , ImageView radioImage1
            , ImageView radioImage2
            , ImageView radioPlay
            , TextView radioText
            , TextView radioTips
            , RoundedRelativeLayout roundedLayout
            , TextView listenAllText
            ) {
        // Passes 0 local observable slots whatever _localFieldCount holds, so no observable can be
        // registered for this layout.
        super( _bindingComponent, _root, 0);
        this.rootLayout = rootLayout;
        this.radio = radio;
        this.radioImage1 = radioImage1;
        this.radioImage2 = radioImage2;
        this.radioPlay = radioPlay;
        this.radioText = radioText;
        this.radioTips = radioTips;
        this.roundedLayout = roundedLayout;
        this.listenAllText = listenAllText;
    }
}
