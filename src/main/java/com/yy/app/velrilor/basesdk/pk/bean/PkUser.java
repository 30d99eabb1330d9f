/*
 * Describes one user in a PK round along with the noble data derived for that user. PkUserBuilder
 * fills the plain fields, then build calls parseNobleJson. That method reads the avatarUrl string
 * as JSON and sets the noble id, level, grade, score and title. applyLevelPerks maps the level
 * value to a bonus, a rate and two badge URLs. titleForLevel and challengeTitleForLevel map level
 * values 100 to 107 to title strings and return "" for anything else.
 */
package com.yy.app.velrilor.basesdk.pk.bean;

import java.util.ArrayList;
import java.util.List;

import com.yy.core.velrilor.frameworks.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class PkUser {

  public long pkId;
  public long userId;
  public String nickname;
  /**
   * Both lists start empty but build replaces them with the builder's lists, which a caller may
   * have set to null.
   */
  public List<UserPrivilege> privileges = new ArrayList<>();
  public long roundId;
  public String avatarUrl;
  public List<UserPrivilege> extraPrivileges = new ArrayList<>();

  //宝座ID
  public long nobleId;

  //核心属性
  public NobleLevel nobleLevel = NobleLevel.NONE;

  public String nobleTitle = "";
  public long nobleGrade;
  public long nobleScore;
  //不同宝座对应不同奖励
  public long nobleBonus;
  public float nobleRate = 0.0f;

  /**
   * Both stay "" unless applyLevelPerks matches a level value from 100 to 107.
   */
  private String appBadgeUrl = "";
  private String badgeUrl = "";

  /**
   * A null avatarUrl returns at once and leaves every noble field at its default: NONE level,
   * empty title, zero numbers. This method also runs inside build, so calling it again reparses
   * and overwrites the same fields.
   */
  public void parseNobleJson(){
    if (avatarUrl == null) {
      return;
    }

    try {
      // Only this constructor can throw here. Text that is not a JSON object is logged, and no
      // noble field changes.
      JSONObject jsonObject = new JSONObject(avatarUrl);
      // optLong yields 0 for a missing or non-numeric key, so absent vip_noble_* keys become 0.
      nobleId = jsonObject.optLong("vip_noble_id");
      nobleLevel = NobleLevel.valueOf(nobleId);
      nobleGrade = jsonObject.optLong("vip_noble_level");
      nobleScore = jsonObject.optLong("vip_noble_score");

      //核心属性
      applyLevelPerks(nobleLevel);

      // The title comes from the level's value, not from the raw nobleId.
      nobleTitle = titleForLevel(nobleLevel.getValue());
    }catch (JSONException exception){
      Logger.error(this, exception);
    }
  }

  /**
   * Sets the bonus and rate from the level value; 105, for example, gives nobleBonus 12 and
   * nobleRate 0.9f. Values 106 and 107 share bonus 16 and rate 1.0f. Each matched case also sets
   * its own pair of badge URLs.
   */
  private void applyLevelPerks(NobleLevel level) {
    int value = level.getValue();
    if (value != 0) {
      switch (value) {
        case 100: // 骑士
          nobleBonus = 1;
          nobleRate = 0.1f;
          badgeUrl = "http://images.example/PK_guizu_100.png";
          appBadgeUrl = "http://images.example/PK_guizu_100_app.png";
          break;

        case 101: // 男爵
          nobleBonus = 2;
          nobleRate = 0.4f;
          badgeUrl = "http://images.example/PK_guizu_101.png";
          appBadgeUrl = "http://images.example/PK_guizu_101_app.png";
          break;

        case 102: // 子爵
          nobleBonus = 4;
          nobleRate = 0.6f;
          badgeUrl = "http://images.example/PK_guizu_102.png";
          appBadgeUrl = "http://images.example/PK_guizu_102_app.png";
          break;

        case 103: // 伯爵
          nobleBonus = 6;
          nobleRate = 0.7f;
          badgeUrl = "http://images.example/PK_guizu_103.png";
          appBadgeUrl = "http://images.example/PK_guizu_103_app.png";
          break;

        case 104: // 侯爵
          nobleBonus = 8;
          nobleRate = 0.8f;
          badgeUrl = "http://images.example/PK_guizu_104.png";
          appBadgeUrl = "http://images.example/PK_guizu_104_app.png";
          break;

        case 105: // 公爵
          nobleBonus = 12;
          nobleRate = 0.9f;
          badgeUrl = "http://images.example/PK_guizu_105.png";
          appBadgeUrl = "http://images.example/PK_guizu_105_app.png";
          break;

        case 106: // 国王
          nobleBonus = 16;
          nobleRate = 1.0f;
          badgeUrl = "http://images.example/PK_guizu_106.png";
          appBadgeUrl = "http://images.example/PK_guizu_106_app.png";
          break;

        case 107: // 天君
          nobleBonus = 16;
          nobleRate = 1.0f;
          badgeUrl = "http://images.example/PK_guizu_107.png";
          appBadgeUrl = "http://images.example/PK_guizu_107_app.png";
          break;

        // A nonzero value outside 100 to 107 leaves the bonus, rate and both badge URLs as they
        // were.
        default:
          break;
      }
    } else { // 白丁
      // Value 0 resets only the bonus and rate; both badge URLs keep their previous values.
      nobleBonus = 0;
      nobleRate = 0;
    }
  }


  public String getBadgeUrl() {
    return badgeUrl;
  }

  public String getNobleTitle() {
    return nobleTitle;
  }


  public long getNobleBonus() {
    return nobleBonus;
  }

  /**
   * Unmatched ids, 0 included, return the empty string.
   */
  public static String titleForLevel(int id) {
    String title = "";
    switch (id) {
      case 100:
        title = "骑士";
        break;
      case 101:
        title = "男爵";
        break;
      case 102:
        title = "子爵";
        break;
      case 103:
        title = "伯爵";
        break;
      case 104:
        title = "侯爵";
        break;
      case 105:
        title = "公爵";
        break;
      case 106:
        title = "国王";
        break;
      case 107:
        title = "天君";
        break;
    }
    return title;
  }

  /**
   * Follows the same 100 to 107 mapping as titleForLevel, with a prefix on each title; other ids
   * give "".
   */
  public static String challengeTitleForLevel(int id) {
    String title = "";
    switch (id) {
      case 100:
        title = "约战骑士";
        break;
      case 101:
        title = "约战男爵";
        break;
      case 102:
        title = "约战子爵";
        break;
      case 103:
        title = "约战伯爵";
        break;
      case 104:
        title = "约战侯爵";
        break;
      case 105:
        title = "约战公爵";
        break;
      case 106:
        title = "约战国王";
        break;
      case 107:
        title = "约战天君";
        break;
    }
    return title;
  }

  /**
   * Both lists start as new empty lists, so a builder with no list setters called still passes
   * non-null lists to the PkUser.
   */
  public static final class PkUserBuilder {

    public long pkId;
    public long userId;
    public String nickname;
    public List<UserPrivilege> privileges;
    public long roundId;
    public String avatarUrl;
    public List<UserPrivilege> extraPrivileges;

    private PkUserBuilder() {
      this.extraPrivileges = new ArrayList<>();
      privileges = new ArrayList<>();
    }

    public static PkUserBuilder create() {
      return new PkUserBuilder();
    }

    public PkUserBuilder setUserId(long userId) {
      this.userId = userId;
      return this;
    }

    public PkUserBuilder setPkId(long pkId) {
      this.pkId = pkId;
      return this;
    }

    public PkUserBuilder setNickname(String nickname) {
      this.nickname = nickname;
      return this;
    }

    public PkUserBuilder setPrivileges(List<UserPrivilege> privileges) {
      this.privileges = privileges;
      return this;
    }

    public PkUserBuilder setRoundId(long roundId) {
      this.roundId = roundId;
      return this;
    }

    public PkUserBuilder setAvatarUrl(String avatarUrl) {
      this.avatarUrl = avatarUrl;
      return this;
    }

    public PkUserBuilder setExtraPrivileges(List<UserPrivilege> extraPrivileges) {
      this.extraPrivileges = extraPrivileges;
      return this;
    }

    public PkUser build() {
      PkUser pkUser = new PkUser();
      pkUser.pkId = pkId;
      pkUser.userId = userId;
      pkUser.avatarUrl = avatarUrl;
      pkUser.roundId = roundId;
      pkUser.extraPrivileges = extraPrivileges;
      pkUser.nickname = nickname;
      pkUser.privileges = privileges;
      // This must run after avatarUrl is assigned, because parseNobleJson reads that field.
      pkUser.parseNobleJson();
      return pkUser;
      }
    }

}
