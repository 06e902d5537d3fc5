/*
 * Stand-in for the storage center's serializer interface (outside code): how a stored object is
 * turned into the string kept on disk and back.
 */
package com.meituan.android.cipstorage;

public interface ac<T> {
    T deserializeFromString(String json);

    String serializeAsString(T object);
}
