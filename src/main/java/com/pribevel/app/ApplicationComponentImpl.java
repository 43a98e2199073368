/*
 * Builds the app's shared objects and the injectors that fill Android classes with them: services,
 * MainActivity, fragments, custom views and view models. Seventeen application-wide objects,
 * including the database, preferences, sound, ads, purchases and an HTTP client, are each built on
 * first request and then reused. Each one's getter locks on that field's own placeholder and first
 * fills whatever inputs it needs through the other getters. Child components keep a reference to
 * this component and call those getters, so all children made from one ApplicationComponentImpl
 * share its instances. View models are the exception: a SwitchingProvider picks a constructor by
 * an integer id and builds a new view model on every get(). getHiltViewModelMap() lists those
 * providers under class-name strings.
 */
package com.pribevel.app;

import android.app.Activity;
import android.app.Service;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.pribevel.activities.BaseActivitySharedViewModel;
import com.pribevel.activities.BaseActivitySharedViewModelKeyProvider;
import com.pribevel.activities.BaseActivityViewModel;
import com.pribevel.activities.BaseActivityViewModelKeyProvider;
import com.pribevel.activities.MainActivity;
import com.pribevel.activities.MainActivityMembersInjector;
import com.pribevel.activities.MainActivityViewModel;
import com.pribevel.activities.MainActivityViewModelKeyProvider;
import com.pribevel.activities.MainSharedViewModel;
import com.pribevel.activities.MainSharedViewModelKeyProvider;
import com.pribevel.appcore.AppInitializer;
import com.pribevel.appcore.MigrationHelper;
import com.pribevel.customViews.QuestionImageLayout;
import com.pribevel.customViews.QuestionImageLayoutMembersInjector;
import com.pribevel.customViews.TapsView;
import com.pribevel.customViews.TapsViewMembersInjector;
import com.pribevel.customViews.blocksKeyboard.BlocksKeyboardLayout;
import com.pribevel.customViews.blocksKeyboard.BlocksKeyboardLayoutMembersInjector;
import com.pribevel.db.PribevelDatabase;
import com.pribevel.di.ProvideAdsManagerFactory;
import com.pribevel.di.ProvideApiServiceFactory;
import com.pribevel.di.ProvideActionManagerFactory;
import com.pribevel.di.ProvideCoroutineScopeFactory;
import com.pribevel.di.ProvidePreferencesManagerFactory;
import com.pribevel.di.ProvideDatabaseFactory;
import com.pribevel.di.ProvideAppInitializerFactory;
import com.pribevel.di.ProvideMigrationHelperFactory;
import com.pribevel.di.ProvideLoggingInterceptorFactory;
import com.pribevel.di.ProvidePurchaseManagerFactory;
import com.pribevel.di.ProvideOkHttpClientFactory;
import com.pribevel.di.ProvideSoundManagerFactory;
import com.pribevel.di.ProvideRemoteDataSourceFactory;
import com.pribevel.di.ProvideUtilsFactory;
import com.pribevel.di.ProvideAnalyticsEventsManagerFactory;
import com.pribevel.di.ProvideImagesManagerFactory;
import com.pribevel.dialogs.AlertDialogFragment;
import com.pribevel.dialogs.AlertDialogMembersInjector;
import com.pribevel.dialogs.LoadingDialogFragment;
import com.pribevel.dialogs.WelcomeDialogFragment;
import com.pribevel.dialogs.WelcomeDialogViewModel;
import com.pribevel.dialogs.WelcomeDialogViewModelNameFactory;
import com.pribevel.dialogs.dbType.ChangeDbTypeDialogFragment;
import com.pribevel.dialogs.dbType.ChangeDbTypeDialogMembersInjector;
import com.pribevel.dialogs.dbType.ChangeDbTypeDialogViewModel;
import com.pribevel.dialogs.dbType.ChangeDbTypeDialogViewModelKeyProvider;
import com.pribevel.dialogs.eventDialog.EventDialogFragment;
import com.pribevel.dialogs.eventDialog.EventDialogMembersInjector;
import com.pribevel.dialogs.eventDialog.EventDialogViewModel;
import com.pribevel.dialogs.eventDialog.EventDialogViewModelKeyProvider;
import com.pribevel.fragments.BaseFragmentViewModel;
import com.pribevel.fragments.BaseFragmentViewModelKeyProvider;
import com.pribevel.fragments.ChooseDbTypeFragment;
import com.pribevel.fragments.ChooseDbTypeFragmentMembersInjector;
import com.pribevel.fragments.ChooseDbTypeFragmentViewModel;
import com.pribevel.fragments.ChooseDbTypeFragmentViewModelKeyProvider;
import com.pribevel.fragments.SplashFragment;
import com.pribevel.fragments.SplashFragmentMembersInjector;
import com.pribevel.fragments.SplashFragmentViewModel;
import com.pribevel.fragments.SplashFragmentViewModelKeyProvider;
import com.pribevel.fragments.levels.LevelMcFinishDialogFragment;
import com.pribevel.fragments.levels.LevelMcFinishDialogMembersInjector;
import com.pribevel.fragments.levels.LevelMcFinishDialogViewModel;
import com.pribevel.fragments.levels.LevelMcFinishDialogViewModelKey;
import com.pribevel.fragments.levels.LevelMcRetryDialogFragment;
import com.pribevel.fragments.levels.LevelMcRetryDialogMembersInjector;
import com.pribevel.fragments.levels.LevelMcRetryDialogViewModel;
import com.pribevel.fragments.levels.LevelMcRetryDialogViewModelKey;
import com.pribevel.fragments.levels.LevelsFragment;
import com.pribevel.fragments.levels.LevelsFragmentMembersInjector;
import com.pribevel.fragments.levels.LevelsMcFragment;
import com.pribevel.fragments.levels.LevelsMcFragmentMembersInjector;
import com.pribevel.fragments.levels.LevelsMcViewModel;
import com.pribevel.fragments.levels.LevelsMcViewModelKey;
import com.pribevel.fragments.levels.LevelsViewModel;
import com.pribevel.fragments.levels.LevelsViewModelKey;
import com.pribevel.fragments.levels.McGameSessionViewModel;
import com.pribevel.fragments.levels.McGameSessionViewModelKey;
import com.pribevel.fragments.main.MainFragment;
import com.pribevel.fragments.main.MainFragmentViewModel;
import com.pribevel.fragments.main.MainFragmentViewModelKeyProvider;
import com.pribevel.fragments.main.MainFragment_MembersInjector;
import com.pribevel.fragments.market.MarketFragment;
import com.pribevel.fragments.market.MarketFragmentViewModel;
import com.pribevel.fragments.market.MarketFragmentViewModelKeyProvider;
import com.pribevel.fragments.market.MarketFragment_MembersInjector;
import com.pribevel.fragments.questions.AllQuestionsFragment;
import com.pribevel.fragments.questions.AllQuestionsFragment_MembersInjector;
import com.pribevel.fragments.questions.AllQuestionsViewModel;
import com.pribevel.fragments.questions.ChooseHintDialogFragment;
import com.pribevel.fragments.questions.ChooseHintDialogViewModel;
import com.pribevel.fragments.questions.ChooseHintViewModelKeyProvider;
import com.pribevel.fragments.questions.QuestionFragment;
import com.pribevel.fragments.questions.QuestionFragment_MembersInjector;
import com.pribevel.fragments.questions.QuestionFtdFragment;
import com.pribevel.fragments.questions.QuestionFtdFragment_MembersInjector;
import com.pribevel.fragments.questions.QuestionFtdViewModel;
import com.pribevel.fragments.questions.QuestionFtdViewModelKeyProvider;
import com.pribevel.fragments.questions.QuestionMcFragment;
import com.pribevel.fragments.questions.QuestionMcFragment_MembersInjector;
import com.pribevel.fragments.questions.QuestionMcViewModel;
import com.pribevel.fragments.questions.QuestionMcViewModelKeyProvider;
import com.pribevel.fragments.questions.QuestionViewModel;
import com.pribevel.fragments.questions.QuestionViewModelKeyProvider;
import com.pribevel.fragments.questions.AllQuestionsViewModelKeyProvider;
import com.pribevel.fragments.settings.AboutFragment;
import com.pribevel.fragments.settings.AboutFragmentMembers;
import com.pribevel.fragments.settings.AboutViewModel;
import com.pribevel.fragments.settings.AboutViewModelFactory;
import com.pribevel.fragments.settings.AboutViewModelInjector;
import com.pribevel.fragments.settings.AboutViewModelKeyProvider;
import com.pribevel.fragments.settings.SettingsFragment;
import com.pribevel.fragments.settings.SettingsFragmentMembers;
import com.pribevel.fragments.settings.SettingsViewModel;
import com.pribevel.fragments.settings.SettingsViewModelFactory;
import com.pribevel.fragments.settings.SettingsViewModelInjector;
import com.pribevel.fragments.settings.SettingsViewModelKeyProvider;
import com.pribevel.fragments.settings.StatisticsFragment;
import com.pribevel.fragments.settings.StatisticsFragmentMembers;
import com.pribevel.fragments.settings.StatisticsViewModel;
import com.pribevel.fragments.settings.StatisticsViewModelKeyProvider;
import com.pribevel.fragments.topics.TopicsFragment;
import com.pribevel.fragments.topics.TopicsFragmentMembers;
import com.pribevel.fragments.topics.TopicsViewModel;
import com.pribevel.fragments.topics.TopicsViewModelKeyProvider;
import com.pribevel.images.AdFrequencyManager;
import com.pribevel.images.AnalyticsLogger;
import com.pribevel.images.AppPreferences;
import com.pribevel.images.ImagesManager;
import com.pribevel.images.PurchaseManager;
import com.pribevel.images.SoundManager;
import com.pribevel.managers.adsManager.AdsManager;
import com.pribevel.market.MarketRepository;
import com.pribevel.network.ApiService;
import com.pribevel.network.RemoteDataSource;
import com.pribevel.service.DailyNotificationFieldInjector;
import com.pribevel.service.DailyNotificationService;
import com.pribevel.service.MigrationDbFieldInjector;
import com.pribevel.service.MigrationDbService;
import com.pribevel.utils.DeviceUtils;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.MemoizedSentinel;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import java.util.Map;
import java.util.Set;

import kotlinx.coroutines.CoroutineScope;

import javax.inject.Provider;

/**
 * The constructor is private, so the only way in from outside is builder(). Once built, the cached
 * getters are private too, so outside code reaches the objects only through inject(MyApplication),
 * the two child component builders and, further down, the fragment, view and view model
 * components.
 */
public final class ApplicationComponentImpl extends ApplicationComponent {
    /**
     * Passed through ApplicationContextModule_ProvideApplicationFactory.provideApplication at every use rather than stored in converted form, so each
     * provider call below converts it again.
     */
    private final ApplicationContextModule applicationContextModule;

    /**
     * Handed to ServiceComponentBuilder and ActivityRetainedComponentBuilder as their parent. It
     * is always the same object as this.
     */
    private final ApplicationComponentImpl self = this;

