package com.tencent.qqmusiccommon.cgi.converter.base;

import kotlin.Metadata;

@Metadata(mv = {1, 1, 13}, d1 = "\0\u000e\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\bf\u0018\u00002\b\u0012\u0004\u0012\u00020\u00020\u0001\u00a8\u0006\u0003", d2 = {"Lcom/tencent/qqmusiccommon/cgi/converter/base/AnyItemConverter;", "Lcom/tencent/qqmusiccommon/cgi/converter/base/MRResponseItemConverter;", "", "lib_release"})

public interface AnyItemConverter extends MRResponseItemConverter<Object> {
}
