/*
 * Pins a home-screen shortcut for the addPinShortcut call on the UI thread. addPinShortcut
 * validates the parameters and Android version, then loads the icon image with Picasso into a
 * target kept in pendingTargets. When the bitmap arrives, createPinShortcut asks create for a
 * PinResult, which builds the launch intent with buildIntent, checks it resolves with queryIntent
 * and fills a ShortcutInfoCompat. The shortcut is then checked for duplicates, an explanatory
 * dialog is shown unless the caller has its own, and the pin request is made, with the outcome
 * reported through the MsiContext.
 */
package com.meituan.msi.api.shortcut;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;

import com.meituan.android.paladin.Paladin;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.ErrorCode;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.MsiContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.shortcut.ShortcutInfoCompat;
import com.sankuai.common.utils.shortcut.ShortcutResult;
import com.sankuai.common.utils.shortcut.ShortcutUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class PinShortcutApi implements IMsiApi {
    public static ChangeQuickRedirect changeQuickRedirect;
    // Picasso holds its targets weakly: each icon target stays here until it loads or fails.
    private static final Set<Target> pendingTargets = Collections.synchronizedSet(new HashSet<Target>());

    static {
        Paladin.record(2237348803181018912L);
    }

    @MsiApiMethod(
            name = "addPinShortcut",
            onUiThread = true,
            request = PinShortcutParams.class
    )
    public void addPinShortcut(final PinShortcutParams params, final MsiContext context) {
        // When PatchProxy reports a replacement for this method id, the replacement runs in place
        // of the whole body and the method returns.
        Object[] args = {params, context};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, -5554865581234614274L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, -5554865581234614274L);
            return;
        }
        // Checks run in a fixed order and only the first failure is reported: null params, then
        // any empty required field, then a missing activity, then an OS older than API 26.
        if (params == null) {
            context.onError(400, "params is null", new ErrorCode(1, 1));
        } else if (TextUtils.isEmpty(params.name) || TextUtils.isEmpty(params.picUrl) || TextUtils.isEmpty(params.protocol) || TextUtils.isEmpty(params.key)) {
            context.onError(500, "name picUrl protocol key任意一个参数均不能为空", new ErrorCode(1, 2));
        } else {
            // The request's activity is the only Context used from here on; it drives the Picasso
            // load, the shortcut calls and the dialog.
            final Context activity = context.request.getActivity();
            if (activity == null) {
                context.onError(400, "context 为空，无法继续添加快捷方式", new ErrorCode(2, 1));
            } else if (Build.VERSION.SDK_INT < 26) {
                context.onError(500, "not support lower O", new ErrorCode(1, 6));
            } else {
                // Each call gets its own target, which captures params, context and activity so
                // the result can still be reported after the asynchronous load.
                Target target = new Target() {
                    @Override
                    @RequiresApi(api = 23)
                    public final void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        // Removing the target first drops its strong reference whatever
                        // createPinShortcut then does.
                        pendingTargets.remove(this);
                        PinShortcutApi.createPinShortcut(PinShortcutApi.this, bitmap, params, context, activity);
                    }

                    @Override
                    public final void onBitmapFailed(Drawable errorDrawable) {
                        pendingTargets.remove(this);
                        // A failed image load ends the request with an error and createPinShortcut
                        // is never called.
                        context.onError(500, "加载图片失败", new ErrorCode(2, 3));
                    }

                    @Override
                    public final void onPrepareLoad(Drawable placeHolderDrawable) {
                    }
                };
                // Added before into(), because a cached image can be delivered during into()
                // itself and its remove must then find the entry.
                pendingTargets.add(target);
                // The image is scaled to 120 by 120 pixels before it reaches the target.
                Picasso.with(activity).load(params.picUrl).resize(120, 120).into(target);
            }
        }
    }

    /**
     * Static helper that takes the API instance explicitly so the anonymous target can call it; it
     * turns the loaded bitmap into a pin request and reports the result to the context.
     */
    public static void createPinShortcut(PinShortcutApi self, Bitmap bitmap, PinShortcutParams params, MsiContext context, Context activity) {
        Object[] args = new Object[]{bitmap, params, context, activity};
        if (PatchProxy.isSupport(args, self, changeQuickRedirect, 3983200932253139240L)) {
            PatchProxy.accessDispatch(args, self, changeQuickRedirect, 3983200932253139240L);
            return;
        }
        PinResult pinResult = self.create(activity, params, bitmap);
        if (pinResult == null) {
            context.onError(500, "构造ShortcutInfoCompat 失败", new ErrorCode(1, 4));
        } else {
            // A PinResult without a shortcut carries the failure code and message chosen in
            // create, and these are passed through unchanged.
            if (pinResult.shortcutInfo == null) {
                context.onError(500, pinResult.message, pinResult.result);
            } else {
                try {
                    // A shortcut that ShortcutUtils reports as existing ends the request with an
                    // error before any dialog or pin request.
                    if (ShortcutUtils.isShortcutExist(activity, pinResult.shortcutInfo, 2)) {
                        context.onError(500, "快捷方式已经存在", new ErrorCode(1, 5));
                        return;
                    }
                    // Unless the caller shows its own dialog, the notice appears before the pin
                    // request, so it is shown whatever the request's outcome.
                    if (!params.useCustomDialog) {
                        self.showPinDialog(activity, params);
                    }
                    ShortcutResult result = ShortcutUtils.requestPinShortcut(activity, pinResult.shortcutInfo, 2);
                    // A null result is treated as failure, the same as an unsuccessful one.
                    if (result == null || !result.isSuccess()) {
                        context.onError(500, "add shortcut fail", new ErrorCode(2, 3));
                    } else {
                        context.onSuccess("");
                    }
                } catch (Exception e) {
                    // Any exception from the existence check, the dialog or the pin request
                    // becomes an error whose message has the exception text appended.
                    context.onError(500, "创建快捷方式异常" + e.getMessage(), new ErrorCode(2, 2));
                }
            }
        }
    }

    /**
     * Returns either a filled ShortcutInfoCompat or a PinResult with a null shortcut and a
     * specific code; the checks run icon, intent, then resolvability, so a null intent is never
     * queried.
     */
    private PinResult create(Context activity, PinShortcutParams params, Bitmap bitmap) {
        Object[] args = new Object[]{bitmap, params, activity};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 6315589227844319770L)) {
            return (PinResult) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 6315589227844319770L);
        }
        // The application's icon resource is the fallback icon and is also recorded on the info; 0
        // means the app declares no icon, which aborts.
        int smallIconId = activity.getApplicationInfo().icon;
        if (smallIconId == 0) {
            return new PinResult(null, new ErrorCode(2, 101), "get resId error");
        }
        Intent intent = buildIntent(activity, params);
        if (intent == null) {
            return new PinResult(null, new ErrorCode(2, 102), "get intent error, please check params");
        }
        // An intent that no activity can handle would give a shortcut that opens nothing, so it is
        // refused here and logged.
        if (!queryIntent(activity, intent)) {
            com.meituan.msi.log.MsiLog.log("query intent fail");
            return new PinResult(null, new ErrorCode(2, 103), "query intent fail");
        }
        // Each builder step below can be replaced by a hot patch.
        ShortcutInfoCompat.Builder builder = new ShortcutInfoCompat.Builder().setId(params.key);
        // The shortcut id is the params key. Without a replacement for this step, the shortcut is
        // marked as not long-lived.
        Object[] longLivedArgs = {(byte) 0};
        if (PatchProxy.isSupport(longLivedArgs, builder, ShortcutInfoCompat.Builder.changeQuickRedirect, -7584653679441218843L)) {
            builder = (ShortcutInfoCompat.Builder) PatchProxy.accessDispatch(longLivedArgs, builder, ShortcutInfoCompat.Builder.changeQuickRedirect, -7584653679441218843L);
        } else {
            ShortcutInfoCompat.setLongLived(builder.info, false);
        }
        // Without a replacement, the app icon resource id is recorded on the info, separately from
        // the icon set at the end.
        Object[] iconArgs = {smallIconId};
        if (PatchProxy.isSupport(iconArgs, builder, ShortcutInfoCompat.Builder.changeQuickRedirect, 907846934648499009L)) {
            builder = (ShortcutInfoCompat.Builder) PatchProxy.accessDispatch(iconArgs, builder, ShortcutInfoCompat.Builder.changeQuickRedirect, 907846934648499009L);
        } else {
            ShortcutInfoCompat.setIconResId(builder.info, smallIconId);
        }
        // The name serves as short label, long label and, below, the disabled message, so the user
        // sees the same text in each place.
        ShortcutInfoCompat.Builder labelBuilder = builder.setShortLabel(params.name).setLongLabel(params.name);
        String name = params.name;
        Object[] messageArgs = {name};
        if (PatchProxy.isSupport(messageArgs, labelBuilder, ShortcutInfoCompat.Builder.changeQuickRedirect, 6206894658865858345L)) {
            labelBuilder = (ShortcutInfoCompat.Builder) PatchProxy.accessDispatch(messageArgs, labelBuilder, ShortcutInfoCompat.Builder.changeQuickRedirect, 6206894658865858345L);
        } else {
            ShortcutInfoCompat.setDisabledMessage(labelBuilder.info, name);
        }
        // The one intent fills the intent list, the single intent and the launch intent, so each
        // of them opens the same target.
        ShortcutInfoCompat.Builder intentBuilder = labelBuilder.setIntents(new Intent[]{intent}).setIntent(intent);
        Object[] launchArgs = {intent};
        if (PatchProxy.isSupport(launchArgs, intentBuilder, ShortcutInfoCompat.Builder.changeQuickRedirect, -6571240508196890795L)) {
            intentBuilder = (ShortcutInfoCompat.Builder) PatchProxy.accessDispatch(launchArgs, intentBuilder, ShortcutInfoCompat.Builder.changeQuickRedirect, -6571240508196890795L);
        } else {
            ShortcutInfoCompat.setLaunchIntent(intentBuilder.info, intent);
        }
        // Example: the 120 by 120 bitmap from Picasso becomes the icon; only a null bitmap falls
        // back to the app icon resource.
        intentBuilder.setIcon(bitmap != null ? Icon.createWithBitmap(bitmap) : Icon.createWithResource(activity, smallIconId));
        // Success is signalled by the non-null shortcut; createPinShortcut does not read the code
        // or the empty message in that case.
        return new PinResult(intentBuilder.info, new ErrorCode(1, 1), "");
    }

    /**
     * Chooses the launch intent from two inputs: whether customSchemeActivity is set decides the
     * activity class, and action decides the intent form. Example: action scope.mscAppId with no
     * customSchemeActivity gives an explicit intent to MSCActivity in this package, with appId set
     * to the protocol string.
     */
    private Intent buildIntent(Context context, PinShortcutParams params) {
        Object[] args = new Object[]{context, params};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 7692501566416523961L)) {
            return (Intent) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 7692501566416523961L);
        } else if (!TextUtils.isEmpty(params.customSchemeActivity)) {
            if (TextUtils.equals(params.action, "scope.mmpAppId")) {
                return buildLaunchIntent(context, params.customSchemeActivity, params.protocol);
            } else if (TextUtils.equals(params.action, "scope.mscAppId")) {
                return buildLaunchIntentChained(context, params.customSchemeActivity, params.protocol);
            } else {
                String customSchemeActivity = params.customSchemeActivity;
                String protocol = params.protocol;
                Object[] schemeArgs = new Object[]{context, customSchemeActivity, protocol};
                if (PatchProxy.isSupport(schemeArgs, this, changeQuickRedirect, 6089989523371708776L)) {
                    return (Intent) PatchProxy.accessDispatch(schemeArgs, this, changeQuickRedirect, 6089989523371708776L);
                }
                // Other actions open protocol as a URI on the named activity of this package, and
                // redirectUrl repeats it as a plain string.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setComponent(new ComponentName(context.getPackageName(), customSchemeActivity));
                intent.setData(Uri.parse(protocol));
                intent.putExtra("redirectUrl", protocol);
                return intent;
            }
        } else if (TextUtils.equals(params.action, "scope.mmpAppId")) {
            // Without a custom activity, mmp app ids go to RouterCenterActivity and msc ones to
            // MSCActivity; queryIntent later confirms the class resolves in this package.
            return buildLaunchIntent(context, "com.meituan.mmp.lib.RouterCenterActivity", params.protocol);
        } else {
            if (TextUtils.equals(params.action, "scope.mscAppId")) {
                return buildLaunchIntentChained(context, "com.meituan.msc.modules.container.MSCActivity", params.protocol);
            }
            String protocol = params.protocol;
            Object[] protocolArgs = new Object[]{protocol};
            if (PatchProxy.isSupport(protocolArgs, this, changeQuickRedirect, 5906851604926579000L)) {
                return (Intent) PatchProxy.accessDispatch(protocolArgs, this, changeQuickRedirect, 5906851604926579000L);
            }
            // Any other action gives an implicit VIEW intent on the protocol URI, which any
            // matching activity may handle, inside or outside this app.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(protocol));
            intent.putExtra("redirectUrl", protocol);
            return intent;
        }
    }

    /**
     * Returns false when there is no context or package manager, so create reports the intent as
     * unresolvable instead of throwing.
     */
    private boolean queryIntent(Context activity, Intent intent) {
        Object[] args = new Object[]{activity, intent};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, -7163631531759427543L)) {
            return ((Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, -7163631531759427543L)).booleanValue();
        } else if (activity == null || activity.getPackageManager() == null) {
            return false;
        } else {
            // Only activities that accept default-category launches count.
            return activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
        }
    }

    /**
     * Shows a one-button notice saying the add was attempted and pointing to the system shortcut
     * permission if it failed; each part of the dialog is set in its own step that a patch can
     * replace.
     */
    private void showPinDialog(Context activity, PinShortcutParams params) {
        Object[] args = new Object[]{activity, params};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, -9020227671231771597L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, -9020227671231771597L);
            return;
        }
        ShortcutDialog.Builder builder = new ShortcutDialog.Builder();
        builder.context = activity;
        builder.title = "已尝试添加到桌面";
        builder.message = "若添加失败，请前往系统设置，为当前应用打开\"创建桌面快捷方式\"权限";
        builder.positiveText = "知道了";
        // The same listener is copied into both button slots below; all it does is dismiss the
        // dialog.
        builder.listener = new ShortcutDialog.OnButtonClickListener() {
            @Override
            public void onClick(ShortcutDialog shownDialog) {
                shownDialog.dismiss();
            }
        };
        final ShortcutDialog dialog;
        Object[] buildArgs = new Object[0];
        if (PatchProxy.isSupport(buildArgs, builder, ShortcutDialog.Builder.changeQuickRedirect, 8425528681421247184L)) {
            dialog = (ShortcutDialog) PatchProxy.accessDispatch(buildArgs, builder, ShortcutDialog.Builder.changeQuickRedirect, 8425528681421247184L);
        } else {
            // Without a replacement for the build step, the dialog is assembled here from the
            // builder's fields, and each empty text hides its view instead of showing it blank.
            dialog = new ShortcutDialog(builder.context, false);
            String title = builder.title;
            if (TextUtils.isEmpty(title)) {
                dialog.titleView.setVisibility(View.GONE);
            } else {
                dialog.titleView.setVisibility(View.VISIBLE);
                dialog.titleView.setText(title);
            }
            String message = builder.message;
            Object[] messageArgs = {message};
            if (PatchProxy.isSupport(messageArgs, dialog, ShortcutDialog.changeQuickRedirect, -8446681135659726326L)) {
                PatchProxy.accessDispatch(messageArgs, dialog, ShortcutDialog.changeQuickRedirect, -8446681135659726326L);
            } else if (TextUtils.isEmpty(message)) {
                dialog.messageView.setVisibility(View.GONE);
            } else {
                dialog.messageView.setVisibility(View.VISIBLE);
                dialog.messageView.setText(message);
            }
            // negativeText is not assigned in this method, so the negative button shows only if
            // the builder supplies text of its own.
            String negativeText = builder.negativeText;
            final ShortcutDialog.OnButtonClickListener negativeListener = builder.listener;
            Object[] negativeArgs = {negativeText, negativeListener};
            if (PatchProxy.isSupport(negativeArgs, dialog, ShortcutDialog.changeQuickRedirect, -1677233880509996588L)) {
                PatchProxy.accessDispatch(negativeArgs, dialog, ShortcutDialog.changeQuickRedirect, -1677233880509996588L);
            } else if (TextUtils.isEmpty(negativeText)) {
                dialog.negativeButton.setVisibility(View.GONE);
            } else {
                dialog.negativeButton.setVisibility(View.VISIBLE);
                dialog.negativeButton.setText(negativeText);
                // The handler refers to the final dialog, so the listener receives the dialog that
                // owns the button.
                dialog.negativeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (negativeListener != null) {
                            negativeListener.onClick(dialog);
                        }
                    }
                });
            }
            String positiveText = builder.positiveText;
            final ShortcutDialog.OnButtonClickListener positiveListener = builder.listener;
            Object[] positiveArgs = {positiveText, positiveListener};
            if (PatchProxy.isSupport(positiveArgs, dialog, ShortcutDialog.changeQuickRedirect, 6093669018589854027L)) {
                PatchProxy.accessDispatch(positiveArgs, dialog, ShortcutDialog.changeQuickRedirect, 6093669018589854027L);
            } else if (TextUtils.isEmpty(positiveText)) {
                dialog.positiveButton.setVisibility(View.GONE);
            } else {
                dialog.positiveButton.setVisibility(View.VISIBLE);
                dialog.positiveButton.setText(positiveText);
                dialog.positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (positiveListener != null) {
                            positiveListener.onClick(dialog);
                        }
                    }
                });
            }
            String dividerNegativeText = builder.negativeText;
            String dividerPositiveText = builder.positiveText;
            Object[] dividerArgs = {dividerNegativeText, dividerPositiveText};
            if (PatchProxy.isSupport(dividerArgs, dialog, ShortcutDialog.changeQuickRedirect, -202451883429698281L)) {
                PatchProxy.accessDispatch(dividerArgs, dialog, ShortcutDialog.changeQuickRedirect, -202451883429698281L);
            } else {
                // The divider is hidden only when neither button has text.
                dialog.buttonDivider.setVisibility(TextUtils.isEmpty(dividerNegativeText) && TextUtils.isEmpty(dividerPositiveText) ? View.GONE : View.VISIBLE);
            }
        }
        // This runs on the main thread, since the call is declared onUiThread and Picasso delivers
        // target callbacks on the main thread.
        dialog.show();
    }

    /**
     * Builds an explicit VIEW intent for a container activity in this package; appId carries the
     * protocol string, and scene is set to 1023 for every shortcut launch.
     */
    private Intent buildLaunchIntent(Context context, String className, String appId) {
        Object[] args = new Object[]{context, className, appId};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 2861417327367608482L)) {
            return (Intent) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 2861417327367608482L);
        }
        Intent intent = new Intent();
        intent.setPackage(context.getPackageName());
        intent.setAction(Intent.ACTION_VIEW);
        intent.setComponent(new ComponentName(context, className));
        intent.putExtra("appId", appId);
        intent.putExtra("scene", 1023);
        return intent;
    }

    /**
     * Produces the same intent as buildLaunchIntent in one chained expression and is the one used
     * for the msc action.
     */
    private Intent buildLaunchIntentChained(Context context, String className, String appId) {
        Object[] args = new Object[]{context, className, appId};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, -7246858296134205198L)) {
            return (Intent) PatchProxy.accessDispatch(args, this, changeQuickRedirect, -7246858296134205198L);
        }
        return new Intent().setPackage(context.getPackageName()).setAction(Intent.ACTION_VIEW).setComponent(new ComponentName(context, className)).putExtra("appId", appId).putExtra("scene", 1023);
    }

    /**
     * Carries create's outcome: a non-null shortcutInfo means success, otherwise result and
     * message describe the failure and are forwarded to the caller.
     */
    static final class PinResult {
        public static ChangeQuickRedirect changeQuickRedirect;
        public ShortcutInfoCompat shortcutInfo;
        public ErrorCode result;
        public String message;

        public PinResult(ShortcutInfoCompat shortcutInfo, ErrorCode result, String message) {
            Object[] args = {shortcutInfo, result, message};
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, -3407125331230104746L)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, -3407125331230104746L);
                return;
            }
            this.shortcutInfo = shortcutInfo;
            this.result = result;
            this.message = message;
        }
    }
}
