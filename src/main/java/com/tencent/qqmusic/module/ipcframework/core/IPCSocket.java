/*
 * Routes calls between processes through a pluggable bridge. On the calling side, request packs an
 * IPCData, transacts it through the bridge and unpacks the reply, optionally serving or storing
 * results in an IPCCache under a per-key lock. On the serving side, response unpacks the incoming
 * data, invokes the named method and packs the result back. Methods are resolved first from
 * entries added with addMethod/addStaticMethod, then from the method provider's declared methods,
 * which a background thread scans into providerMethods. Errors are turned into exceptions carried
 * on the returned IPCData rather than thrown.
 */
package com.tencent.qqmusic.module.ipcframework.core;

import com.tencent.qqmusic.module.ipcframework.cache.IPCCache;
import com.tencent.qqmusic.module.ipcframework.exception.IPCException;
import com.tencent.qqmusic.module.ipcframework.exception.NullDataException;
import com.tencent.qqmusic.module.ipcframework.exception.TransactionException;
import com.tencent.qqmusic.module.ipcframework.toolbox.IPCLog;
import com.tencent.qqmusic.module.ipcframework.toolbox.NullArg;
import com.tencent.qqmusic.module.ipcframework.toolbox.TypeUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

public class IPCSocket{
	/** Bridge对象 */
	private IBridge bridge;
	/** 方法提供者 */
	private Object methodProvider;
	/** 链接对象的缓存 */
	private IPCCache cache;
	/** 所有注册的回调方法，key是方法名 */
	private HashMap<String, ArrayList<MethodEntry>> registeredMethods;
	/** 方法提供者所有的方法缓存, key是方法名 */
	volatile HashMap<String, ArrayList<Method>> providerMethods;
	
	/** 注册过的方法的入口 */
	final class MethodEntry {
		/** 反射出来的Java方法 */
		public final Method method;
		/** 实现该方法的对象 */
		public final Object receiver;
		/** 实现该方法对象的类*/
		public final Class<?> clazz;
		
		public MethodEntry(Method method, Class<?> clazz, Object receiver) {
			this.clazz = clazz;
			this.method = method;
			this.receiver = receiver;
		}
		
		@Override
		public final boolean equals(Object o) {
			if (o == null || !(o instanceof MethodEntry)) {
				return false;
			} else {
				final MethodEntry e = (MethodEntry) o;
				return this.method.equals(e.method) && (
					this.receiver != null && this.receiver.equals(e.receiver) || 
					this.receiver == null && this.clazz.equals(e.clazz)
				);
			}
		}
	}
	
	public IPCSocket() {
		this(null, null);
	}
	
	public IPCSocket(IBridge bridge, Object methodProvider) {
		this.bridge = bridge;
		this.methodProvider = methodProvider;
		this.registeredMethods = new HashMap<String, ArrayList<MethodEntry>>();
		// Registers this socket's own onInvalidateCache so a peer can call it through
		// invalidateCache.
		this.addMethod(this, "onInvalidateCache", new Class<?>[]{ String.class } );
	}
	
	public void setBridge(IBridge bridge) {
		this.bridge = bridge;
	}
	
	public IBridge getBridge() {
		return this.bridge;
	}
	
	public void setCache(IPCCache cache) {
		this.cache = cache;
	}
	
	public void setMethodProvider(final Object methodProvider){
		this.methodProvider = methodProvider;
		// Dropped at once so lookups fall back to reflection until the new scan is published.
		providerMethods = null;
		if (methodProvider != null) {
			new Thread(new Runnable(){
				@Override
				public void run() {
					final HashMap<String, ArrayList<Method>> map = new HashMap<String, ArrayList<Method>>();
					try {
						String name;
						ArrayList<Method> methods;
						// Groups the provider's declared methods by name, so overloads end up in
						// one list; inherited methods are not included.
						for(Method m : methodProvider.getClass().getDeclaredMethods()){
							name = m.getName();
							methods = map.get(name);
							
							// 如果是第一个同名的，就新建一个List，并加上去
							if(methods == null){
								methods = new ArrayList<Method>();
								map.put(name, methods);
							}
							
							methods.add(m);
						}
						
						// Publishes the map only if no later setMethodProvider call has replaced
						// the provider meanwhile, so a slow, stale scan cannot overwrite a newer
						// one.
						if (IPCSocket.this.methodProvider == methodProvider) {
							providerMethods = map;
						}
						
						IPCLog.i("IPCSocket", "[registerMethods] RegisterMethods finished.");
					} catch (Exception e) {
						IPCLog.e("IPCSocket", "[registerMethods] %s", e.toString());
					}
				}
			}, "IPC-Register-Method-Thread").start();
		}else{
			IPCLog.e("IPCSocket", "[registerMethods] MethodProvider is null");
		}
		
	}
	
