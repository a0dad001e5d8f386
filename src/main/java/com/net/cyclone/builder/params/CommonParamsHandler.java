package com.net.cyclone.builder.params;

/** The app's hooks that fill the common request parameters; each prepare returns true when done. */
public interface CommonParamsHandler {
    void onParamChanged(String key, String value);

    boolean prepareAppParams();

    boolean prepareUserParams();

    boolean prepareDeviceParams();

    boolean prepareExtraParams();
}
