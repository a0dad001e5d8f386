/*
 * Collects the module calls sent in one CGI request, keyed by module.method, and turns them into a
 * CgiRequest through build(). Items enter through addItem, which fills a missing module from
 * defaultModule and may replace the item's translator with the one from settings. The map is
 * written to a Parcel and read back from it. Each entry is stored as key, module and method,
 * followed by param in its translator's own format.
 */
package com.tencent.qqmusiccommon.cgi.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.media.cyclone.Cyclone;
import com.tencent.qqmusiccommon.cgi.converter.DefaultMRConverter;
import com.tencent.qqmusiccommon.cgi.converter.base.AnyItemParcelable;
import com.tencent.qqmusiccommon.cgi.converter.base.MRConverter;
import com.tencent.qqmusiccommon.cgiconfig.CgiUrl;
import com.tencent.qqmusicplayerprocess.network.CgiRequest;

import org.jetbrains.annotations.NotNull;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ModuleRequestArgs implements Parcelable {
    /**
     * ConcurrentHashMap allows concurrent puts. An item whose key is already present replaces the
     * earlier one, and iteration does not follow insertion order.
     */
    public final Map<String, ModuleRequestItem> items = new ConcurrentHashMap<>();

    private String defaultModule = null;
    public MRConverter settings;

    private boolean secure = false;

    private ModuleRequestArgs() {
        this.settings = DefaultMRConverter.json;
    }

    private ModuleRequestArgs(@NotNull Parcel din) {
        settings = DefaultMRConverter.json;
        // The item count written by writeToParcel comes first, followed by one block per item in
        // the same field order it was written.
        int size = din.readInt();
        for (int i = 0; i < size; i++) {
            String key = din.readString();
            String module = din.readString();
            String method = din.readString();
            // The reader always uses the translator from the json settings, whichever translator
            // wrote the item.
            AnyItemParcelable translator = settings.itemParcelable;
            // deserialize
            Object param = translator.fromParcel(din);
            // A param read back as null becomes an empty JsonRequest, so items rebuilt here always
            // carry a param.
            if (param == null) {
                param = new JsonRequest();
            }

            ModuleRequestItem item = new ModuleRequestItem();
            item.module = module;
            item.method = method;
            item.param = param;
            item.converter = translator;

            // ConcurrentHashMap does not accept null keys, so an entry whose key was written as
            // null is dropped.
            if (key != null) {
                this.items.put(key, item);
            }
        }
    }

    @Override
    public void writeToParcel(@NotNull Parcel dest, int flags) {
        dest.writeInt(items.size());
        for (Map.Entry<String, ModuleRequestItem> entry : items.entrySet()) {
            dest.writeString(entry.getKey());
            ModuleRequestItem item = entry.getValue();
            dest.writeString(item.module);
            dest.writeString(item.method);
            AnyItemParcelable translator = item.converter;
            Object param = item.param;
            // serialize
            translator.toParcel(dest, flags, param);
        }
    }

    public static ModuleRequestArgs create() {
        return new ModuleRequestArgs();
    }

    private CgiRequest newTask(CgiUrl url) {
        CgiRequest task = new CgiRequest(400, url);
        // A request with no items throws, so at least one addItem call must come before build.
        if (items.isEmpty()) {
            throw new RuntimeException("[setModuleContent] empty module request, check your logic");
        }
        task.moduleArgs = this;
        return task;
    }

    public final CgiRequest build() {
        if (secure) {
            // Secure requests go to the configured secure URL and are flagged for gzip. All other
            // requests use the normal URL and leave gzip untouched.
            CgiRequest task = newTask(Cyclone.config.secureUrl);
            task.gzip = true;
            return task;
        } else {
            return newTask(Cyclone.config.normalUrl);
        }
    }

    public final ModuleRequestArgs addItem(@NotNull ModuleRequestItem item) {
        if (item.module == null) {
            item.module = defaultModule;
        }
        // Under the default json settings the item keeps its own converter. Under any other
        // settings it is switched to that setting's translator, which writeToParcel will then use.
        if (!settings.name.equals(DefaultMRConverter.json.name) && item.converter != settings.itemParcelable) {
            item.converter = settings.itemParcelable;
        }
        // The key is computed after module has been filled in. For example, a null module with a
        // null defaultModule and method "get" gives the key "null.get".
        String itemKey = item.getKey();
        items.put(itemKey, item);
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ModuleRequestArgs> CREATOR = new Parcelable.Creator<ModuleRequestArgs>() {
        @Override
        public ModuleRequestArgs createFromParcel(@NotNull Parcel in) {
            return new ModuleRequestArgs(in);
        }

        @Override
        public ModuleRequestArgs[] newArray(int size) {
            return new ModuleRequestArgs[size];
        }
    };
}
