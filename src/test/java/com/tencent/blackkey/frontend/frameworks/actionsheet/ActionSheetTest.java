/*
 * Launches a routed action sheet through Portal, lays its list out by hand so the cell view
 * exists, clicks the cell and reads the response the sheet published. The sheet answers through
 * its own subject, whose emissions reach the launch's subscriber, as the assertions show.
 */
package com.tencent.blackkey.frontend.frameworks.actionsheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.blackkey.frontend.adapters.portal.launchers.IResponsible;
import com.tencent.blackkey.frontend.frameworks.cell.ICell;
import com.tencent.portal.Portal;
import com.tencent.portal.Response;
import com.tencent.portal.annotation.Route;
import com.tencent.qqmusicrecognition.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import me.tatarka.bindingcollectionadapter2.ItemBinding;
import me.tatarka.bindingcollectionadapter2.itembindings.OnItemBindClass;

@RunWith(RobolectricTestRunner.class)
public class ActionSheetTest {
    /** A sheet as the app declares one: routed, built from the caller's bundle, answering itself. */
    @Route(url = "portal://qqmusicrecognition/test/sheet")
    public static class ReportSheet extends ActionSheetCells implements IResponsible {
        /**
         * getResponse() returns this same subject, so anything emitted here reaches the launch's
         * subscriber.
         */
        private final PublishSubject<Response> response = PublishSubject.create();

        public ReportSheet(Activity activity, Bundle data) {
            super(R.layout.radio_more_actionsheet);
            // The handler ignores every operation but 99 by returning false; for 99 it emits
            // SUCCESS with resultCode 99 and returns true. The test expects the cell click to
            // arrive as 99.
            addItem(new FunctionCell(R.drawable.placeholder_image, 0, data.getString("title"), (view, operation) -> {
                if (operation != 99) {
                    return false;
                }
                response.onNext(Response.builder(Response.Status.SUCCESS).setResultCode(operation).build());
                return true;
            }));
        }

        @Override
        public Observable<Response> getResponse() {
            return response;
        }

        @Override
        public ItemBinding<ICell> getItemBinding() {
            // Binds each ActionSheetCellItem to the cell layout under binding variable 9.
            return ItemBinding.of(new OnItemBindClass<ICell>()
                    .map(ActionSheetCellItem.class, 9, R.layout.radio_more_actionsheet_cell));
        }
    }

    @Test
    public void launchedSheetShowsItsCellsAndAnswersWithTheClickedCellsResult() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(R.style.AppTheme);
        AppCompatActivity activity = controller.setup().get();

        // A one-element array lets the lambda store the response.
        Response[] result = new Response[1];
        Portal.from(activity).url("portal://qqmusicrecognition/test/sheet").putString("title", "投诉")
                .launch().subscribe(r -> result[0] = r);
        // Idling the main looper lets the sheet be shown before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ActionSheet);
        assertTrue(dialog.isShowing());
        assertNull(result[0]);
        ViewGroup layout = dialog.findViewById(R.id.actionsheet_layout);
        RecyclerView list = (RecyclerView) layout.getChildAt(0);
        // The RecyclerView makes no child views until measured and laid out, so the test does it
        // itself: exactly 1080 wide, at most 1920 high, then laid out at its measured height.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        assertEquals(1, list.getChildCount());
        ViewGroup cell = (ViewGroup) list.getChildAt(0);
        // The title from the caller's bundle is in the cell's second child.
        assertEquals("投诉", ((TextView) cell.getChildAt(1)).getText().toString());

        // The click sets the response synchronously, with no looper idle needed.
        cell.performClick();
        assertEquals(Response.Status.SUCCESS, result[0].status);
        assertEquals(99, result[0].resultCode);

        // The close view dismisses the sheet.
        dialog.findViewById(R.id.actionsheet_close).performClick();
        assertTrue(!dialog.isShowing());
    }
}
