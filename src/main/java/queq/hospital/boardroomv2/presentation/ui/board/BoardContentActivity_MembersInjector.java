/*
 * Sets the fragment dispatching injector on a BoardContentActivity by delegating to the base
 * activity's injector. No other field of the activity is injected here, so this single assignment
 * is the whole injection. Each injectMembers call takes a value from the provider.
 */
package queq.hospital.boardroomv2.presentation.ui.board;

import androidx.fragment.app.Fragment;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

import queq.hospital.boardroomv2.commons.BaseActivity_MembersInjector;

public final class BoardContentActivity_MembersInjector implements MembersInjector<BoardContentActivity> {
  private final Provider<DispatchingAndroidInjector<Fragment>> fragmentDispatchingAndroidInjectorProvider;

  public BoardContentActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> fragmentDispatchingAndroidInjectorProvider) {
    this.fragmentDispatchingAndroidInjectorProvider = fragmentDispatchingAndroidInjectorProvider;
  }

  public static MembersInjector<BoardContentActivity> create(
      Provider<DispatchingAndroidInjector<Fragment>> fragmentDispatchingAndroidInjectorProvider) {
    return new BoardContentActivity_MembersInjector(fragmentDispatchingAndroidInjectorProvider);
  }

  @Override
  public void injectMembers(BoardContentActivity instance) {
    // The value is set through BaseActivity_MembersInjector, the same step
    // AuthActivity_MembersInjector runs before it sets its own field.
    BaseActivity_MembersInjector.injectFragmentDispatchingAndroidInjector(instance,
        fragmentDispatchingAndroidInjectorProvider.get());
  }
}