    /**
     * Each cached field starts as its own new MemoizedSentinel instance, and the getters treat any MemoizedSentinel
     * value as not built yet. That same instance is the monitor its getter locks on, so two
     * different fields never contend for one lock. volatile lets a thread that reads a built value
     * without locking also see that object fully constructed; the unlocked fast path of each
     * getter depends on it.
     */
    private volatile Object analytics = new MemoizedSentinel();

    /**
     * Holds the AdFrequencyManager that getApiRepository() builds from DeviceUtils and
     * AppPreferences.
     */
    private volatile Object apiRepository = new MemoizedSentinel();

    /**
     * Holds the CoroutineScope from getApplicationScope(). The DeviceUtils, ImagesManager,
     * AdsManager and PurchaseManager builds all receive this one scope.
     */
    private volatile Object applicationScope = new MemoizedSentinel();

    /**
     * Holds the MarketRepository from getDataRepository(). That getter is the only caller of
     * getBillingClient(), so the ApiService and HTTP objects exist only after this field is filled
     * or being filled.
     */
    private volatile Object dataRepository = new MemoizedSentinel();

    /**
     * Holds the AdsManager. getLevelRepository() calls getAdsManager() while building the
     * PurchaseManager, so this field is filled before the PurchaseManager field whichever one is
     * asked for first.
     */
    private volatile Object adsManager = new MemoizedSentinel();

    /**
     * Holds the PurchaseManager from getLevelRepository().
     */
    private volatile Object levelRepository = new MemoizedSentinel();

    /**
     * Holds the MigrationHelper from getUserRepository().
     */
    private volatile Object userRepository = new MemoizedSentinel();

    /**
     * Holds the SoundManager. It is read and written by getSessionRepository(), not by a getter
     * named after this field.
     */
    private volatile Object statisticsRepository = new MemoizedSentinel();

    /**
     * Holds the AnalyticsLogger from getLocalRepository().
     */
    private volatile Object localRepository = new MemoizedSentinel();

    /**
     * Holds the PribevelDatabase from getDatabase(), which needs nothing but the application.
     */
    private volatile Object database = new MemoizedSentinel();

    /**
     * Holds the DeviceUtils from getPreferenceManager().
     */
    private volatile Object preferenceManager = new MemoizedSentinel();

    /**
     * Holds the HttpLoggingInterceptor. Only getHttpClient() reads it, through getInterceptor().
     */
    private volatile Object interceptor = new MemoizedSentinel();

    /**
     * Holds the AppPreferences from getLocalStorage().
     */
    private volatile Object localStorage = new MemoizedSentinel();

    /**
     * Holds the ImagesManager from getSyncRepository().
     */
    private volatile Object syncRepository = new MemoizedSentinel();

    /**
     * Holds the OkHttpClient. Only getBillingClient() reads it, when it builds the ApiService.
     */
    private volatile Object httpClient = new MemoizedSentinel();

    /**
     * Holds the RemoteDataSource from getTimeProvider(). Its only use is as an argument when the
     * OkHttpClient is built.
     */
    private volatile Object timeProvider = new MemoizedSentinel();

    /**
     * Holds the ApiService from getBillingClient().
     */
    private volatile Object billingClient = new MemoizedSentinel();

    /**
     * Stores the module and touches nothing else. Making a component therefore builds none of the
     * cached objects; each one waits for the first call to its getter.
     */
    private ApplicationComponentImpl(ApplicationContextModule applicationContextModuleParam) {
        this.applicationContextModule = applicationContextModuleParam;

    }

    /**
     * Each call returns a new builder with no module set, so applicationContextModule(...) must be
     * called on it before build().
     */
    public static ApplicationComponentBuilder builder() {
        return new ApplicationComponentBuilder();
    }

    @Override
    public void inject(MyApplication application) {
        injectApplication(application);
    }

    @Override
    public dagger.hilt.android.internal.builders.ServiceComponentBuilder serviceComponentBuilder(

    ) {
        return new ServiceComponentBuilder(
                self);
    }

    /**
     * Every call gives a new builder, and each build() on it makes a new retained component with
     * its own lifecycle cache. All of those retained components still share this component's
     * application-wide objects.
     */
    @Override
    public dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder retainedComponentBuilder() {
        return new ActivityRetainedComponentBuilder(
                self);
    }

    /**
     * The same double-checked lazy build is used by every cached getter below. The unlocked read
     * returns at once if the field already holds a built value. Otherwise the thread locks the
     * placeholder it read and reads the field again, because another thread may have finished the
     * build while this one waited. Only then does it build, while holding that lock.
     */
    private PribevelDatabase getDatabase() {
        Object local = database;
        if (local instanceof MemoizedSentinel) {
            synchronized (local) {
                local = database;
                if (local instanceof MemoizedSentinel) {
                    // If this call throws, the field keeps its placeholder and the next call tries
                    // again. If it returns null, the field becomes null. null is never an instance
                    // of MemoizedSentinel, so every later call returns null without rebuilding.
                    local = ProvideDatabaseFactory.provideDatabase(ApplicationContextModule_ProvideApplicationFactory.provideApplication(applicationContextModule));
                    // reentrantCheck reads the field once more after the build. The monitor is
                    // reentrant, so a call made on this same thread during the build could already
                    // have stored an object. If that object differs from local, reentrantCheck
                    // throws IllegalStateException instead of letting this write replace it.
                    DoubleCheck.reentrantCheck(database, local);
                    // This volatile write replaces the placeholder, so later callers take the
                    // unlocked path. The old placeholder lives on only as the lock object for
                    // threads that read it before this write.
                    database = local;
                }
            }
        }
        return (PribevelDatabase) local;
    }

    /**
     * Builds the ImagesManager from the application, the shared scope, the database, DeviceUtils,
     * AnalyticsLogger and AppPreferences. Arguments are evaluated left to right, so any of those
     * still empty are built in that order while this field's lock is held. Only view model cases
     * 15, 17, 22 and 24 ask for it.
     */
    private ImagesManager getSyncRepository() {
        Object local = syncRepository;
        if (local instanceof MemoizedSentinel) {
            synchronized (local) {
                local = syncRepository;
                if (local instanceof MemoizedSentinel) {
                    local = ProvideImagesManagerFactory.provideImagesManager(ApplicationContextModule_ProvideApplicationFactory.provideApplication(applicationContextModule), getApplicationScope(), getDatabase(), getPreferenceManager(), getLocalRepository(), getLocalStorage());
                    DoubleCheck.reentrantCheck(syncRepository, local);
                    syncRepository = local;
                }
            }
        }
        return (ImagesManager) local;
    }

    /**
     * Needs no other object, so it never takes a second lock. Its only caller is getHttpClient().
     */
    private RemoteDataSource getTimeProvider() {
        Object local = timeProvider;
        if (local instanceof MemoizedSentinel) {
            synchronized (local) {
                local = timeProvider;
                if (local instanceof MemoizedSentinel) {
                    local = ProvideRemoteDataSourceFactory.provideRemoteDataSource();
                    DoubleCheck.reentrantCheck(timeProvider, local);
                    timeProvider = local;
                }
            }
        }
        return (RemoteDataSource) local;
    }

    /**
     * Builds the ApiService from the OkHttpClient. A first call with nothing cached therefore
     * builds the logging interceptor, then the RemoteDataSource, then the client, and only then
     * the ApiService.
     */
    private ApiService getBillingClient() {
        Object local = billingClient;
        if (local instanceof MemoizedSentinel) {
            synchronized (local) {
                local = billingClient;
                if (local instanceof MemoizedSentinel) {
                    local = ProvideApiServiceFactory.provideApiService(getHttpClient());
                    DoubleCheck.reentrantCheck(billingClient, local);
                    billingClient = local;
                }
            }
        }
        return (ApiService) local;
    }

    /**
     * Builds the MigrationHelper from AppPreferences alone. It is asked for by MigrationDbService
     * injection and by view model cases 14 and 22.
     */
    private MigrationHelper getUserRepository() {
        Object local = userRepository;
        if (local instanceof MemoizedSentinel) {
            synchronized (local) {
                local = userRepository;
                if (local instanceof MemoizedSentinel) {
                    local = ProvideMigrationHelperFactory.provideMigrationHelper(getLocalStorage());
                    DoubleCheck.reentrantCheck(userRepository, local);
                    userRepository = local;
                }
            }
        }
        return (MigrationHelper) local;
    }

    /**
     * Needs no other object. Every getter that takes the scope reaches it here, so the whole
     * component shares a single CoroutineScope.
     */
    private CoroutineScope getApplicationScope() {
        Object local = applicationScope;
        if (local instanceof MemoizedSentinel) {
            synchronized (local) {
                local = applicationScope;
                if (local instanceof MemoizedSentinel) {
                    local = ProvideCoroutineScopeFactory.provideCoroutineScope();
                    DoubleCheck.reentrantCheck(applicationScope, local);
                    applicationScope = local;
                }
            }
        }
        return (CoroutineScope) local;
    }

    /**
     * Builds the AnalyticsLogger from the application and AppPreferences, building AppPreferences
     * first if it is still empty.
     */
    private AnalyticsLogger getLocalRepository() {
        Object local = localRepository;
        if (local instanceof MemoizedSentinel) {
            synchronized (local) {
                local = localRepository;
                if (local instanceof MemoizedSentinel) {
                    local = ProvideAnalyticsEventsManagerFactory.provideAnalyticsEventsManager(ApplicationContextModule_ProvideApplicationFactory.provideApplication(applicationContextModule), getLocalStorage());
                    DoubleCheck.reentrantCheck(localRepository, local);
                    localRepository = local;
                }
            }
        }
        return (AnalyticsLogger) local;
    }

    /**
     * Builds the AdFrequencyManager from DeviceUtils and AppPreferences. With nothing cached, one
     * call builds four objects in this order: the scope (inside getPreferenceManager()), then
     * DeviceUtils, then AppPreferences, then this manager.
     */
    private AdFrequencyManager getApiRepository() {
        Object local = apiRepository;
        if (local instanceof MemoizedSentinel) {
            synchronized (local) {
                local = apiRepository;
                if (local instanceof MemoizedSentinel) {
                    local = ProvideActionManagerFactory.provideActionManager(getPreferenceManager(), getLocalStorage());
                    DoubleCheck.reentrantCheck(apiRepository, local);
                    apiRepository = local;
                }
            }
        }
        return (AdFrequencyManager) local;
    }

