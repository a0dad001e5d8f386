/*
 * Builds a debug screen where a tester can switch the backend host type, toggle two boolean flags,
 * view channel, wid and QIMEI identifiers, and open any URL. initView attaches click and check
 * listeners to views in the fragment_debug layout. startObserve subscribes to the DebugViewModel's
 * LiveData so that labels and checkboxes follow the current state. Both methods find views through
 * getView(), so the fragment's view must already exist when they run. The last URL opened is
 * written through a delegate and put back into the text field at the end of initView.
 */
package com.tencent.qqmusicrecognition.bussiness.debug;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.apk.channel.helper.ChannelNameReader;
import com.tencent.blackkey.common.log.Logger;
import com.tencent.blackkey.platform.AppContext;
import com.tencent.qqmusicplayerprocess.network.RequestDispatcher;
import com.tencent.qqmusicrecognition.R;
import com.tencent.qqmusicrecognition.base.view.BaseFragment;
import com.tencent.qqmusicrecognition.bussiness.debug.viewmodel.DebugViewModel;
import com.tencent.qqmusicrecognition.extensions.ToastKt;
import com.tencent.qqmusicrecognition.preference.MainSpDelegate;
import com.tencent.qqmusicrecognition.modular.MusicContext;
import com.tencent.qqmusicrecognition.router.ActivityLauncher;
import com.tencent.qqmusiccommon.cgiconfig.CgiConfig;
import com.tencent.tme.platform.beacon.BeaconManager;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;
import kotlin.text.StringsKt;

public final class DebugFragment extends BaseFragment {
    /**
     * Holds the last URL opened under the key KEY_LAST_INPUT_TEST_URL; it is read and written only
     * through delegatedProperties[0], which describes the lastInputUrl property it backs.
     */
    private final MainSpDelegate lastInputUrlDelegate = new MainSpDelegate<>("KEY_LAST_INPUT_TEST_URL", "");
    /**
     * Property metadata passed to the delegate's getValue and setValue; index 0 is the only entry.
     */
    static final KProperty[] delegatedProperties = {(KProperty) Reflection.mutableProperty1(new MutablePropertyReference1Impl(DebugFragment.class, "lastInputUrl", "getLastInputUrl()Ljava/lang/String;", 0))};
    /**
     * The view model is created on the first getDebugViewModel call, not when the fragment is
     * constructed.
     */
    private final Lazy debugViewModelDelegate = LazyKt.lazy((Function0) new ViewModelInitializer(this));

    // Lazily obtains the DebugViewModel bound to the fragment.
    static final class ViewModelInitializer extends Lambda implements Function0 {
        final DebugFragment fragment;

        ViewModelInitializer(DebugFragment debugFragment) {
            super(0);
            this.fragment = debugFragment;
        }

        @Override
        public final Object invoke() {
            // With the fragment as the ViewModelStoreOwner, the same DebugViewModel is returned
            // while that fragment's store lives, so every caller shares one instance and its
            // LiveData.
            ViewModel viewModel = new ViewModelProvider((ViewModelStoreOwner) this.fragment).get(DebugViewModel.class);
            return (DebugViewModel) viewModel;
        }
    }

    /**
     * Static accessor that lets the anonymous listeners below reach the lazily created view model.
     */
    public static final DebugViewModel debugViewModelOf(DebugFragment debugFragment) {
        return debugFragment.getDebugViewModel();
    }

    /**
     * Static setter used by the open-URL click handler to save the entered URL through the
     * delegate.
     */
    public static final void setLastInputUrl(DebugFragment debugFragment, String str) {
        debugFragment.lastInputUrlDelegate.setValue(delegatedProperties[0], str);
    }

    private final DebugViewModel getDebugViewModel() {
        return (DebugViewModel) this.debugViewModelDelegate.getValue();
    }

