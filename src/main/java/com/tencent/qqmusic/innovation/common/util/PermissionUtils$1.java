package com.tencent.qqmusic.innovation.common.util;

  /**
   * Holds only the PermissionUtils instance it was created with.
   */
  final  class PermissionUtils$1 {
    final PermissionUtils this$0;


    PermissionUtils$1(PermissionUtils this$0) {

      this.this$0 = this$0;
    }

  }
