/*
 * Builds tracker events that report a login outcome under the fixed id "login", flagged critical
 * and not after-uid. The base class supplies these constants and a per-event extra map, and each
 * nested subclass supplies its own data map. A success carries only result 0. A failure carries
 * result 1 plus an error code, the failing step, the login type and timing and session values read
 * from the given UserSp.
 */
package com.tencent.blackkey.backend.frameworks.login.statistics;

import com.tencent.blackkey.backend.frameworks.login.UserSp;
import com.tencent.blackkey.backend.frameworks.login.error.LoginException;
import com.tencent.blackkey.backend.frameworks.login.error.LoginStep;
import com.tencent.blackkey.backend.frameworks.statistics.ITracker;
import com.tencent.blackkey.common.utils.StringUtilsKt;
import com.tencent.qqmusiccommon.cgi.response.ResponseError;
import com.tencent.qqmusiccommon.cgi.response.ModuleResp;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.Pair;
import kotlin.TuplesKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class LoginEvent implements ITracker.Event {
    @NotNull
    private final String id = "login";
    private final boolean critical = true;
    private final boolean afterUid = false;
    @NotNull
    private final Map<String, String> extra = new LinkedHashMap();

    // Only the nested event types extend this class.
    private LoginEvent() {
    }
    
    @NotNull
    @Override
    public final String getId() {
        return this.id;
    }
    
    @Nullable
    @Override
    public Map<String, String> getData() {
        // Both nested types override this with a non-null map, so null is returned only if getData
        // is reached without an override.
        return null;
    }

    @Override
    public final boolean getCritical() {
        return this.critical;
    }
    
    @Override
    public final boolean getAfterUid() {
        return this.afterUid;
    }
    
    @NotNull
    @Override
    public final Map<String, String> getExtra() {
        return this.extra;
    }
    
    public static final class LoginSuccess extends LoginEvent {
        
        @NotNull
        @Override
        public final Map<String, String> getData() {
            return this.data;
        }
        
        @NotNull
        private final Map<String, String> data = kotlin.collections.MapsKt.mapOf(kotlin.TuplesKt.to("result", "0"));
        
        public LoginSuccess() {
            super();
        }
    }
    
    public static final class LoginFailed extends LoginEvent {
        
        @NotNull
        @Override
        public final Map<String, String> getData() {
            return this.data;
        }
        
        @NotNull
        private final Map<String, String> data;
        
        public LoginFailed(@NotNull()
        Throwable throwable, @NotNull()
        String loginType, @NotNull()
        UserSp sp) {
            super();
            // There are exactly ten slots, and every index 0 to 9 is assigned below before mapOf
            // reads the array.
            Pair<String, String>[] pairs = new Pair[10];
            pairs[0] = TuplesKt.to("result", "1");
            boolean isLoginException = throwable instanceof LoginException;
            String errCode;
            if (isLoginException) {
                // A LoginException supplies its own numeric code directly.
                errCode = String.valueOf(((LoginException) throwable).code);
            } else if (throwable instanceof ResponseError) {
                ResponseError requestException = (ResponseError) throwable;
                ModuleResp moduleResp = requestException.moduleResp;
                Map<String, ModuleResp.ModuleItem> items;
                Collection<ModuleResp.ModuleItem> values;
                ModuleResp.ModuleItem firstItem;
                // Prefer the code of the first module item, else the request's own code
                if (moduleResp == null || (items = moduleResp.getModules()) == null || (values = items.values()) == null
                        || (firstItem = CollectionsKt.firstOrNull(values)) == null
                        || (errCode = String.valueOf(firstItem.code)) == null) {
                    // This also covers a module map that is empty, because firstOrNull then yields
                    // null.
                    errCode = String.valueOf(requestException.retCode);
                }
                if (errCode == null) {
                    errCode = "-1";
                }
            } else {
                // Throwables of any other type carry no code, so they are reported as "-1".
                errCode = "-1";
            }
            pairs[1] = TuplesKt.to("errcode", errCode);
            pairs[2] = TuplesKt.to("loginType", loginType);
            // The step follows the same three-way split as errcode: the exception's own step, the
            // module-request step for ResponseError, and unknown otherwise.
            pairs[3] = TuplesKt.to("step",
                    isLoginException ? ((LoginException) throwable).step.name()
                    : throwable instanceof ResponseError
                    ? LoginStep.STEP_MODULE_REQUEST.name()
                    : LoginStep.STEP_UNKNOWN.name());
            pairs[4] = TuplesKt.to("lastUin", sp.getLastUin());
            pairs[5] = TuplesKt.to("lastUpdateKeyTime", String.valueOf(sp.getLastUpdateKeyTime()));
            // Elapsed milliseconds since the stored key update; for example, a current time of
            // 10000 and a stored time of 4000 gives "6000".
            pairs[6] = TuplesKt.to("lastUpdateKeyTimeGap", String.valueOf(System.currentTimeMillis() - sp.getLastUpdateKeyTime()));
            pairs[7] = TuplesKt.to("lastRefreshToken", sp.getLastRefreshToken());
            pairs[8] = TuplesKt.to("lastUpdateTokenTimeGap", String.valueOf(System.currentTimeMillis() - sp.getLastUpdateTokenTime()));
            // Only a LoginException contributes a message; every other throwable gets "no Desc".
            pairs[9] = TuplesKt.to("errorDesc",
                    isLoginException ? StringUtilsKt.or(((LoginException) throwable).msg, "no Desc")
                    : "no Desc");
            this.data = MapsKt.mapOf(pairs);
        }
    }
}