    /**
     * Arguments run left to right. With nothing cached, this call builds seven objects in order:
     * the scope, AppPreferences, AnalyticsLogger, SoundManager, DeviceUtils, AdFrequencyManager
     * and finally the AdsManager. The adsManager placeholder stays locked throughout, and each
     * inner getter takes its own lock in turn.
     */
    private AdsManager getAdsManager() {
        Object local = adsManager;
        if (local instanceof MemoizedSentinel) {
            synchronized (local) {
                local = adsManager;
                if (local instanceof MemoizedSentinel) {
                    local = ProvideAdsManagerFactory.provideAdsManager(ApplicationContextModule_ProvideApplicationFactory.provideApplication(applicationContextModule), getApplicationScope(), getLocalRepository(), getLocalStorage(), getSessionRepository(), getApiRepository(), getPreferenceManager());
                    DoubleCheck.reentrantCheck(adsManager, local);
                    adsManager = local;
                }
            }
        }
        return (AdsManager) local;
    }

    /**
     * Builds the DeviceUtils from the application and the shared CoroutineScope, building the
     * scope first if needed.
     */
    private DeviceUtils getPreferenceManager() {
        Object local = preferenceManager;
        if (local instanceof MemoizedSentinel) {
            synchronized (local) {
                local = preferenceManager;
                if (local instanceof MemoizedSentinel) {
                    local = ProvideUtilsFactory.provideUtils(ApplicationContextModule_ProvideApplicationFactory.provideApplication(applicationContextModule), getApplicationScope());
                    DoubleCheck.reentrantCheck(preferenceManager, local);
                    preferenceManager = local;
                }
            }
        }
        return (DeviceUtils) local;
    }

    /**
     * Builds the PurchaseManager from the AdsManager's own inputs plus the AdsManager itself and
     * the database. getAdsManager() runs inside this build, so a caller that asks for the
     * PurchaseManager before the AdsManager still gets the same AdsManager that the
     * PurchaseManager holds.
     */
    private PurchaseManager getLevelRepository() {
        Object local = levelRepository;
        if (local instanceof MemoizedSentinel) {
            synchronized (local) {
                local = levelRepository;
                if (local instanceof MemoizedSentinel) {
                    local = ProvidePurchaseManagerFactory.providePurchaseManager(ApplicationContextModule_ProvideApplicationFactory.provideApplication(applicationContextModule), getApplicationScope(), getLocalRepository(), getLocalStorage(), getSessionRepository(), getAdsManager(), getDatabase(), getPreferenceManager());
                    DoubleCheck.reentrantCheck(levelRepository, local);
                    levelRepository = local;
                }
            }
        }
        return (PurchaseManager) local;
    }

    /**
     * Needs nothing but applicationContextModule and takes no other getter's lock. Nearly every chain ends here,
     * so whichever getter asks first pays for this construction while holding its own monitor.
     */
    private AppPreferences getLocalStorage() {
        Object local = localStorage;
        if (local instanceof MemoizedSentinel) {
            synchronized (local) {
                local = localStorage;
                if (local instanceof MemoizedSentinel) {
                    local = ProvidePreferencesManagerFactory.providePreferencesManager(ApplicationContextModule_ProvideApplicationFactory.provideApplication(applicationContextModule));
                    DoubleCheck.reentrantCheck(localStorage, local);
                    localStorage = local;
                }
            }
        }
        return (AppPreferences) local;
    }

    /**
     * Reads and writes the statisticsRepository field while building a SoundManager from the
     * application and AppPreferences. AppPreferences is built first if it is still empty.
     */
    private SoundManager getSessionRepository() {
        Object local = statisticsRepository;
        if (local instanceof MemoizedSentinel) {
            synchronized (local) {
                local = statisticsRepository;
                if (local instanceof MemoizedSentinel) {
                    local = ProvideSoundManagerFactory.provideSoundManager(ApplicationContextModule_ProvideApplicationFactory.provideApplication(applicationContextModule), getLocalStorage());
                    DoubleCheck.reentrantCheck(statisticsRepository, local);
                    statisticsRepository = local;
                }
            }
        }
        return (SoundManager) local;
    }

    /**
     * Builds the MarketRepository with its own constructor rather than a provide method, passing
     * the application and the ApiService. Only view model case 16 calls this, so the interceptor,
     * RemoteDataSource, OkHttpClient and ApiService stay unbuilt until a MarketFragmentViewModel
     * is made.
     */
    private MarketRepository getDataRepository() {
        Object local = dataRepository;
        if (local instanceof MemoizedSentinel) {
            synchronized (local) {
                local = dataRepository;
                if (local instanceof MemoizedSentinel) {
                    local = new MarketRepository(ApplicationContextModule_ProvideApplicationFactory.provideApplication(applicationContextModule), getBillingClient());
                    DoubleCheck.reentrantCheck(dataRepository, local);
                    dataRepository = local;
                }
            }
        }
        return (MarketRepository) local;
    }

    /**
     * Reads and writes the analytics field while building an AppInitializer from the application,
     * AnalyticsLogger, AppPreferences, SoundManager and PurchaseManager. Reaching the
     * PurchaseManager also pulls in the AdsManager chain and the database, so a first call here
     * builds most of the application graph.
     */
    private AppInitializer getAnalytics() {
        Object local = analytics;
        if (local instanceof MemoizedSentinel) {
            synchronized (local) {
                local = analytics;
                if (local instanceof MemoizedSentinel) {
                    local = ProvideAppInitializerFactory.provideAppInitializer(ApplicationContextModule_ProvideApplicationFactory.provideApplication(applicationContextModule), getLocalRepository(), getLocalStorage(), getSessionRepository(), getLevelRepository());
                    DoubleCheck.reentrantCheck(analytics, local);
                    analytics = local;
                }
            }
        }
        return (AppInitializer) local;
    }

    /**
     * Needs no other object. Its only caller is getHttpClient().
     */
    private HttpLoggingInterceptor getInterceptor() {
        Object local = interceptor;
        if (local instanceof MemoizedSentinel) {
            synchronized (local) {
                local = interceptor;
                if (local instanceof MemoizedSentinel) {
                    local = ProvideLoggingInterceptorFactory.provideLoggingInterceptor();
                    DoubleCheck.reentrantCheck(interceptor, local);
                    interceptor = local;
                }
            }
        }
        return (HttpLoggingInterceptor) local;
    }

    /**
     * Builds the OkHttpClient from the logging interceptor and the RemoteDataSource, in that
     * order, building each first if it is still empty.
     */
    private OkHttpClient getHttpClient() {
        Object local = httpClient;
        if (local instanceof MemoizedSentinel) {
            synchronized (local) {
                local = httpClient;
                if (local instanceof MemoizedSentinel) {
                    local = ProvideOkHttpClientFactory.provideOkHttpClient(getInterceptor(), getTimeProvider());
                    DoubleCheck.reentrantCheck(httpClient, local);
                    httpClient = local;
                }
            }
        }
        return (OkHttpClient) local;
    }


    /**
     * If nothing was asked for before, getAnalytics() builds ten objects in this order:
     * AppPreferences, AnalyticsLogger, SoundManager, CoroutineScope, DeviceUtils,
     * AdFrequencyManager, AdsManager, PribevelDatabase, PurchaseManager, AppInitializer. The next
     * two lines then only read AppPreferences and DeviceUtils from the cache. The ImagesManager,
     * MigrationHelper and HTTP objects stay unbuilt.
     */
    private MyApplication injectApplication(MyApplication instance) {
        MyApplicationMembersInjector.injectAppInitializer(instance, getAnalytics());
        MyApplicationMembersInjector.injectPreferencesManager(instance, getLocalStorage());
        MyApplicationMembersInjector.injectUtils(instance, getPreferenceManager());
        return instance;
    }

    /**
     * Collects the one required module before a component is made. builder() is its only entry,
     * because its constructor is private.
     */
    public static final class ApplicationComponentBuilder {
        private ApplicationContextModule applicationContextModule;

        private ApplicationComponentBuilder() {
        }

        /**
         * Preconditions.checkNotNull rejects null here with a NullPointerException, so the failure
         * shows at the call that passed it. A second call replaces the module stored by the first.
         */
        public ApplicationComponentBuilder applicationContextModule(ApplicationContextModule applicationContextModule) {
            this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
            return this;
        }

        /**
         * Uses whatever applicationContextModule last held. If applicationContextModule(...) was never called, the field is
         * still null when Preconditions.checkBuilderRequirement receives it.
         */
        public ApplicationComponent build() {
            Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
            // Each build() makes a separate component with its own empty caches. Two builds would
            // later hold two databases, two AdsManagers and so on, sharing nothing.
            return new ApplicationComponentImpl(applicationContextModule);
        }
    }

    /**
     * serviceComponentBuilder() makes a fresh one of these per request, so each service gets its own builder and
     * component.
     */
    private static final class ServiceComponentBuilder implements dagger.hilt.android.internal.builders.ServiceComponentBuilder {
        private final ApplicationComponentImpl appComponent;

        private Service service;

        private ServiceComponentBuilder(ApplicationComponentImpl appComponentParam) {
            this.appComponent = appComponentParam;
        }

        /**
         * Rejects null at once. Calling it again before build() replaces the stored service.
         */
        @Override
        public ServiceComponentBuilder service(Service service) {
            this.service = Preconditions.checkNotNull(service);
            return this;
        }

        /**
         * checkBuilderRequirement throws IllegalStateException if service(...) was never called.
         * The service is passed on, but ServiceInjectorImpl keeps only the application component.
         */
        @Override
        public ServiceComponent build() {
            Preconditions.checkBuilderRequirement(service, Service.class);
            return new ServiceInjectorImpl(appComponent, service);
        }
    }

    /**
     * Fills the two service types with application-wide objects. This component caches nothing of
     * its own, so every value comes from the shared getters and matches what activities and
     * fragments receive.
     */
    private static final class ServiceInjectorImpl extends ServiceComponent {
        private final ApplicationComponentImpl appComponent;

        private ServiceInjectorImpl(ApplicationComponentImpl appComponentParam,
                                    Service serviceParam) {
            this.appComponent = appComponentParam;


        }

        @Override
        public void inject(DailyNotificationService service) {
            injectDailyNotificationService(service);
        }

        @Override
        public void inject(MigrationDbService service) {
            injectMigrationDbService(service);
        }

        /**
         * Sets AppPreferences, the database and AnalyticsLogger. If no one has asked for the
         * database yet, this call builds it, holding only the database placeholder's lock.
         */
        private DailyNotificationService injectDailyNotificationService(
                DailyNotificationService instance) {
            DailyNotificationFieldInjector.injectAppPreferences(instance, appComponent.getLocalStorage());
            DailyNotificationFieldInjector.injectDatabase(instance, appComponent.getDatabase());
            DailyNotificationFieldInjector.injectAnalyticsLogger(instance, appComponent.getLocalRepository());
            return instance;
        }

        /**
         * AppPreferences is requested first. getUserRepository() on the third line then finds it
         * cached and builds only the MigrationHelper, if that is still empty.
         */
        private MigrationDbService injectMigrationDbService(MigrationDbService instance) {
            MigrationDbFieldInjector.injectAppPreferences(instance, appComponent.getLocalStorage());
            MigrationDbFieldInjector.injectDatabase(instance, appComponent.getDatabase());
            MigrationDbFieldInjector.injectMigrationHelper(instance, appComponent.getUserRepository());
            MigrationDbFieldInjector.injectAnalyticsLogger(instance, appComponent.getLocalRepository());
            return instance;
        }
    }

