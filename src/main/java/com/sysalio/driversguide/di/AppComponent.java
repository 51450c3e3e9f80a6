/*
 * Exposes the injection methods of InjectionTargets by inheriting them, and adds none of its own.
 */
package com.sysalio.driversguide.di;

public interface AppComponent extends InjectionTargets {
}
