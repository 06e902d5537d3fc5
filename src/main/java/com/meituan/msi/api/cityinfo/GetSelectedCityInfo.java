/*
 * Declares an MSI API class whose body holds only a static initializer call.
 */
package com.meituan.msi.api.cityinfo;

import com.meituan.android.paladin.b;
import com.meituan.msi.api.IMsiApi;

public class GetSelectedCityInfo implements IMsiApi {

    static {
        b.a("02bedd240d3c7e1d44be06e70f48e66b");
    }
}
