/*
 * Hands the controller's components one object for both sides: the four player calls pass straight
 * to the wrapped player, and hide goes back to the controller that built this wrapper in its
 * attach.
 */
package com.tencent.qqmusicrecognition.bussiness.video.contoller;

/** The player and its controller as the controller's components see them. */
public final class ControlWrapper implements IPlayerController {
    private final IPlayerController player;
    /**
     * Held so that hide can reach the controller, which then tells each of its components
     * onVisibilityChanged(false).
     */
    private final BaseVideoController controller;

    public ControlWrapper(IPlayerController player, BaseVideoController controller) {
        this.player = player;
        this.controller = controller;
    }

    @Override
    public boolean isInPlaybackState() {
        return player.isInPlaybackState();
    }

    @Override
    public long getDuration() {
        return player.getDuration();
    }

    @Override
    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    @Override
    public void seekTo(long pos) {
        player.seekTo(pos);
    }

    /** Hides the controller's components. */
    public void hide() {
        controller.hide();
    }
}
