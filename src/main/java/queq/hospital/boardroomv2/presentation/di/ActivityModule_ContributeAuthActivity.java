/*
 * Dagger module that puts a subcomponent builder for AuthActivity into the injector-factory map,
 * under the AuthActivity class key. AndroidInjection.inject on that activity then finds this
 * builder and creates a subcomponent that fills the activity's injected members. The private
 * constructor keeps this abstract module from being instantiated.
 */
package queq.hospital.boardroomv2.presentation.di;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import queq.hospital.boardroomv2.presentation.ui.auth.AuthActivity;

@Module(subcomponents = ActivityModule_ContributeAuthActivity.AuthActivitySubcomponent.class)
public abstract class ActivityModule_ContributeAuthActivity {
  private ActivityModule_ContributeAuthActivity() {}

  @Binds
  @IntoMap
  @ClassKey(AuthActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      AuthActivitySubcomponent.Builder builder);

  @Subcomponent
  public interface AuthActivitySubcomponent extends AndroidInjector<AuthActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<AuthActivity> {}
  }
}
