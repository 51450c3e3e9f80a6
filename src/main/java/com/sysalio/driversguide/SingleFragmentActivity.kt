/*
 * Hosts one fragment at a time in a single container. onCreate inserts the subclass's
 * createFragment result on first launch. addFragment pushes screens onto the back stack, and
 * replaceFragment empties that stack first. navigateBack pops a screen or finishes the activity,
 * and the toolbar up arrow also goes through navigateBack.
 */
package com.sysalio.driversguide

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import com.sysalio.driversguide.china.R

abstract class SingleFragmentActivity : BaseActivity(), FragmentNavigator {

    open fun showUpButton(): Boolean {
        return false
    }

    /**
     * The back-stack name joins toString and hashCode, so repeated pushes of similar fragments
     * still get distinct entry names.
     */
    override fun addFragment(fragment: Fragment) {
        supportFragmentManager
            .beginTransaction()
            .addToBackStack(fragment.toString() + fragment.hashCode())
            .replace(R.id.fragment_container, fragment)
            .commit()
    }

    override fun replaceFragment(fragment: Fragment) {
        // Clear the whole back stack before showing the new fragment
        while (supportFragmentManager.backStackEntryCount > 0) {
            // Immediate pops run synchronously, so the count drops on each pass and the loop ends.
            supportFragmentManager.popBackStackImmediate()
        }
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.fragment_container, fragment)
            .commit()
    }

    override fun navigateBack() {
        // When the stack is empty, back closes the activity instead of leaving an empty container.
        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStack()
        } else {
            finish()
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        navigateBack()
        // Return true here so we don't call super
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DataBindingUtil.setContentView<ViewDataBinding>(this, R.layout.activity_single_fragment)

        val fragmentManager = supportFragmentManager
        var fragment = fragmentManager.findFragmentById(R.id.fragment_container)
        // On recreation the fragment manager restores the existing fragment, so adding another
        // here would stack a duplicate.
        if (savedInstanceState == null && fragment == null) {
            fragment = createFragment()
            fragmentManager.beginTransaction()
                .add(R.id.fragment_container, fragment)
                .commit()
        }

        val actionBar = supportActionBar
        // The up arrow is shown only when the subclass opts in through showUpButton.
        if (actionBar != null && hasToolbar() && showUpButton()) {
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setDisplayShowHomeEnabled(true)
        }
    }

    protected abstract fun createFragment(): Fragment

    protected open fun hasToolbar(): Boolean = true

    protected open fun shouldTransition(): Boolean = true
}
