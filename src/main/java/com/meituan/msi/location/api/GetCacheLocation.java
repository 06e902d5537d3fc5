/*
 * Serves the sync MSI call getCacheLocationSync by returning the privacy locator's cached location
 * for the caller's scene token. It refuses when the calling activity is missing or shutting down,
 * and converts coordinates to the requested type when a param is given.
 */
package com.meituan.msi.location.api;

import android.app.Activity;
import android.os.Build;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.paladin.Paladin;
import com.meituan.android.privacy.locate.PrivacyLocator;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.api.MsiErrors;
import com.meituan.msi.bean.MsiContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class GetCacheLocation implements IMsiApi {
  public static ChangeQuickRedirect changeQuickRedirect;

  static {
    Paladin.record(4653809810588280710L);
  }

  @MsiApiMethod(name = "getCacheLocationSync", request = GetCacheLocationParam.class, response = GetCacheLocationResponse.class, version = "1.1.0")
  public GetCacheLocationResponse getCacheLocation(
      GetCacheLocationParam param, MsiContext context) {
    Object[] args = {param, context};
    // Robust 热修复补丁转发
    if (PatchProxy.isSupport(args, this, GetCacheLocation.changeQuickRedirect, -4976066162081884698L)) {
      return (GetCacheLocationResponse) PatchProxy.accessDispatch(args, this, GetCacheLocation.changeQuickRedirect,
          -4976066162081884698L);
    }

    Activity activity = context.request.getActivity();

    // 没有 Activity 也按页面不可用处理
    boolean isDestroyed = true;
    if (activity != null) {
      isDestroyed = activity.isFinishing();
      // Activity.isDestroyed exists only from API 17, so older devices rely on isFinishing alone.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
        isDestroyed = isDestroyed || activity.isDestroyed();
      }
    }
    // Fails with error 58999 and still returns a response, holding a null location rather than
    // returning null.
    if (isDestroyed) {
      context.fail(
          "getLocation api call failed, activity not exist",
          MsiErrors.get(58999));
      return new GetCacheLocationResponse(null);
    }

    // A missing param or _mt falls back to an empty token.
    String sceneToken = (param != null && param._mt != null) ? param._mt.sceneToken : "";
    MtLocation location = new MtLocation(PrivacyLocator.getInstance().getCacheLocation(sceneToken));
    GetCacheLocationResponse response = new GetCacheLocationResponse(location);
    // Without a param no conversion is done and the location is returned as the locator gave it.
    if (param!=null) {
      response.convertLonLat(param.type, location);
    }

    return response;
  }
}
