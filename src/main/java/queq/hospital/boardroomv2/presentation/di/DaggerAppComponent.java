/*
 * Builds the app's object graph from a single Application passed to the builder. The builder fills
 * in the two modules when they are unset, and initialize links providers from Context and
 * OkHttpClient, through the API and web-socket repositories, up to three view models. Those
 * view-model providers are gathered into a map keyed by class, and one memoized BoardViewModel
 * wraps that map and is handed to AuthActivity, RoomFragment and CounterFragment. Injection runs
 * top-down: injecting the application installs an activity dispatcher, each activity subcomponent
 * installs a fragment dispatcher, and only the board-content subcomponent knows the two fragment
 * classes.
 */
package queq.hospital.boardroomv2.presentation.di;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapBuilder;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import queq.hospital.boardroomv2.BoardRoomApplication;
import queq.hospital.boardroomv2.BoardRoomApplication_MembersInjector;
import queq.hospital.boardroomv2.commons.BaseActivity_MembersInjector;
import queq.hospital.boardroomv2.data.di.RemoteDataModule;
import queq.hospital.boardroomv2.data.di.RemoteDataModule_ProvideApiServicesFactory;
import queq.hospital.boardroomv2.data.di.RemoteDataModule_ProvideOkHttpFactory;
import queq.hospital.boardroomv2.data.di.RemoteDataModule_ProvideScarletClientFactory;
import queq.hospital.boardroomv2.data.di.RemoteDataModule_ProvideSocketFactoryFactory;
import queq.hospital.boardroomv2.data.di.RemoteDataModule_ProvideWebSocketRepositoryFactory;
import queq.hospital.boardroomv2.data.repository.AuthRepository_Factory;
import queq.hospital.boardroomv2.presentation.ui.auth.AuthActivity;
import queq.hospital.boardroomv2.presentation.ui.auth.AuthActivity_MembersInjector;
import queq.hospital.boardroomv2.presentation.ui.auth.AuthViewModel;
import queq.hospital.boardroomv2.presentation.ui.auth.AuthViewModel_Factory;
import queq.hospital.boardroomv2.presentation.ui.board.BoardContentActivity;
import queq.hospital.boardroomv2.presentation.ui.counter.BoardCounterViewModel;
import queq.hospital.boardroomv2.presentation.ui.counter.BoardCounterViewModel_Factory;
import queq.hospital.boardroomv2.presentation.ui.counter.CounterFragment;
import queq.hospital.boardroomv2.presentation.ui.counter.CounterFragment_MembersInjector;
import queq.hospital.boardroomv2.presentation.ui.room.BoardRoomViewModel;
import queq.hospital.boardroomv2.presentation.ui.room.BoardRoomViewModel_Factory;
import queq.hospital.boardroomv2.presentation.ui.room.RoomFragment;
import queq.hospital.boardroomv2.presentation.ui.room.RoomFragment_MembersInjector;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerAppComponent implements AppComponent {
  // Hands back the Application given to the builder on every get; the Context provider, the view
  // models and the Scarlet client all read it.
  private Provider<Application> applicationProvider;

  private Provider<Context> provideContextProvider;

  private Provider<OkHttpClient> provideOkHttpProvider;

  // Unlike the Context and OkHttpClient providers, this one and the other factory-typed fields
  // below do not cache, so each get builds a new result from its dependencies.
  private RemoteDataModule_ProvideApiServicesFactory provideApiServicesProvider;

  private AuthRepository_Factory authRepositoryProvider;

  private AuthViewModel_Factory authViewModelProvider;

  private RemoteDataModule_ProvideSocketFactoryFactory provideSocketFactoryProvider;

  private RemoteDataModule_ProvideScarletClientFactory provideScarletClientProvider;

  // Feeds both board view models; since nothing here caches it, each of those view models can hold
  // a separate repository unless RemoteDataModule itself reuses one.
  private RemoteDataModule_ProvideWebSocketRepositoryFactory provideWebSocketRepositoryProvider;

  private BoardRoomViewModel_Factory boardRoomViewModelProvider;

  private BoardCounterViewModel_Factory boardCounterViewModelProvider;

  // Values are providers rather than instances, so a view model is built only when its class is
  // looked up, and a new one on each lookup.
  private Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> mapOfClassOfAndProviderOfViewModelProvider;

  // Memoized, so one BoardViewModel serves the whole component; every activity and fragment that
  // takes a factory receives this same object.
  private Provider<BoardViewModel> boardViewModelProvider;

  // Each get returns a new builder, so every AuthActivity instance gets its own subcomponent.
  private Provider<ActivityModule_ContributeAuthActivity.AuthActivitySubcomponent.Builder> authActivitySubcomponentBuilderProvider;

  private Provider<ActivityModule_ContributeBoardContentActivity.BoardContentActivitySubcomponent.Builder> boardContentActivitySubcomponentBuilderProvider;

  // The builder has already passed the checks in build, so initialize can read its fields without
  // null checks.
  private DaggerAppComponent(Builder builder) {
    initialize(builder);
  }

  // Callers must set the Application before build, for example builder().application(app).build().
  public static AppComponent.Builder builder() {
    return new Builder();
  }

  // Rebuilt on each call with two entries keyed by activity class; these are the only activity
  // classes the activity dispatcher can inject.
  private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> getMapOfClassOfAndProviderOfFactoryOf(
      ) {
    return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(2).put(AuthActivity.class, (Provider) authActivitySubcomponentBuilderProvider).put(BoardContentActivity.class, (Provider) boardContentActivitySubcomponentBuilderProvider).build();
  }

  private DispatchingAndroidInjector<Activity> getDispatchingAndroidInjectorOfActivity() {
    // The String-keyed map is empty, so lookups go by class alone.
    return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(getMapOfClassOfAndProviderOfFactoryOf(), Collections.<String, Provider<AndroidInjector.Factory<?>>>emptyMap());
  }

  // The order matters because each factory takes its dependency providers when created: for
  // example provideOkHttpProvider must be set before provideApiServicesProvider and
  // provideSocketFactoryProvider read it, or they would capture null.
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // These anonymous providers depend on nothing else, so they can come first; the outer
    // dispatcher map reads them later, at injection time.
    this.authActivitySubcomponentBuilderProvider = new Provider<ActivityModule_ContributeAuthActivity.AuthActivitySubcomponent.Builder>() {
      @Override
      public ActivityModule_ContributeAuthActivity.AuthActivitySubcomponent.Builder get() {
        return new AuthActivitySubcomponentBuilder();
      }
    };
    this.boardContentActivitySubcomponentBuilderProvider = new Provider<ActivityModule_ContributeBoardContentActivity.BoardContentActivitySubcomponent.Builder>() {
      @Override
      public ActivityModule_ContributeBoardContentActivity.BoardContentActivitySubcomponent.Builder get() {
        return new BoardContentActivitySubcomponentBuilder();
      }
    };
    // Built from the Application that build has already checked for null.
    this.applicationProvider = InstanceFactory.create(builder.application);
    // Memoized, so every consumer sees one Context and one OkHttpClient, with one cache. The other
    // remote providers below are not wrapped, so each get on them calls back into RemoteDataModule
    // instead of reusing an earlier result.
    this.provideContextProvider = DoubleCheck.provider(AppModule_ProvideContextFactory.create(builder.appModule, applicationProvider));
    this.provideOkHttpProvider = DoubleCheck.provider(RemoteDataModule_ProvideOkHttpFactory.create(builder.remoteDataModule, provideContextProvider));
    this.provideApiServicesProvider = RemoteDataModule_ProvideApiServicesFactory.create(builder.remoteDataModule, provideOkHttpProvider);
    this.authRepositoryProvider = AuthRepository_Factory.create(provideApiServicesProvider);
    this.authViewModelProvider = AuthViewModel_Factory.create(applicationProvider, authRepositoryProvider);
    this.provideSocketFactoryProvider = RemoteDataModule_ProvideSocketFactoryFactory.create(builder.remoteDataModule, provideOkHttpProvider);
    // The Scarlet client needs both the Application and the socket factory, which in turn sits on
    // the shared OkHttpClient.
    this.provideScarletClientProvider = RemoteDataModule_ProvideScarletClientFactory.create(builder.remoteDataModule, applicationProvider, provideSocketFactoryProvider);
    this.provideWebSocketRepositoryProvider = RemoteDataModule_ProvideWebSocketRepositoryFactory.create(builder.remoteDataModule, provideScarletClientProvider);
    this.boardRoomViewModelProvider = BoardRoomViewModel_Factory.create(applicationProvider, provideWebSocketRepositoryProvider);
    this.boardCounterViewModelProvider = BoardCounterViewModel_Factory.create(applicationProvider, provideWebSocketRepositoryProvider);
    // Sized for exactly three entries; the raw casts let each typed factory go in as a Provider of
    // ViewModel.
    this.mapOfClassOfAndProviderOfViewModelProvider = MapProviderFactory.<Class<? extends ViewModel>, ViewModel>builder(3).put(AuthViewModel.class, (Provider) authViewModelProvider).put(BoardRoomViewModel.class, (Provider) boardRoomViewModelProvider).put(BoardCounterViewModel.class, (Provider) boardCounterViewModelProvider).build();
    // Wrapping in DoubleCheck makes the first get build the BoardViewModel and every later get
    // return that same one.
    this.boardViewModelProvider = DoubleCheck.provider(BoardViewModel_Factory.create(mapOfClassOfAndProviderOfViewModelProvider));
  }

  @Override
  public void inject(BoardRoomApplication application) {
    injectBoardRoomApplication(application);
  }

  // A fresh dispatcher and map are built on each call; the map holds only providers, so no
  // activity subcomponent exists until an activity is injected.
  private BoardRoomApplication injectBoardRoomApplication(BoardRoomApplication instance) {
    BoardRoomApplication_MembersInjector.injectActivityDispatchingAndroidInjector(instance, getDispatchingAndroidInjectorOfActivity());
    return instance;
  }

  // seedInstance must run before build; build throws IllegalStateException when no activity was
  // seeded, and seedInstance rejects null.
  private final class AuthActivitySubcomponentBuilder extends ActivityModule_ContributeAuthActivity.AuthActivitySubcomponent.Builder {
    private AuthActivity seedInstance;

    @Override
    public ActivityModule_ContributeAuthActivity.AuthActivitySubcomponent build() {
      Preconditions.checkBuilderRequirement(seedInstance, AuthActivity.class);
      return new AuthActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(AuthActivity instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  // Keeps nothing from its builder, so the seeded activity is not used beyond the null check.
  private final class AuthActivitySubcomponentImpl implements ActivityModule_ContributeAuthActivity.AuthActivitySubcomponent {
    private AuthActivitySubcomponentImpl(AuthActivitySubcomponentBuilder builder) {

    }

    /**
     * Reuses the outer map, which holds only the two activity classes, so no fragment class has an
     * entry in this dispatcher.
     */
    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(getMapOfClassOfAndProviderOfFactoryOf(), Collections.<String, Provider<AndroidInjector.Factory<?>>>emptyMap());
    }

    @Override
    public void inject(AuthActivity activity) {
      injectAuthActivity(activity);
    }

    /**
     * The first call to boardViewModelProvider.get triggers creation of the shared BoardViewModel;
     * later activities and fragments get the same instance.
     */
    private AuthActivity injectAuthActivity(AuthActivity instance) {
      BaseActivity_MembersInjector.injectFragmentDispatchingAndroidInjector(instance, getDispatchingAndroidInjectorOfFragment());
      AuthActivity_MembersInjector.injectFactory(instance, boardViewModelProvider.get());
      return instance;
    }
  }

  private final class BoardContentActivitySubcomponentBuilder extends ActivityModule_ContributeBoardContentActivity.BoardContentActivitySubcomponent.Builder {
    private BoardContentActivity seedInstance;

    @Override
    public ActivityModule_ContributeBoardContentActivity.BoardContentActivitySubcomponent build(
        ) {
      Preconditions.checkBuilderRequirement(seedInstance, BoardContentActivity.class);
      return new BoardContentActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(BoardContentActivity instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  // Unlike AuthActivity's subcomponent, this one carries builder providers for RoomFragment and
  // CounterFragment, so fragments in this activity can be injected.
  private final class BoardContentActivitySubcomponentImpl implements ActivityModule_ContributeBoardContentActivity.BoardContentActivitySubcomponent {
    private Provider<FragmentModule_ContributeRoomFragment.RoomFragmentSubcomponent.Builder> roomFragmentSubcomponentBuilderProvider;

    private Provider<FragmentModule_ContributeCashierFragment.CounterFragmentSubcomponent.Builder> counterFragmentSubcomponentBuilderProvider;

    private BoardContentActivitySubcomponentImpl(BoardContentActivitySubcomponentBuilder builder) {

      initialize(builder);
    }

    /**
     * Four entries: the two outer activity providers plus the two fragment providers of this
     * subcomponent, rebuilt on every call.
     */
    private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> getMapOfClassOfAndProviderOfFactoryOf(
        ) {
      return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(4).put(AuthActivity.class, (Provider) authActivitySubcomponentBuilderProvider).put(BoardContentActivity.class, (Provider) boardContentActivitySubcomponentBuilderProvider).put(RoomFragment.class, (Provider) roomFragmentSubcomponentBuilderProvider).put(CounterFragment.class, (Provider) counterFragmentSubcomponentBuilderProvider).build();
    }

    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(getMapOfClassOfAndProviderOfFactoryOf(), Collections.<String, Provider<AndroidInjector.Factory<?>>>emptyMap());
    }

    @SuppressWarnings("unchecked")
    private void initialize(final BoardContentActivitySubcomponentBuilder builder) {
      this.roomFragmentSubcomponentBuilderProvider = new Provider<FragmentModule_ContributeRoomFragment.RoomFragmentSubcomponent.Builder>() {
        @Override
        public FragmentModule_ContributeRoomFragment.RoomFragmentSubcomponent.Builder get() {
          return new RoomFragmentSubcomponentBuilder();
        }
      };
      // The CounterFragment builder is typed under FragmentModule_ContributeCashierFragment; the
      // map key is still CounterFragment.class.
      this.counterFragmentSubcomponentBuilderProvider = new Provider<FragmentModule_ContributeCashierFragment.CounterFragmentSubcomponent.Builder>() {
        @Override
        public FragmentModule_ContributeCashierFragment.CounterFragmentSubcomponent.Builder get() {
          return new CounterFragmentSubcomponentBuilder();
        }
      };
    }

    @Override
    public void inject(BoardContentActivity activity) {
      injectBoardContentActivity(activity);
    }

    /**
     * Only the fragment dispatcher is set here; no factory is injected into this activity.
     */
    private BoardContentActivity injectBoardContentActivity(BoardContentActivity instance) {
      BaseActivity_MembersInjector.injectFragmentDispatchingAndroidInjector(instance, getDispatchingAndroidInjectorOfFragment());
      return instance;
    }

    /**
     * As with the activity builders, build throws IllegalStateException unless a non-null
     * RoomFragment was seeded first.
     */
    private final class RoomFragmentSubcomponentBuilder extends FragmentModule_ContributeRoomFragment.RoomFragmentSubcomponent.Builder {
      private RoomFragment seedInstance;

      @Override
      public FragmentModule_ContributeRoomFragment.RoomFragmentSubcomponent build() {
        Preconditions.checkBuilderRequirement(seedInstance, RoomFragment.class);
        return new RoomFragmentSubcomponentImpl(this);
      }

      @Override
      public void seedInstance(RoomFragment instance) {
        this.seedInstance = Preconditions.checkNotNull(instance);
      }
    }

    private final class RoomFragmentSubcomponentImpl implements FragmentModule_ContributeRoomFragment.RoomFragmentSubcomponent {
      private RoomFragmentSubcomponentImpl(RoomFragmentSubcomponentBuilder builder) {

      }

      @Override
      public void inject(RoomFragment fragment) {
        injectRoomFragment(fragment);
      }

      /**
       * Gives the fragment the component-wide BoardViewModel, so a RoomFragment and the
       * AuthActivity share one factory object.
       */
      private RoomFragment injectRoomFragment(RoomFragment instance) {
        RoomFragment_MembersInjector.injectFactory(instance, boardViewModelProvider.get());
        return instance;
      }
    }

    /**
     * Same seed-then-build rule as the other builders, applied to CounterFragment.
     */
    private final class CounterFragmentSubcomponentBuilder extends FragmentModule_ContributeCashierFragment.CounterFragmentSubcomponent.Builder {
      private CounterFragment seedInstance;

      @Override
      public FragmentModule_ContributeCashierFragment.CounterFragmentSubcomponent build() {
        Preconditions.checkBuilderRequirement(seedInstance, CounterFragment.class);
        return new CounterFragmentSubcomponentImpl(this);
      }

      @Override
      public void seedInstance(CounterFragment instance) {
        this.seedInstance = Preconditions.checkNotNull(instance);
      }
    }

    private final class CounterFragmentSubcomponentImpl implements FragmentModule_ContributeCashierFragment.CounterFragmentSubcomponent {
      private CounterFragmentSubcomponentImpl(CounterFragmentSubcomponentBuilder builder) {

      }

      @Override
      public void inject(CounterFragment fragment) {
        injectCounterFragment(fragment);
      }

      /**
       * Same shared factory as RoomFragment; the BoardCounterViewModel it yields comes from the
       * map, built fresh on each lookup.
       */
      private CounterFragment injectCounterFragment(CounterFragment instance) {
        CounterFragment_MembersInjector.injectFactory(instance, boardViewModelProvider.get());
        return instance;
      }
    }
  }

  // Only application can be set through the shown methods; both modules are left to build to fill
  // in.
  private static final class Builder implements AppComponent.Builder {
    private RemoteDataModule remoteDataModule;

    private AppModule appModule;

    private Application application;

    private Builder() {
    }

    @Override
    public Builder application(Application application) {
      // Fails at once with a NullPointerException on null, before build is ever reached.
      this.application = Preconditions.checkNotNull(application);
      return this;
    }

    @Override
    public AppComponent build() {
      // Nothing in this builder assigns either module, so build creates a new RemoteDataModule and
      // AppModule for each component.
      if (remoteDataModule == null) {
        this.remoteDataModule = new RemoteDataModule();
      }
      if (appModule == null) {
        this.appModule = new AppModule();
      }
      // Throws IllegalStateException when application was never called, so no component is built
      // without an Application.
      Preconditions.checkBuilderRequirement(application, Application.class);
      return new DaggerAppComponent(this);
    }
  }
}