	public Object getMethodProvider(){
		return this.methodProvider;
	}
	
	public void addMethod(final Object receiver, final String methodName, final Class<?>... paramTypes){
		if (receiver != null) {
			registerMethod(receiver.getClass(), receiver, methodName, paramTypes);
		} else {
			IPCLog.e("IPCSocket", "[addMethod] Receiver is null");
		}
	}
	
	public void addStaticMethod(final Class<?> receiverClass, final String methodName, final Class<?>... paramTypes){
		registerMethod(receiverClass, null, methodName, paramTypes);
	}
	
	public void removeMethod(final Object receiver, final String methodName, final Class<?>... paramTypes){
		if (receiver != null) {
			unregisterMethod(receiver.getClass(), receiver, methodName, paramTypes);
		} else {
			IPCLog.e("IPCSocket", "[removeMethod] Receiver is null");
		}
	}
	
	public void removeStaticMethod(final Class<?> receiverClass, final String methodName, final Class<?>... paramTypes){
		unregisterMethod(receiverClass, null, methodName, paramTypes);
	}

	private void registerMethod(final Class<?> receiverClass, final Object receiver, 
		final String methodName, final Class<?>... paramTypes) {
		
		Method targetMethod = null;
		
		if (methodName != null && receiverClass != null) {
			try {
				// Needs the exact declared parameter types; a failed lookup is logged and leaves
				// targetMethod null.
				targetMethod = receiverClass.getDeclaredMethod(methodName, paramTypes);
			} catch (Exception e) {
				IPCLog.e("IPCSocket", "[addMethod] %s", e.toString());
			}
		}
		
		if (targetMethod != null) {
			MethodEntry entry = new MethodEntry(targetMethod, receiverClass, receiver);
			ArrayList<MethodEntry> methods = this.registeredMethods.get(methodName);
			if(methods == null){
				methods = new ArrayList<MethodEntry>();
				registeredMethods.put(methodName, methods);
			}
			String desc = TypeUtils.methodToString(entry.method);
			// Registering the same method and receiver twice keeps a single entry.
			if(!methods.contains(entry)){
				methods.add(entry);
				IPCLog.i("IPCSocket", "[addMethod] %s", desc);
			}
		} else {
			IPCLog.e("IPCSocket", "[addMethod] Method is null.");
		}
	}

	private void unregisterMethod(final Class<?> receiverClass, final Object receiver, 
		final String methodName, final Class<?>... paramTypes) {
		
		Method method = null;
		
		if (methodName != null && receiverClass != null) {
			try {
				method = receiverClass.getDeclaredMethod(methodName, paramTypes);
			} catch (Exception e) {
				IPCLog.e("IPCSocket", "[removeMethod] %s", e.toString());
			}
		}
		
		if (method != null) {
			MethodEntry entry = new MethodEntry(method, receiverClass, receiver);
			// Keyed by the reflected name, which equals methodName because the lookup above
			// succeeded.
			ArrayList<MethodEntry> methods = registeredMethods.get(method.getName());
			
			if (methods != null && methods.contains(entry)) {
				methods.remove(entry);
				IPCLog.i("IPCSocket", "[removeMethod] %s", TypeUtils.methodToString(entry.method));
			}
		}
	}

	public void clearCaches() {
		if (cache != null) {
			cache.clear();
		}
	}
	
	public void notifyCacheChange(String cacheKey) {
		if (cache != null) {
			cache.notifyCacheChange(this, cacheKey);
		}
	}

	public IPCData method(String name) {
		return this.method(name, null);
	}
	
	public IPCData method(String name, String desc) {
		return new IPCData(name, desc).setSocket(this);
	}
	
	public int invalidateCache(String cacheKey) {
		// Runs onInvalidateCache on the other end of the bridge; returns 0 when the call yields no
		// value.
		return method("onInvalidateCache").args(cacheKey).call(0);
	}

	/**
	 * Returns the count reported by cache.invalidate, 0 when no cache is set, or -2 when the key's
	 * lock could not be taken within the bound of 1000 passed to tryLock.
	 */
	public int onInvalidateCache(String cacheKey) {
		int count = 0;
		if (cache != null) {
			boolean locked = false;
			try {
				locked = cache.tryLock(cacheKey, 1000L);
				if (locked) { // 这里只失效一条缓存
					count = cache.invalidate(cacheKey);
				} else {
					IPCLog.e("IPCSocket", "[%s][onInvalidateCache] tryLock fail", cacheKey);
					count = -2;
				}
			} finally {
				// Only unlock a lock this call actually holds.
				if (locked) {
					cache.unlock(cacheKey);
				}
			}
		}
		return count;
	}

