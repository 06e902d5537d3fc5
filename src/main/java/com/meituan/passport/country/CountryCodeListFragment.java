/*
 * Picker screen built in code. onCreateView fills a plain ListView from the passport_country_codes
 * string array, and a tap sends the chosen string back through the hosting activity's result under
 * EXTRA_COUNTRY_CODE. The optional mark argument is copied into that result unchanged.
 */
package com.meituan.passport.country;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.meituan.grocery.gh.R;

/**
 * The country codes to pick from. A pick finishes the screen with the picked entry and the
 * caller's "mark" in the result.
 */
public class CountryCodeListFragment extends Fragment {
    public static final String EXTRA_COUNTRY_CODE = "country_code";

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // codes is final so that the click lambda indexes the same array the adapter shows; a list
        // position maps one-to-one onto an entry.
        final String[] codes = getResources().getStringArray(R.array.passport_country_codes);
        ListView list = new ListView(inflater.getContext());
        list.setAdapter(new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, codes));
        list.setOnItemClickListener((parent, view, position, id) -> {
            Intent result = new Intent().putExtra(EXTRA_COUNTRY_CODE, codes[position]);
            // Without arguments no mark extra is added; with arguments but no mark key, getString
            // gives null and a null extra is stored.
            if (getArguments() != null) {
                result.putExtra("mark", getArguments().getString("mark"));
            }
            // The result is set before finish, so the caller receives RESULT_OK together with this
            // intent.
            getActivity().setResult(Activity.RESULT_OK, result);
            getActivity().finish();
        });
        return list;
    }
}
