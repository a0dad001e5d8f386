/*
 * Holds a multi-module response: an overall code, a concurrent map of per-module results keyed by
 * a joined module/method key, and metadata, and carries it across process boundaries as a
 * Parcelable. writeToParcel writes the code, the timestamp, the module count, then for each entry
 * its key, a presence flag, the value through that item's serializer when present, and the item
 * code. The Parcel constructor reads back in the same order. On the read side every item decodes
 * its value through the default JSON serializer. extras, sequence and startTs are not parcelled.
 */
package com.tencent.qqmusiccommon.cgi.response;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonObject;
import com.tencent.qqmusiccommon.cgi.converter.DefaultMRConverter;
import com.tencent.qqmusiccommon.cgi.converter.base.AnyItemConverter;
import com.tencent.qqmusiccommon.cgi.converter.base.AnyItemParcelable;
import com.tencent.qqmusiccommon.cgi.request.RequestKeys;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ModuleResp
        implements Parcelable
{

    public int code;
    /**
     * ConcurrentHashMap lets different threads read and write modules; it rejects null keys and
     * values, so putModule with either throws.
     */
    public final Map<String, ModuleItem> modules = new ConcurrentHashMap();
    public Bundle extras;
    public long sequence;
    public long timestamp;
    public long startTs;
    public static final Creator<ModuleResp> CREATOR = new Creator() {

        public final Object[] newArray(int size)
        {
            return new ModuleResp[size];
        }

        public final Object createFromParcel(Parcel parcel)
        {
            // The byte argument only selects the package-private constructor, which delegates to
            // the private one.
            return new ModuleResp(parcel, (byte) 0);
        }

    };


    ModuleResp(Parcel parcel, byte b) {
        this(parcel);
    }

    private ModuleResp(Parcel parcel) {
        code = parcel.readInt();
        timestamp = parcel.readLong();
        // The count must equal the number of entries writeToParcel wrote, because each entry is
        // read as a key string followed by an item body.
        int moduleItemSize = parcel.readInt();
        for (int n = 0; n < moduleItemSize; n++) {
            modules.put(parcel.readString(), new ModuleItem(parcel, (byte) 0));
        }
    }

    private ModuleResp()
    {
    }

    public static ModuleResp createEmpty()
    {
        return new ModuleResp();
    }

    public int describeContents()
    {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags)
    {
        parcel.writeInt(code);
        parcel.writeLong(timestamp);
        parcel.writeInt(modules.size());
        for(Iterator iterator = modules.entrySet().iterator(); iterator.hasNext(); )
        {
            java.util.Map.Entry entry = (java.util.Map.Entry)iterator.next();
            parcel.writeString((String)entry.getKey());
            ModuleItem moduleItem = (ModuleItem)entry.getValue();
            boolean hasValue;
            // The 1/0 flag lets the reader skip the value read when the value is null; the item
            // code is written after it either way.
            if(moduleItem.value != null)
                hasValue = true;
            else
                hasValue = false;
            parcel.writeInt(hasValue ? 1 : 0);
            if(hasValue)
                moduleItem.serializer.writeItem(parcel, flags, moduleItem.value);
            parcel.writeInt(moduleItem.code);
        }

    }

    public final void putModule(String key, ModuleItem moduleItem)
    {
        modules.put(key, moduleItem);
    }

    public final Map<String, ModuleItem> getModules()
    {
        return modules;
    }

    public final ModuleItem getModule(String moduleName, String methodName)
    {
        // The key is built with RequestKeys.joinKey, so items must have been put under a key
        // joined the same way.
        return modules.get(RequestKeys.joinKey(moduleName, methodName));
    }

    public static final class ModuleItem
    {

        @Deprecated
        public JsonObject data;
        /**
         * Package-private; outside this package it is set only through withSerializer, and it
         * decides how value is written to a parcel.
         */
        AnyItemParcelable serializer;
        public AnyItemConverter converter;
        public Object value;
        public int code;

        ModuleItem(Parcel parcel, byte b)
        {
            this(parcel);
        }

        private ModuleItem(Parcel parcel)
        {
            serializer = DefaultMRConverter.json.parcelable;
            converter = DefaultMRConverter.json.converter;
            // This constant is the starting item code; the parcel path overwrites it with the code
            // it reads, while withSerializer items keep it until code is assigned.
            code = 1000008;
            boolean hasValue;
            if (parcel.readInt() == 1)
                hasValue = true;
            else
                hasValue = false;
            if (hasValue)
                value = serializer.readItem(parcel);
            code = parcel.readInt();
        }

        private ModuleItem()
        {
            serializer = DefaultMRConverter.json.parcelable;
            converter = DefaultMRConverter.json.converter;
            code = 1000008;
        }

        public final void setData(Object obj)
        {
            value = obj;
        }

        /**
         * Starts from the default JSON converter and the starting code; call withConverter on the
         * result to swap the converter in the same chain.
         */
        public static ModuleItem withSerializer(AnyItemParcelable serializer)
        {
            ModuleItem moduleItem = new ModuleItem();
            moduleItem.serializer = serializer;
            return moduleItem;
        }

        public final ModuleItem withConverter(AnyItemConverter anyitemconverter)
        {
            converter = anyitemconverter;
            return this;
        }
    }

}
