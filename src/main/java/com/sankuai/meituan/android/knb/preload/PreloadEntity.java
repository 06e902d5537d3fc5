/*
 * Data model for preload settings: four named lists of config items and one list of launch items,
 * filled from JSON by PreloadEntitySerializer and read by PreloadConfig.
 */
package com.sankuai.meituan.android.knb.preload;

import com.google.gson.annotations.Expose;
import com.meituan.android.paladin.b;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.List;

import org.json.JSONObject;

public class PreloadEntity {
    /**
     * Field annotation carrying a key name for each field, and runtime retention lets it be read
     * by reflection.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target({ElementType.FIELD})
    @interface Name {
        String name() default "";
    }

    static {
        b.a("cac1722ae99678bb6e44722660381e97");
    }

    @Expose
    @Name(name = "level0")
    List<PreloadConfigItem> level0;
    @Expose
    @Name(name = "level1")
    List<PreloadConfigItem> level1;
    @Expose
    @Name(name = "level2")
    List<PreloadConfigItem> level2;
    @Expose
    @Name(name = "level3")
    List<PreloadConfigItem> level3;
    @Expose
    @Name(name = "launch")
    List<PreloadLaunchItem> launch;

    /**
     * Non-static inner class, so each instance belongs to an enclosing PreloadEntity, and content
     * holds an org.json JSONObject.
     */
    class PreloadConfigItem {
        @Expose
        @Name(name = "name")
        String name;
        @Expose
        @Name(name = "inherit")
        String inherit;
        @Expose
        @Name(name = "content")
        JSONObject content;

        PreloadConfigItem() {
        }
    }

    /**
     * Its int level, name and query are passed to createPreloadItem by
     * PreloadConfig.handleLaunchItems.
     */
    class PreloadLaunchItem {
        @Expose
        @Name(name = "level")
        int level;
        @Expose
        @Name(name = "name")
        String name;
        @Expose
        @Name(name = "query")
        JSONObject query;

        PreloadLaunchItem() {
        }
    }
}
