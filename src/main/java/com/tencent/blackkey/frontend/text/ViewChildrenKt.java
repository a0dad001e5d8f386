/*
 * Collects a ViewGroup's direct children into a new list in index order, with one getChildAt call
 * per index from 0 up to the child count; grandchildren are not included.
 */
package com.tencent.blackkey.frontend.text;

import android.view.View;
import android.view.ViewGroup;

import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class ViewChildrenKt {
    public static final List<View> getChildViews(ViewGroup viewGroup) {
        Intrinsics.checkParameterIsNotNull(viewGroup, "viewGroup");
        // until excludes its end, so a group with 3 children gives indices 0, 1 and 2, and an
        // empty group gives an empty list.
        Iterable<Integer> until = RangesKt.until(0, viewGroup.getChildCount());
        // The initial capacity is the range's size if it is a Collection and 10 otherwise; it only
        // sizes the list and does not limit how many children are added.
        Collection<View> children = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(until, 10));
        Iterator<Integer> iterator = until.iterator();
        while (iterator.hasNext()) {
            children.add(viewGroup.getChildAt(((IntIterator) iterator).nextInt()));
        }
        return (List<View>) children;
    }
}
