/*
 * Maps the CounterFragment class key to its subcomponent builder in the injector-factory map.
 * AndroidSupportInjection.inject on a CounterFragment then builds a fresh subcomponent and fills
 * the fragment's members. Injecting a class that no installed module binds throws, because the map
 * lookup finds no factory.
 */
package queq.hospital.boardroomv2.presentation.di;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import queq.hospital.boardroomv2.presentation.ui.counter.CounterFragment;

@Module(subcomponents = FragmentModule_ContributeCashierFragment.CounterFragmentSubcomponent.class)
public abstract class FragmentModule_ContributeCashierFragment {
  private FragmentModule_ContributeCashierFragment() {}

  @Binds
  @IntoMap
  @ClassKey(CounterFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      CounterFragmentSubcomponent.Builder builder);

  @Subcomponent
  public interface CounterFragmentSubcomponent extends AndroidInjector<CounterFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<CounterFragment> {}
  }
}
