/*
 * Drives the country-code picker activity through its two ways of hosting the list. Without extras
 * it shows a CountryCodeListFragment with one row per entry of passport_country_codes, and the
 * home button finishes the activity. With a "mark" extra the fragment receives the mark as an
 * argument. Tapping a row then finishes with RESULT_OK, returning the row's text and echoing the
 * mark in the result intent.
 */
package com.meituan.passport.country;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.meituan.grocery.gh.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class SelectCountryCodeActivityTest {
    @Test
    public void pickerShowsCountryCodesFromEitherFragmentSource() {
        SelectCountryCodeActivity plain = Robolectric.buildActivity(SelectCountryCodeActivity.class).setup().get();
        Fragment fromFactory = plain.getSupportFragmentManager().findFragmentById(R.id.activity_container);
        assertTrue(fromFactory instanceof CountryCodeListFragment);
        ListView codes = (ListView) fromFactory.getView();
        // The adapter holds exactly one row per string in the resource array, with no header or
        // extra row.
        assertEquals(plain.getResources().getStringArray(R.array.passport_country_codes).length, codes.getAdapter().getCount());
        // The home item is consumed, so this returns true, and it finishes the activity.
        assertTrue(plain.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(plain.isFinishing());

        Intent withMark = new Intent().putExtra("mark", "login");
        SelectCountryCodeActivity marked = Robolectric.buildActivity(SelectCountryCodeActivity.class, withMark).setup().get();
        Fragment list = marked.getSupportFragmentManager().findFragmentById(R.id.activity_container);
        // The intent's mark is handed on to the fragment as an argument under the same key.
        assertEquals("login", list.getArguments().getString("mark"));
        ListView view = (ListView) list.getView();
        // Clicking row 0 chooses the first array entry, whose text comes back in the result below.
        view.performItemClick(view.getChildAt(0), 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(marked).getResultCode());
        assertEquals("中国大陆 +86", shadowOf(marked).getResultIntent().getStringExtra(CountryCodeListFragment.EXTRA_COUNTRY_CODE));
        // The mark travels back in the result intent, so the caller can tell which flow asked for
        // the code.
        assertEquals("login", shadowOf(marked).getResultIntent().getStringExtra("mark"));
    }
}
