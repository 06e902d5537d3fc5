/*
 * Single-method supplier contract that returns a T on each call to get.
 */
package com.sankuai.titans.utils;

/**
 * Supplies an instance on demand, as WeakQuoteUtils.from asks for one.
 */
public interface IGet<T> {
    T get();
}
