/*
 * Tests a paged list unit through Pages, a subclass that serves its pages from a list and logs
 * each request as "page/offset". firstOfTwoPagesLoaded sets up a 20-item page and a 5-item page,
 * loads the first and waits until the load state is Idle. The tests then call loadData(false) to
 * fetch the next page and loadData(true) to start again from the first. Loads run on a coroutine
 * scope, so every check first polls the unit's LiveData states with Await.until.
 */
package com.tencent.qqmusicrecognition.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tencent.blackkey.platform.Await;
import com.tencent.qqmusicrecognition.base.empty.EmptyData;
import com.tencent.qqmusicrecognition.base.loadmore.LoadMoreState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScopeKt;

/**
 * A paged list loads its pages in turn, says when it ends, and shows the empty or error state when
 * its first page is empty or fails.
 */
@RunWith(RobolectricTestRunner.class)
public class LoadListUnitTest {
    /**
     * Pages answers a page index from pages and gives an empty list past the end; with fail set,
     * every request throws instead.
     */
    static final class Pages extends LoadListUnit<Integer> {
        List<List<Integer>> pages;
        boolean fail;
        /**
         * Second page after 20 items logs "1/20": page index 1, offset 20.
         */
        final List<String> asked = new ArrayList<>();

        Pages(List<List<Integer>> pages) {
            // MainScope runs loads asynchronously, so results are only read after Await sees the
            // expected state.
            super(CoroutineScopeKt.MainScope());
            this.pages = pages;
        }

        @Override
        public Object loadPerPage(int page, int offset, int num, Continuation<? super List<? extends Integer>> continuation) {
            // The request is logged before the fail check, so failed requests show in asked too.
            asked.add(page + "/" + offset);
            if (fail) {
                throw new IllegalStateException("no network");
            }
            // With two pages, the third request (page 2) gets an empty list, which the test below
            // expects to end the list.
            return page < pages.size() ? pages.get(page) : Collections.emptyList();
        }
    }

    private static List<Integer> range(int from, int to) {
        List<Integer> list = new ArrayList<>();
        // Both ends are included: range(21, 25) gives five items.
        for (int i = from; i <= to; i++) {
            list.add(i);
        }
        return list;
    }

    /** Pages of 20 and 5 items, the first of them loaded. */
    private static Pages firstOfTwoPagesLoaded() {
        List<List<Integer>> pages = new ArrayList<>();
        pages.add(range(1, 20));
        pages.add(range(21, 25));
        Pages unit = new Pages(pages);
        unit.loadData(true);
        Await.until("first page", 20000, () -> unit.getLoadMoreState().getValue() instanceof LoadMoreState.Idle);
        return unit;
    }

    @Test
    public void pagesEndAndEmptyOrFailedFirstPage() {
        Pages unit = firstOfTwoPagesLoaded();
        assertEquals(20, unit.getRefreshList().getValue().size());

        // The Idle left over from the first page is cleared, so the next wait can only pass on the
        // second page's own Idle.
        unit.getLoadMoreState().setValue(null);
        unit.loadData(false);
        Await.until("second page", 20000, () -> unit.getLoadMoreState().getValue() instanceof LoadMoreState.Idle);
        assertEquals(25, unit.getRefreshList().getValue().size());
        // The offset equals the 20 items already held when the second page was asked for.
        assertEquals("1/20", unit.asked.get(unit.asked.size() - 1));

        unit.loadData(false);
        // The third request, page 2, gets nothing, and the state becomes HasMore with
        // showAllLoaded set.
        Await.until("end of list", 20000, () -> unit.getLoadMoreState().getValue() instanceof LoadMoreState.HasMore);
        assertTrue(((LoadMoreState.HasMore) unit.getLoadMoreState().getValue()).getShowAllLoaded());

        // the next load starts from the first page again
        unit.pages = Collections.emptyList();
        unit.loadData(true);
        // Reloading with no pages yields EmptyData(0), and "0/0" shows the request went back to
        // page 0 at offset 0.
        Await.until("empty list", 20000, () -> new EmptyData(0).equals(unit.getEmptyState().getValue()));
        assertEquals("0/0", unit.asked.get(unit.asked.size() - 1));

        unit.fail = true;
        unit.loadData(true);
        // A failing first page ends in Error; a failing later page ends in LoadFailed instead, as
        // the next test shows.
        Await.until("failed first page", 20000, () -> unit.getLoadMoreState().getValue() instanceof LoadMoreState.Error);
        assertEquals(new EmptyData(1), unit.getEmptyState().getValue());
        assertTrue(unit.getRefreshList().getValue().isEmpty());
    }

    @Test
    public void failedNextPageKeepsLoadedPages() {
        Pages unit = firstOfTwoPagesLoaded();

        unit.fail = true;
        unit.loadData(false);
        // The 20 items of the first page stay loaded while the next page fails.
        Await.until("failed next page", 20000, () -> unit.getLoadMoreState().getValue() instanceof LoadMoreState.LoadFailed);

        // the retry asks for the same next page and adds it to the first
        unit.fail = false;
        unit.loadData(false);
        Await.until("second page", 20000, () -> unit.getLoadMoreState().getValue() instanceof LoadMoreState.Idle);
        // The failed request did not move the page on: the retry again asks for page 1 at offset
        // 20.
        assertEquals("1/20", unit.asked.get(unit.asked.size() - 1));
        assertEquals(25, unit.getRefreshList().getValue().size());
    }
}
