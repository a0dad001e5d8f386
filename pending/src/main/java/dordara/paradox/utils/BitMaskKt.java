package dordara.paradox.utils;

import e.n_2;

@n_2(ahP = {1, 1, 16}, ahQ = "\0\u0012\n\0\n\u0002\u0010\u000b\n\u0002\u0010\b\n\0\n\u0002\u0010\t\n\0\u001a\u0012\u0010\0\u001a\u00020\u0001*\u00020\u00022\u0006\u0010\u0003\u001a\u00020\u0002\u001a\u0012\u0010\0\u001a\u00020\u0001*\u00020\u00042\u0006\u0010\u0003\u001a\u00020\u0004\u00a8\u0006\u0005", ahR = {"test", "", "", "mask", "", "paradox_release"})
public final class BitMaskKt {
    public static final boolean test(int test, int mask) {
        return (test & mask) == mask;
    }
}
