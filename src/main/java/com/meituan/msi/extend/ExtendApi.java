package com.meituan.msi.extend;

/**
 * A host's extension of an API, registered in MsiRegistry under the API's name.
 */
public interface ExtendApi {
}
