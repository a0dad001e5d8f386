/*
 * Sends calls from a Calc proxy through IPC to CalcProvider inside one process. IPC is configured
 * with a path in the cache directory, the provider, and a connector that hands back IPC's own
 * binder as the connected service, and only then connected. CalcProvider does not implement Calc
 * but has methods of the same names and parameter types.
 */
package com.tencent.qqmusic.module.ipcframework.toolbox;

import static org.junit.Assert.assertEquals;

import android.content.ComponentName;
import android.content.ServiceConnection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A proxied call goes through the IPC socket, bridge and binder to the method provider. */
@RunWith(RobolectricTestRunner.class)
public class IPCTest {
    public interface Calc {
        int add(int a, int b);

        String greet(String name);
    }

    public static final class CalcProvider {
        public int add(int a, int b) {
            return a + b;
        }

        public String greet(String name) {
            return "hello " + name;
        }
    }

    @Test
    public void proxiedCallReachesProvider() {
        IPC ipc = IPC.get()
                .setIPCPath(RuntimeEnvironment.getApplication().getCacheDir().getPath())
                .setMethodProvider(new CalcProvider())
                .setConnector(new IPC.IPCConnector() {
                    @Override
                    public void connect(Class<? extends IPCService> serviceClass, ServiceConnection conn) {
                        // This process plays both ends: the "service" is this process's own binder.
                        conn.onServiceConnected(new ComponentName("test", serviceClass.getName()), IPC.get().getBinder());
                    }

                    @Override
                    public void disconnect(ServiceConnection conn) {
                    }
                });
        ipc.connect(RuntimeEnvironment.getApplication());

        // The proxy's calls are answered by CalcProvider's add and greet through the connected
        // binder.
        Calc calc = IPC.get(Calc.class);
        assertEquals(5, calc.add(2, 3));
        assertEquals("hello Ann", calc.greet("Ann"));
    }
}
