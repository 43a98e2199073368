/*
 * Hilt module that builds the app-wide object graph: preferences, one shared coroutine scope,
 * sound, analytics, ads, purchases, images, the Room database and the Retrofit API. Hilt creates
 * each object from its provider's parameters. For example, PurchaseManager needs AdsManager, which
 * needs SoundManager and AdFrequencyManager, so asking for one builds that whole chain first.
 * Network data flows through a logging interceptor and RemoteDataSource inside one OkHttpClient,
 * then through a Gson set up to parse Date fields. Every provider is @Singleton except
 * provideActionManager.
 */
package com.pribevel.di

import android.app.Application
import androidx.room.Room
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.pribevel.appcore.AppInitializer
import com.pribevel.appcore.MigrationHelper
import com.pribevel.db.PribevelDatabase
import com.pribevel.network.ApiService
import com.pribevel.network.MyCallAdapterFactory
import com.pribevel.network.RemoteDataSource
import com.pribevel.images.AdFrequencyManager
import com.pribevel.images.AnalyticsLogger
import com.pribevel.images.AppPreferences
import com.pribevel.images.ImagesManager
import com.pribevel.images.PurchaseManager
import com.pribevel.images.SoundManager
import com.pribevel.managers.adsManager.AdsManager
import com.pribevel.utils.DeviceUtils
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.lang.reflect.Type
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object AppModule {

    @Singleton
    @Provides
    fun providePreferencesManager(app: Application): AppPreferences {
        return AppPreferences(app)
    }

    @Singleton
    @Provides
    fun provideApplicationScope(): CoroutineScope {
        // No dispatcher is given, so coroutines launched here without one run on
        // Dispatchers.Default. The SupervisorJob keeps one failing child from cancelling the scope
        // or the other children that share it.
        return CoroutineScope(SupervisorJob())
    }

    /**
     * Not scoped, so every injection point gets a new AdFrequencyManager. Any counters it keeps in
     * memory are not shared between consumers; only what it stores through AppPreferences is.
     */
    @Provides
    fun provideActionManager(
        utils: DeviceUtils,
        preferencesManager: AppPreferences
    ): AdFrequencyManager {
        return AdFrequencyManager(utils, preferencesManager)
    }

    @Singleton
    @Provides
    fun provideAnalyticsEventsManager(
        app: Application,
        preferencesManager: AppPreferences
    ): AnalyticsLogger {
        return AnalyticsLogger(app, preferencesManager)
    }

    @Singleton
    @Provides
    fun provideAdsManager(
        app: Application,
        applicationScope: CoroutineScope,
        analyticsEventsManager: AnalyticsLogger,
        preferencesManager: AppPreferences,
        soundManager: SoundManager,
        actionManager: AdFrequencyManager,
        utils: DeviceUtils,
    ): AdsManager {
        return AdsManager(app, applicationScope, analyticsEventsManager, preferencesManager, soundManager, actionManager, utils)
    }

    @Singleton
    @Provides
    fun provideSoundManager(
        app: Application,
        preferencesManager: AppPreferences
    ) : SoundManager {
        return SoundManager(app,preferencesManager)
    }


    @Singleton
    @Provides
    fun provideImagesManager(
        app: Application,
        applicationScope: CoroutineScope,
        pribevelDb: PribevelDatabase,
        utils: DeviceUtils,
        analyticsEventsManager: AnalyticsLogger,
        preferencesManager: AppPreferences
    ): ImagesManager {
        return ImagesManager(app, applicationScope, pribevelDb, utils, analyticsEventsManager,preferencesManager)
    }

    @Singleton
    @Provides
    fun provideLoggingInterceptor(): HttpLoggingInterceptor {
        val logging = HttpLoggingInterceptor()
        logging.level = HttpLoggingInterceptor.Level.BODY // Log both headers and body
        return logging
    }

    @Singleton
    @Provides
    fun provideTimeHeaderInterceptor(): RemoteDataSource {
        // Passed to addInterceptor below, so RemoteDataSource must be an OkHttp Interceptor and is
        // shared by every request.
        return RemoteDataSource() // Instantiate the RemoteDataSource
    }

    @Singleton
    @Provides
    fun provideOkHttpClient(interceptor: HttpLoggingInterceptor,timeHeaderInterceptor: RemoteDataSource): OkHttpClient {
        // Application interceptors run in the order added. The logger sees each request before
        // RemoteDataSource does, so any header RemoteDataSource adds is missing from the logged
        // request. It sees the response only after RemoteDataSource has handled it.
        return OkHttpClient.Builder()
            .addInterceptor(interceptor)
            .addInterceptor(timeHeaderInterceptor)
            .build()
    }

    @Singleton
    @Provides
    fun providePribevelApi(client: OkHttpClient): ApiService {

        // Only Date gets a custom adapter; every other type uses Gson defaults. The pattern
        // demands milliseconds and a literal Z, so a timestamp sent without the .SSS part throws
        // ParseException and the field becomes null.
        val gson: Gson = GsonBuilder()
            .registerTypeAdapter(Date::class.java, object : JsonDeserializer<Date> {
                // The quoted 'Z' is matched as plain text, not read as a zone, so the formatter is
                // set to UTC, the zone that 'Z' names. Locale.ENGLISH keeps parsing the same
                // whatever the device locale.
                private val dateFormat: DateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH)
                    .apply { timeZone = TimeZone.getTimeZone("UTC") }
                override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Date? {
                    return try {
                        // An unparseable date string gives a null Date instead of failing the
                        // whole response. Only ParseException is caught. One formatter serves
                        // every network thread, and SimpleDateFormat is not thread-safe, so
                        // parsing takes its lock.
                        synchronized(dateFormat) { dateFormat.parse(json.asString) }
                    } catch (e: ParseException) {
                        null
                    }
                }
            })
            .create()

        // Retrofit rejects a base URL whose path does not end in '/', so build() throws at
        // injection time if AppConfig.API_BASE_URL lacks it. Added call adapters are asked before
        // the built-in ones, so MyCallAdapterFactory wraps every ApiService return type it
        // accepts.
        return Retrofit.Builder()
            .baseUrl(com.pribevel.AppConfig.API_BASE_URL)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(MyCallAdapterFactory())
            .build()
            .create(ApiService::class.java)
    }

    @Provides
    @Singleton
    fun provideUtils(
        app: Application,
        applicationScope: CoroutineScope
    ): DeviceUtils {
        // DeviceUtils gets the same application scope as the managers, so its coroutines share
        // that scope's SupervisorJob.
        return DeviceUtils(app, applicationScope)
    }

    @Provides
    @Singleton
    fun provideMigrationHelper(
        preferencesManager: AppPreferences
    ): MigrationHelper {
        return MigrationHelper(preferencesManager)
    }

    @Singleton
    @Provides
    fun providePurchaseManager(
        app: Application,
        applicationScope: CoroutineScope,
        analyticsEventsManager: AnalyticsLogger,
        preferencesManager: AppPreferences,
        soundManager: SoundManager,
        adsManager: AdsManager,
        pribevelDb: PribevelDatabase,
        utils: DeviceUtils
    ): PurchaseManager {
        // Because AdsManager is a parameter, the first request for PurchaseManager also builds
        // AdsManager and its AdFrequencyManager.
        return PurchaseManager(app, applicationScope, analyticsEventsManager, preferencesManager, soundManager, adsManager,pribevelDb, utils)
    }

    @Provides
    @Singleton
    fun provideAppInitializer(
        app: Application,
        analyticsEventsManager: AnalyticsLogger,
        preferencesManager: AppPreferences,
        soundManager: SoundManager,
        purchaseManager: PurchaseManager
    ): AppInitializer {
        // Injecting AppInitializer builds PurchaseManager and, through it, AdsManager. As a
        // result, both exist before any initializer code runs.
        return AppInitializer(app, analyticsEventsManager, preferencesManager, soundManager,purchaseManager)
    }


    @Provides
    @Singleton
    fun provideDatabase(app: Application): PribevelDatabase {
        // Renaming this file makes Room open a new, empty database under the new name.
        return Room
            .databaseBuilder(
                app,
                PribevelDatabase::class.java,
                "pribevel_database.db"
            )
            .fallbackToDestructiveMigration()
            .build()
    }

}
