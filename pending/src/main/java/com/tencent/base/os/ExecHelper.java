/*
 * Declares ExecHelper and two empty nested types that only take on the behavior of ExecHelperBase,
 * ExecTask and StorageUtil.
 */
package com.tencent.base.os;

import com.tencent.base.os.net.ExecHelperBase;
import com.tencent.base.os.net.ExecTask;
import com.tencent.base.os.net.StorageUtil;

public final class ExecHelper extends ExecHelperBase {

    public static final class ExecHelperTask extends ExecTask {
    }

    public static final class ExecHelperRunner extends StorageUtil {
    }
}
