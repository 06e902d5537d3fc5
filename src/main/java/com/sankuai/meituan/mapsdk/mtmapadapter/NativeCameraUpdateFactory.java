/*
 * Builds map camera updates by forwarding each call to the mtsdk CameraUpdateFactory and returning
 * its CameraUpdate unchanged. Methods that take model objects first turn them into mtsdk types,
 * through a.a or a direct LatLng construction. Each of those methods returns null for a null
 * argument instead of forwarding it. Zoom and scroll methods pass their numbers straight through
 * with no range checks. No state is kept, so calls can come in any order.
 */
package com.sankuai.meituan.mapsdk.mtmapadapter;

import android.graphics.Point;
import android.support.annotation.NonNull;

import com.meituan.mtmap.mtsdk.api.model.CameraUpdate;
import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.LatLngBounds;

class NativeCameraUpdateFactory {
    static {
        com.meituan.android.paladin.b.a("31d833c004035c7354572b58b18a4a92");
    }

    /**
     * Returns true when the varargs array itself is null or any element is null. An empty array
     * returns false, so a call with no arguments passes the check.
     */
    private static boolean nullCheck(Object... objects) {
        if (objects == null) {
            return true;
        }
        for (int i = 0; i < objects.length; i++) {
            if (objects[i] == null) {
                return true;
            }
        }
        return false;
    }


    /**
     * 返回向当前地图中心点所在瓦片的上一级瓦片移动的移动更新
     *
     * @return
     */
    public static CameraUpdate zoomIn() {
        return com.meituan.mtmap.mtsdk.api.model.CameraUpdateFactory.zoomIn();
    }

    /**
     * 返回向当前地图中心点所在瓦片的下一级瓦片移动的移动更新
     *
     * @return
     */
    public static CameraUpdate zoomOut() {
        return com.meituan.mtmap.mtsdk.api.model.CameraUpdateFactory.zoomOut();
    }

    /**
     * 返回按照屏幕的像素坐标进行移动的移动更新
     *
     * @param xPixel 在屏幕X方向上的像素坐标值的移动量
     * @param yPixel 在屏幕Y方向上的像素坐标值的移动量
     * @return
     */
    public static CameraUpdate scrollBy(float xPixel, float yPixel) {
        return com.meituan.mtmap.mtsdk.api.model.CameraUpdateFactory.scrollBy(xPixel, yPixel);
    }

    /**
     * 与scrollBy相同，按照屏幕的像素坐标进行移动
     *
     * @param xPixel
     * @param yPixel
     * @return
     */
    public static CameraUpdate scrollBy2(float xPixel, float yPixel) {
        return com.meituan.mtmap.mtsdk.api.model.CameraUpdateFactory.scrollBy(xPixel, yPixel);
    }

    /**
     * 返回设置缩放级别的移动更新
     *
     * @param zoomLevel 目标缩放级别
     * @return
     */
    public static CameraUpdate zoomTo(float zoomLevel) {
        return com.meituan.mtmap.mtsdk.api.model.CameraUpdateFactory.zoomTo(zoomLevel);
    }

    /**
     * 返回按照指定放大缩小倍率的移动更新
     *
     * @param amount 缩放级别相对改变量，该值为正则为放大，反之为缩小
     * @return
     */
    public static CameraUpdate zoomBy(float amount) {
        return com.meituan.mtmap.mtsdk.api.model.CameraUpdateFactory.zoomBy(amount);
    }

    /**
     * 返回按照指定放大缩小倍率，以某个指定点为缩放中心的移动更新
     *
     * @param amount     缩放级别相对改变量，该值为正则为放大，反之为缩小
     * @param targetPint 地图缩放中心点
     * @return
     */
    public static CameraUpdate zoomBy(float amount, @NonNull Point targetPint) {
        return com.meituan.mtmap.mtsdk.api.model.CameraUpdateFactory.zoomBy(amount, targetPint);
    }

    /**
     * 返回以CameraPosition内容为新的中心点参数的移动更新
     *
     * @param cameraPosition 目标的地图状态
     * @return
     */
    public static CameraUpdate newCameraPosition(@NonNull CameraPosition cameraPosition) {
        // Besides a null position, a position whose target is null also gives null, so a.a is only
        // reached with a target set.
        if (cameraPosition == null || cameraPosition.target == null) {
            return null;
        }
        return com.meituan.mtmap.mtsdk.api.model.CameraUpdateFactory.newCameraPosition(a.a(cameraPosition));
    }

