package com.pribevel.app;

import com.pribevel.dialogs.AlertDialogEntryPoint;
import com.pribevel.dialogs.AlertDialogFragment;
import com.pribevel.dialogs.LoadingDialogEntryPoint;
import com.pribevel.dialogs.LoadingDialogFragment;
import com.pribevel.dialogs.WelcomeDialogEntryPoint;
import com.pribevel.dialogs.WelcomeDialogFragment;
import com.pribevel.dialogs.dbType.ChangeDbTypeDialogFragment;
import com.pribevel.dialogs.dbType.ChangeDbTypeDialogInjector;
import com.pribevel.dialogs.eventDialog.EventDialogFragment;
import com.pribevel.dialogs.eventDialog.EventDialogInjector;
import com.pribevel.fragments.ChooseDbTypeFragment;
import com.pribevel.fragments.ChooseDbTypeFragmentInjector;
import com.pribevel.fragments.SplashFragment;
import com.pribevel.fragments.SplashFragmentInjector;
import com.pribevel.fragments.levels.LevelMcFinishDialogFragment;
import com.pribevel.fragments.levels.LevelMcFinishDialogInjector;
import com.pribevel.fragments.levels.LevelMcRetryDialogFragment;
import com.pribevel.fragments.levels.LevelMcRetryDialogInjector;
import com.pribevel.fragments.levels.LevelsFragment;
import com.pribevel.fragments.levels.LevelsFragmentInjector;
import com.pribevel.fragments.levels.LevelsMcFragment;
import com.pribevel.fragments.levels.LevelsMcFragmentInjector;
import com.pribevel.fragments.main.MainFragment;
import com.pribevel.fragments.main.MainFragmentInjector;
import com.pribevel.fragments.market.MarketFragment;
import com.pribevel.fragments.market.MarketFragmentInjector;
import com.pribevel.fragments.questions.AllQuestionsFragment;
import com.pribevel.fragments.questions.AllQuestionsFragmentInjector;
import com.pribevel.fragments.questions.ChooseHintDialogFragment;
import com.pribevel.fragments.questions.ChooseHintDialogFragmentInjector;
import com.pribevel.fragments.questions.QuestionFragment;
import com.pribevel.fragments.questions.QuestionFragmentInjector;
import com.pribevel.fragments.questions.QuestionFtdFragment;
import com.pribevel.fragments.questions.QuestionFtdFragmentInjector;
import com.pribevel.fragments.questions.QuestionMcFragment;
import com.pribevel.fragments.questions.QuestionMcFragmentInjector;
import com.pribevel.fragments.settings.AboutFragment;
import com.pribevel.fragments.settings.AboutFragmentInjector;
import com.pribevel.fragments.settings.SettingsFragment;
import com.pribevel.fragments.settings.SettingsFragmentInjector;
import com.pribevel.fragments.settings.StatisticsFragment;
import com.pribevel.fragments.settings.StatisticsFragmentInjector;
import com.pribevel.fragments.topics.TopicsFragment;
import com.pribevel.fragments.topics.TopicsFragmentInjector;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponent;

/**
 * One per fragment. Each Hilt fragment base casts this component to its own injector interface;
 * the interfaces whose method is not named inject(X) are bridged to it here.
 */
public abstract class FragmentComponent implements GeneratedComponent,
    dagger.hilt.android.components.FragmentComponent,
    DefaultViewModelFactories.FragmentEntryPoint,
    ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
    MainFragmentInjector, MarketFragmentInjector, AllQuestionsFragmentInjector,
    ChooseHintDialogFragmentInjector, QuestionFragmentInjector, QuestionFtdFragmentInjector,
    QuestionMcFragmentInjector, ChooseDbTypeFragmentInjector, SplashFragmentInjector,
    ChangeDbTypeDialogInjector, EventDialogInjector, LevelsFragmentInjector,
    LevelsMcFragmentInjector, LevelMcFinishDialogInjector, LevelMcRetryDialogInjector,
    AboutFragmentInjector, SettingsFragmentInjector, StatisticsFragmentInjector,
    TopicsFragmentInjector, AlertDialogEntryPoint, LoadingDialogEntryPoint,
    WelcomeDialogEntryPoint {
  public abstract void inject(AboutFragment aboutFragment);

  public abstract void inject(LevelsFragment levelsFragment);

  public abstract void inject(SettingsFragment settingsFragment);

  public abstract void inject(StatisticsFragment statisticsFragment);

  public abstract void inject(TopicsFragment topicsFragment);

  public abstract void inject(AlertDialogFragment alertDialogFragment);

  public abstract void inject(LevelMcRetryDialogFragment levelMcRetryDialogFragment);

  public abstract void inject(LevelMcFinishDialogFragment levelMcFinishDialogFragment);

  public abstract void inject(LevelsMcFragment levelsMcFragment);

  public abstract void inject(WelcomeDialogFragment welcomeDialogFragment);

  public abstract void inject(LoadingDialogFragment loadingDialogFragment);

  @Override
  public final void injectAboutFragment(AboutFragment aboutFragment) {
    inject(aboutFragment);
  }

  @Override
  public final void injectLevelsFragment(LevelsFragment fragment) {
    inject(fragment);
  }

  @Override
  public final void injectSettingsFragment(SettingsFragment settingsFragment) {
    inject(settingsFragment);
  }

  @Override
  public final void injectStatisticsFragment(StatisticsFragment statisticsFragment) {
    inject(statisticsFragment);
  }

  @Override
  public final void injectTopicsFragment(TopicsFragment topicsFragment) {
    inject(topicsFragment);
  }

  @Override
  public final void injectAlertDialog(AlertDialogFragment alertDialog) {
    inject(alertDialog);
  }

  @Override
  public final void injectLevelMcRetryDialog(LevelMcRetryDialogFragment fragment) {
    inject(fragment);
  }

  @Override
  public final void injectLevelMcFinishDialog(LevelMcFinishDialogFragment fragment) {
    inject(fragment);
  }

  @Override
  public final void injectLevelsMcFragment(LevelsMcFragment fragment) {
    inject(fragment);
  }

  @Override
  public final void injectWelcomeDialog(WelcomeDialogFragment welcomeDialog) {
    inject(welcomeDialog);
  }

  @Override
  public final void injectLoadingDialog(LoadingDialogFragment loadingDialog) {
    inject(loadingDialog);
  }
}
