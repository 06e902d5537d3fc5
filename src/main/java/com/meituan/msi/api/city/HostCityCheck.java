package com.meituan.msi.api.city;

import com.meituan.msi.extend.ExtendApi;

/**
 * What a host extension for getCityById must implement.
 */
public interface HostCityCheck extends ExtendApi {
}
