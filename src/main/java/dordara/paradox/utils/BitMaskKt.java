package dordara.paradox.utils;
public final class BitMaskKt {
    public static final boolean test(int test, int mask) {
        return (test & mask) == mask;
    }
}
