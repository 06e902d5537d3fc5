/*
 * Whatever caller class is passed in, create returns a new CountryCodeListFragment on every call.
 */
package com.meituan.passport.country;

import android.support.v4.app.Fragment;

/**
 * Makes the fragment a passport screen shows for a caller: the country-code list.
 */
public final class FragmentFactory {
    private FragmentFactory() {
    }

    public static Fragment create(Class<?> caller) {
        return new CountryCodeListFragment();
    }
}
