/*
 * Serves the pickCity call by offering it to an extension registered for HostPickCheck. A patch
 * dispatch registered for the method runs instead when present; otherwise an unhandled call is
 * answered with a not-supported error.
 */
package com.meituan.msi.api.city;

import com.meituan.android.paladin.Paladin;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.ErrorCode;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.extend.ExtendableMsiApi;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PickCityApi extends ExtendableMsiApi {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        Paladin.record(3974932464449358035L);
    }

    @MsiApiMethod(name = "pickCity", request = PickCityParam.class, response = PickCityResponse.class)
    public void pickCity(PickCityParam pickCityParam, final MsiContext context) {
        Object[] args = {pickCityParam, context};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 7610733976360197965L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 7610733976360197965L);
            return;
        }
        // When handled is true the method returns without sending anything to the context; only a
        // false value reaches the error below.
        if (invokeExtend(context, "pickCity", pickCityParam, HostPickCheck.class).handled) {
            return;
        }

        context.onError("宿主尚未支持", new ErrorCode(2, 4));
    }
}
