/*
 * Each get resolves all four providers and calls the module once, with no caching in this factory.
 * The base URL arrives as a plain String, and the interceptor is the type
 * GcdmAuthInterceptorFactory produces.
 */
package com.sysalio.driversguide.di;

import com.sysalio.driversguide.util.GcdmAuthInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * Builds the Retrofit that carries the GCDM interceptor. It combines a client, a base URL, the
 * interceptor and a okhttp3.logging.HttpLoggingInterceptor converter through NetworkModule.provideInterceptedRetrofit.
 */
public final class RetrofitFactory3 implements Factory<Retrofit> {
  private final NetworkModule module;

  private final Provider<OkHttpClient> clientProvider;

  private final Provider<String> baseUrlProvider;

  private final Provider<GcdmAuthInterceptor> interceptorProvider;

  /**
   * Supplies the HttpLoggingInterceptor passed as the last argument of provideInterceptedRetrofit.
   */
  private final Provider<okhttp3.logging.HttpLoggingInterceptor> converterProvider;

  public RetrofitFactory3(NetworkModule module, Provider<OkHttpClient> clientProvider,
      Provider<String> baseUrlProvider, Provider<GcdmAuthInterceptor> interceptorProvider,
      Provider<okhttp3.logging.HttpLoggingInterceptor> converterProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.baseUrlProvider = baseUrlProvider;
    this.interceptorProvider = interceptorProvider;
    this.converterProvider = converterProvider;
  }

  @Override
  public Retrofit get() {
    // Delegates to the static path with the stored module and providers so both entry points
    // behave identically.
    return proxyProvideRetrofit(module, clientProvider, baseUrlProvider, interceptorProvider, converterProvider);
  }

  public static RetrofitFactory3 create(NetworkModule module,
      Provider<OkHttpClient> clientProvider, Provider<String> baseUrlProvider,
      Provider<GcdmAuthInterceptor> interceptorProvider,
      Provider<okhttp3.logging.HttpLoggingInterceptor> converterProvider) {
    return new RetrofitFactory3(module, clientProvider, baseUrlProvider, interceptorProvider, converterProvider);
  }

  public static Retrofit proxyProvideRetrofit(NetworkModule instance,
      Provider<OkHttpClient> clientProvider, Provider<String> baseUrlProvider,
      Provider<GcdmAuthInterceptor> interceptorProvider,
      Provider<okhttp3.logging.HttpLoggingInterceptor> converterProvider) {
    // Providers are resolved left to right: client, base URL, GCDM interceptor, logging
    // interceptor. Each is fetched again on every call.
    return provideRetrofit(instance, clientProvider.get(), baseUrlProvider.get(), interceptorProvider.get(), converterProvider.get());
  }

  public static Retrofit provideRetrofit(NetworkModule instance, OkHttpClient client,
      String baseUrl, GcdmAuthInterceptor interceptor, okhttp3.logging.HttpLoggingInterceptor converter) {
    // A null Retrofit from provideInterceptedRetrofit is turned into a NullPointerException with
    // this message.
    return Preconditions.checkNotNull(
        instance.provideInterceptedRetrofit(client, baseUrl, interceptor, converter), "Cannot return null from a non-@Nullable @Provides method");
  }
}
