package com.tencent.qqmusiccommon.cgi.request;

/** Base of a module request param. */
public abstract class BaseRequest2 {
}