    /**
     * Takes no inputs. Each build() returns a new ActivityRetainedComponentImpl, so two builds
     * never share a lifecycle object.
     */
    private static final class ActivityRetainedComponentBuilder implements dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder {
        private final ApplicationComponentImpl appComponent;

        private ActivityRetainedComponentBuilder(ApplicationComponentImpl appComponentParam) {
            this.appComponent = appComponentParam;
        }

        @Override
        public ActivityRetainedComponent build() {
            return new ActivityRetainedComponentImpl(appComponent);
        }
    }

    /**
     * Holds the single lifecycle object that every activity component built from it shares.
     * Application-wide objects still come from appComponent, so nothing here duplicates them.
     */
    private static final class ActivityRetainedComponentImpl extends ActivityRetainedComponent {
        private final ApplicationComponentImpl appComponent;

        /**
         * Passed to each ActivityCBuilder as the parent retained component.
         */
        private final ActivityRetainedComponentImpl self = this;

        /**
         * Starts as a MemoizedSentinel instance like the application fields and serves as the lock for its
         * own first build.
         */
        private volatile Object activityRetainedLifecycle = new MemoizedSentinel();

        private ActivityRetainedComponentImpl(ApplicationComponentImpl appComponentParam) {
            this.appComponent = appComponentParam;


        }

        @Override
        public dagger.hilt.android.internal.builders.ActivityComponentBuilder activityComponentBuilder() {
            return new ActivityCBuilder(appComponent, self);
        }

        /**
         * After the first successful build, every call on one retained component returns the same
         * object.
         */
        @Override
        public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
            return (ActivityRetainedLifecycle) getActivityRetainedLifecycleInstance();
        }

        /**
         * Returns Object, so the field is declared without naming the lifecycle type here;
         * getActivityRetainedLifecycle() does the cast.
         */
        private Object getActivityRetainedLifecycleInstance() {
            Object local = activityRetainedLifecycle;
            if (local instanceof MemoizedSentinel) {
                synchronized (local) {
                    local = activityRetainedLifecycle;
                    if (local instanceof MemoizedSentinel) {
                        // If this throws, the placeholder stays and the next getActivityRetainedLifecycle() call tries again.
                        local = dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_Lifecycle_Factory.newInstance();
                        DoubleCheck.reentrantCheck(activityRetainedLifecycle, local);
                        activityRetainedLifecycle = local;
                    }
                }
            }
            // local is not a placeholder here. Either the unlocked read or the locked re-read
            // found a built value, or this thread has just built one and stored it.
            return local;
        }

        /**
         * One builder per activityComponentBuilder() call; the activity set through activity(...) goes to the component built
         * from it.
         */
        private static final class ActivityCBuilder implements dagger.hilt.android.internal.builders.ActivityComponentBuilder {
            private final ApplicationComponentImpl appComponent;

            private final ActivityRetainedComponentImpl activityRetainedComponent;

            private Activity activity;

            private ActivityCBuilder(ApplicationComponentImpl appComponentParam,
                                     ActivityRetainedComponentImpl activityRetainedComponentParam) {
                this.appComponent = appComponentParam;
                this.activityRetainedComponent = activityRetainedComponentParam;
            }

            /**
             * Rejects null at once. A later call before build() replaces the activity.
             */
            @Override
            public ActivityCBuilder activity(Activity activity) {
                this.activity = Preconditions.checkNotNull(activity);
                return this;
            }

            /**
             * Throws IllegalStateException if activity(...) was never called. The activity is
             * passed on, but ActivityInjectorImpl keeps only its two parent components.
             */
            @Override
            public ActivityComponent build() {
                Preconditions.checkBuilderRequirement(activity, Activity.class);
                return new ActivityInjectorImpl(appComponent, activityRetainedComponent, activity);
            }
        }

        /**
         * Injects MainActivity and acts as the parent for view and fragment components. It holds
         * no cached objects of its own, so every value it hands out comes from the application
         * component.
         */
        private static final class ActivityInjectorImpl extends ActivityComponent {
            private final ApplicationComponentImpl appComponent;

            private final ActivityRetainedComponentImpl activityRetainedComponent;

            /**
             * Passed to the view and fragment builders as their activity component.
             */
            private final ActivityInjectorImpl self = this;

            private ActivityInjectorImpl(ApplicationComponentImpl appComponentParam,
                                         ActivityRetainedComponentImpl activityRetainedComponentParam,
                                         Activity activityParam) {
                this.appComponent = appComponentParam;
                this.activityRetainedComponent = activityRetainedComponentParam;


            }

            @Override
            public void inject(MainActivity activity) {
                injectMainActivity(activity);
            }

            /**
             * With nothing cached, the first line builds the AdsManager chain, including the
             * AdFrequencyManager. The second line builds only the database and the
             * PurchaseManager, and the third line reads the AdFrequencyManager from the cache.
             */
            private MainActivity injectMainActivity(MainActivity instance) {
                MainActivityMembersInjector.injectAdsManager(instance, appComponent.getAdsManager());
                MainActivityMembersInjector.injectPurchaseManager(instance, appComponent.getLevelRepository());
                MainActivityMembersInjector.injectAdFrequencyManager(instance, appComponent.getApiRepository());
                return instance;
            }

            /**
             * Every call gives a new builder bound to this activity component.
             */
            @Override
            public dagger.hilt.android.internal.builders.ViewComponentBuilder viewComponentBuilder() {
                return new ViewCBuilder(appComponent, activityRetainedComponent, self);
            }

            @Override
            public dagger.hilt.android.internal.builders.FragmentComponentBuilder fragmentComponentBuilder() {
                return new FragmentCBuilder(appComponent, activityRetainedComponent, self);
            }

            /**
             * Each call makes a new factory from the application, the set from
             * getInjectedClassNames() and a new ViewModelCBuilder. That builder is tied to this
             * activity's retained component, so every view model component it later makes shares
             * that retained component.
             */
            @Override
            public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
                return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(ApplicationContextModule_ProvideApplicationFactory.provideApplication(appComponent.applicationContextModule), getInjectedClassNames(), new ViewModelCBuilder(appComponent, activityRetainedComponent));
            }

            /**
             * Lists the same 26 view models that ViewModelCImpl.getHiltViewModelMap() maps. Adding a view model
             * means updating both, plus adding a SwitchingProvider case. ImmutableSet.of drops
             * duplicates without error, so two key methods returning the same string would shrink
             * the set to 25 silently.
             */
            public Set<String> getInjectedClassNames() {
                return ImmutableSet.of(AboutViewModelKeyProvider.provideKey(), AllQuestionsViewModelKeyProvider.getViewModelKey(), BaseActivitySharedViewModelKeyProvider.getViewModelKey(), BaseActivityViewModelKeyProvider.getViewModelKey(), BaseFragmentViewModelKeyProvider.getViewModelKey(), ChangeDbTypeDialogViewModelKeyProvider.getViewModelKey(), ChooseDbTypeFragmentViewModelKeyProvider.getViewModelKey(), ChooseHintViewModelKeyProvider.getViewModelKey(), EventDialogViewModelKeyProvider.getViewModelKey(), LevelMcFinishDialogViewModelKey.getClassName(), LevelMcRetryDialogViewModelKey.getClassName(), LevelsMcViewModelKey.getClassName(), LevelsViewModelKey.getClassName(), MainActivityViewModelKeyProvider.getViewModelKey(), MainFragmentViewModelKeyProvider.getViewModelKey(), MainSharedViewModelKeyProvider.getViewModelKey(), MarketFragmentViewModelKeyProvider.getViewModelKey(), McGameSessionViewModelKey.getClassName(), QuestionFtdViewModelKeyProvider.getViewModelKey(), QuestionMcViewModelKeyProvider.getViewModelKey(), QuestionViewModelKeyProvider.getViewModelKey(), SettingsViewModelKeyProvider.provideKey(), SplashFragmentViewModelKeyProvider.getViewModelKey(), StatisticsViewModelKeyProvider.provideKey(), TopicsViewModelKeyProvider.provideKey(), WelcomeDialogViewModelNameFactory.provideViewModelClassName());
            }

            /**
             * Carries the three parent components to a new ViewInjectorImpl. view(...) must be
             * called before build().
             */
            private static final class ViewCBuilder implements dagger.hilt.android.internal.builders.ViewComponentBuilder {
                private final ApplicationComponentImpl appComponent;

                private final ActivityRetainedComponentImpl activityRetainedComponent;

                private final ActivityInjectorImpl activityComponent;

                private View view;

                private ViewCBuilder(ApplicationComponentImpl appComponentParam,
                                     ActivityRetainedComponentImpl activityRetainedComponentParam,
                                     ActivityInjectorImpl activityComponentParam) {
                    this.appComponent = appComponentParam;
                    this.activityRetainedComponent = activityRetainedComponentParam;
                    this.activityComponent = activityComponentParam;
                }

                /**
                 * Null is rejected here with a NullPointerException, not later in build().
                 */
                @Override
                public ViewCBuilder view(View view) {
                    this.view = Preconditions.checkNotNull(view);
                    return this;
                }

                /**
                 * Uses whatever view view() last stored.
                 */
                @Override
                public ViewInjector build() {
                    Preconditions.checkBuilderRequirement(view, View.class);
                    return new ViewInjectorImpl(appComponent, activityRetainedComponent, activityComponent, view);
                }
            }

            /**
             * Same shape as ViewCBuilder, but for a Fragment and a FragmentInjectorImpl.
             */
            private static final class FragmentCBuilder implements dagger.hilt.android.internal.builders.FragmentComponentBuilder {
                private final ApplicationComponentImpl appComponent;

                private final ActivityRetainedComponentImpl activityRetainedComponent;

                private final ActivityInjectorImpl activityComponent;

                private Fragment fragment;

                private FragmentCBuilder(ApplicationComponentImpl appComponentParam,
                                         ActivityRetainedComponentImpl activityRetainedComponentParam,
                                         ActivityInjectorImpl activityComponentParam) {
                    this.appComponent = appComponentParam;
                    this.activityRetainedComponent = activityRetainedComponentParam;
                    this.activityComponent = activityComponentParam;
                }

                @Override
                public FragmentCBuilder fragment(Fragment fragment) {
                    this.fragment = Preconditions.checkNotNull(fragment);
                    return this;
                }

                /**
                 * Throws IllegalStateException if fragment(...) was never called.
                 * FragmentInjectorImpl does not store the fragment; its inject methods work only
                 * on the instance passed to them.
                 */
                @Override
                public FragmentComponent build() {
                    Preconditions.checkBuilderRequirement(fragment, Fragment.class);
                    return new FragmentInjectorImpl(appComponent, activityRetainedComponent, activityComponent, fragment);
                }
            }

            /**
             * Sets AppPreferences and the SoundManager on three custom views. Of its constructor
             * arguments it keeps only appComponent.
             */
            private static final class ViewInjectorImpl extends ViewInjector {
                private final ApplicationComponentImpl appComponent;

