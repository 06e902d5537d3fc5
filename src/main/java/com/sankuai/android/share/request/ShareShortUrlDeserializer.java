/*
 * Turns a JSON envelope into a ShareShortUrlBean: deserialize hands off to parseShortUrl, which
 * copies the data string only when the code field reads as zero.
 */
package com.sankuai.android.share.request;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.meituan.android.paladin.b;

import java.lang.reflect.Type;

public class ShareShortUrlDeserializer implements JsonDeserializer<ShareShortUrlBean> {
    private static final String CODE = "code";
    private static final String DATA = "data";

    static {
        b.a("82f3992d8d832c9a1d198ec31a7f662f");
    }

    @Override
    public ShareShortUrlBean deserialize(
            JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
        return parseShortUrl(jsonElement, type, jsonDeserializationContext);
    }

    public ShareShortUrlBean parseShortUrl(
            JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
        ShareShortUrlBean shareShortUrlBean = new ShareShortUrlBean();
        // A non-object element, such as a bare string, makes Gson throw here instead of returning
        // an empty bean.
        JsonObject jsonObject = jsonElement.getAsJsonObject();
        // For {"code":0,"data":"abc"} shortUrl becomes "abc"; a missing code or data, or code 1,
        // leaves shortUrl null but still returns a bean.
        if (jsonObject.has(CODE) && jsonObject.get(CODE).getAsInt() == 0 && jsonObject.has(DATA)) {
            shareShortUrlBean.shortUrl = jsonObject.get(DATA).getAsString();
        }
        return shareShortUrlBean;
    }
}
