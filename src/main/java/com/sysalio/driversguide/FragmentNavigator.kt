/*
 * Navigation contract implemented by SingleFragmentActivity for pushing, resetting and popping
 * fragment screens.
 */
package com.sysalio.driversguide

import androidx.fragment.app.Fragment

interface FragmentNavigator {

    fun addFragment(fragment: Fragment)

    fun replaceFragment(fragment: Fragment)

    fun navigateBack()
}
