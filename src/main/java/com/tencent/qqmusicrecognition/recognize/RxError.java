/*
 * A Throwable carrying an action, a numeric code and a message, which toString renders in a fixed
 * braces format. The companion builds a plain-text dump of a throwable: its own toString and stack
 * frames, then the frames of its direct cause, with each line ending in a newline. Given null, it
 * dumps the calling thread's current stack instead.
 */
package com.tencent.qqmusicrecognition.recognize;

import kotlin.jvm.internal.Intrinsics;

public final class RxError extends Throwable {
    public static final Companion companion = new Companion((byte) 0);
    final int action;
    final int code;
    final String msg;

    /**
     * The message is kept in its own field and not passed to Throwable, so it appears in toString
     * rather than in getMessage.
     */
    public RxError(int action, int code, String msg) {
        Intrinsics.checkNotNullParameter(msg, "msg");
        this.action = action;
        this.code = code;
        this.msg = msg;
    }

    @Override // java.lang.Object
    public final String toString() {
        // For example, new RxError(1, 404, "x") gives "RxError{action=1,code=404,msg=x}"; a dump
        // of an RxError begins with this text.
        return "RxError{action=" + this.action + ",code=" + this.code + ",msg=" + this.msg + "}";
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte marker) {
            this();
        }

        static String throwableToString(Throwable throwable) {
            StringBuilder sb = new StringBuilder();
            // Used only by the loop in the null branch.
            int i = 0;
            if (throwable != null) {
                sb.append(throwable.toString());
                sb.append("\n");
                StackTraceElement[] stackTrace = throwable.getStackTrace();
                Intrinsics.checkNotNullExpressionValue(stackTrace, "t.stackTrace");
                for (StackTraceElement stackTraceElement : stackTrace) {
                    sb.append(stackTraceElement.toString());
                    sb.append("\n");
                }
                // Goes just one level deep, and prints only the cause's frames, not its toString
                // line or any deeper causes.
                Throwable cause = throwable.getCause();
                if (cause != null) {
                    StackTraceElement[] causeStackTrace = cause.getStackTrace();
                    if (causeStackTrace != null) {
                        for (StackTraceElement causeElement : causeStackTrace) {
                            sb.append(causeElement.toString());
                            sb.append("\n");
                        }
                    }
                }
            } else {
                sb.append("<Throwable is null>\n");
                // With no throwable, the current thread's frames show where the dump was requested
                // from.
                Thread currentThread = Thread.currentThread();
                Intrinsics.checkNotNullExpressionValue(currentThread, "Thread.currentThread()");
                StackTraceElement[] threadStackTrace = currentThread.getStackTrace();
                if (threadStackTrace != null) {
                    int length = threadStackTrace.length;
                    while (i < length) {
                        sb.append(threadStackTrace[i].toString());
                        sb.append("\n");
                        i++;
                    }
                }
            }
            String result = sb.toString();
            Intrinsics.checkNotNullExpressionValue(result, "sb.toString()");
            return result;
        }
    }
}
