/*
 * Turns the integer state codes given to the vivo push action listeners into Chinese descriptions,
 * and appends the code in parentheses so logs keep the raw number.
 */
package com.tencent.component.thirdpartypush.vivo;

import java.util.Locale;

public final class VivoResultMessages {
    public static String getStatusMessage(final int state) {
        final String message;
        // Codes 0 and 1 mean success, 101 through 1005 describe device or service conditions, and
        // 10000 through 10008 describe app, topic, alias or key errors.
        switch (state) {
            case 0:
                message = "操作成功";
                break;
            case 1:
                message = "操作成功，此动作在未操作前已经设置成功";
                break;
            case 101:
                message = "系统不支持";
                break;
            case 102:
                message = "PUSH 初始化异常，请重现初始化 PUSH";
                break;
            case 1001:
                message = "一天内调用次数超标";
                break;
            case 1002:
                message = "操作频率过快";
                break;
            case 1003:
                message = "操作超时";
                break;
            case 1004:
                message = "应用处于黑名单";
                break;
            case 1005:
                message = "当前 push 服务不可用";
                break;
            case 10000:
                message = "未知异常";
                break;
            case 10001:
                message = "topic 错误，例如传入 appid/";
                break;
            case 10002:
                message = "topic 错误, 例如 appid/null";
                break;
            case 10003:
                message = "app 包名与配置不匹配";
                break;
            case 10004:
                message = "appkey 不匹配，例如传入 appkey:bcd 不存在";
                break;
            case 10005:
                message = "appid 传入错误，例如未申请此 appid，传入 111";
                break;
            case 10006:
                message = "别名长度超过 40";
                break;
            case 10007:
                message = "别名订阅时 appkey 不存在";
                break;
            case 10008:
                message = "开放平台暂不支持 tag 订阅";
                break;
            default:
                // Any code not listed lands here, so it is still logged with its number.
                message = "未知状态";
                break;
        }

        // For example, state 1002 gives the operation-too-frequent text followed by (1002); the
        // default locale only shapes how %d prints the number.
        return String.format(Locale.getDefault(), "%s(%d)", message, state);
    }
}