    @Override
    public final void initView() {
        // A click opens a dialog listing the three host types with the current one pre-selected;
        // picking one switches the host and closes the dialog.
        Button button = (Button) getView().findViewById(R.id.button_switch_network);
        if (button != null) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    Logger.Companion.d("DebugFragment", "onSwitchNetworkClick");
                    AlertDialog.Builder builder = new AlertDialog.Builder(DebugFragment.this.getActivity());
                    FragmentActivity activity = DebugFragment.this.getActivity();
                    LayoutInflater layoutInflater;
                    // If the fragment has no activity, nothing is inflated: the dialog gets no
                    // custom view and radioGroup stays null, so no host can be chosen.
                    View inflate = (activity == null || (layoutInflater = activity.getLayoutInflater()) == null) ? null : layoutInflater.inflate(R.layout.network_choose_dialog, null, false);
                    builder.setView(inflate);
                    AlertDialog create = builder.create();
                    RadioGroup radioGroup = inflate != null ? (RadioGroup) inflate.findViewById(R.id.radio_group) : null;
                    // Host type 0 maps to release, 1 to test and 2 to debug, the reverse of the
                    // mapping in the listener below; any other value leaves no button checked. The
                    // button is checked before the listener is attached, so this pre-selection
                    // does not itself trigger a switch.
                    switch (CgiConfig.getHostType()) {
                        case 0:
                            if (radioGroup != null) {
                                radioGroup.check(R.id.radio_button_release);
                                break;
                            }
                            break;
                        case 1:
                            if (radioGroup != null) {
                                radioGroup.check(R.id.radio_button_test);
                                break;
                            }
                            break;
                        case 2:
                            if (radioGroup != null) {
                                radioGroup.check(R.id.radio_button_debug);
                                break;
                            }
                            break;
                    }
                    if (radioGroup != null) {
                        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                            @Override
                            public final void onCheckedChanged(RadioGroup radioGroup, int i) {
                                // Pending requests for the new host type are discarded before the
                                // setting changes. An unknown id skips both steps, but the view
                                // model is still told to apply and the dialog still closes.
                                switch (i) {
                                    case R.id.radio_button_debug:
                                        RequestDispatcher.discardRequest(2);
                                        DebugSettings.instance.setNetworkType(2);
                                        break;
                                    case R.id.radio_button_release:
                                        RequestDispatcher.discardRequest(0);
                                        DebugSettings.instance.setNetworkType(0);
                                        break;
                                    case R.id.radio_button_test:
                                        RequestDispatcher.discardRequest(1);
                                        DebugSettings.instance.setNetworkType(1);
                                        break;
                                    default:
                                        break;
                                }
                                // The current-network label is not set here; it changes only when
                                // networkTypeLiveData emits, through the observer in startObserve.
                                DebugFragment.debugViewModelOf(DebugFragment.this).applyNetworkType();
                                create.dismiss();
                            }
                        });
                    }
                    create.show();
                }
            });
        }
        CheckBox checkBox = (CheckBox) getView().findViewById(R.id.dengta_real_time_checkbox);
        if (checkBox != null) {
            // Both checkboxes write straight to shared preferences through singleton listeners;
            // their shown state comes from the view model in startObserve.
            checkBox.setOnCheckedChangeListener(RealTimeCheckListener.instance);
        }
        checkBox = (CheckBox) getView().findViewById(R.id.scan_debug_checkbox);
        if (checkBox != null) {
            checkBox.setOnCheckedChangeListener(ScanDebugCheckListener.instance);
        }
        TextView textView = (TextView) getView().findViewById(R.id.channel_info);
        // Shows the channel that ChannelNameReader reads for the host activity, after a fixed
        // prefix.
        textView.setText("vasDolly渠道信息：" + ChannelNameReader.readChannel((Context) getActivity()));
        Button envButton = (Button) getView().findViewById(R.id.btn_env);
        if (envButton != null) {
            envButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // Opens CgiConfigActivity on top of the current activity; requireActivity
                    // throws if the fragment is not attached.
                    DebugFragment.this.startActivity(new Intent(DebugFragment.this.requireActivity(), CgiConfigActivity.class));
                }
            });
        }
        ((Button) getView().findViewById(R.id.btn_open_url)).setOnClickListener((View.OnClickListener) new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                EditText editText = (EditText) DebugFragment.this.getView().findViewById(R.id.edt_url);
                String obj = editText.getText().toString();
                // A blank entry, such as only spaces, shows a toast and is neither saved nor
                // opened.
                if (StringsKt.isBlank((CharSequence) obj)) {
                    ToastKt.longToast("url不能为空");
                    return;
                }
                // The URL is saved before it is opened, so the field is filled with it the next
                // time initView runs.
                DebugFragment.setLastInputUrl(DebugFragment.this, obj);
                ActivityLauncher activityLauncher = ActivityLauncher.instance;
                Context requireContext = DebugFragment.this.requireContext();
                ActivityLauncher.openUrl$default(activityLauncher, requireContext, obj, false, null, 12);
            }
        });
        ((EditText) getView().findViewById(R.id.edt_url)).setText((CharSequence) (String) lastInputUrlDelegate.getValue(delegatedProperties[0]));
    }

    @Override
    public final void startObserve() {
        ((LiveData) getDebugViewModel().networkTypeLiveData).observe((LifecycleOwner) this, new Observer<Integer>() {
            @Override
            public final void onChanged(Integer num) {
                Logger.Companion.d("DebugFragment", "networkType is " + num);
                // An emitted 0 shows the release label, 2 the debug label and 1 the test label;
                // null or any other value leaves the label unchanged.
                if (num == null || num.intValue() != 0) {
                    if (num == null || num.intValue() != 2) {
                        if (num != null && num.intValue() == 1) {
                            TextView textView = (TextView) DebugFragment.this.getView().findViewById(R.id.current_network_type);
                            if (textView != null) {
                                MusicContext.Companion companion = MusicContext.Companion;
                                textView.setText(MusicContext.Companion.get().getString(R.string.network_type_test));
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    TextView textView2 = (TextView) DebugFragment.this.getView().findViewById(R.id.current_network_type);
                    if (textView2 != null) {
                        MusicContext.Companion companion2 = MusicContext.Companion;
                        textView2.setText(MusicContext.Companion.get().getString(R.string.network_type_debug));
                        return;
                    }
                    return;
                }
                TextView textView3 = (TextView) DebugFragment.this.getView().findViewById(R.id.current_network_type);
                if (textView3 != null) {
                    MusicContext.Companion companion3 = MusicContext.Companion;
                    textView3.setText(MusicContext.Companion.get().getString(R.string.network_type_release));
                }
            }
        });
        ((LiveData) getDebugViewModel().widLiveData).observe((LifecycleOwner) this, new Observer<Long>() {
            @Override
            public final void onChanged(Long l) {
                Logger.Companion.d("DebugFragment", "wid is " + l);
                TextView textView = (TextView) DebugFragment.this.getView().findViewById(R.id.wid_text);
                if (textView != null) {
                    // Shows the wid as a decimal string, for example 12345 becomes "12345".
                    textView.setText(String.valueOf(l.longValue()));
                }
            }
        });
        // The QIMEI is read once from BeaconManager when observing starts, not observed, so a
        // later change shows only after startObserve runs again.
        TextView textView = (TextView) getView().findViewById(R.id.qimei_text);
        if (textView != null) {
            AppContext.Companion companion = AppContext.Companion;
            textView.setText((CharSequence) AppContext.Companion.get().getManager(BeaconManager.class).getQIMEI());
        }
        ((LiveData) getDebugViewModel().dengtaRealTimeLiveData).observe((LifecycleOwner) this, new Observer<Boolean>() {
            @Override
            public final void onChanged(Boolean bool) {
                Logger.Companion.d("DebugFragment", "dengta real time is " + bool);
                CheckBox checkBox = (CheckBox) DebugFragment.this.getView().findViewById(R.id.dengta_real_time_checkbox);
                if (checkBox != null) {
                    // Setting the box from code fires RealTimeCheckListener when the state
                    // changes, and that listener writes the same value back to preferences.
                    checkBox.setChecked(bool.booleanValue());
                }
            }
        });
        ((LiveData) getDebugViewModel().scanDebugLiveData).observe((LifecycleOwner) this, new Observer<Boolean>() {
            @Override
            public final void onChanged(Boolean bool) {
                Logger.Companion.d("DebugFragment", "scan debug is " + bool);
                CheckBox checkBox = (CheckBox) DebugFragment.this.getView().findViewById(R.id.scan_debug_checkbox);
                if (checkBox != null) {
                    // As above, a changed state here calls ScanDebugCheckListener, which stores
                    // the observed value again.
                    checkBox.setChecked(bool.booleanValue());
                }
            }
        });
    }

    @Override
    public final int layoutResId() {
        // Layout resource whose views initView and startObserve look up by id.
        return R.layout.fragment_debug;
    }
}
