/*
 * Builds an action sheet, opened through the portal route, that offers one complaint cell for a
 * single video. The video id comes from the launch bundle in the constructor. The cell's callback
 * sends that id to the report page. The sheet tells a VideoPlayerActivity host when it closes, and
 * it exposes a response stream through getResponse. Its item binding gives the sheet's list the
 * layout used for each cell.
 */
package com.tencent.qqmusicrecognition.bussiness.video.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import io.reactivex.Observable;
import io.reactivex.functions.BiFunction;
import io.reactivex.subjects.PublishSubject;

import com.tencent.blackkey.frontend.frameworks.actionsheet.ActionSheetCells;
import com.tencent.blackkey.frontend.frameworks.actionsheet.ActionSheetCellItem;
import com.tencent.blackkey.frontend.frameworks.actionsheet.FunctionCell;
import com.tencent.blackkey.frontend.frameworks.cell.ICell;
import com.tencent.portal.Portal;
import com.tencent.portal.Response;
import com.tencent.portal.annotation.Route;
import com.tencent.qqmusicrecognition.R;
import com.tencent.qqmusicrecognition.bussiness.video.VideoPlayerActivity;
import com.tencent.qqmusicrecognition.router.ActivityLauncher;

import me.tatarka.bindingcollectionadapter2.ItemBinding;
import me.tatarka.bindingcollectionadapter2.OnItemBind;
import me.tatarka.bindingcollectionadapter2.itembindings.OnItemBindClass;

@Route(url = "portal://qqmusicrecognition/action/video/more")
final public class VideoMoreSheet extends ActionSheetCells implements com.tencent.blackkey.frontend.adapters.portal.launchers.IResponsible {
    public static final Companion Companion = new Companion((byte) 0);
    final Activity activity;
    /**
     * The subject is created once per sheet and handed out as-is by getResponse, so every caller
     * subscribes to the same stream.
     */
    private final PublishSubject<Response> responseSubject;
    private String vid;
    private final ItemBinding<ICell> itemBinding;

    @Override
    public final Observable<Response> getResponse() {
        return responseSubject;
    }

    public VideoMoreSheet(Activity activity, Bundle data) {
        // Kotlin default-argument constructor: mask 2 leaves the second value at its default
        super(R.layout.radio_more_actionsheet, 0, 2, null);
        this.activity = activity;
        this.responseSubject = PublishSubject.create();
        this.vid = "";
        // The bundle value replaces the empty default set just above. If the bundle has no
        // "key_video_id", vid stays empty and the report page receives an empty "vid".
        this.vid = data.getString("key_video_id", "");
        // The cell pairs the complaint icon and label with a callback that the action sheet
        // invokes with the clicked view and an operation code.
        addItem(new FunctionCell(
                R.drawable.ic_radio_complaint,
                0,
                "投诉",
                new BiFunction() {
                    @Override
                    public final Object apply(Object v, Object op) {
                        View v2 = (View) v;
                        Integer value = (Integer) op;
                        boolean handled;
                        // Only code 99 is acted on and returns true. Any other code returns false,
                        // leaving the sheet's handling of that code unchanged.
                        if (value.intValue() == 99) {
                            Context context = activity;
                            String s = vid;
                            // The report route gets the video id under "vid". The id is read from
                            // the field at click time.
                            Portal.Builder builder = Portal.from(context).url("portal://qqmusicrecognition/report").putString("vid", s);
                            ActivityLauncher.openPortal(builder);
                            handled = true;
                        } else {
                            handled = false;
                        }
                        return handled;
                    }
                }));
        // Only a VideoPlayerActivity host gets a dismiss callback. With any other activity,
        // closing the sheet notifies nothing.
        if (activity instanceof VideoPlayerActivity) {
            setDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public final void onDismiss(DialogInterface dialogInterface) {
                    ((VideoPlayerActivity) activity).onDismissSheet();
                }
            });
        }
        // Only items of the mapped ActionSheetCellItem class are given the cell layout here, bound
        // through the given variable id.
        ItemBinding<ICell> binding = ItemBinding.of((OnItemBind) new OnItemBindClass<ActionSheetCellItem>().map(ActionSheetCellItem.class, 9, R.layout.radio_more_actionsheet_cell));
        this.itemBinding = binding;
    }

    @Override
    public final ItemBinding<ICell> getItemBinding() {
        return this.itemBinding;
    }

    public static final class Companion {
        private Companion() {}

        public Companion(byte b) {
            this();
        }
    }

}
