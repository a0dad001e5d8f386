/*
 * Builds the single per-process application context on top of BaseContext, taking its root
 * directory and schema from manifest metadata. It exposes lazily created Room databases, storage
 * settings, a scheduler provider and a use-case handler. Construction stores the instance in a
 * companion field that get() returns, and an atomic counter rejects any further construction.
 * from() reaches the same instance from any Context through its application context. Each lazy
 * value is built on first access; useCaseHandler reads storageConfig, so touching it builds that
 * first.
 */
package com.tencent.blackkey.platform

import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import com.tencent.blackkey.backend.frameworks.login.persistence.UserDatabase
import com.tencent.blackkey.backend.frameworks.storage.StorageConfig
import com.tencent.blackkey.backend.usecases.mediapathintercept.ActivityMediaPath
import com.tencent.blackkey.common.frameworks.env.ProcessInfo
import com.tencent.blackkey.common.frameworks.runtime.AppEnv
import com.tencent.blackkey.common.frameworks.runtime.BaseContext
import com.tencent.blackkey.common.frameworks.runtime.IDebugger
import com.tencent.blackkey.common.frameworks.runtime.IModularContextProvider
import com.tencent.blackkey.common.frameworks.runtime.InterProcessInfo
import com.tencent.blackkey.common.frameworks.usecase.UseCaseHandler
import com.tencent.blackkey.frontend.frameworks.baseactivity.TopActivityOwner
import com.tencent.blackkey.media.persistence.MediaPlayDatabase
import com.tencent.component.song.persistence.SongDatabase
import java.util.concurrent.atomic.AtomicInteger

open class AppContext(
        application: Application,
        info: List<InterProcessInfo>,
        configMapping: String,
        managerMapping: String,
        @JvmField val processInfo: ProcessInfo,
        env: AppEnv
) : BaseContext(application, env, info, ensureStringFromMeta(application, "platform_root_dir_in_sdcard"), configMapping, managerMapping) {

    companion object {
        private lateinit var sAppContext: AppContext

        /**
         * The counter is incremented in init and nowhere decremented, so it keeps counting every
         * construction attempt for the life of the process.
         */
        private val app_INSTANCE_COUNT = AtomicInteger()

        /**
         * Returns a builder that callers must still build(). Because of
         * fallbackToDestructiveMigration, a schema version change with no matching migration drops
         * and recreates the tables instead of failing. Migrations are added only when at least one
         * is given.
         */
        fun <T : RoomDatabase> appDatabaseBuilder(
                context: Context,
                clazz: Class<T>,
                name: String,
                vararg migrations: Migration): RoomDatabase.Builder<T> {
            val builder = Room.databaseBuilder(context, clazz, name)
                    .fallbackToDestructiveMigration()
                    .setJournalMode(RoomDatabase.JournalMode.AUTOMATIC)
            if (migrations.isEmpty()) {
                return builder
            } else {
                return builder.addMigrations(*migrations)
            }
        }

        @JvmStatic
        fun from(context: Context): AppContext {
            // A Context that is already an AppContext is returned directly. Any other Context must
            // have an application context implementing IModularContextProvider, or
            // IllegalArgumentException is thrown.
            if (context is AppContext) {
                return context
            }
            val applicationContext = context.applicationContext
            val appModularProvider = applicationContext as? IModularContextProvider
                    ?: throw IllegalArgumentException("applicationContext must be a App! now is $context")
            return appModularProvider.modularContext as AppContext
        }

        /**
         * sAppContext is lateinit, so this throws UninitializedPropertyAccessException if no
         * AppContext has been constructed yet.
         */
        fun get(): AppContext {
            return sAppContext
        }

        /**
         * The trailing !! makes a missing key throw NullPointerException, so the failure surfaces
         * while the context is being constructed.
         */
        private fun ensureStringFromMeta(context: Context, key: String): String {
            return context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
                    .metaData.getString(key)!!
        }
    }

    val schema = ensureStringFromMeta(application, "platform_schema")

    override val debugger: IDebugger = object : IDebugger {
        override val isDebug: Boolean
            get() = env.debug

        override fun watchRef(obj: Any) {
            //no-op
        }
    }

    /**
     * The database is in-memory only, so its rows are lost when the process ends.
     */
    val mediaPlayDatabase: MediaPlayDatabase by lazy {
        Room.inMemoryDatabaseBuilder(
                applicationContext,
                MediaPlayDatabase::class.java)
                .build()
    }

    val songDatabase: SongDatabase by lazy {
        appDatabaseBuilder(
                applicationContext,
                SongDatabase::class.java,
                "song",
                *SongDatabase.migrations())
                .build()
    }

    val userDatabase: UserDatabase by lazy {
        appDatabaseBuilder(applicationContext, UserDatabase::class.java, "user")
                .build()
    }

    val schedulerProvider: SchedulerProvider by lazy { SchedulerProvider() }

    val useCaseHandler: UseCaseHandler by lazy {
        UseCaseHandler(
                this.env.versionNumber.toInt(),
                this.storageConfig.usecacheCache.file()
        )
    }

    val storageConfig: StorageConfig by lazy {
        StorageConfig(this, storage)
    }

    @JvmField
    val topActivityOwner = TopActivityOwner(application)

    @JvmField
    val mediaPath = ActivityMediaPath(application)

    init {
        // Only one AppContext may exist per process
        if (app_INSTANCE_COUNT.incrementAndGet() > 1) {
            // A second construction fails here, and so does every later one, because the counter
            // only grows.
            throw IllegalStateException("AppContext instance exists!")
        } else {
            sAppContext = this
        }
    }
}
