package com.tencent.tme.platform.permission

/**
 * A permission the permission manager can check, request and guide the user to.
 */
interface IPermission
