/*
 * Builds the GcdmAuthInterceptor from a TokenStore and a TokenApi through
 * NetworkModule.provideGcdmAuthInterceptor. The interceptor type it yields is the one
 * RetrofitFactory3 takes as an input. Each get resolves both providers and asks the module for a
 * result, with no caching in this factory.
 */
package com.sysalio.driversguide.di;

import com.sysalio.driversguide.account.TokenStore;
import com.sysalio.driversguide.net.TokenApi;
import com.sysalio.driversguide.util.GcdmAuthInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class GcdmAuthInterceptorFactory implements Factory<GcdmAuthInterceptor> {
  private final NetworkModule module;

  private final Provider<TokenStore> sessionProvider;

  private final Provider<TokenApi> configProvider;

  public GcdmAuthInterceptorFactory(NetworkModule module,
      Provider<TokenStore> sessionProvider, Provider<TokenApi> configProvider) {
    this.module = module;
    this.sessionProvider = sessionProvider;
    this.configProvider = configProvider;
  }

  @Override
  public GcdmAuthInterceptor get() {
    return proxyProvideAuthInterceptor(module, sessionProvider, configProvider);
  }

  public static GcdmAuthInterceptorFactory create(NetworkModule module,
      Provider<TokenStore> sessionProvider, Provider<TokenApi> configProvider) {
    return new GcdmAuthInterceptorFactory(module, sessionProvider, configProvider);
  }

  public static GcdmAuthInterceptor proxyProvideAuthInterceptor(NetworkModule instance,
      Provider<TokenStore> sessionProvider, Provider<TokenApi> configProvider) {
    // The TokenStore is resolved before the TokenApi, following left-to-right argument evaluation,
    // and both are fetched on every call.
    return provideAuthInterceptor(instance, sessionProvider.get(), configProvider.get());
  }

  public static GcdmAuthInterceptor provideAuthInterceptor(NetworkModule instance,
      TokenStore tokenStore, TokenApi tokenApi) {
    // If provideGcdmAuthInterceptor returns null, this throws a NullPointerException with the
    // given message.
    return Preconditions.checkNotNull(
        instance.provideGcdmAuthInterceptor(tokenStore, tokenApi), "Cannot return null from a non-@Nullable @Provides method");
  }
}
