/*
 * Global slot for the component; reading it before App.onCreate sets it throws
 * UninitializedPropertyAccessException.
 */
package ir.dorravo.internal

import ir.dorravo.di.MetrixComponent

internal object ComponentHolder {
    lateinit var metrixComponent: MetrixComponent
}