                private ViewInjectorImpl(ApplicationComponentImpl appComponentParam,
                                         ActivityRetainedComponentImpl activityRetainedComponentParam,
                                         ActivityInjectorImpl activityComponentParam, View viewParam) {
                    this.appComponent = appComponentParam;


                }

                @Override
                public void inject(TapsView tapsView) {
                    injectTapsView(tapsView);
                }

                @Override
                public void inject(BlocksKeyboardLayout blocksKeyboardLayout) {
                    injectBlocksKeyboardLayout(blocksKeyboardLayout);
                }

                @Override
                public void inject(QuestionImageLayout questionImageLayout) {
                    injectQuestionImageLayout(questionImageLayout);
                }

                /**
                 * AppPreferences is fetched first, so the SoundManager build on the next line
                 * finds it cached.
                 */
                private TapsView injectTapsView(TapsView instance) {
                    TapsViewMembersInjector.injectPreferences(instance, appComponent.getLocalStorage());
                    TapsViewMembersInjector.injectSoundManager(instance, appComponent.getSessionRepository());
                    return instance;
                }

                /**
                 * Here the SoundManager comes first. Its build fills AppPreferences, so the second
                 * line only reads the cache.
                 */
                private BlocksKeyboardLayout injectBlocksKeyboardLayout(BlocksKeyboardLayout instance) {
                    BlocksKeyboardLayoutMembersInjector.injectSoundManager(instance, appComponent.getSessionRepository());
                    BlocksKeyboardLayoutMembersInjector.injectPreferences(instance, appComponent.getLocalStorage());
                    return instance;
                }

                private QuestionImageLayout injectQuestionImageLayout(QuestionImageLayout instance) {
                    QuestionImageLayoutMembersInjector.injectPreferences(instance, appComponent.getLocalStorage());
                    return instance;
                }
            }

            /**
             * One inject method per fragment type. Most set the AdsManager and PurchaseManager,
             * some also set the SoundManager, AnalyticsLogger or DeviceUtils, and three set
             * nothing.
             */
            private static final class FragmentInjectorImpl extends FragmentComponent {
                private final ApplicationComponentImpl appComponent;

                private final ActivityRetainedComponentImpl activityRetainedComponent;

                private final ActivityInjectorImpl activityComponent;

                /**
                 * Passed to ViewFragmentCBuilder as the parent fragment component.
                 */
                private final FragmentInjectorImpl self = this;

                private FragmentInjectorImpl(ApplicationComponentImpl appComponentParam,
                                             ActivityRetainedComponentImpl activityRetainedComponentParam,
                                             ActivityInjectorImpl activityComponentParam,
                                             Fragment fragmentParam) {
                    this.appComponent = appComponentParam;
                    this.activityRetainedComponent = activityRetainedComponentParam;
                    this.activityComponent = activityComponentParam;


                }

                @Override
                public void inject(MainFragment mainFragment) {
                    injectMainFragment(mainFragment);
                }

                @Override
                public void inject(MarketFragment marketFragment) {
                    injectMarketFragment(marketFragment);
                }

                @Override
                public void inject(AboutFragment aboutFragment) {
                    injectAboutFragment2(aboutFragment);
                }

                @Override
                public void inject(LevelsFragment levelsFragment) {
                    injectLevelsFragment2(levelsFragment);
                }

                @Override
                public void inject(QuestionFragment questionFragment) {
                    injectQuestionFragment(questionFragment);
                }

                @Override
                public void inject(QuestionFtdFragment questionFtdFragment) {
                    injectQuestionFtdFragment(questionFtdFragment);
                }

                @Override
                public void inject(QuestionMcFragment questionMcFragment) {
                    injectQuestionMcFragment(questionMcFragment);
                }

                @Override
                public void inject(SplashFragment splashFragment) {
                    injectSplashFragment(splashFragment);
                }

                @Override
                public void inject(SettingsFragment settingsFragment) {
                    injectSettingsFragment2(settingsFragment);
                }

                @Override
                public void inject(StatisticsFragment statisticsFragment) {
                    injectStatisticsFragment2(statisticsFragment);
                }

                @Override
                public void inject(TopicsFragment topicsFragment) {
                    injectTopicsFragment2(topicsFragment);
                }

                @Override
                public void inject(AllQuestionsFragment allQuestionsFragment) {
                    injectAllQuestionsFragment(allQuestionsFragment);
                }

                @Override
                public void inject(ChooseDbTypeFragment chooseDbTypeFragment) {
                    injectChooseDbTypeFragment(chooseDbTypeFragment);
                }

                @Override
                public void inject(AlertDialogFragment alertDialogFragment) {
                    injectAlertDialogFragment(alertDialogFragment);
                }

                @Override
                public void inject(ChangeDbTypeDialogFragment changeDbTypeDialogFragment) {
                    injectChangeDbTypeDialogFragment(changeDbTypeDialogFragment);
                }

                @Override
                public void inject(EventDialogFragment eventDialogFragment) {
                    injectEventDialogFragment(eventDialogFragment);
                }

                @Override
                public void inject(LevelMcRetryDialogFragment levelMcRetryDialogFragment) {
                    injectLevelMcRetryDialogFragment(levelMcRetryDialogFragment);
                }

                @Override
                public void inject(LevelMcFinishDialogFragment levelMcFinishDialogFragment) {
                    injectLevelMcFinishDialogFragment(levelMcFinishDialogFragment);
                }

                @Override
                public void inject(LevelsMcFragment levelsMcFragment) {
                    injectLevelsMcFragment2(levelsMcFragment);
                }

                /**
                 * Sets nothing on this dialog, so injecting it builds no application objects.
                 */
                @Override
                public void inject(WelcomeDialogFragment welcomeDialogFragment) {
                }

                /**
                 * Also an empty injection: no getter is called for this fragment.
                 */
                @Override
                public void inject(LoadingDialogFragment loadingDialogFragment) {
                }

                /**
                 * No fields are set here either.
                 */
                @Override
                public void inject(ChooseHintDialogFragment chooseHintDialogFragment) {
                }

                /**
                 * Each call returns a new builder. The ViewWithFragmentCImpl it makes has no
                 * inject methods, so views built through it receive no fields.
                 */
                @Override
                public dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
                    return new ViewFragmentCBuilder(appComponent, activityRetainedComponent, activityComponent, self);
                }

