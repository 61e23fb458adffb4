/*
 * Produces an OkHttpClient on each get call: the Context provider is resolved first, and the
 * result goes to the module's provideOkHttp method through the static proxy. The static methods
 * let callers skip the factory object when they already hold a module and a context. Nothing is
 * cached.
 */
package queq.hospital.boardroomv2.data.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

@SuppressWarnings("all")
public final class RemoteDataModule_ProvideOkHttpFactory implements Factory<OkHttpClient> {
  private final RemoteDataModule module;

  private final Provider<Context> contextProvider;

  public RemoteDataModule_ProvideOkHttpFactory(RemoteDataModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public OkHttpClient get() {
    return provideInstance(module, contextProvider);
  }

  public static OkHttpClient provideInstance(RemoteDataModule module,
      Provider<Context> contextProvider) {
    return proxyProvideOkHttp(module, contextProvider.get());
  }

  public static RemoteDataModule_ProvideOkHttpFactory create(RemoteDataModule module,
      Provider<Context> contextProvider) {
    return new RemoteDataModule_ProvideOkHttpFactory(module, contextProvider);
  }

  public static OkHttpClient proxyProvideOkHttp(RemoteDataModule instance, Context context) {
    // A null client from the module fails here with a NullPointerException instead of reaching
    // dependents.
    return Preconditions.checkNotNull(instance.provideOkHttp(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
