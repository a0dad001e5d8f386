/*
 * Carries one cross-process request or reply as a Parcelable: method name, cache key, result code,
 * message, flags, a Bundle of extras, an optional exception and an array of arguments or results
 * with a type recorded for each element. Callers build it with chained setters and attach an
 * IPCSocket. call() then hands it to the socket's request and reads element 0 of the reply through
 * getResult. writeToParcel and the Parcel constructor must keep the same field order. Each data
 * element travels as its Class followed by its value, and a binder is rewrapped on the receiving
 * side into the interface's Stub$Proxy.
 */
package com.tencent.qqmusic.module.ipcframework.core;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.module.ipcframework.exception.IPCException;
import com.tencent.qqmusic.module.ipcframework.toolbox.IPCLog;
import com.tencent.qqmusic.module.ipcframework.toolbox.NullArg;
import com.tencent.qqmusic.module.ipcframework.toolbox.TypeUtils;

import java.io.Serializable;
import java.lang.reflect.Constructor;

/**
 * The protocol of the communication between processes.
 * 进程之间交换的数据协议
 */
public class IPCData implements Parcelable {

    private final Bundle mExtra;         // bundle object
    private final String mMethod;        // method to call
    private final String mCacheKey;      // request cache key, if "" or null is means no caching
    private Code mCode;                  // result code of the request
    private Object[] mData;              // free style data
    /**
     * Parallel to mData, with the same length; each slot holds the type sent ahead of that value,
     * or NullArg.class for a null element.
     */
    private Class[] mDataTypes;          // mData's types
    private boolean mIsOneWay;           // whether it is oneway, default is false
    private String mMessage;             // error message, convenient for programmers to debug
    private IPCException mException;     // a IPC Exception
    /**
     * Not written to the parcel, so an instance rebuilt from a Parcel has no socket until
     * setSocket is called.
     */
    private IPCSocket mSocket;           // connection socket
    private boolean mIsMethodCallDisabled;       // whether the system automatically calls the method, default is false

    public IPCData(String method) {
        this(method, null, Code.NULL, null);
    }

    public IPCData(String method, String cacheKey) {
        this(method, cacheKey, Code.NULL, null);
    }

    /**
     * The exception must not be null because its message is read here; the code becomes FAIL and
     * the method name is stored as empty.
     */
    public IPCData(IPCException exception) {
        this(null, null, Code.FAIL, exception.getMessage());
        mException = exception;
    }

