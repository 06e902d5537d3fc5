/*
 * Serves the getCityById call by offering it to an extension registered for HostCityCheck and
 * reports a not-supported error when none handles it. The method first yields to a patch dispatch
 * registered for its id, then tries the extension, and only then fails.
 */
package com.meituan.msi.api.city;

import com.meituan.android.paladin.Paladin;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.ApiErrorCode;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.extend.ExtendableMsiApi;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class GetCityByIdApi extends ExtendableMsiApi {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        Paladin.record(-7191985989031625894L);
    }

    @MsiApiMethod(
            name = "getCityById",
            request = GetCityByIdParam.class,
            response = GetCityByIdResponse.class
    )
    public void getCityById(GetCityByIdParam param, MsiContext context) {
        Object[] args = {param, context};
        // When PatchProxy reports a replacement for this method id, the replacement runs instead
        // of the body and the method returns.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 1060954577642471564L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 1060954577642471564L);
            return;
        }
        // handled alone decides whether the method stops here; when it is true this method sends
        // nothing to the context itself.
        if (this.invokeExtend(context, "getCityById", param, HostCityCheck.class).handled) {
            return;
        }
        context.onError("宿主尚未支持", new ApiErrorCode(2, 29001));
    }
}
