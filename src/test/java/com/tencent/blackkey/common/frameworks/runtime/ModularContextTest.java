package com.tencent.blackkey.common.frameworks.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.tencent.blackkey.backend.frameworks.device.DeviceInfoManager;
import com.tencent.blackkey.backend.frameworks.statistics.ITrackerConfig;
import com.tencent.blackkey.backend.frameworks.media.audio.IAudioMediaPlayManager;
import com.tencent.blackkey.common.frameworks.moduler.IManager;
import com.tencent.blackkey.common.frameworks.moduler.Import;
import com.tencent.blackkey.platform.AppContext;
import com.tencent.blackkey.platform.FreshAppContext;
import com.tencent.qqmusicrecognition.modular.MusicApplication;
import com.tencent.qqmusicrecognition.modular.MusicContext;
import com.tencent.qqmusicrecognition.modular.config.TangoTrackerConfig;
import com.tencent.qqmusicrecognition.modular.url.TangoAudioMediaPlayManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.UUID;

/**
 * Creates the app's context as MusicContext does (the app's ConfigMapping and ManagerMapping over
 * the platform's, ProcessInfo, AppEnv, the manifest's meta-data) and gets managers and configs from
 * it by interface.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MusicApplication.class)
public class ModularContextTest {

    @Import(defaultImpl = DefaultTimeoutConfig.class)
    public interface TimeoutConfig { int seconds(); }

    public static final class DefaultTimeoutConfig implements TimeoutConfig {
        @Override public int seconds() { return 30; }
    }

    public interface IUnbound extends IManager { }

    @Test
    public void theAppsContextHandsOutManagersAndConfigsByInterface() throws Exception {
        MusicApplication app = (MusicApplication) RuntimeEnvironment.getApplication();
        MusicContext context = FreshAppContext.music(app);
        assertSame(context, MusicContext.get());
        assertSame(context, AppContext.Companion.get());
        assertSame(context, AppContext.from(app));
        // read from the manifest's meta-data and the package
        assertEquals("qqmusicrecognition", context.getSchema());
        assertTrue(context.processInfo.isMainProcess());
        assertEquals("2000102", context.getEnv().getRevision());
        assertSame(context.getStorage(), context.getStorage());

        // the app's manager mapping binds over the platform's
        IAudioMediaPlayManager player = context.getManager(IAudioMediaPlayManager.class);
        assertEquals(TangoAudioMediaPlayManager.class, player.getClass());
        assertSame(player, context.getManager(IAudioMediaPlayManager.class));
        assertSame(player, context.getRemoteManager(IAudioMediaPlayManager.class).blockingGet());
        // and through the Context, by the type asked for
        assertSame(player, ContextUtilKt.manager(app, IAudioMediaPlayManager.class));
        // and the app's config mapping over the platform's
        assertEquals(TangoTrackerConfig.class, context.getConfig(ITrackerConfig.class).getClass());
        assertSame(context.getStorageConfig().lyric,
                context.getConfig(com.tencent.blackkey.backend.frameworks.lyric.load.ILyricRepoConfig.class)
                        .getLyricStorage());
        // a type no mapping binds falls back to its @Import default
        assertEquals(30, context.getConfig(TimeoutConfig.class).seconds());
        try {
            context.getManager(IUnbound.class);
            fail("an interface nothing binds can't be created");
        } catch (IllegalStateException expected) {
        }

        // the device manager keeps its id in the identity storage the platform's device config names
        DeviceInfoManager device = context.getManager(DeviceInfoManager.class);
        UUID.fromString(device.getUuid());
        File idFile = context.getStorageConfig().identity.getFile("deviceId");
        assertTrue(idFile.isFile());

        try {
            new MusicContext(app);
            fail("a second AppContext must be refused");
        } catch (IllegalStateException expected) {
        }
    }
}
