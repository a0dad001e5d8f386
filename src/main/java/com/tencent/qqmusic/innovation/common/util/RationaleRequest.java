/*
 * Holds the PermissionUtils it was built with; only same-package code constructs it.
 */
package com.tencent.qqmusic.innovation.common.util;

  public final  class RationaleRequest {
    final PermissionUtils permissionUtils;


    RationaleRequest(PermissionUtils permissionUtils) {

      this.permissionUtils = permissionUtils;
    }

  }
