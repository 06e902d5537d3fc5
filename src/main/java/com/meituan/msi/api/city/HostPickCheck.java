package com.meituan.msi.api.city;

import com.meituan.msi.extend.ExtendApi;

/**
 * What a host extension for pickCity must implement.
 */
public interface HostPickCheck extends ExtendApi {
}