    /**
     * 返回以指定经纬度为地图中心点的移动更新
     *
     * @param latlng 目标经纬度
     * @return
     */
    public static CameraUpdate newLatLng(@NonNull LatLng latlng) {
        // A null latlng gives null rather than a CameraUpdate, so callers must check the result
        // before applying it.
        if (nullCheck(latlng)) return null;
        return com.meituan.mtmap.mtsdk.api.model.CameraUpdateFactory.newLatLng(a.a(latlng));
    }

    /**
     * 地图新的中心点参数，和Zoom缩放等级
     *
     * @param latlng 地图新的中心点位置
     * @param zoom   地图新的缩放级别
     * @return 设置地图中心点及缩放级别，其余参数如地图仰角等使用默认值
     */
    public static CameraUpdate newLatLngZoom(@NonNull LatLng latlng, float zoom) {
        if (nullCheck(latlng)) return null;
        // The mtsdk LatLng is built here from latitude and longitude, not through a.a. Other
        // fields stay at the SDK defaults, as the return note says.
        return com.meituan.mtmap.mtsdk.api.model.CameraUpdateFactory.newLatLngZoom(new com.meituan.mtmap.mtsdk.api.model.LatLng(latlng.latitude, latlng.longitude), zoom);
    }

    /**
     * @param latLngBounds 根据指定的经纬度矩形生成一个新的地图状态，使该矩形区域适合于地图展示的矩形区域
     * @param padding      适合区域到地图边区域的间距，矩形四周均使用该值，以像素为单位
     * @return 设置地图中心点及缩放级别，其余参数如地图仰角等使用默认值
     */
    public static CameraUpdate newLatLngBounds(
            @NonNull LatLngBounds latLngBounds,
            int padding) {
        if (nullCheck(latLngBounds)) return null;
        // The single padding value is repeated for left, top, right and bottom. For example,
        // padding 16 gives 16, 16, 16, 16.
        return com.meituan.mtmap.mtsdk.api.model.CameraUpdateFactory.newLatLngBoundsRect(
                a.a(latLngBounds),
                padding, padding, padding, padding);
    }

    /**
     * @param latLngBounds 根据指定的经纬度矩形生成一个新的地图状态，使该矩形区域适合于地图展示的矩形区域
     * @param paddingLeft  适合区域到地图左边的距离，单位是像素
     * @param paddingTop   适合区域到地图顶部的距离，单位是像素
     * @param padding      适合区域到地图右边和底部边区域的间距，矩形四周均使用该值，以像素为单位，如果设置了上下左右间距，该值无效
     * @return 根据指定的四边距离生成一个新的地图状态，使指定区域相对于四边的距离合适于地图展示区域
     */
    public static CameraUpdate newLatLngBounds(@NonNull LatLngBounds latLngBounds, int paddingLeft, int paddingTop, int padding) {
        if (nullCheck(latLngBounds)) return null;
        // Left and top come from their own arguments, and padding fills both right and bottom. For
        // example, (bounds, 10, 20, 30) gives left 10, top 20, right 30, bottom 30.
        return com.meituan.mtmap.mtsdk.api.model.CameraUpdateFactory.newLatLngBoundsRect(
                a.a(latLngBounds), paddingLeft, paddingTop, padding, padding);
    }

    /**
     * @param latLngBounds  根据指定的经纬度矩形生成一个新的地图状态，使该矩形区域适合于地图展示的矩形区域
     * @param paddingLeft   适合区域到地图左边的距离，单位是像素
     * @param paddingTop    适合区域到地图顶部的距离，单位是像素
     * @param paddingRight  适合区域到地图右边的距离，单位是像素
     * @param paddingBottom 适合区域到地图底部的距离，单位是像素
     * @return 根据指定的四边距离生成一个新的地图状态，使指定区域相对于四边的距离合适于地图展示区域
     */
    public static CameraUpdate newLatLngBoundsRect(@NonNull LatLngBounds latLngBounds, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        if (nullCheck(latLngBounds)) return null;
        // Forwards all four edges in left, top, right, bottom order, which is the order the two
        // overloads above also use.
        return com.meituan.mtmap.mtsdk.api.model.CameraUpdateFactory.newLatLngBoundsRect(a.a(latLngBounds), paddingLeft, paddingTop, paddingRight, paddingBottom);
    }
}
