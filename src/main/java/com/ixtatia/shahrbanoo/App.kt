/*
 * Builds the shared component once at application start, so later readers of ComponentHolder find
 * it already set.
 */
package com.ixtatia.shahrbanoo

import android.app.Application
import ir.dorravo.di.MetrixComponent
import ir.dorravo.internal.ComponentHolder

class App : Application() {
    override fun onCreate() {
        super.onCreate()
        ComponentHolder.metrixComponent = MetrixComponent(this)
    }
}
