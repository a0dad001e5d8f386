/*
 * Turns one entry of a ModuleResp into a typed result. handleResponse looks up moduleKey and
 * checks the item's code, value and converter, then lets the converter parse the value into
 * responseClass. Each failure goes to onError with its own code, and success goes to onSuccess.
 * moduleKey must be set before handleResponse runs, or the lookup finds nothing.
 */
package com.tencent.qqmusiccommon.cgi.response.listener;

import com.tencent.qqmusiccommon.cgi.response.ModuleResp;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class TypedModuleCallback<T>
{
    public String moduleKey;
    
    private final Class<T> responseClass;
    
    public TypedModuleCallback()
    {
        // The response type is taken from the subclass's generic argument
        Type superclass = getClass().getGenericSuperclass();
        
        Type typeArgument = null;
        // Only the first type argument of the direct superclass is used, as in an anonymous new
        // TypedModuleCallback<Foo>(){}; if that superclass is not parameterized, responseClass is
        // null.
        if ((superclass instanceof ParameterizedType))
        {
            Type[] typeArguments = ((ParameterizedType) superclass).getActualTypeArguments();
            if (typeArguments != null && typeArguments.length > 0)
            {
                typeArgument = typeArguments[0];
            }
            else
            {
                typeArgument = null;
            }
        }
        else
        {
            typeArgument = null;
        }
        responseClass = (Class<T>) typeArgument;
    }
    
    /**
     * Passes the class explicitly, for subclasses whose generic argument cannot be read at
     * runtime.
     */
    public TypedModuleCallback(Class<T> cls)
    {
        responseClass = cls;
    }
    
    protected abstract void onSuccess(T data);
    
    protected abstract void onError(int error);
    
    protected final void handleResponse(ModuleResp moduleResp)
    {
        ModuleResp.ModuleItem moduleItem = moduleResp.modules.get(moduleKey);
        if (moduleItem == null)
        {
            onError(1200004);
            return;
        }
        if (moduleItem.code != 0)
        {
            onError(moduleItem.code);
            return;
        }
        Object value = moduleItem.value;
        if (value == null)
        {
            value = null;
        }
        if (value == null)
        {
            onError(1200005);
            return;
        }
        if (moduleItem.converter == null)
        {
            onError(1200007);
            return;
        }
        // The converter receives responseClass even when it is null; a null parse result is
        // reported as a failure rather than passed to onSuccess.
        Object result = moduleItem.converter.parse(value, responseClass);
        if (result == null)
        {
            onError(1200006);
            return;
        }
        onSuccess((T) result);
    }
}
