/*
 * Request parameters for the cached-location call: the fields inherited from MtPrivacyParam plus
 * the wanted coordinate type.
 */
package com.meituan.msi.location.api;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.msi.api.bluetooth.MtPrivacyParam;

/**
 * The scene token (_mt) and the coordinate type wanted: "wgs84" (the default) or "gcj02".
 */
@MsiSupport
public class GetCacheLocationParam extends MtPrivacyParam {
    public String type;
}
