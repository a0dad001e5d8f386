package com.tencent.base.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.core.base.log.LogUtil;
import com.core.base.parcel.FieldInput;
import com.core.base.parcel.FieldOutput;
import com.core.base.parcel.ParcelReader;
import com.core.base.parcel.ParcelWriter;

import java.io.IOException;

/**
 * Passable 表示一个可序列化的 Java 类
 * <p>
 * 使用方式
 * <p>
 * 1. 继承此类
 * 2. 需要一个无参构造函数。
 * 3. 实现 {@link Passable#getType()}，此方法返回一个 int 值
 * 4. 实现 {@link #writeFields(FieldOutput, int)}, 此方法相当于 {@link Parcelable} 中的 writeToParcel
 * 5. 实现 {@link #readFields(FieldInput)}, 此方法用于读回写入的字段
 */
public abstract class Passable implements Parcelable {
    public static final int TYPE_UNKNOWN = 0;

    /**
     * Returns null when the class is missing or has no accessible no-arg constructor. A class that
     * is not a Passable throws ClassCastException, which is not caught.
     */
    public static Passable newInstanceByName(String name) {
        try {
            Class<?> cls = Class.forName(name);
            Passable obj = null;
            if (cls != null) {
                obj = (Passable) cls.newInstance();
            }
            return obj;
        } catch (InstantiationException | IllegalAccessException | ClassNotFoundException ignore) {
        }
        return null;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A write failure is logged and rethrown, so the caller does not pass on a partial parcel.
        try {
            ParcelWriter writer = new ParcelWriter(dest);
            writer.writePassable(this);
        } catch (IOException e) {
            LogUtil.error(Passable.class.getName(), "Write Parcel Failed", e);
            throw new RuntimeException("Write Parcel Failed", e);
        }
    }

    public abstract void writeFields(FieldOutput output, int flags) throws IOException;

    public abstract int getType();

    public abstract void readFields(FieldInput reader) throws IOException;

    public static final Creator<Passable> CREATOR = new Creator<Passable>() {
        @Override
        public Passable createFromParcel(Parcel source) {
            Passable passable = null;
            // Any IOException while reading yields null instead of an exception, so receivers must
            // handle a null Passable.
            try {
                passable = new ParcelReader(source).readPassable();
            } catch (IOException ignore) {
            }
            return passable;
        }

        @Override
        public Passable[] newArray(int size) {
            return new Passable[size];
        }
    };
}
