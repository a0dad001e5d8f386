package com.tencent.blackkey.frontend.adapters.portal.launchers

import com.tencent.portal.Response
import io.reactivex.Observable

/**
 * A launched page that answers its launcher with its own results instead of one SUCCESS.
 */
interface IResponsible {
    val response: Observable<Response>
}
