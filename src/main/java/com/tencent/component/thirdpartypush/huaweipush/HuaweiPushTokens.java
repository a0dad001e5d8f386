/*
 * Declares an empty final class that holds no fields or methods.
 */
package com.tencent.component.thirdpartypush.huaweipush;

public final class HuaweiPushTokens {
}
