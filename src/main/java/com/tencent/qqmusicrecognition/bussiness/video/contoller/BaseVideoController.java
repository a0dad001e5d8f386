package com.tencent.qqmusicrecognition.bussiness.video.contoller;

import android.content.Context;
import android.widget.FrameLayout;

import com.tencent.qqmusicrecognition.bussiness.video.helper.OrientationHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * A video controller: a view over the player that holds the controller's components and hands them
 * the player ({@link ControlWrapper}) once it is attached. A private component keeps its view where
 * it is; the others' views are laid over the player. With orientation on, {@link #mOrientation}
 * follows the device's orientation in degrees.
 */
public abstract class BaseVideoController extends FrameLayout {
    protected ControlWrapper mControlWrapper;
    protected final List<IControlComponent> mControlComponents = new ArrayList<>();
    public int mOrientation;
    private OrientationHelper orientationHelper;

    public BaseVideoController(Context context) {
        super(context);
    }

    public void attach(IPlayerController player) {
        mControlWrapper = new ControlWrapper(player, this);
        for (IControlComponent component : mControlComponents) {
            component.attach(mControlWrapper);
        }
    }

    public void addComponent(IControlComponent component, boolean isPrivate) {
        mControlComponents.add(component);
        if (mControlWrapper != null) {
            component.attach(mControlWrapper);
        }
        if (!isPrivate) {
            addView(component.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void hide() {
        for (IControlComponent component : mControlComponents) {
            component.onVisibilityChanged(false);
        }
    }

    public void setEnableOrientation(boolean enable) {
        if (orientationHelper == null) {
            orientationHelper = new OrientationHelper(getContext().getApplicationContext());
            orientationHelper.onOrientationChangeListener = orientation -> mOrientation = orientation;
        }
        if (enable) {
            orientationHelper.enable();
        } else {
            orientationHelper.disable();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (orientationHelper != null) {
            orientationHelper.disable();
        }
    }
}
