/*
 * String constants naming phone makers in lowercase, which serve as the intended values for
 * parameters marked with this annotation.
 */
package com.tencent.qqmusic.module.common.deviceinfo;

public @interface PhoneModel {
    String XIAOMI = "xiaomi";

    String HUAWEI = "huawei";

    String OPPO = "oppo";

    String VIVO = "vivo";

    String MEIZU = "meizu";

    String REDMI = "redmi";

    String SMARTISAN = "smartisan";

    String SAMSUNG = "samsung";

    String NUBIA = "nubia";

    String MEITU = "meitu";
}
