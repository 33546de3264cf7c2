/*
 * Holds two unrelated composable bodies in one class, with the constructor fixing which. The
 * fields are reused with different types in each branch, so invoke's casts must match the
 * constructor that built the instance. Branch 0 shows a Done button once sentState is true, and
 * otherwise a Send report button whose SendReportAction is remembered. Any other branch gives the
 * stats repository and a MainContent lambda to AppRoot.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import app.di.AppContainer;
import app.di.MainContent;
import app.model.AppConfig;
import app.model.StatsRepository;
import app.report.ReportChapter;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import online.syvivik.app.MainActivity;

public final class ReportSheetLambda implements Function2 {
  // 0: report sheet send/done button, 1: main activity content
  public final int which;
  public final Function0 onDone;
  /**
   * These are typed Object because each branch stores something different. subject is a
   * ReportChapter for which 0 but an AppContainer for which 1, and titleState is a MutableState in
   * one branch and a c.h in the other.
   */
  public final Object subject;
  public final Object scope;
  public final Object service;
  public final MutableState sentState;
  public final Object titleState;
  public final Object bodyState;
  public final Object errorState;
  public final Object sendingState;

  public ReportSheetLambda(Function0 onDone, ReportChapter subject, CoroutineScope scope, StatsRepository service, MutableState sentState, MutableState titleState, MutableState bodyState, MutableState errorState, MutableState sendingState) {
    which = 0;
    this.onDone = onDone;
    this.subject = subject;
    this.scope = scope;
    this.service = service;
    this.sentState = sentState;
    this.titleState = titleState;
    this.bodyState = bodyState;
    this.errorState = errorState;
    this.sendingState = sendingState;
  }

  /**
   * The arguments go into fields by slot: container to subject, viewModel to scope, filler to
   * service, the two c.h values and config to titleState, errorState and bodyState, activity to
   * sendingState, and state to sentState.
   */
  public ReportSheetLambda(AppContainer container, StudyViewModel viewModel, ChapterFiller filler, Function0 onDone, c.h firstLauncher, AppConfig config, c.h secondLauncher, MainActivity activity, MutableState state) {
    which = 1;
    this.subject = container;
    this.scope = viewModel;
    this.service = filler;
    this.onDone = onDone;
    this.titleState = firstLauncher;
    this.bodyState = config;
    this.errorState = secondLauncher;
    this.sendingState = activity;
    this.sentState = state;
  }

  @Override
  public final Object invoke(Object composerArg, Object flagsArg) {
    switch (which) {
      case 0:
        {
          Composer composer = (Composer) composerArg;
          // When the two low bits of flagsArg equal 2 and composer.B() returns true, only
          // composer.R() runs.
          if ((((Number) flagsArg).intValue() & 3) == 2 && composer.B()) {
            composer.R();
          } else {
            // The cast unboxes, so sentState must hold a Boolean.
            boolean sent = (Boolean) sentState.getValue();
            ButtonSize size = ButtonSize.Small;
            if (sent) {
              composer.W(1888002408);
              AppButtonKt.AppButton("Done", this.onDone, null, null, size, false, false, null, false, composer, 24582, 492);
              composer.p(false);
            } else {
              composer.W(1888122068);
              composer.W(-1224400529);
              ReportChapter chapter = (ReportChapter) this.subject;
              // The action is rebuilt only when a composer.i check flags chapter, scope or
              // service, or when the stored value is M.k_2.a. Title, body, error, sending and
              // sentState are not compared, so replacing only one of them keeps the old action.
              boolean changed = composer.i(chapter) | composer.i((CoroutineScope) this.scope) | composer.i((StatsRepository) this.service);
              Object rememberedValue = composer.L();
              if (changed || rememberedValue == M.k_2.a) {
                MutableState error = (MutableState) errorState;
                MutableState sending = (MutableState) this.sendingState;
                CoroutineScope coroutineScope = (CoroutineScope) this.scope;
                MutableState title = (MutableState) this.titleState;
                MutableState body = (MutableState) this.bodyState;
                StatsRepository stats = (StatsRepository) this.service;
                MutableState sentFlag = sentState;
                SendReportAction action = new SendReportAction(chapter, coroutineScope, title, body, error, sending, stats, sentFlag);
                composer.h0(action);
                rememberedValue = action;
              }
              Function0 onSend = (Function0) rememberedValue;
              composer.p(false);
              // The sending flag goes to the button together with the text "Sending…".
              // sendingState must hold a Boolean, or this cast fails.
              AppButtonKt.AppButton("Send report", onSend, null, null, size, false, (Boolean) ((MutableState) this.sendingState).getValue(),
                  "Sending\u2026", false, composer, 12607494, 300);
              composer.p(false);
            }
          }
          return Unit.INSTANCE;
        }
      default:
        {
          Composer composer = (Composer) composerArg;
          if ((((Number) flagsArg).intValue() & 3) == 2 && composer.B()) {
            composer.R();
          } else {
            // stats is read from the container, and the remaining values are cast back from the
            // fields that the which 1 constructor filled.
            StatsRepository stats = ((AppContainer) this.subject).stats;
            StudyViewModel viewModel = (StudyViewModel) this.scope;
            ChapterFiller filler = (ChapterFiller) this.service;
            MainActivity activity = (MainActivity) this.sendingState;
            MutableState state = sentState;
            Function0 onDone = this.onDone;
            c.h firstLauncher = (c.h) this.titleState;
            AppConfig config = (AppConfig) this.bodyState;
            c.h secondLauncher = (c.h) errorState;
            // The MainContent built here is passed to U.j_2.d with the composer, and that result
            // becomes AppRoot's content argument.
            AppRootKt.AppRoot(stats, U.j_2.d(-379785940, new MainContent(viewModel, filler, onDone, firstLauncher, config, secondLauncher, activity, state), composer), composer, 48);
          }
          return Unit.INSTANCE;
        }
    }
  }
}
