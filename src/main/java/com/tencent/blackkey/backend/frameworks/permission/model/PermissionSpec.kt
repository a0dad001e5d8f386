package com.tencent.blackkey.backend.frameworks.permission.model

/**
 * One runtime permission the app asks for, by its android.permission name.
 */
class PermissionSpec(@JvmField val permission: String) {
    override fun toString(): String = permission
}