	public IPCData request(IPCData data) {
		try {
			if (data != null) {
				if (bridge != null) {
					// Cached path: under the key's lock, a hit is returned with SUCCESS without
					// touching the bridge; a miss transacts and stores the data only on SUCCESS,
					// so failed replies are never cached.
					if (data.needCache() && cache != null) {
						String cacheKey = data.getCacheKey();
						boolean locked = false;
						try {
							locked = cache.lock(cacheKey);
							
							if (locked) {
								Object[] result = cache.get(cacheKey);
								if (result != null) {
									data.setData(result).setCode(IPCData.Code.SUCCESS);
								} else {
									data = transact(data);
									if (data != null && data.getCode() == IPCData.Code.SUCCESS) {
										cache.put(cacheKey, data.getData());
									} else if (data == null) {
										// A null reply on the cached path becomes a
										// NullDataException, which is returned as a fresh IPCData.
										throw new NullDataException();
									}
								}
							} else {
								IPCLog.e("IPCSocket", "[%s][request] Lock fail", cacheKey);
								// If the lock is not obtained the call still goes through the
								// bridge, but the cache is neither read nor filled.
								data = transact(data);
							}
						} finally {
							if (locked) {
								cache.unlock(cacheKey);
							}
						}
					} else {
						data = transact(data);
					}
				} else {
					throw new IPCException("No bridge found.");
				}
			} else {
				throw new NullDataException();
			}
		} catch (NullDataException e) {
			data = new IPCData(e);
			IPCLog.e("IPCSocket", "[request] %s", e.getMessage());
		} catch (TransactionException e) {
			// A failed transaction empties the whole cache, not just this key, before recording
			// the error on the data.
			clearCaches();
			data.removeData().setException(e);
			IPCLog.e("IPCSocket", "[%s][request] %s", data.getMethod(), e.getMessage());
		} catch (IPCException e) {
			data.removeData().setException(e);
			IPCLog.e("IPCSocket", "[%s][request] %s", data.getMethod(), e.getMessage());
		}
		
		return data;
	}

	public IPCData response(IPCData data) {
		try {
			if (data != null) {
				if (bridge != null) {
					data = bridge.unpack(data);
					
					// Read before the method call and packing, since later steps replace data.
					final boolean isOneWayReq = data.isOneWay();

					if (data.needCache() && cache != null) {
						String cacheKey = data.getCacheKey();
						boolean locked = false;
						try {
							// The method runs and the cache key is activated even if the lock
							// failed; the failure is only logged.
							locked = cache.lock(cacheKey);
							if (!data.skipCallMethod()) {
								data = callMethod(data);
								
								// 激活缓存
								cache.active(cacheKey);
							}

							if (!locked) {
								IPCLog.e("IPCSocket", "[%s][response] Lock fail", cacheKey);
							}
						} finally {
							if (locked) {
								cache.unlock(cacheKey);
							}
						}
					} else {
						if (!data.skipCallMethod()) {
							data = callMethod(data);
						}
					}
					
					// 如果是单向的包，不需要执行后面的了
					if(isOneWayReq){
						// One-way requests produce no reply, so callers get null instead of packed
						// data.
						return null;
					}

					data = bridge.pack(data);
					if (data != null) {
						// Once packing succeeds the reply is marked SUCCESS; an exception thrown
						// by the invoked method is caught below and returned on the data instead.
						return data.setCode(IPCData.Code.SUCCESS);
					} else {
						throw new NullDataException();
					}
				} else {
					throw new IPCException("No bridge found.");
				}
			} else {
				throw new NullDataException();
			}
		} catch (NullDataException e) {
			data = new IPCData(e);
			IPCLog.e("IPCSocket", "[response.NullDataException] %s", e.getMessage());
		} catch (IPCException e) {
			data.removeData().setException(e);
			IPCLog.e("IPCSocket", "[%s][response.IPCException] %s", data.getMethod(), e.getMessage());
		}
		
		return data;
	}
	
	private IPCData transact(IPCData data) throws IPCException {
		
		// Captured before pack, which may return a different object.
		boolean isOneWayReq = data.isOneWay();
		
		data = bridge.pack(data);
		data = bridge.transact(data);
		
		// One-way data is returned as the bridge gave it, with no unpack step.
		if(isOneWayReq){ // 单向的包，直接返回
			return data;
		}
		
		return bridge.unpack(data);
	}
	
