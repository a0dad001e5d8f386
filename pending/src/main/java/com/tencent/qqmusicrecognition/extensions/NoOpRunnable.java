package com.tencent.qqmusicrecognition.extensions;

import e.n_2;

@n_2(ahP = {1, 4, 1}, ahQ = "\0\b\n\0\n\u0002\u0010\u0002\n\0\u0010\0\u001a\u00020\u0001H\n\u00a2\u0006\u0002\b\u0002", ahR = {"<anonymous>",
        "", "run"})
public final class NoOpRunnable implements Runnable {
    public static final NoOpRunnable INSTANCE = new NoOpRunnable();

    NoOpRunnable() {
    }

    @Override
    public final void run() {
    }
}
