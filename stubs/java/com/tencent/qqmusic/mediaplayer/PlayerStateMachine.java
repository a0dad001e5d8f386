// Stands in for the player SDK's core state holder (PlayerStateMachine, not served).
package com.tencent.qqmusic.mediaplayer;

public final class PlayerStateMachine {
    private volatile int state;

    public void transferTo(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