	private IPCData callMethod(IPCData data) throws IPCException {
		
		String methodName = data.getMethod();
		if (methodName == null || "".equals(methodName.trim())) {
			throw new IPCException("Method name is empty");
		}
		
		Method method = null;
		Object receiver = null;
		Class<?>[] types = data.getDataTypes();
		
		// 先从注册的方法(addMethod)找，找不到再到对象的方法列表找
		try {
			ArrayList<MethodEntry> methods = registeredMethods.get(methodName);
			
			if (methods != null && methods.size() > 0) {
				// 取最后一个匹配的注册方法
				for (MethodEntry entry : methods) {
					if (matchesMethod(entry.method, methodName, data.getDataTypes())) {
						method = entry.method;
						receiver = entry.receiver;
					}
				}
			}
		} catch (Exception e) {
			throw new IPCException(e);
		}
		
		// 查找 MethodProvider 方法列表
		Object provider = methodProvider;
		// With no registered match and no provider there is nowhere left to look.
		if (method == null && provider == null) {
			throw new IPCException("No MethodProvider found.");
		}
		
		if (method == null) {
			try {

				// Local copy of the volatile map so the null check and lookup use the same
				// snapshot.
				HashMap<String, ArrayList<Method>> cachedMethods = providerMethods;
				if (cachedMethods != null) {
					ArrayList<Method> allMethods = cachedMethods.get(methodName);
					if (allMethods != null && allMethods.size() > 0) {
						for (Method meth : allMethods) {
							if (matchesMethod(meth, methodName, types)) {
								method = meth;
								break;
							}
						}
					}
				}

				if (method == null) {
					// Used while the background scan is unfinished or when the cached lists hold
					// no match; requires exact parameter types.
					method = methodProvider.getClass().getDeclaredMethod(methodName, types);
					IPCLog.d("IPCSocket", "[callMethod] Method found from getDeclaredMethod");
				}
			} catch (NoSuchMethodException e1) {
				// The exact lookup failed, so scan declared methods with the looser matchesMethod
				// rules, e.g. an ArrayList argument for a List parameter; skipped for
				// zero-argument calls, whose exact lookup already covers them.
				if (types != null && types.length > 0) {
					for (Method m : methodProvider.getClass().getDeclaredMethods()) {
						if (matchesMethod(m, methodName, types)) {
							method = m;
							IPCLog.d("IPCSocket", "[callMethod] Method found from getDeclaredMethods");
							break;
						}
					}
				}
			} catch (Exception e) {
				throw new IPCException(e);
			}
			// The provider snapshot taken above becomes the receiver for any method found here.
			receiver = provider;
		}

		if (method == null) {
			throw new IPCException("No method found.");
		}
		
		try {
			// Allows private and package-private methods of the receiver to be invoked.
			method.setAccessible(true);
			// The data's values are the arguments; a null receiver works for static methods
			// registered via addStaticMethod.
			Object result = method.invoke(receiver, data.getData());
			// The return value replaces the arguments on the same IPCData, which becomes the
			// reply; a void method leaves null there.
			data.removeData();
			data.setData(result);
			
			return data;
		} catch (Exception e) {
			throw new IPCException(e);
		}
	}
	
	private boolean matchesMethod(Method method, String methodName, Class<?>[] types) {
		Class<?>[] targetParamTypes = method.getParameterTypes();
			
		// A null types array counts as zero arguments, so it matches a no-parameter method.
		int callerArgLength = types != null ? types.length : 0;
		int targetMethodParamLength = targetParamTypes != null ? targetParamTypes.length : 0;
		
		if (!method.getName().equals(methodName) || callerArgLength != targetMethodParamLength) {
			return false;
		}
		
		for (int i = 0; i < callerArgLength; i++) {
			// Each argument must be equivalent by TypeUtils, assignable to the parameter, or a
			// NullArg placeholder for a non-primitive parameter; e.g. NullArg matches a String
			// parameter but not an int one, since a primitive cannot receive null.
			if (TypeUtils.isEquivalentType(types[i], targetParamTypes[i]) || 
					targetParamTypes[i].isAssignableFrom(types[i]) ||
					(types[i] == NullArg.class && !isPrimitive(targetParamTypes[i]))) {
				// 目标方法参数类型如果是调用参数类型的超类或父接口类型
			} else {
				return false;
			}
		}
		
		return true;
	}
	
	private static boolean isPrimitive(Class<?> type) {
		// Covers the eight primitive types; void is not included.
		return type == Boolean.TYPE || type == Integer.TYPE || type == Long.TYPE ||
			type == Short.TYPE || type == Byte.TYPE || type == Double.TYPE ||
			type == Float.TYPE || type == Character.TYPE;
	}
}
