package com.tencent.qqmusicrecognition.view.dialog;

import c.a.d.a_2;

import e.n_2;

// Completion action for the permission request; does nothing.
@n_2(ahP = {1, 4, 1}, ahQ = "\0\b\n\0\n\u0002\u0010\u0002\n\0\u0010\0\u001a\u00020\u0001H\n\u00a2\u0006\u0002\b\u0002", ahR = {"<anonymous>", "", "run"})
final class NoopRunnable implements a_2 {
    public static final NoopRunnable instance = new NoopRunnable();

    NoopRunnable() {
    }

    @Override // c.a.d.a_2
    public final void run() {
    }
}
