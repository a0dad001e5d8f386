/*
 * Resolves the IModularContext behind an Android Context and fetches managers from it.
 * modularContext first checks the context itself, then unwraps ContextWrapper layers and, for an
 * unwrapped context, its application context, stopping at the first IModularContextProvider. Both
 * manager overloads delegate to getManager on the resolved context.
 */
package com.tencent.blackkey.common.frameworks.runtime;

import android.content.Context;
import android.content.ContextWrapper;

import com.tencent.blackkey.common.frameworks.moduler.IManager;

public final class ContextUtilKt {
  public static final IModularContext modularContext(Context context) {
    if (context instanceof IModularContextProvider)
      return ((IModularContextProvider)context).getModularContext();
    if (context instanceof ContextWrapper) {
      IModularContext modularContext = null;
      Context baseContext = ((ContextWrapper)context).getBaseContext();
      // walk down the wrapped contexts, falling back to the application context
      while (baseContext != null) {
        if (baseContext instanceof IModularContextProvider) {
          modularContext = ((IModularContextProvider)baseContext).getModularContext();
          break;
        } 
        if (baseContext instanceof ContextWrapper) {
          baseContext = ((ContextWrapper)baseContext).getBaseContext();
          continue;
        } 
        // A context that is its own application context leaves nowhere else to look, so the loop
        // ends here instead of cycling forever.
        if (baseContext.equals(baseContext.getApplicationContext()))
          break; 
        baseContext = baseContext.getApplicationContext();
      } 
      if (modularContext == null)
        throw new IllegalArgumentException("can't find IModularContextProvider"); 
      return modularContext;
    } 
    // A plain, non-wrapper context gets a single try: only its application context is checked,
    // with no further unwrapping.
    Context applicationContext = context.getApplicationContext();
    if (applicationContext instanceof IModularContextProvider)
      return ((IModularContextProvider)applicationContext).getModularContext(); 
    throw new IllegalArgumentException("can't find IModularContextProvider");
  }
  
  /**
   * The manager of the given type from the context's modular context.
   */
  public static final <T extends IManager> T manager(Context context, Class<T> clazz) {
    return modularContext(context).getManager(clazz);
  }
  
  public static final <T extends IManager> T manager(IModularContext context, Class<T> clazz) {
    return context.getManager(clazz);
  }
}
