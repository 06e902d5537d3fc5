/*
 * Stand-in for the URI router's completion listener (outside code): a(request) on success,
 * a(request, errorCode) on error.
 */
package com.sankuai.waimai.router.core;

import android.support.annotation.NonNull;

public interface e {
    int NOT_FOUND = 404;

    void a(@NonNull j request);

    void a(@NonNull j request, int errorCode);
}
