/*
 * Turns a network result delivered over IPC into a typed response object and reports it through
 * one of two abstract callbacks. onResult runs a fixed chain of checks: the message is present,
 * the HTTP status is 2xx, the network error code is zero, and the body is non-null. It then hands
 * the raw bytes to onRawData and parses them into responseClass. After that it attaches meta,
 * validates, and checks the business code and required data. Each failed check logs, calls
 * onResponseError and returns, so onSuccess runs only after every check passes. A nested Gson
 * deserializer reads 0/1 numbers as booleans.
 */
package com.tencent.blackkey.backend.frameworks.network.request;

import android.os.RemoteException;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.base.backend.frameworks.network.request.BaseResponse;
import com.app.base.backend.frameworks.network.request.InvalidResponseException;
import com.app.base.backend.frameworks.network.request.ResponseMessage;
import com.app.base.data.json.JsonUtil;
import com.tencent.blackkey.common.log.Logger;
import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.Locale;

public abstract class CgiRequestCallback<T extends BaseResponse> extends OnResultListenerIpc {

    public static final Gson gson = new Gson();

    /**
     * Class token handed to JsonUtil.parse to choose the type the body is parsed into.
     */
    public final Class<T> responseClass;
    /**
     * Tag used for every log line written by onResult.
     */
    public final String logTag;


    public CgiRequestCallback(String tag, Class<T> responseClass) {
        this.responseClass = responseClass;
        this.logTag = tag;
    }

    /**
     * Uses "CgiRequestCallback" as the log tag.
     */
    public CgiRequestCallback(Class<T> responseClass) {
        this("CgiRequestCallback", responseClass);
    }

    public abstract void onSuccess(@NonNull T response);

    /**
     * response is null when failure came before a parsed object existed; it is non-null when
     * parsing worked but validation, the business code or the required-data check failed.
     */
    public abstract void onResponseError(@Nullable ResponseMessage httpResponse, @Nullable T response);

    /**
     * Hook called with the body bytes before parsing, for every result that passed the transport
     * checks, even if parsing then fails.
     */
    public void onRawData(byte[] rawData) {}

    /**
     * Builds a new weak reference on each call, so a holder of the result does not keep this
     * callback reachable.
     */
    public WeakReference<CgiRequestCallback<T>> toWeakReference() {
        return new WeakReference<>(this);
    }

    @Override
    public void onResult(ResponseMessage httpResponse) throws RemoteException {
        Logger.info(logTag, "[onResult] " + httpResponse);

        if (httpResponse == null) {
            Logger.error(logTag, "[onResult] http error! null respMsg!");
            onResponseError(httpResponse, null);
            return;
        }

        // Only 200 to 299 pass; for example 204 continues and 304 goes to onResponseError.
        if (httpResponse.statusCode < 200 || httpResponse.statusCode >= 300) {
            Logger.error(logTag, String.format(Locale.US, "[onResult] http status error! code: %d", httpResponse.statusCode));
            onResponseError(httpResponse, null);
            return;
        }

        // A nonzero network error code fails the result even when the HTTP status was 2xx.
        if (httpResponse.errorCode != 0) {
            Logger.error(logTag, String.format(Locale.US, "[onResult] network error! code: %d, message: %s", httpResponse.errorCode, httpResponse.errorMessage));
            onResponseError(httpResponse, null);
            return;
        }

        byte[] rawData = httpResponse.getData();
        if (rawData == null) {
            Logger.error(logTag, "[onResult] empty data!");
            onResponseError(httpResponse, null);
            return;
        }

        onRawData(rawData);

        T response = JsonUtil.parse(rawData, responseClass);
        if (response == null) {
            Logger.error(logTag, "[onResult] parse data error!");
            onResponseError(httpResponse, null);
            return;
        }
        // Meta is set before validation, so both callbacks receive a response that carries it.
        response.meta = httpResponse.getMeta();

        try {
            response.validate();
        } catch (InvalidResponseException e) {
            Logger.exception(logTag, "[onResult] response is invalid!", e);
            // A response that fails validation but reports code 0 would read as success, so it
            // gets 1200002; a nonzero server code is kept unchanged.
            if (response.code == 0) {
                response.code = 1200002;
            }
            onResponseError(httpResponse, response);
            return;
        }

        Logger.info(logTag, "[onResult] code:" + response.code);
        if (response.code != 0) {
            Logger.error(logTag, "[onResult] msg: " + response.getMessage());
            onResponseError(httpResponse, response);
            return;
        }


        // Response types whose isDataRequired is false may succeed with null data.
        if (response.isDataRequired() && response.data == null) {
            Logger.error(logTag, "[onResult] data is null!");
            onResponseError(httpResponse, response);
            return;
        }


        onSuccess(response);
    }

    /**
     * Reads 0 as false and 1 as true; any other number gives null.
     */
    public static class BooleanTypeAdapter implements JsonDeserializer<Boolean> {

        @Override
        public Boolean deserialize(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException {
            switch (json.getAsInt()) {
                case 0:
                    return false;
                case 1:
                    return true;
            }
            // Any other number, such as 2 or -1, yields null rather than an exception.
            return null;
        }
    }
}
