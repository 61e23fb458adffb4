/*
 * Constructs BoardViewModel objects from a map keyed by ViewModel class, whose values are
 * providers for that ViewModel. get resolves the map provider on every call and passes the map to
 * the constructor, and newBoardViewModel does the same for a map the caller already holds.
 */
package queq.hospital.boardroomv2.presentation.di;

import androidx.lifecycle.ViewModel;

import dagger.internal.Factory;

import java.util.Map;

import javax.inject.Provider;

@SuppressWarnings("all")
public final class BoardViewModel_Factory implements Factory<BoardViewModel> {
  private final Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> creatorsProvider;

  public BoardViewModel_Factory(
      Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> creatorsProvider) {
    this.creatorsProvider = creatorsProvider;
  }

  @Override
  public BoardViewModel get() {
    return provideInstance(creatorsProvider);
  }

  public static BoardViewModel provideInstance(
      Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> creatorsProvider) {
    // Only the map is resolved here; its value providers are not called, so no view model is built
    // by this factory.
    return new BoardViewModel(creatorsProvider.get());
  }

  public static BoardViewModel_Factory create(
      Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> creatorsProvider) {
    return new BoardViewModel_Factory(creatorsProvider);
  }

  public static BoardViewModel newBoardViewModel(
      Map<Class<? extends ViewModel>, Provider<ViewModel>> creators) {
    return new BoardViewModel(creators);
  }
}
