/*
 * Creates the WebSocketApi client from two providers, the Application and a WebSocket.Factory, and
 * passes both to the module's provideScarletClient method. get runs provideInstance, which
 * resolves the application first, then the socket factory, and calls the static proxy, which
 * rejects a null result. Each get makes a new call into the module, so any sharing of the client
 * is left to whatever holds this factory.
 */
package queq.hospital.boardroomv2.data.di;

import android.app.Application;

import com.tinder.scarlet.WebSocket;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import queq.hospital.boardroomv2.data.remote.WebSocketApi;

@SuppressWarnings("all")
public final class RemoteDataModule_ProvideScarletClientFactory
    implements Factory<WebSocketApi> {
  private final RemoteDataModule module;

  private final Provider<Application> applicationProvider;

  private final Provider<WebSocket.Factory> factoryProvider;

  public RemoteDataModule_ProvideScarletClientFactory(RemoteDataModule module,
      Provider<Application> applicationProvider, Provider<WebSocket.Factory> factoryProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.factoryProvider = factoryProvider;
  }

  @Override
  public WebSocketApi get() {
    return provideInstance(module, applicationProvider, factoryProvider);
  }

  public static WebSocketApi provideInstance(RemoteDataModule module,
      Provider<Application> applicationProvider, Provider<WebSocket.Factory> factoryProvider) {
    // Example: two get calls resolve both providers twice and call the module twice, possibly
    // producing two clients.
    return proxyProvideScarletClient(module, applicationProvider.get(), factoryProvider.get());
  }

  public static RemoteDataModule_ProvideScarletClientFactory create(RemoteDataModule module,
      Provider<Application> applicationProvider, Provider<WebSocket.Factory> factoryProvider) {
    return new RemoteDataModule_ProvideScarletClientFactory(module, applicationProvider, factoryProvider);
  }

  public static WebSocketApi proxyProvideScarletClient(RemoteDataModule instance,
      Application app, WebSocket.Factory webSocketFactory) {
    return Preconditions.checkNotNull(instance.provideScarletClient(app, webSocketFactory), "Cannot return null from a non-@Nullable @Provides method");
  }
}
