/*
 * Supplies a WebSocketRepository built from a WebSocketApi. get resolves the WebSocketApi provider
 * and passes the value to the module's provideWebSocketRepository through the static proxy. The
 * proxy turns a null repository into a NullPointerException with a fixed message. The factory
 * keeps only the module and the provider, so each get call builds its repository through the
 * module afresh.
 */
package queq.hospital.boardroomv2.data.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import queq.hospital.boardroomv2.data.remote.WebSocketApi;
import queq.hospital.boardroomv2.data.repository.WebSocketRepository;

@SuppressWarnings("all")
public final class RemoteDataModule_ProvideWebSocketRepositoryFactory
    implements Factory<WebSocketRepository> {
  private final RemoteDataModule module;

  private final Provider<WebSocketApi> webSocketProvider;

  public RemoteDataModule_ProvideWebSocketRepositoryFactory(RemoteDataModule module,
      Provider<WebSocketApi> webSocketProvider) {
    this.module = module;
    this.webSocketProvider = webSocketProvider;
  }

  @Override
  public WebSocketRepository get() {
    return provideInstance(module, webSocketProvider);
  }

  public static WebSocketRepository provideInstance(RemoteDataModule module,
      Provider<WebSocketApi> webSocketProvider) {
    // The WebSocketApi is requested once per call, before the module method runs.
    return proxyProvideWebSocketRepository(module, webSocketProvider.get());
  }

  public static RemoteDataModule_ProvideWebSocketRepositoryFactory create(RemoteDataModule module,
      Provider<WebSocketApi> webSocketProvider) {
    return new RemoteDataModule_ProvideWebSocketRepositoryFactory(module, webSocketProvider);
  }

  public static WebSocketRepository proxyProvideWebSocketRepository(RemoteDataModule instance,
      WebSocketApi webSocket) {
    return Preconditions.checkNotNull(instance.provideWebSocketRepository(webSocket), "Cannot return null from a non-@Nullable @Provides method");
  }
}
