/*
 * Gson-mapped banner effect config made of style groups, each with a type and an ordered list of
 * level entries. An entry carries a threshold value, unit, text template, image url, round factor,
 * duration, name and level. Code can also build instances with two factories: empty() with no
 * groups, and createDefault() with one group of six built-in levels. Both factories set
 * bannerStyles to a non-null list, so code walking their groups needs no null check.
 */
package com.yy.app.velrilor.basesdk.pk.bean;

import com.google.gson.annotations.SerializedName;
import com.yy.a.velrilor.basesdk.config.component.ConfigComponent;

import java.util.ArrayList;
import java.util.List;

public class GuildBannerEffects extends ConfigComponent {

  /**
   * Null when the JSON has no bannerStyles key; the factories below always set it.
   */
  @SerializedName("bannerStyles")
  public List<EffectGroup> bannerStyles;

  /**
   * One style group: type tells groups apart, and bannerLevels holds that group's entries in list
   * order.
   */
  public static class EffectGroup {
    @SerializedName("type")
    public int type;

    @SerializedName("bannerLevels")
    public List<EffectItem> bannerLevels;

    public EffectGroup(int type, List<EffectItem> bannerLevels) {
      this.type = type;
      this.bannerLevels = bannerLevels;
    }

    @Override
    public String toString() {
      return "BannerStyle{" +
          "type=" + type +
          ", bannerLevels='" + bannerLevels + '\'' +
          '}';
    }
  }

  /**
   * One level entry. Every amount is a long, and in the built-in entries valueText carries a %s
   * slot.
   */
  public static class EffectItem {
    @SerializedName("pkValue")
    public long pkValue;

    @SerializedName("unit")
    public long unit;

    @SerializedName("valueText")
    public String valueText;

    @SerializedName("bannerUrl")
    public String bannerUrl;

    @SerializedName("roundFactor")
    public long roundFactor;

    @SerializedName("duration")
    public long duration;

    @SerializedName("name")
    public String name;

    @SerializedName("level")
    public int level;

    public EffectItem(long pkValue, long unit, String valueText, String bannerUrl, long roundFactor, long duration, String name, int level) {
      this.pkValue = pkValue;
      this.unit = unit;
      this.valueText = valueText;
      this.bannerUrl = bannerUrl;
      this.roundFactor = roundFactor;
      this.duration = duration;
      this.name = name;
      this.level = level;
    }

    /**
     * Prints only pkValue, unit, valueText and bannerUrl; roundFactor, duration, name and level
     * are left out.
     */
    @Override
    public String toString() {
      return "BannerLevel{" +
          "pkValue=" + pkValue +
          ", unit=" + unit +
          ", valueText='" + valueText + '\'' +
          ", bannerUrl='" + bannerUrl + '\'' +
          '}';
    }
  }

  /**
   * A config with no style groups, so no guild banner level is ever found.
   */
  public static GuildBannerEffects empty() {
    GuildBannerEffects effects = new GuildBannerEffects();
    effects.bannerStyles = new ArrayList<>();
    return effects;
  }

  /**
   * Builds one group of type 2 whose six entries rise in pkValue. The first three are 400000,
   * 600000 and 800000 under one name with levels 1 to 3. The last three are 1000000, 2000000 and
   * 3000000 under a second name, with levels 1 to 3 again.
   */
  public static GuildBannerEffects createDefault() {
    GuildBannerEffects effects = new GuildBannerEffects();
    List<EffectGroup> bannerStyles = new ArrayList<>();

    // guild and channel levels share one style group
    List<EffectItem> bannerLevels = new ArrayList<>();
    // A product such as 400 * 1000 is worked out as an int and then widened to long; the largest,
    // 3000 * 1000 = 3000000, fits in an int.
    bannerLevels.add(new EffectItem(400 * 1000, 10 * 1000, "一掷千金，豪送%s万，霸气威武！", "http://cdn.example/guild_level_1.png", 100 * 1000, 10, "公会横幅", 1));
    bannerLevels.add(new EffectItem(600 * 1000, 10 * 1000, "一掷千金，豪送%s万，霸气威武！", "http://cdn.example/guild_level_2.png", 100 * 1000, 10, "公会横幅", 2));
    bannerLevels.add(new EffectItem(800 * 1000, 10 * 1000, "一掷千金，豪送%s万，霸气威武！", "http://cdn.example/guild_level_3.png", 100 * 1000, 10, "公会横幅", 3));
    bannerLevels.add(new EffectItem(1000 * 1000, 10 * 1000, "挥金如土，秒送%s万，不服来战！", "http://cdn.example/channel_level_1.png", 1000 * 1000, 10, "频道横幅", 1));
    // Duration grows from 10 to 15 to 20 across the second name's levels, while every entry before
    // this one uses 10.
    bannerLevels.add(new EffectItem(2000 * 1000, 10 * 1000, "挥金如土，狂送%s万，不服来战！", "http://cdn.example/channel_level_2.png", 1000 * 1000, 15, "频道横幅", 2));
    bannerLevels.add(new EffectItem(3000 * 1000, 10 * 1000, "挥金如土，狂送%s万，不服来战！", "http://cdn.example/channel_level_3.png", 1000 * 1000, 20, "频道横幅", 3));
    bannerStyles.add(new EffectGroup(2, bannerLevels));

    effects.bannerStyles = bannerStyles;
    return effects;
  }
}