                /**
                 * Delegates to the activity component. A fragment's view models therefore use the
                 * same class-name set and the same application objects as its activity's.
                 */
                @Override
                public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
                    return activityComponent.getHiltInternalFactoryFactory();
                }

                /**
                 * Asks for the AdsManager before the PurchaseManager. Either order gives the same
                 * two objects, because the PurchaseManager build fetches the AdsManager through
                 * its cached getter.
                 */
                private MainFragment injectMainFragment(MainFragment instance) {
                    MainFragment_MembersInjector.injectAdsManager(instance, appComponent.getAdsManager());
                    MainFragment_MembersInjector.injectPurchaseManager(instance, appComponent.getLevelRepository());
                    return instance;
                }

                /**
                 * With nothing cached, the first line builds AppPreferences and the SoundManager.
                 * The AdsManager line then builds the rest of its inputs, including the
                 * AnalyticsLogger, so the third line only reads the cache. The last line adds the
                 * database and the PurchaseManager.
                 */
                private MarketFragment injectMarketFragment(MarketFragment instance) {
                    MarketFragment_MembersInjector.injectSoundManager(instance, appComponent.getSessionRepository());
                    MarketFragment_MembersInjector.injectAdsManager(instance, appComponent.getAdsManager());
                    MarketFragment_MembersInjector.injectAnalyticsEventsManager(instance, appComponent.getLocalRepository());
                    MarketFragment_MembersInjector.injectPurchaseManager(instance, appComponent.getLevelRepository());
                    return instance;
                }

                /**
                 * DeviceUtils is asked for before the AdsManager. With nothing cached it is built
                 * here, together with the scope, and the AdsManager build then reads both from the
                 * cache.
                 */
                private AboutFragment injectAboutFragment2(AboutFragment instance) {
                    AboutFragmentMembers.setUtils(instance, appComponent.getPreferenceManager());
                    AboutFragmentMembers.setAdsManager(instance, appComponent.getAdsManager());
                    AboutFragmentMembers.setPurchaseManager(instance, appComponent.getLevelRepository());
                    return instance;
                }

                /**
                 * The SoundManager is fetched first; the AdsManager build that follows reuses it.
                 */
                private LevelsFragment injectLevelsFragment2(LevelsFragment instance) {
                    LevelsFragmentMembersInjector.injectSoundManager(instance, appComponent.getSessionRepository());
                    LevelsFragmentMembersInjector.injectAdsManager(instance, appComponent.getAdsManager());
                    LevelsFragmentMembersInjector.injectPurchaseManager(instance, appComponent.getLevelRepository());
                    return instance;
                }

                private LevelsMcFragment injectLevelsMcFragment2(LevelsMcFragment instance) {
                    LevelsMcFragmentMembersInjector.injectAdsManager(instance, appComponent.getAdsManager());
                    LevelsMcFragmentMembersInjector.injectPurchaseManager(instance, appComponent.getLevelRepository());
                    return instance;
                }

                private QuestionFragment injectQuestionFragment(QuestionFragment instance) {
                    QuestionFragment_MembersInjector.injectAdsManager(instance, appComponent.getAdsManager());
                    QuestionFragment_MembersInjector.injectPurchaseManager(instance, appComponent.getLevelRepository());
                    return instance;
                }

                private QuestionFtdFragment injectQuestionFtdFragment(QuestionFtdFragment instance) {
                    QuestionFtdFragment_MembersInjector.injectAdsManager(instance, appComponent.getAdsManager());
                    QuestionFtdFragment_MembersInjector.injectPurchaseManager(instance, appComponent.getLevelRepository());
                    return instance;
                }

                private QuestionMcFragment injectQuestionMcFragment(QuestionMcFragment instance) {
                    QuestionMcFragment_MembersInjector.injectAdsManager(instance, appComponent.getAdsManager());
                    QuestionMcFragment_MembersInjector.injectPurchaseManager(instance, appComponent.getLevelRepository());
                    return instance;
                }

                /**
                 * Same two managers as most fragments. If this is the first injection in the
                 * component, these two lines build the AdsManager chain, the database and the
                 * PurchaseManager.
                 */
                private SplashFragment injectSplashFragment(SplashFragment instance) {
                    SplashFragmentMembersInjector.injectAdsManager(instance, appComponent.getAdsManager());
                    SplashFragmentMembersInjector.injectPurchaseManager(instance, appComponent.getLevelRepository());
                    return instance;
                }

                private SettingsFragment injectSettingsFragment2(SettingsFragment instance) {
                    SettingsFragmentMembers.setSoundManager(instance, appComponent.getSessionRepository());
                    SettingsFragmentMembers.setAdsManager(instance, appComponent.getAdsManager());
                    SettingsFragmentMembers.setPurchaseManager(instance, appComponent.getLevelRepository());
                    return instance;
                }

                private StatisticsFragment injectStatisticsFragment2(StatisticsFragment instance) {
                    StatisticsFragmentMembers.setAdsManager(instance, appComponent.getAdsManager());
                    StatisticsFragmentMembers.setPurchaseManager(instance, appComponent.getLevelRepository());
                    return instance;
                }

                private TopicsFragment injectTopicsFragment2(TopicsFragment instance) {
                    TopicsFragmentMembers.setAdsManager(instance, appComponent.getAdsManager());
                    TopicsFragmentMembers.setPurchaseManager(instance, appComponent.getLevelRepository());
                    return instance;
                }

                private AllQuestionsFragment injectAllQuestionsFragment(AllQuestionsFragment instance) {
                    AllQuestionsFragment_MembersInjector.injectAdsManager(instance, appComponent.getAdsManager());
                    AllQuestionsFragment_MembersInjector.injectPurchaseManager(instance, appComponent.getLevelRepository());
                    return instance;
                }

                private ChooseDbTypeFragment injectChooseDbTypeFragment(ChooseDbTypeFragment instance) {
                    ChooseDbTypeFragmentMembersInjector.injectAdsManager(instance, appComponent.getAdsManager());
                    ChooseDbTypeFragmentMembersInjector.injectPurchaseManager(instance, appComponent.getLevelRepository());
                    return instance;
                }

                /**
                 * Only the SoundManager is set. Injecting this dialog alone never builds the ads,
                 * purchase or database objects.
                 */
                private AlertDialogFragment injectAlertDialogFragment(AlertDialogFragment instance) {
                    AlertDialogMembersInjector.injectSoundManager(instance, appComponent.getSessionRepository());
                    return instance;
                }

                /**
                 * Sets only the AdsManager. On first use that builds every AdsManager input, but
                 * not the PurchaseManager or the database.
                 */
                private ChangeDbTypeDialogFragment injectChangeDbTypeDialogFragment(
                        ChangeDbTypeDialogFragment instance) {
                    ChangeDbTypeDialogMembersInjector.injectAdsManager(instance, appComponent.getAdsManager());
                    return instance;
                }

                private EventDialogFragment injectEventDialogFragment(EventDialogFragment instance) {
                    EventDialogMembersInjector.injectAdsManager(instance, appComponent.getAdsManager());
                    return instance;
                }

                /**
                 * The PurchaseManager comes first, and its build calls getAdsManager(), so the
                 * next line only reads the AdsManager already cached.
                 */
                private LevelMcRetryDialogFragment injectLevelMcRetryDialogFragment(
                        LevelMcRetryDialogFragment instance) {
                    LevelMcRetryDialogMembersInjector.injectPurchaseManager(instance, appComponent.getLevelRepository());
                    LevelMcRetryDialogMembersInjector.injectAdsManager(instance, appComponent.getAdsManager());
                    return instance;
                }

                /**
                 * Needs only the AdsManager, like the ChangeDbType dialog.
                 */
                private LevelMcFinishDialogFragment injectLevelMcFinishDialogFragment(
                        LevelMcFinishDialogFragment instance) {
                    LevelMcFinishDialogMembersInjector.injectAdsManager(instance, appComponent.getAdsManager());
                    return instance;
                }

                /**
                 * Carries all four parent components, but the component it builds keeps none of
                 * them.
                 */
                private static final class ViewFragmentCBuilder implements dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder {
                    private final ApplicationComponentImpl appComponent;

                    private final ActivityRetainedComponentImpl activityRetainedComponent;

                    private final ActivityInjectorImpl activityComponent;

                    private final FragmentInjectorImpl fragmentComponent;

                    private View view;

                    private ViewFragmentCBuilder(ApplicationComponentImpl appComponentParam,
                                                 ActivityRetainedComponentImpl activityRetainedComponentParam,
                                                 ActivityInjectorImpl activityComponentParam,
                                                 FragmentInjectorImpl fragmentComponentParam) {
                        this.appComponent = appComponentParam;
                        this.activityRetainedComponent = activityRetainedComponentParam;
                        this.activityComponent = activityComponentParam;
                        this.fragmentComponent = fragmentComponentParam;
                    }

                    @Override
                    public ViewFragmentCBuilder view(View view) {
                        this.view = Preconditions.checkNotNull(view);
                        return this;
                    }

                    /**
                     * Throws IllegalStateException if view(...) was never called.
                     */
                    @Override
                    public ViewWithFragmentComponent build() {
                        Preconditions.checkBuilderRequirement(view, View.class);
                        return new ViewWithFragmentCImpl(appComponent, activityRetainedComponent, activityComponent, fragmentComponent, view);
                    }
                }

                /**
                 * Declares no inject methods and keeps none of its constructor arguments.
                 */
                private static final class ViewWithFragmentCImpl extends ViewWithFragmentComponent {
                    private ViewWithFragmentCImpl(ApplicationComponentImpl appComponentParam,
                                                  ActivityRetainedComponentImpl activityRetainedComponentParam,
                                                  ActivityInjectorImpl activityComponentParam,
                                                  FragmentInjectorImpl fragmentComponentParam,
                                                  View viewParam) {
                    }
                }
            }
        }

        /**
         * Builds one view model component. savedStateHandle(handle) supplies the handle given to the view models
         * that take one.
         */
        private static final class ViewModelCBuilder implements dagger.hilt.android.internal.builders.ViewModelComponentBuilder {
            private final ApplicationComponentImpl appComponent;

            private final ActivityRetainedComponentImpl activityRetainedComponent;

            private SavedStateHandle savedStateHandle;

            private ViewModelCBuilder(ApplicationComponentImpl appComponentParam,
                                      ActivityRetainedComponentImpl activityRetainedComponentParam) {
                this.appComponent = appComponentParam;
                this.activityRetainedComponent = activityRetainedComponentParam;
            }

            /**
             * Rejects null right away. Every view model made by the resulting ViewModelCImpl
             * receives this same handle, because each SwitchingProvider reads it from that one
             * component.
             */
            @Override
            public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
                this.savedStateHandle = Preconditions.checkNotNull(handle);
                return this;
            }

            @Override
            public ViewModelComponent build() {
                // Uses whatever savedStateHandle() last stored. If savedStateHandle() was never called, savedStateHandle is
                // still null when Preconditions.checkBuilderRequirement receives it.
                Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
                return new ViewModelCImpl(appComponent, activityRetainedComponent, savedStateHandle);
            }
        }

        /**
         * Caches one SwitchingProvider per view model type for as long as this component lives,
         * but not the view models those providers build. Its SavedStateHandle goes to cases 1, 6,
         * 11, 12, 13, 17, 18, 19 and 20 and to no other case.
         */
        private static final class ViewModelCImpl extends ViewModelComponent {
            private final ApplicationComponentImpl appComponent;

            private final ActivityRetainedComponentImpl activityRetainedComponent;

            private final SavedStateHandle savedStateHandle;

            /**
             * Passed into each SwitchingProvider, so get() can read savedStateHandle from this
             * component.
             */
            private final ViewModelCImpl self = this;

            /**
             * Each provider field starts null and is set on its accessor's first call. volatile
             * lets other threads see the stored provider, but the accessors take no lock.
             */
            private volatile Provider<AboutViewModel> aboutViewModelProvider;

            private volatile Provider<AllQuestionsViewModel> allQuestionsViewModelProvider;

            private volatile Provider<BaseActivitySharedViewModel> baseActivitySharedViewModelProvider;

            private volatile Provider<BaseActivityViewModel> baseActivityViewModelProvider;

            private volatile Provider<BaseFragmentViewModel> baseFragmentViewModelProvider;

            private volatile Provider<ChangeDbTypeDialogViewModel> changeDbTypeDialogViewModelProvider;

            private volatile Provider<ChooseDbTypeFragmentViewModel> chooseDbTypeFragmentViewModelProvider;

            private volatile Provider<ChooseHintDialogViewModel> chooseHintDialogViewModelProvider;

            private volatile Provider<EventDialogViewModel> eventDialogViewModelProvider;

            private volatile Provider<LevelMcFinishDialogViewModel> levelMcFinishDialogViewModelProvider;

            private volatile Provider<LevelMcRetryDialogViewModel> levelMcRetryDialogViewModelProvider;

            private volatile Provider<LevelsMcViewModel> levelsMcViewModelProvider;

            private volatile Provider<LevelsViewModel> levelsViewModelProvider;

            private volatile Provider<MainActivityViewModel> mainActivityViewModelProvider;

            private volatile Provider<MainFragmentViewModel> mainFragmentViewModelProvider;

            private volatile Provider<MainSharedViewModel> mainSharedViewModelProvider;

            private volatile Provider<MarketFragmentViewModel> marketFragmentViewModelProvider;

            private volatile Provider<McGameSessionViewModel> mcGameSessionViewModelProvider;

            private volatile Provider<QuestionFtdViewModel> questionFtdViewModelProvider;

            private volatile Provider<QuestionMcViewModel> questionMcViewModelProvider;

            private volatile Provider<QuestionViewModel> questionViewModelProvider;

            private volatile Provider<SettingsViewModel> settingsViewModelProvider;

            private volatile Provider<SplashFragmentViewModel> splashFragmentViewModelProvider;

            private volatile Provider<StatisticsViewModel> statisticsViewModelProvider;

            private volatile Provider<TopicsViewModel> topicsViewModelProvider;

            private volatile Provider<WelcomeDialogViewModel> welcomeDialogViewModelProvider;

            private ViewModelCImpl(ApplicationComponentImpl appComponentParam,
                                   ActivityRetainedComponentImpl activityRetainedComponentParam,
                                   SavedStateHandle savedStateHandleParam) {
                this.appComponent = appComponentParam;
                this.activityRetainedComponent = activityRetainedComponentParam;
                this.savedStateHandle = savedStateHandleParam;

            }

            @Override
            public Map<String, Provider<ViewModel>> getHiltViewModelMap() {
                // The expected size of 26 matches the entries below but is only a sizing hint; a
                // different count still builds. build() throws IllegalArgumentException if two
                // entries share a key. The keys are string literals, not read from the classes, so
                // renaming or moving a view model class leaves its key unchanged. The raw casts
                // let each typed provider sit in a map whose values are Provider<ViewModel>, so the compiler
                // no longer checks that the provider under a key builds the class that key names.
                // A new map is built on every call, while the providers inside it are reused.
                return ImmutableMap.<String, Provider<ViewModel>>builderWithExpectedSize(26)
                        .put("com.pribevel.fragments.settings.AboutViewModel", (Provider) aboutViewModelProvider())
                        .put("com.pribevel.fragments.questions.AllQuestionsViewModel", (Provider) allQuestionsViewModelProvider())
                        .put("com.pribevel.activities.BaseActivitySharedViewModel", (Provider) baseActivitySharedViewModelProvider())
                        .put("com.pribevel.activities.BaseActivityViewModel", (Provider) baseActivityViewModelProvider())
                        .put("com.pribevel.fragments.BaseFragmentViewModel", (Provider) baseFragmentViewModelProvider())
                        .put("com.pribevel.dialogs.dbType.ChangeDbTypeDialogViewModel", (Provider) changeDbTypeDialogViewModelProvider())
                        .put("com.pribevel.fragments.ChooseDbTypeFragmentViewModel", (Provider) chooseDbTypeFragmentViewModelProvider())
                        .put("com.pribevel.fragments.questions.ChooseHintDialogViewModel", (Provider) chooseHintDialogViewModelProvider())
                        .put("com.pribevel.dialogs.eventDialog.EventDialogViewModel", (Provider) eventDialogViewModelProvider())
                        .put("com.pribevel.fragments.levels.LevelMcFinishDialogViewModel", (Provider) levelMcFinishDialogViewModelProvider())
                        .put("com.pribevel.fragments.levels.LevelMcRetryDialogViewModel", (Provider) levelMcRetryDialogViewModelProvider())
                        .put("com.pribevel.fragments.levels.LevelsMcViewModel", (Provider) levelsMcViewModelProvider())
                        .put("com.pribevel.fragments.levels.LevelsViewModel", (Provider) levelsViewModelProvider())
                        .put("com.pribevel.activities.MainActivityViewModel", (Provider) mainActivityViewModelProvider())
                        .put("com.pribevel.fragments.main.MainFragmentViewModel", (Provider) mainFragmentViewModelProvider())
                        .put("com.pribevel.activities.MainSharedViewModel", (Provider) mainSharedViewModelProvider())
                        .put("com.pribevel.fragments.market.MarketFragmentViewModel", (Provider) marketFragmentViewModelProvider())
                        .put("com.pribevel.fragments.levels.McGameSessionViewModel", (Provider) mcGameSessionViewModelProvider())
                        .put("com.pribevel.fragments.questions.QuestionFtdViewModel", (Provider) questionFtdViewModelProvider())
                        .put("com.pribevel.fragments.questions.QuestionMcViewModel", (Provider) questionMcViewModelProvider())
                        .put("com.pribevel.fragments.questions.QuestionViewModel", (Provider) questionViewModelProvider())
                        .put("com.pribevel.fragments.settings.SettingsViewModel", (Provider) settingsViewModelProvider())
                        .put("com.pribevel.fragments.SplashFragmentViewModel", (Provider) splashFragmentViewModelProvider())
                        .put("com.pribevel.fragments.settings.StatisticsViewModel", (Provider) statisticsViewModelProvider())
                        .put("com.pribevel.fragments.topics.TopicsViewModel", (Provider) topicsViewModelProvider())
                        .put("com.pribevel.dialogs.WelcomeDialogViewModel", (Provider) welcomeDialogViewModelProvider())
                        .build();
            }

            /**
             * Two threads that both find the field null each create a provider with id 0, and the
             * later write stays. Both providers build the same kind of view model, because only
             * the id decides what get() makes. The id here must match case 0 in
             * SwitchingProvider.get().
             */
            private Provider<AboutViewModel> aboutViewModelProvider() {
                Provider<AboutViewModel> local = aboutViewModelProvider;
                if (local == null) {
                    local = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 0);
                    aboutViewModelProvider = local;
                }
                return local;
            }

            /**
             * Id 1 selects the AllQuestionsViewModel case. Because the map casts every provider to
             * a raw Provider, a wrong id here would still compile.
             */
            private Provider<AllQuestionsViewModel> allQuestionsViewModelProvider() {
                Provider<AllQuestionsViewModel> local = allQuestionsViewModelProvider;
                if (local == null) {
                    local = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 1);
                    allQuestionsViewModelProvider = local;
                }
                return local;
            }

            private Provider<BaseActivitySharedViewModel> baseActivitySharedViewModelProvider() {
                Provider<BaseActivitySharedViewModel> local = baseActivitySharedViewModelProvider;
                if (local == null) {
                    local = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 2);
                    baseActivitySharedViewModelProvider = local;
                }
                return local;
            }

            private Provider<BaseActivityViewModel> baseActivityViewModelProvider() {
                Provider<BaseActivityViewModel> local = baseActivityViewModelProvider;
                if (local == null) {
                    local = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 3);
                    baseActivityViewModelProvider = local;
                }
                return local;
            }

            private Provider<BaseFragmentViewModel> baseFragmentViewModelProvider() {
                Provider<BaseFragmentViewModel> local = baseFragmentViewModelProvider;
                if (local == null) {
                    local = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 4);
                    baseFragmentViewModelProvider = local;
                }
                return local;
            }

            private Provider<ChangeDbTypeDialogViewModel> changeDbTypeDialogViewModelProvider() {
                Provider<ChangeDbTypeDialogViewModel> local = changeDbTypeDialogViewModelProvider;
                if (local == null) {
                    local = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 5);
                    changeDbTypeDialogViewModelProvider = local;
                }
                return local;
            }

            /**
             * Id 6 reaches a case that passes the SavedStateHandle, so the provider needs self,
             * not just appComponent.
             */
            private Provider<ChooseDbTypeFragmentViewModel> chooseDbTypeFragmentViewModelProvider() {
                Provider<ChooseDbTypeFragmentViewModel> local = chooseDbTypeFragmentViewModelProvider;
                if (local == null) {
                    local = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 6);
                    chooseDbTypeFragmentViewModelProvider = local;
                }
                return local;
            }

            private Provider<ChooseHintDialogViewModel> chooseHintDialogViewModelProvider() {
                Provider<ChooseHintDialogViewModel> local = chooseHintDialogViewModelProvider;
                if (local == null) {
                    local = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 7);
                    chooseHintDialogViewModelProvider = local;
                }
                return local;
            }

            private Provider<EventDialogViewModel> eventDialogViewModelProvider() {
                Provider<EventDialogViewModel> local = eventDialogViewModelProvider;
                if (local == null) {
                    local = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 8);
                    eventDialogViewModelProvider = local;
                }
                return local;
            }

            private Provider<LevelMcFinishDialogViewModel> levelMcFinishDialogViewModelProvider() {
                Provider<LevelMcFinishDialogViewModel> local = levelMcFinishDialogViewModelProvider;
                if (local == null) {
                    local = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 9);
                    levelMcFinishDialogViewModelProvider = local;
                }
                return local;
            }

            private Provider<LevelMcRetryDialogViewModel> levelMcRetryDialogViewModelProvider() {
                Provider<LevelMcRetryDialogViewModel> local = levelMcRetryDialogViewModelProvider;
                if (local == null) {
                    local = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 10);
                    levelMcRetryDialogViewModelProvider = local;
                }
                return local;
            }

            private Provider<LevelsMcViewModel> levelsMcViewModelProvider() {
                Provider<LevelsMcViewModel> local = levelsMcViewModelProvider;
                if (local == null) {
                    local = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 11);
                    levelsMcViewModelProvider = local;
                }
                return local;
            }

            private Provider<LevelsViewModel> levelsViewModelProvider() {
                Provider<LevelsViewModel> local = levelsViewModelProvider;
                if (local == null) {
                    local = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 12);
                    levelsViewModelProvider = local;
                }
                return local;
            }

            private Provider<MainActivityViewModel> mainActivityViewModelProvider() {
                Provider<MainActivityViewModel> local = mainActivityViewModelProvider;
                if (local == null) {
                    local = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 13);
                    mainActivityViewModelProvider = local;
                }
                return local;
            }

            private Provider<MainFragmentViewModel> mainFragmentViewModelProvider() {
                Provider<MainFragmentViewModel> local = mainFragmentViewModelProvider;
                if (local == null) {
                    local = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 14);
                    mainFragmentViewModelProvider = local;
                }
                return local;
            }

            private Provider<MainSharedViewModel> mainSharedViewModelProvider() {
                Provider<MainSharedViewModel> local = mainSharedViewModelProvider;
                if (local == null) {
                    local = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 15);
                    mainSharedViewModelProvider = local;
                }
                return local;
            }

            /**
             * Id 16 selects the case that builds the HTTP chain through getDataRepository().
             */
            private Provider<MarketFragmentViewModel> marketFragmentViewModelProvider() {
                Provider<MarketFragmentViewModel> local = marketFragmentViewModelProvider;
                if (local == null) {
                    local = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 16);
                    marketFragmentViewModelProvider = local;
                }
                return local;
            }

            private Provider<McGameSessionViewModel> mcGameSessionViewModelProvider() {
                Provider<McGameSessionViewModel> local = mcGameSessionViewModelProvider;
                if (local == null) {
                    local = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 17);
                    mcGameSessionViewModelProvider = local;
                }
                return local;
            }

            private Provider<QuestionFtdViewModel> questionFtdViewModelProvider() {
                Provider<QuestionFtdViewModel> local = questionFtdViewModelProvider;
                if (local == null) {
                    local = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 18);
                    questionFtdViewModelProvider = local;
                }
                return local;
            }

            private Provider<QuestionMcViewModel> questionMcViewModelProvider() {
                Provider<QuestionMcViewModel> local = questionMcViewModelProvider;
                if (local == null) {
                    local = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 19);
                    questionMcViewModelProvider = local;
                }
                return local;
            }

            private Provider<QuestionViewModel> questionViewModelProvider() {
                Provider<QuestionViewModel> local = questionViewModelProvider;
                if (local == null) {
                    local = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 20);
                    questionViewModelProvider = local;
                }
                return local;
            }

            private Provider<SettingsViewModel> settingsViewModelProvider() {
                Provider<SettingsViewModel> local = settingsViewModelProvider;
                if (local == null) {
                    local = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 21);
                    settingsViewModelProvider = local;
                }
                return local;
            }

            private Provider<SplashFragmentViewModel> splashFragmentViewModelProvider() {
                Provider<SplashFragmentViewModel> local = splashFragmentViewModelProvider;
                if (local == null) {
                    local = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 22);
                    splashFragmentViewModelProvider = local;
                }
                return local;
            }

            private Provider<StatisticsViewModel> statisticsViewModelProvider() {
                Provider<StatisticsViewModel> local = statisticsViewModelProvider;
                if (local == null) {
                    local = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 23);
                    statisticsViewModelProvider = local;
                }
                return local;
            }

            private Provider<TopicsViewModel> topicsViewModelProvider() {
                Provider<TopicsViewModel> local = topicsViewModelProvider;
                if (local == null) {
                    local = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 24);
                    topicsViewModelProvider = local;
                }
                return local;
            }

            /**
             * Id 25 is the highest; SwitchingProvider.get() throws for anything above it.
             */
            private Provider<WelcomeDialogViewModel> welcomeDialogViewModelProvider() {
                Provider<WelcomeDialogViewModel> local = welcomeDialogViewModelProvider;
                if (local == null) {
                    local = new SwitchingProvider<>(appComponent, activityRetainedComponent, self, 25);
                    welcomeDialogViewModelProvider = local;
                }
                return local;
            }

            /**
             * A single class serves all 26 view model types: the int id picks which constructor
             * get() runs. It keeps only the application component and the view model component it
             * needs to supply arguments.
             */
            private static final class SwitchingProvider<T> implements Provider<T> {
                private final ApplicationComponentImpl appComponent;

                private final ViewModelCImpl viewModelComponent;

                /**
                 * Set once in the constructor. Values 0 to 25 each have a case, and any other
                 * value makes get() throw AssertionError.
                 */
                private final int id;

                SwitchingProvider(ApplicationComponentImpl appComponentParam,
                                  ActivityRetainedComponentImpl activityRetainedComponentParam,
                                  ViewModelCImpl viewModelComponentParam, int idParam) {
                    this.appComponent = appComponentParam;
                    this.viewModelComponent = viewModelComponentParam;
                    this.id = idParam;
                }

                // Builds a new view model for the id this provider was created with.
                @Override
                public T get() {
                    // id never changes after construction, so a given provider always takes the
                    // same branch and builds a fresh instance on each call.
                    switch (id) {
                        case 0: { // com.pribevel.fragments.settings.AboutViewModel
                            // Built through AboutViewModelFactory, then handed its AnalyticsLogger
                            // through a separate setter. Anything the constructor runs therefore
                            // happens before that logger is set.
                            AboutViewModel aboutViewModel = AboutViewModelFactory.newInstance(ApplicationContextModule_ProvideApplicationFactory.provideApplication(appComponent.applicationContextModule), appComponent.getLocalStorage());
                            AboutViewModelInjector.injectAnalyticsLogger(aboutViewModel, appComponent.getLocalRepository());
                            // The cast to T is unchecked. Only the fixed id in
                            // aboutViewModelProvider() ties this branch to
                            // Provider<AboutViewModel>.
                            return (T) aboutViewModel;
                        }

                        case 1: // com.pribevel.fragments.questions.AllQuestionsViewModel
                            // Gets this component's SavedStateHandle. The database, preferences,
                            // logger and sound objects are the application-wide ones.
                            return (T) new AllQuestionsViewModel(appComponent.getDatabase(), appComponent.getLocalStorage(), appComponent.getLocalRepository(), appComponent.getSessionRepository(), viewModelComponent.savedStateHandle);

                        case 2: // com.pribevel.activities.BaseActivitySharedViewModel
                            // Needs only the application and AppPreferences, so it never triggers
                            // the ads or database builds.
                            return (T) new BaseActivitySharedViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(appComponent.applicationContextModule), appComponent.getLocalStorage());

                        case 3: // com.pribevel.activities.BaseActivityViewModel
                            // Same inputs as case 2; the two classes receive one shared
                            // AppPreferences instance.
                            return (T) new BaseActivityViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(appComponent.applicationContextModule), appComponent.getLocalStorage());

                        case 4: // com.pribevel.fragments.BaseFragmentViewModel
                            // The AdFrequencyManager argument builds DeviceUtils and the shared
                            // scope on first use.
                            return (T) new BaseFragmentViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(appComponent.applicationContextModule), appComponent.getApiRepository(), appComponent.getLocalStorage());

                        case 5: // com.pribevel.dialogs.dbType.ChangeDbTypeDialogViewModel
                            // Building this may also build the database, if nothing has asked for
                            // it yet.
                            return (T) new ChangeDbTypeDialogViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(appComponent.applicationContextModule), appComponent.getLocalStorage(), appComponent.getDatabase());

                        case 6: // com.pribevel.fragments.ChooseDbTypeFragmentViewModel
                            return (T) new ChooseDbTypeFragmentViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(appComponent.applicationContextModule), appComponent.getLocalStorage(), appComponent.getDatabase(), viewModelComponent.savedStateHandle);

                        case 7: // com.pribevel.fragments.questions.ChooseHintDialogViewModel
                            // Takes only the application, so building it touches none of the
                            // cached fields.
                            return (T) new ChooseHintDialogViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(appComponent.applicationContextModule));

                        case 8: // com.pribevel.dialogs.eventDialog.EventDialogViewModel
                            // Asks for the AdsManager and, with nothing cached, all of its inputs,
                            // but not the PurchaseManager or the database.
                            return (T) new EventDialogViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(appComponent.applicationContextModule), appComponent.getAdsManager(), appComponent.getSessionRepository());

                        case 9: // com.pribevel.fragments.levels.LevelMcFinishDialogViewModel
                            // Like case 7, this needs only the application.
                            return (T) new LevelMcFinishDialogViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(appComponent.applicationContextModule));

                        case 10: // com.pribevel.fragments.levels.LevelMcRetryDialogViewModel
                            return (T) new LevelMcRetryDialogViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(appComponent.applicationContextModule), appComponent.getLocalStorage(), appComponent.getLocalRepository(), appComponent.getDatabase());

                        case 11: // com.pribevel.fragments.levels.LevelsMcViewModel
                            return (T) new LevelsMcViewModel(appComponent.getLocalStorage(), appComponent.getLocalRepository(), appComponent.getSessionRepository(), appComponent.getDatabase(), viewModelComponent.savedStateHandle);

                        case 12: // com.pribevel.fragments.levels.LevelsViewModel
                            return (T) new LevelsViewModel(appComponent.getDatabase(), viewModelComponent.savedStateHandle, appComponent.getLocalStorage(), appComponent.getLocalRepository());

                        case 13: // com.pribevel.activities.MainActivityViewModel
                            // Passes the AppInitializer. With nothing cached, this builds the
                            // PurchaseManager, AdsManager and database too, although none of them
                            // is a direct argument.
                            return (T) new MainActivityViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(appComponent.applicationContextModule), appComponent.getLocalStorage(), appComponent.getApiRepository(), appComponent.getSessionRepository(), appComponent.getAnalytics(), viewModelComponent.savedStateHandle, appComponent.getPreferenceManager(), appComponent.getDatabase());

                        case 14: // com.pribevel.fragments.main.MainFragmentViewModel
                            // Also pulls in the MigrationHelper, which needs only AppPreferences.
                            return (T) new MainFragmentViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(appComponent.applicationContextModule), appComponent.getUserRepository(), appComponent.getLocalStorage(), appComponent.getLocalRepository(), appComponent.getSessionRepository(), appComponent.getApiRepository(), appComponent.getDatabase());

                        case 15: // com.pribevel.activities.MainSharedViewModel
                            // Asks for the ImagesManager, whose build fills the database,
                            // DeviceUtils and the scope first if they are empty.
                            return (T) new MainSharedViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(appComponent.applicationContextModule), appComponent.getLocalRepository(), appComponent.getLocalStorage(), appComponent.getDatabase(), appComponent.getSyncRepository());

                        case 16: // com.pribevel.fragments.market.MarketFragmentViewModel
                            // The only case that reaches getDataRepository(). The first
                            // MarketFragmentViewModel therefore builds the interceptor,
                            // RemoteDataSource, OkHttpClient, ApiService and MarketRepository, in
                            // that order, before the remaining arguments, including the
                            // AppInitializer chain.
                            return (T) new MarketFragmentViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(appComponent.applicationContextModule), appComponent.getDataRepository(), appComponent.getLocalStorage(), appComponent.getLocalRepository(), appComponent.getAnalytics(), appComponent.getSessionRepository(), appComponent.getDatabase());

                        case 17: // com.pribevel.fragments.levels.McGameSessionViewModel
                            return (T) new McGameSessionViewModel(appComponent.getLocalStorage(), appComponent.getLocalRepository(), appComponent.getSyncRepository(), viewModelComponent.savedStateHandle, appComponent.getDatabase());

                        case 18: // com.pribevel.fragments.questions.QuestionFtdViewModel
                            // Cases 18, 19 and 20 take the same seven kinds of input in three
                            // different argument orders. Each call must follow its own class's
                            // parameter list, and any two arguments of the same type would be easy
                            // to swap.
                            return (T) new QuestionFtdViewModel(appComponent.getAdsManager(), appComponent.getLocalStorage(), appComponent.getLocalRepository(), appComponent.getApiRepository(), appComponent.getSessionRepository(), appComponent.getDatabase(), viewModelComponent.savedStateHandle);

                        case 19: // com.pribevel.fragments.questions.QuestionMcViewModel
                            return (T) new QuestionMcViewModel(appComponent.getAdsManager(), appComponent.getLocalRepository(), appComponent.getLocalStorage(), appComponent.getSessionRepository(), appComponent.getApiRepository(), appComponent.getDatabase(), viewModelComponent.savedStateHandle);

                        case 20: // com.pribevel.fragments.questions.QuestionViewModel
                            return (T) new QuestionViewModel(appComponent.getAdsManager(), appComponent.getLocalRepository(), appComponent.getLocalStorage(), appComponent.getApiRepository(), appComponent.getSessionRepository(), appComponent.getDatabase(), viewModelComponent.savedStateHandle);

                        case 21: { // com.pribevel.fragments.settings.SettingsViewModel
                            // Like case 0: the factory builds the object, and the AnalyticsLogger
                            // is set only afterwards.
                            SettingsViewModel settingsViewModel = SettingsViewModelFactory.newInstance(ApplicationContextModule_ProvideApplicationFactory.provideApplication(appComponent.applicationContextModule), appComponent.getLocalStorage(), appComponent.getApiRepository(), appComponent.getDatabase());
                            SettingsViewModelInjector.injectAnalyticsLogger(settingsViewModel, appComponent.getLocalRepository());
                            return (T) settingsViewModel;
                        }

                        case 22: // com.pribevel.fragments.SplashFragmentViewModel
                            // Asks for DeviceUtils, the MigrationHelper and the ImagesManager in
                            // one call. None of the ads or purchase objects are needed here.
                            return (T) new SplashFragmentViewModel(appComponent.getDatabase(), appComponent.getPreferenceManager(), appComponent.getLocalStorage(), appComponent.getUserRepository(), appComponent.getLocalRepository(), appComponent.getSyncRepository());

                        case 23: // com.pribevel.fragments.settings.StatisticsViewModel
                            return (T) new StatisticsViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(appComponent.applicationContextModule), appComponent.getLocalStorage(), appComponent.getDatabase());

                        case 24: // com.pribevel.fragments.topics.TopicsViewModel
                            return (T) new TopicsViewModel(appComponent.getDatabase(), appComponent.getLocalRepository(), appComponent.getLocalStorage(), appComponent.getSessionRepository(), appComponent.getSyncRepository());

                        case 25: // com.pribevel.dialogs.WelcomeDialogViewModel
                            // Needs only the SoundManager; with nothing cached, that build also
                            // fills AppPreferences.
                            return (T) new WelcomeDialogViewModel(appComponent.getSessionRepository());

                        default:
                            // Reached only if an id outside 0 to 25 reaches the constructor. Each
                            // accessor above passes a fixed id inside that range.
                            throw new AssertionError(id);
                    }
                }
            }
        }
    }
}
