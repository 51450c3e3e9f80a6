/*
 * Dagger factory for the Retrofit built by NetworkModule.provideAuthenticatedRetrofit: each get()
 * resolves a base URL string, a base OkHttpClient, an AuthInterceptor and a logging interceptor,
 * in that order, and passes them to the module. The module derives a new client from the base one,
 * with the auth interceptor ahead of the logging one, so the returned Retrofit carries both
 * without changing the injected client. Nothing is cached here, so every get() builds a new
 * Retrofit and a new derived client.
 */
package com.sysalio.driversguide.di;

import com.sysalio.driversguide.util.AuthInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

public final class RetrofitFactory2 implements Factory<Retrofit> {
  private final NetworkModule module;

  /**
   * Its value becomes the Retrofit base URL; Retrofit.Builder.baseUrl rejects a malformed URL with
   * an IllegalArgumentException, which surfaces during provideInstance.
   */
  private final Provider<String> baseUrlProvider;

  private final Provider<OkHttpClient> clientProvider;

  private final Provider<AuthInterceptor> headerProvider;

  private final Provider<HttpLoggingInterceptor> interceptorProvider;

  public RetrofitFactory2(NetworkModule module, Provider<String> baseUrlProvider,
      Provider<OkHttpClient> clientProvider, Provider<AuthInterceptor> headerProvider,
      Provider<HttpLoggingInterceptor> interceptorProvider) {
    this.module = module;
    this.baseUrlProvider = baseUrlProvider;
    this.clientProvider = clientProvider;
    this.headerProvider = headerProvider;
    this.interceptorProvider = interceptorProvider;
  }

  public static RetrofitFactory2 create(NetworkModule module,
      Provider<String> baseUrlProvider, Provider<OkHttpClient> clientProvider,
      Provider<AuthInterceptor> headerProvider, Provider<HttpLoggingInterceptor> interceptorProvider) {
    return new RetrofitFactory2(module, baseUrlProvider, clientProvider, headerProvider, interceptorProvider);
  }

  public static Retrofit provideInstance(NetworkModule module,
      Provider<String> baseUrlProvider, Provider<OkHttpClient> clientProvider,
      Provider<AuthInterceptor> headerProvider, Provider<HttpLoggingInterceptor> interceptorProvider) {
    return proxyProvideRetrofit(module, baseUrlProvider.get(), clientProvider.get(), headerProvider.get(), interceptorProvider.get());
  }

  public static Retrofit proxyProvideRetrofit(NetworkModule instance,
      String endpoint, OkHttpClient okHttpClient,
      AuthInterceptor authInterceptor, HttpLoggingInterceptor loggingInterceptor) {
    return Preconditions.checkNotNull(instance.provideAuthenticatedRetrofit(endpoint, okHttpClient, authInterceptor, loggingInterceptor), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Retrofit get() {
    return provideInstance(module, baseUrlProvider, clientProvider, headerProvider, interceptorProvider);
  }
}
