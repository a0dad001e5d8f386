package com.tencent.blackkey.backend.frameworks.media.audio;

import e.n_2;

@n_2(
   ahP = {1, 1, 16},
   ahQ = "\0\b\n\0\n\u0002\u0010\u0002\n\0\u0010\0\u001a\u00020\u0001H\n\u00a2\u0006\u0002\b\u0002",
   ahR = {"<anonymous>", "", "run"}
)
final class NoOpAction implements c.a.d.a_2 {
   public static final NoOpAction INSTANCE = new NoOpAction();

   @Override
   public final void run() {
   }
}
