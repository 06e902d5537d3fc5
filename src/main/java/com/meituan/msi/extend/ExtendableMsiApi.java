/*
 * Routes an API call to the extension registered under its name in MsiRegistry and runs it
 * synchronously or asynchronously, returning an ExtendResult to the subclass that called
 * invokeExtend. An extension that does not implement the requested interface fails the context and
 * is not run. Each method first asks PatchProxy whether a patch applies and, if so, returns the
 * dispatched value instead of running its own body.
 */
package com.meituan.msi.extend;

import android.support.annotation.NonNull;

import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.api.MsiError;
import com.meituan.msi.MsiRegistry;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.log.MsiLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

// 是所有要扩展功能的Api类的基类
public abstract class ExtendableMsiApi implements IMsiApi {
    /**
     * Shared by every instance; the PatchProxy checks below read it to decide whether to dispatch.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @NonNull
    public final <P, R> ExtendResult<R> invokeExtend(MsiContext msiContext, String apiName, P param, Class<? extends ExtendApi> extendApiInterface) {
        Object[] args = {msiContext, apiName, param, extendApiInterface};
        // Robust 热修复补丁转发
        if (PatchProxy.isSupport(args, this, ExtendableMsiApi.changeQuickRedirect, -1182200735772447208L)) {
            return (ExtendResult<R>) PatchProxy.accessDispatch(args, this, ExtendableMsiApi.changeQuickRedirect, -1182200735772447208L);
        }
        ExtendResult<R> result = null;
        // A null lookup means no extension is registered, so control falls through to the default
        // result.
        ExtendApi api = MsiRegistry.getApi(apiName);
        if (api != null) {
            // On a type mismatch the context fails with error 9986, and the result is built with
            // true like the run paths, but the request is not marked as extended.
            if (!extendApiInterface.isAssignableFrom(api.getClass())) {
                String msg = api.getClass().getSimpleName() + "不合法, 该基础桥拓展实现类必须继承" + extendApiInterface.getSimpleName();
                msiContext.fail(msg, new MsiError(2, 9986));
                MsiLog.error(msg);
                return new ExtendResult<>(true);
            }
            // AsyncExtend is tested first, so a class implementing both interfaces runs async; a
            // class implementing neither leaves result null.
            if (api instanceof AsyncExtend) {
                result = invokeAsyncExtend((AsyncExtend) api, msiContext, param);
            } else if (api instanceof SyncExtend) {
                result = invokeSyncExtend((SyncExtend) api, msiContext, param);
            }
        }

        // A null result (no extension, or neither interface) becomes a no-arg ExtendResult; only a
        // run extension marks the request, and only when a request is present.
        if (result == null) {
            result = new ExtendResult<>();
        } else if (msiContext.request != null) {
            // 拓展调用成功, 标记 msiContext
            msiContext.request.setIsExtend(true);
        }

        return result;
    }

    private <P, R> ExtendResult<R> invokeSyncExtend(SyncExtend<P, R> syncExtend, MsiContext msiContext, P param) {
        Object[] args = {syncExtend, msiContext, param};
        if (PatchProxy.isSupport(args, this, ExtendableMsiApi.changeQuickRedirect, -2436652781014865267L)) {
            return (ExtendResult<R>) PatchProxy.accessDispatch(args, this, ExtendableMsiApi.changeQuickRedirect, -2436652781014865267L);
        }
        // The sync path returns the extension's value in data.
        ExtendResult<R> result = new ExtendResult<>(true);
        result.data = syncExtend.invoke(msiContext, param);
        return result;
    }

    private <P, R> ExtendResult<R> invokeAsyncExtend(AsyncExtend<P, R> asyncExtend, MsiContext msiContext, P param) {
        Object[] args = {asyncExtend, msiContext, param};
        if (PatchProxy.isSupport(args, this, ExtendableMsiApi.changeQuickRedirect, -7526545647529642916L)) {
            return (ExtendResult<R>) PatchProxy.accessDispatch(args, this, ExtendableMsiApi.changeQuickRedirect, -7526545647529642916L);
        }
        // The async path leaves data unset because invoke's return is not captured.
        ExtendResult<R> result = new ExtendResult<>(true);
        asyncExtend.invoke(msiContext, param);
        return result;
    }
}