    /**
     * Null method, message or cache key are stored as empty strings, so getters and writeToParcel
     * do not see null for these; both flags start false.
     */
    public IPCData(String method, String cacheKey, Code code, String message) {
        mCode = code;
        mMethod = method == null ? "" : method;
        mMessage = message == null ? "" : message;
        mCacheKey = cacheKey == null ? "" : cacheKey;
        mExtra = new Bundle();
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding or reordering a field on
     * one side only shifts every later read.
     */
    public IPCData(Parcel in) {
        mCode = Code.getCode(in.readInt());
        mMethod = in.readString();
        mMessage = in.readString();
        mCacheKey = in.readString();
        mIsOneWay = in.readInt() == 1;
        mIsMethodCallDisabled = in.readInt() == 1;
        // Passing this class's loader lets Parcelable values inside the extras be instantiated
        // when the bundle is unparceled.
        mExtra = in.readBundle(getClass().getClassLoader());
        mException = (IPCException) in.readSerializable();
        readDataFromParcel(in);
    }

    public static final Creator<IPCData> CREATOR = new Creator<IPCData>() {

        @Override
        public IPCData createFromParcel(Parcel in) {
            return new IPCData(in);
        }

        @Override
        public IPCData[] newArray(int size) {
            return new IPCData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mCode.getValue());
        dest.writeString(mMethod == null ? "" : mMethod);
        dest.writeString(mMessage == null ? "" : mMessage);
        dest.writeString(mCacheKey == null ? "" : mCacheKey);
        dest.writeInt(mIsOneWay ? 1 : 0);
        dest.writeInt(mIsMethodCallDisabled ? 1 : 0);
        dest.writeBundle(mExtra);
        dest.writeSerializable(mException);
        // Null and zero-length data are both sent as count 0, and readDataFromParcel turns count 0
        // into null arrays, so an empty array comes back as null.
        if (mData != null && mData.length > 0) {
            dest.writeInt(mData.length);
            for (int i = 0; i < mData.length; i++) {
                dest.writeSerializable(mDataTypes[i]);//Class object can be passed directly via Serializable interface.
                writeValue(dest, mData[i]);
            }
        } else {
            // the reader always expects the data count
            dest.writeInt(0);
        }
    }

    public IPCData setCode(Code code) {
        mCode = code;
        return this;
    }

    public IPCData setMessage(String message) {
        mMessage = message == null ? "" : message;
        return this;
    }

    /**
     * The exception must not be null; the code is forced to FAIL and the message is replaced by
     * the exception's message.
     */
    public IPCData setException(IPCException exception) {
        mException = exception;
        mCode = Code.FAIL;
        mMessage = mException.getMessage();
        return this;
    }

    public IPCData oneWay() {
        mIsOneWay = true;
        return this;
    }

    public IPCData blockWay() {
        mIsOneWay = false;
        return this;
    }

    public IPCData setSocket(IPCSocket socket) {
        mSocket = socket;
        return this;
    }

    public IPCData args(Object... data) {
        return setData(data);
    }

    /**
     * Returns the socket's reply, or null when no socket is set, as on an instance rebuilt from a
     * Parcel.
     */
    public IPCData call() {
        if (mSocket != null) {
            return mSocket.request(this);
        }
        return null;
    }

    /**
     * The primitive overloads box the default, ask for the primitive class and unbox the result;
     * the default comes back whenever the reply cannot be used.
     */
    public int call(int defaultValue) {
        return call(int.class, defaultValue);
    }

    public long call(long defaultValue) {
        return call(long.class, defaultValue);
    }

    public float call(float defaultValue) {
        return call(float.class, defaultValue);
    }

    public short call(short defaultValue) {
        return call(short.class, defaultValue);
    }

    public double call(double defaultValue) {
        return call(double.class, defaultValue);
    }

    public boolean call(boolean defaultValue) {
        return call(boolean.class, defaultValue);
    }

    public char call(char defaultValue) {
        return call(char.class, defaultValue);
    }

    public String call(String defaultValue) {
        return call(String.class, defaultValue);
    }

    public <T> T call(Class<T> cls) {
        return call(cls, null);
    }

    /**
     * The default comes back in three cases: no socket, a null reply, or a reply that getResult
     * rejects.
     */
    public <T> T call(Class<T> cls, T defaultValue) {
        if (mSocket != null) {
            IPCData result = mSocket.request(this);
            if (result != null) {
                return result.getResult(cls, defaultValue);
            }
        }
        return defaultValue;
    }

    /**
     * Marks the request so that the server skips calling the method.
     */
    public IPCData disableMethodCall() {
        mIsMethodCallDisabled = true;
        return this;
    }

    public IPCData enableMethodCall() {
        mIsMethodCallDisabled = false;
        return this;
    }

    /**
     * Stores the given array itself, so when a caller passes an array explicitly, the IInterface
     * replacement below writes into that array.
     */
    public IPCData setData(Object... data) {
        mData = data;
        if (mData != null && mData.length > 0) {
            mDataTypes = new Class[mData.length];
            for (int i = 0; i < mData.length; i++) {
                if (mData[i] != null) {
                    // An IInterface that is not itself a binder is swapped for its binder, since
                    // the binder is what gets parceled.
                    if (!(mData[i] instanceof IBinder) && (mData[i] instanceof IInterface)) {
                        mData[i] = ((IInterface) mData[i]).asBinder();
                    }
                    if (mData[i] instanceof IBinder) {
                        try {
                            // The interface descriptor is used as a class name so the reader can
                            // find the Stub$Proxy class and rewrap the binder; if it names no
                            // loadable class, the runtime type from TypeUtils is recorded instead.
                            mDataTypes[i] = Class.forName(((IBinder) mData[i]).getInterfaceDescriptor());
                        } catch (Exception e) {
                            IPCLog.e("IPCData", "[%s][setData] No.%d arg exception:%s", mMethod, i, e.toString());
                            mDataTypes[i] = TypeUtils.getTypeClass(mData[i].getClass());
                        }
                    } else {
                        mDataTypes[i] = TypeUtils.getTypeClass(mData[i].getClass());
                    }
                } else {
                    // Null elements get a marker type so the types array has no null slots.
                    mDataTypes[i] = NullArg.class;
                }
            }
        }
        return this;
    }

    /**
     * Clears both arrays together; the request is then sent with a data count of 0.
     */
    public IPCData removeData() {
        mData = null;
        mDataTypes = null;
        return this;
    }

    public IPCData removeExtra() {
        mExtra.clear();
        return this;
    }

    public IPCData putExtra(String key, boolean value) {
        mExtra.putBoolean(key, value);
        return this;
    }

    public IPCData putExtra(String key, int value) {
        mExtra.putInt(key, value);
        return this;
    }

    public IPCData putExtra(String key, long value) {
        mExtra.putLong(key, value);
        return this;
    }

    public IPCData putExtra(String key, String value) {
        mExtra.putString(key, value);
        return this;
    }

    public IPCData removeExtra(String key) {
        mExtra.remove(key);
        return this;
    }

    public Code getCode() {
        return mCode;
    }

    public String getMethod() {
        return mMethod;
    }

    public String getMessage() {
        return mMessage;
    }

    public String getCacheKey() {
        return mCacheKey;
    }

    public boolean isOneWay() {
        return mIsOneWay;
    }

    public boolean skipCallMethod() {
        return mIsMethodCallDisabled;
    }

    /**
     * Returns the internal array, not a copy, so changing elements changes what writeToParcel
     * sends, while mDataTypes keeps the types computed by setData.
     */
    public Object[] getData() {
        return mData;
    }

    public Bundle getExtra() {
        return mExtra;
    }

    /**
     * Caching needs a non-blank method, a non-empty cache key and a blocking call; for example, a
     * method of " " trims to empty and gives false even with a cache key.
     */
    public boolean needCache() {
        return mMethod != null && mMethod.trim().length() > 0 && mCacheKey != null && mCacheKey.length() > 0 && !mIsOneWay;
    }

    @SuppressWarnings("unchecked")
    public <T> T getResult(Class<T> cls, T defaultValue) {
        // Only a SUCCESS reply with at least one element is read, and the result is always taken
        // from element 0.
        if (mCode == Code.SUCCESS && mData != null && mData.length > 0) {
            // A null element 0 returns null for reference types rather than the default, while
            // primitive types fall through to the default. Example with code SUCCESS and data
            // {null}: getResult(String.class, "x") gives null, and getResult(7) gives 7.
            if (mData[0] != null || TypeUtils.isPrimitive(cls)) {
                // Accepted when TypeUtils reports the same type or cls is a supertype of the
                // element's class; otherwise control falls through to the log and the default.
                if (mData[0] != null && (TypeUtils.isSameType(mData[0].getClass(), cls) || cls.isAssignableFrom(mData[0].getClass()))) {
                    try {
                        return (T) mData[0];
                    } catch (Exception e) {
                        IPCLog.e("IPCData", "[%s][getResult] cast fail: %s", mMethod, e.toString());
                    }
                }
            } else {
                return null;
            }
        }
        // Logs the state that caused the reply to be rejected before the default is returned.
        IPCLog.e("IPCData"
                , "[%s][getResult]code=%d,message=%s,data=null?(%b),data.length=%d,data[0]!=null?(%b),clazz=null?(%b),isClassEquals?(%b),isBasicType?(%b)"
                , mMethod
                , mCode.getValue()
                , mMessage
                , mData == null
                , mData != null ? mData.length : 0
                , mData != null && mData.length > 0 && mData[0] != null
                , cls == null
                , mData != null && mData.length > 0 && mData[0] != null && TypeUtils.isSameType(mData[0].getClass(), cls)
                , TypeUtils.isPrimitive(cls)
        );
        return defaultValue;
    }

    public <T> T getResult(Class<T> cls) {
        return getResult(cls, null);
    }

    public boolean getResult(boolean defaultValue) {
        return getResult(boolean.class, defaultValue);
    }

    public int getResult(int defaultValue) {
        return getResult(int.class, defaultValue);
    }

    public long getResult(long defaultValue) {
        return getResult(long.class, defaultValue);
    }

    public short getResult(short defaultValue) {
        return getResult(short.class, defaultValue);
    }

    public byte getResult(byte defaultValue) {
        return getResult(byte.class, defaultValue);
    }

    public double getResult(double defaultValue) {
        return getResult(double.class, defaultValue);
    }

    public float getResult(float defaultValue) {
        return getResult(float.class, defaultValue);
    }

    public char getResult(char defaultValue) {
        return getResult(char.class, defaultValue);
    }

    public IPCException getException() {
        return mException;
    }

    public Class[] getDataTypes() {
        return mDataTypes;
    }

    /**
     * A count of 0 or less leaves both arrays null; otherwise each slot reads a Class and then a
     * value, mirroring writeToParcel.
     */
    private void readDataFromParcel(Parcel dest) {
        int len = dest.readInt();
        if (len > 0) {
            mDataTypes = new Class[len];
            mData = new Object[len];
            for (int i = 0; i < len; i++) {
                try {
                    mDataTypes[i] = (Class) dest.readSerializable();
                    Object value = dest.readValue(getClass().getClassLoader());
                    if (value != null && mDataTypes[i] != null) {
                        String className = value.getClass().getName();
                        // A remote binder arrives as a BinderProxy, matched here by class name as
                        // a string; using the interface type sent by setData, peer rewraps it.
                        if (className.equals("android.os.BinderProxy")) {
                            peer(i, value, mDataTypes[i].getName());
                        } else {
                            mData[i] = value;
                        }
                    } else {
                        mData[i] = value;
                    }
                } catch (Exception e) {
                    IPCLog.e("IPCData", "[%s][readDataAndTypesFromParcel] %s", mMethod, e.toString());
                    mDataTypes[i] = NullArg.class;
                    mData[i] = null;
                }
            }
        } else {
            mDataTypes = null;
            mData = null;
        }
    }

    // Wraps a binder proxy into the interface's generated Stub.Proxy; keeps the raw binder on failure.
    private void peer(int i, Object binder, String cls) {
        try {
            // The class name is the interface name plus $Stub$Proxy; for example, a type a.b.IFoo
            // gives a.b.IFoo$Stub$Proxy.
            Class stubClass = Class.forName(cls + "$Stub$Proxy");
            Constructor[] constructors = stubClass.getDeclaredConstructors();
            // Takes the first declared constructor and calls it with the binder as its only
            // argument; if that constructor has another signature, newInstance throws and the raw
            // binder is kept.
            Constructor constructor = constructors[0];
            constructor.setAccessible(true);
            mData[i] = constructor.newInstance(binder);
        } catch (Exception e) {
            IPCLog.e("IPCData", "[%s][asInterface]type=%s,exception=%s", mMethod, cls, e.toString());
            mData[i] = binder;
        }
    }

    /**
     * Writes each value so that readDataFromParcel can read it back with Parcel.readValue, so the
     * tags written here for null and for serialized arrays must be ones readValue recognises.
     */
    private void writeValue(Parcel dest, Object value) {
        if (value == null) {
            dest.writeInt(-1);
            return;
        }
        Class<?> cls = value.getClass();
        // Serializable arrays whose component type is not primitive are sent whole through Java
        // serialization, keeping their array class, instead of through Parcel.writeValue's own
        // handling; primitive arrays and every other value use writeValue.
        if ((value instanceof Serializable) && cls.isArray() && !TypeUtils.isPrimitive(cls.getComponentType())) {
            dest.writeInt(21);
            dest.writeSerializable((Serializable) value);
        } else {
            dest.writeValue(value);
        }
    }

    /**
     * Result code whose numeric value is what writeToParcel sends; NULL is the code of a new
     * request until it is set.
     */
    public enum Code {
        NULL(0),
        SUCCESS(1),
        FAIL(-1);

        private final int value;

        private Code(int value) {
            this.value = value;
        }

        public final int getValue() {
            return this.value;
        }

        public static Code getCode(int value) {
            // Maps by sign, so any positive value reads as SUCCESS and any negative as FAIL; for
            // example, 5 gives SUCCESS, -3 gives FAIL and 0 gives NULL.
            return value > 0 ? SUCCESS : value < 0 ? FAIL : NULL;
        }
    }
}
