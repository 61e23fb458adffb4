/*
 * Stand-in for dagger-android-support's fragment injection: the served builds of that module are
 * made for the old support library, and this app's fragments are AndroidX ones.
 */
package dagger.android.support

import androidx.fragment.app.Fragment
import dagger.android.AndroidInjector

interface HasSupportFragmentInjector {
    fun supportFragmentInjector(): AndroidInjector<Fragment>
}

object AndroidSupportInjection {

    /**
     * Injects the fragment through the nearest HasSupportFragmentInjector: a parent fragment, else
     * the activity, else the application.
     */
    @JvmStatic
    fun inject(fragment: Fragment) {
        val holder = generateSequence(fragment.parentFragment) { it.parentFragment }
            .firstOrNull { it is HasSupportFragmentInjector }
            ?: fragment.activity?.takeIf { it is HasSupportFragmentInjector }
            ?: fragment.activity?.application?.takeIf { it is HasSupportFragmentInjector }
            ?: throw IllegalArgumentException("No injector was found for ${fragment.javaClass.canonicalName}")
        (holder as HasSupportFragmentInjector).supportFragmentInjector().inject(fragment)
    }
}
