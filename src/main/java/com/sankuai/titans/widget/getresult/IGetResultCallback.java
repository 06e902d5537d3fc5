/*
 * Callback contract with one method, which receives a result's data Intent.
 */
package com.sankuai.titans.widget.getresult;

import android.content.Intent;

/**
 * Hears the data intent of the result that GetResultFragment asked for.
 */
public interface IGetResultCallback {
    void handleResult(Intent intent);
}
