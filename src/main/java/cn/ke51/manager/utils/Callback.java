/*
 * A single-method listener that receives one value of type T through onValue.
 */
package cn.ke51.manager.utils;

public interface Callback<T> {
    void onValue(T value);
}
