/*
 * Checks that PreloadEntitySerializer reads its JSON stored form into a PreloadEntity. The nested
 * content and query objects stay as JSON objects that can be queried by key. Serializing that
 * entity and parsing the output again must keep inherit, content, level and query intact.
 */
package com.sankuai.meituan.android.knb.preload;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PreloadEntitySerializerTest {
    @Test
    public void storedFormRoundTripsTheEntityWithItsJsonFields() throws Exception {
        PreloadEntitySerializer serializer = new PreloadEntitySerializer();
        PreloadEntity entity = serializer.deserializeFromString(
                "{\"level1\":[{\"name\":\"home\",\"inherit\":\"base\",\"content\":{\"js\":[\"a.js\"]}}],"
                        + "\"launch\":[{\"level\":1,\"name\":\"home\",\"query\":{\"from\":\"push\"}}]}");
        assertEquals("a.js", entity.level1.get(0).content.getJSONArray("js").getString(0));
        assertEquals("push", entity.launch.get(0).query.getString("from"));

        // The string written by serializeAsString is fed straight back into deserializeFromString,
        // so both directions must agree on the same JSON shape.
        PreloadEntity back = serializer.deserializeFromString(serializer.serializeAsString(entity));
        assertEquals("base", back.level1.get(0).inherit);
        assertEquals("a.js", back.level1.get(0).content.getJSONArray("js").getString(0));
        // level stays a number through the round trip, not a string.
        assertEquals(1, back.launch.get(0).level);
        assertEquals("push", back.launch.get(0).query.getString("from"));
    }
}
