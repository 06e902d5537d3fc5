/*
 * Checks that server reply beans from several modules parse from JSON with Gson. The short-URL
 * bean needs its own registered deserializer. The others rely on plain field-name mapping, so each
 * assertion pins a JSON key to a bean field, including nested data objects. The file ends with a
 * Parcel round trip of ShareExtraInfo.
 */
package com.sankuai.meituan.android.knb.preload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.os.Parcel;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.meituan.android.yoda.bean.Item;
import com.meituan.metrics.config.MetricXConfigBean;
import com.meituan.passport.pojo.UserDeviceLogoutMessage;
import com.sankuai.android.share.bean.ShareExtraInfo;
import com.sankuai.android.share.password.bean.IndexCarpetData;
import com.sankuai.android.share.password.bean.PasswordBean;
import com.sankuai.android.share.redirect.ShareRedirectBean;
import com.sankuai.android.share.request.ShareShortUrlBean;
import com.sankuai.android.share.request.ShareShortUrlDeserializer;
import com.sankuai.meituan.android.knb.debug.entity.OfflineDebugItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServerReplyBeansTest {
    private final Gson gson = new Gson();

    @Test
    public void shortUrlReplyGivesTheUrlOnlyForCodeZero() {
        // This Gson instance routes ShareShortUrlBean through its custom deserializer, and the
        // shared gson field does not.
        Gson shortUrlGson = new GsonBuilder()
                .registerTypeAdapter(ShareShortUrlBean.class, new ShareShortUrlDeserializer()).create();
        // shortUrl is filled only when code is 0 and a data string is present. A non-zero code, or
        // a missing data field, leaves it null.
        assertEquals("http://t.cn/x", shortUrlGson.fromJson("{\"code\":0,\"data\":\"http://t.cn/x\"}", ShareShortUrlBean.class).shortUrl);
        assertNull(shortUrlGson.fromJson("{\"code\":1,\"data\":\"http://t.cn/x\"}", ShareShortUrlBean.class).shortUrl);
        assertNull(shortUrlGson.fromJson("{\"code\":0}", ShareShortUrlBean.class).shortUrl);
    }

    @Test
    public void serverRepliesParseIntoTheirBeans() {
        // Plain Gson maps JSON keys onto bean fields of the same name, including the fields of the
        // nested data object.
        assertEquals("pw", gson.fromJson("{\"code\":0,\"data\":{\"groupPw\":\"pw\"}}", PasswordBean.class).data.groupPw);
        assertEquals("http://s", gson.fromJson("{\"code\":0,\"data\":{\"shareUrl\":\"http://s\"}}", ShareRedirectBean.class).data.shareUrl);
        IndexCarpetData carpet = gson.fromJson("{\"code\":0,\"data\":{\"type\":2,\"title\":\"t\",\"url\":\"u\"}}", IndexCarpetData.class);
        assertEquals(2, carpet.data.type);
        assertEquals("u", carpet.data.url);
        assertEquals("d1", gson.fromJson("{\"dealid\":\"d1\",\"geohash\":\"wx4\"}", Item.class).dealid);
        // The code arrives as the string "401", and userid is read into a long, so the number 7
        // becomes 7L.
        UserDeviceLogoutMessage logout = gson.fromJson("{\"code\":\"401\",\"data\":{\"message\":\"m\",\"userid\":7}}", UserDeviceLogoutMessage.class);
        assertEquals(7L, logout.data.userid);
        assertEquals("h", gson.fromJson("{\"url\":\"u\",\"packageHash\":\"h\"}", OfflineDebugItem.class).packageHash);
        PreloadEntity entity = gson.fromJson("{\"level0\":[{\"name\":\"n\",\"inherit\":\"i\"}],\"launch\":[{\"level\":1,\"name\":\"l\"}]}", PreloadEntity.class);
        assertEquals("i", entity.level0.get(0).inherit);
        assertEquals(1, entity.launch.get(0).level);
        MetricXConfigBean metrics = gson.fromJson("{\"net_detail_report\":false}", MetricXConfigBean.class);
        assertFalse(metrics.net_detail_report);
        // The JSON has no sample-rate key, so the field keeps the bean's default constant; Gson
        // leaves absent fields at their initialised values here.
        assertEquals(MetricXConfigBean.NET_SAMPLE_RATE_DEFAULT, metrics.net_detail_sample_rate);

        Parcel parcel = Parcel.obtain();
        new ShareExtraInfo("channel", "wx").writeToParcel(parcel, 0);
        // The parcel is rewound before reading so the creator starts at the first written field.
        parcel.setDataPosition(0);
        ShareExtraInfo back = ShareExtraInfo.CREATOR.createFromParcel(parcel);
        assertEquals("channel", back.key);
        assertEquals("wx", back.value);
        parcel.recycle();
    }
}
