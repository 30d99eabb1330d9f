/*
 * Declares the typed messages of an instant-messaging protocol and the two entry points that turn
 * raw bytes into them. doDataParser passes a byte array to ImProtoNative.nativeParse and gets back
 * an IProto, while doTransmitDataParser passes it to ImProtoNative.nativeTransmitParse and gets
 * back an ImForumBaseAck. Each message class reports its kind through getUri, returning a constant
 * from the Type enum nested in YYImProto or in ImForumBaseAck, so a caller can branch on that
 * constant before casting. Nested enums turn integer codes into constants with valueOf(int),
 * returning null for codes they do not list, and every public boxed field stays null unless
 * something assigns it.
 */
package com.duowan.mobile.parser;

import com.duowan.mobile.protocol.IProto;

import java.util.List;

public class ImProtoParser extends BaseNativeParser {
  /**
   * Acks that have no nested Result of their own, such as ImRemoveBuddyAck and
   * ImUpdateMyLocationAck, resolve the name Result to this enum.
   */
  public static enum Result {
    SUCCESS,
    UNKNOWN_ERROR,
    INVALID_REQ,
    SERVER_FAILURE;

    /**
     * Overloads the implicit valueOf(String); the code equals the declaration position, so
     * valueOf(3) gives SERVER_FAILURE and valueOf(4) falls to default and returns null.
     */
    public static Result valueOf(int result) {
      Result res = null;
      switch (result) {
      case 0:
        res = SUCCESS;
        break;
      case 1:
        res = UNKNOWN_ERROR;
        break;
      case 2:
        res = INVALID_REQ;
        break;
      case 3:
        res = SERVER_FAILURE;
        break;
      default:
        break;
      }
      return res;
    }
  }

  /**
   * Codes are stored explicitly rather than taken from declaration order, which is why DEFAULT can
   * carry -1 while LBS and LOL carry 0 and 1.
   */
  public static enum ImTempMsgType {
    DEFAULT(-1),
    LBS(0),
    LOL(1);
    private int value;
    private ImTempMsgType(int value) {
      this.value = value;
    }
    public final int value() {
      return value;
    }
    /**
     * Scans values() linearly and returns the first constant whose stored code matches;
     * valueOf(-1) gives DEFAULT, and valueOf(2) matches nothing and returns null.
     */
    public static ImTempMsgType valueOf(int value){
      for (ImTempMsgType v:ImTempMsgType.values()) {
        if (v.value()==value){
          return v;
        }
      }
      return null;
    }

  }

  /**
   * uid_list is a raw List, so its elements come out as Object and have to be cast by whoever
   * reads them.
   */
  public static class ImGroupInfo {
    public Integer fid;
    public String remark;
    public List uid_list;
  }

  /**
   * Its result field refers to the nested Result below, not the outer ImProtoParser.Result,
   * because the nested name shadows the outer one inside this class.
   */
  public static class ImSetGenericStoreAck extends YYImProto {
    public Result result;
    public Integer appid;

    /**
     * Type here resolves to the inherited YYImProto.Type, as it does in every subclass of
     * YYImProto in this file.
     */
    public Object getUri() {
      return Type.IM_SET_GENERIC_STORE_ACK;
    }

    /**
     * Unlike the outer Result, code 1 maps to FAIL, and each constant keeps its code so value()
     * can report it.
     */
    public static enum Result {
      SUCCESS(0),
      FAIL(1),
      INVALID_REQ(2);
      private int value;
      private Result(int value) {
        this.value = value;
      }
      public final int value() {
        return value;
      }
      /**
       * Codes other than 0, 1 and 2 match no case and leave ret null.
       */
      public static Result valueOf(int value) {
        Result ret = null;
        switch (value) {
          case 0: {
            ret = SUCCESS;
            break;
          }
          case 1: {
            ret = FAIL;
            break;
          }
          case 2: {
            ret = INVALID_REQ;
            break;
          }
        }
        return ret;
      }
    }

  }

  /**
   * msg_list is a raw List like the other message lists here, so its element type is not checked
   * at compile time.
   */
  public static class ImMsgSavedOnServer extends YYImProto {
    public List msg_list;

    public Object getUri() {
      return Type.IM_MSG_SAVED_ON_SERVER;
    }
  }

  public static class ImAddBuddyResponseReq extends YYImProto {
    public String   invite_code;
    public String   nick;
    public String   phone_number;
    public String   verify;
    public Integer  requester_uid;

    public Object getUri() {
      return Type.IM_ADD_BUDDY_RESPONSE_REQ;
    }
  }

  public static class ImBuddyList extends YYImProto {
    public List group_list;
    public List uid_list;
    public List black_list;

    public Object getUri() {
      return Type.IM_BUDDY_LIST;
    }
  }

  /**
   * type, message and id are boxed, so each reads as null when it has not been filled in.
   */
  public static class SystemMessageInfo2Notify extends YYImProto {
    public Integer type;
    public String  message;
    public Integer id;

    /**
     * Declares the narrower return type YYImProto.Type, while the sibling classes declare Object;
     * both return a constant of the same enum.
     */
    @Override
    public YYImProto.Type getUri() {
      return Type.SYSTEM_MESSAGE_INFO2_NOTIFY;
    }
  }

  public static class SystemMessageInfo extends YYImProto {
    public Integer msg_type;
    public Integer msg_class;
    public String  message;
    public Integer id;
    public Integer wait_time;
    public Integer appid;
    public Object getUri() {
      return Type.SYSTEM_MESSAGE_INFO;
    }
  }

  /**
   * The bare Result here is the outer ImProtoParser.Result, since this class declares no Result of
   * its own.
   */
  public static class ImUpdateMyBuddyVerifyAck extends YYImProto {
    public Result result;
    public Object getUri() {
      return Type.IM_UPDATE_MY_BUDDY_VERIFY_ACK;
    }
  }

  /**
   * response is decoded through the nested Response enum, and invited_uid and response_msg travel
   * with it.
   */
  public static class ImAddBuddyAck extends YYImProto {
    public Integer invited_uid;
    public String response_msg;
    public Response response;

    public Object getUri() {
      return Type.IM_ADD_BUDDY_ACK;
    }

    /**
     * Declares no code field, so the wire code is one more than the constant's declaration
     * position.
     */
    public static enum Response {
      ACCEPTED,
      REJECTED,
      CANCELLED,
      EXP_ERROR,
      ANSWER_ERROR,
      ANSWER_RIGHT_WAIT_CHECK;

      /**
       * The codes start at 1: valueOf(1) gives ACCEPTED and valueOf(6) gives
       * ANSWER_RIGHT_WAIT_CHECK, while 0 or 7 match no case and return null.
       */
      public static Response valueOf(int response) {
        Response res = null;
        switch (response) {
          case 1: {
            res = ACCEPTED;
            break;
          }
          case 2: {
            res = REJECTED;
            break;
          }
          case 3: {
            res = CANCELLED;
            break;
          }
          case 4: {
            res = EXP_ERROR;
            break;
          }
          case 5: {
            res = ANSWER_ERROR;
            break;
          }
          case 6: {
            res = ANSWER_RIGHT_WAIT_CHECK;
            break;
          }
        }
        return res;
      }
    }
  }

  /**
   * Pairs the outer Result with a MyBuddyVerify, which carries the answer field that BuddyVerify
   * lacks.
   */
  public static class ImMyBuddyVerifyAck extends YYImProto {
    public Result result;
    public MyBuddyVerify verify;

    public Object getUri() {
      return Type.IM_MY_BUDDY_VERIFY_ACK;
    }
  }

  public static class ImMoveToBlackAck extends YYImProto {
    public Integer uid;
    public Result result;

    public Object getUri() {
      return Type.IM_MOVE_TO_BLACK_ACK;
    }
  }

  /**
   * buddy_info is typed with UserProtoParser.ImUserInfo, so this message depends on that parser's
   * classes.
   */
  public static class ImBuddyAdded extends YYImProto {
    public UserProtoParser.ImUserInfo buddy_info;

    public Object getUri() {
      return Type.IM_BUDDY_ADDED;
    }
  }

  public static class ImMsgSendAck extends YYImProto {
    public List msg_list;
    public Boolean retry_too_many_times;

    public Object getUri() {
      return Type.IM_MSG_SEND_ACK;
    }
  }

  /**
   * Not a protocol message: it has no getUri and serves only as the verify payload of
   * ImMyBuddyVerifyAck.
   */
  public static class MyBuddyVerify {
    public BuddyVerifyType verify_type;
    public String question;
    public String answer;
    public Integer min_exp;
    public Boolean check_when_right;
  }

  public static class ImMsgReceivedReq extends YYImProto {
    public List msg_list;

    public Object getUri() {
      return Type.IM_MSG_RECEIVED_REQ;
    }
  }

  public static class ImUpdateContactPhoneAck extends YYImProto {
    public Result result;
    public Integer request_id;

    public Object getUri() {
      return Type.IM_UPDATE_CONTACT_PHONE_ACK;
    }
  }

  /**
   * The codes start at 1, so zero does not map to any constant.
   */
  public static enum ImMsgType {
    IM(1),
    XMAN(2);
    private int value;
    private ImMsgType(int value) {
      this.value = value;
    }
    public final int value() {
      return value;
    }

    /**
     * valueOf(1) gives IM and valueOf(2) gives XMAN; any other value leaves type null.
     */
    public static ImMsgType valueOf(int value) {
      ImMsgType type = null;
      switch (value) {
        case 1: {
          type = IM;
          break;
        }
        case 2: {
          type = XMAN;
          break;
        }
      }
      return type;
    }
  }

  public static class ImMsgPeerRead extends YYImProto {
    public List msg_list;

    public Object getUri() {
      return Type.IM_MSG_PEER_READ;
    }
  }

  public static class ImUpdateMyLocationAck extends YYImProto {
    public Result result;

    public Object getUri() {
      return Type.IM_UPDATE_MY_LOCATION_ACK;
    }
  }

  /**
   * A plain payload with no getUri; id ties the message to a peer through ImMsgIdentifier.
   */
  public static class ImMsg {
    public ImMsgIdentifier id;
    public String uuid;
    public String msg_text;
    public Integer send_time;
  }

  /**
   * Uses the nested eight-value Result below, which extends the outer four codes with codes 4 to
   * 7.
   */
  public static class ImBuddyVerifyAck extends YYImProto {
    public Integer uid; // The message is related to this buddy.
    public Result result;
    public BuddyVerify verify;

    public Object getUri() {
      return Type.IM_BUDDY_VERIFY_ACK;
    }

    /**
     * Codes 0 to 3 match the outer Result by name and position, and codes 4 to 7 add the blacklist
     * and friend-limit cases.
     */
    public static enum Result {
      SUCCESS,
      UNKNOWN_ERROR,
      INVALID_REQ,
      SERVER_FAILURE,
      IN_BLACK_LIST,
      TRY_TOO_MUCH_TODAY,
      TOO_MANY_FRIEND_FOR_ME,
      TOO_MANY_FRIEND_FOR_BUDDY;

      /**
       * valueOf(5) gives TRY_TOO_MUCH_TODAY; there is no default branch, so 8 or a negative code
       * leaves res null.
       */
      public static Result valueOf(int result) {
        Result res = null;
        switch (result) {
        case 0:
          res = SUCCESS;
          break;
        case 1:
          res = UNKNOWN_ERROR;
          break;
        case 2:
          res = INVALID_REQ;
          break;
        case 3:
          res = SERVER_FAILURE;
          break;
        case 4:
          res = IN_BLACK_LIST;
          break;
        case 5:
          res = TRY_TOO_MUCH_TODAY;
          break;
        case 6:
          res = TOO_MANY_FRIEND_FOR_ME;
          break;
        case 7:
          res = TOO_MANY_FRIEND_FOR_BUDDY;
          break;
        }
        return res;
      }
    }
  }

  public static class ImRemoveBuddyAck extends YYImProto {
    public Integer uid;
    public Result result;

    public Object getUri() {
      return Type.IM_REMOVE_BUDDY_ACK;
    }
  }

  public static class ImOfflineMsgReq extends YYImProto {
    public Integer request_id;
    public List msg_list;

    public Object getUri() {
      return Type.IM_OFFLINE_MSG_REQ;
    }
  }

  /**
   * Holds peer_id, msg_id and flag; it is used by ImMsg and by ImTempMsgSendAck.
   */
  public static class ImMsgIdentifier {
    public Integer peer_id;
    public Integer msg_id;
    public Integer flag;
  }

  /**
   * Shared by BuddyVerify and MyBuddyVerify, and its codes follow declaration order from 0.
   */
  public static enum BuddyVerifyType {
      CHECK_NOTHING,
      CHECK_BY_BUDDY,
      REJECT_ALL,
      CHECK_EXP,
      CHECK_QUESTION;

      /**
       * valueOf(4) gives CHECK_QUESTION; values outside 0 to 4 return null.
       */
      public static BuddyVerifyType valueOf(int verifyType) {
        BuddyVerifyType type = null;
        switch (verifyType) {
          case 0: {
            type = CHECK_NOTHING;
            break;
          }
          case 1: {
            type = CHECK_BY_BUDDY;
            break;
          }
          case 2: {
            type = REJECT_ALL;
            break;
          }
          case 3: {
            type = CHECK_EXP;
            break;
          }
          case 4: {
            type = CHECK_QUESTION;
            break;
          }
        }
        return type;
      }
  }

  public static class ImTempMsgSendAck extends YYImProto {
    public ImMsgIdentifier msg;

    public Object getUri() {
      return Type.IM_TEMP_MSG_SEND_ACK;
    }
  }

  /**
   * Uses the same BuddyVerifyType as MyBuddyVerify but adds can_add_by_exp and has no answer
   * field.
   */
  public static class BuddyVerify {
    public BuddyVerifyType verify_type;
    public String question;
    public Integer min_exp;
    public Boolean can_add_by_exp;
  }

  /**
   * msg_type is decoded with ImTempMsgType, whose DEFAULT constant is -1, and sender_list sits
   * beside msg_list as a second raw List.
   */
  public static class ImTempMsgReceivedReq extends YYImProto {
    public List msg_list;
    public ImTempMsgType msg_type;
    public List sender_list;

    public Object getUri() {
      return Type.IM_TEMP_MSG_RECEIVED_REQ;
    }
  }

  public static class ImRemoveFromBlackAck extends YYImProto {
    public Integer uid;
    public Result result;

    public Object getUri() {
      return Type.IM_REMOVE_FROM_BLACK_ACK;
    }
  }

  /**
   * data is a raw byte array, and uid and appid identify which stored entry it belongs to.
   */
  public static class ImGenericStoreUpdate extends YYImProto {
    public Integer uid;
    public Integer appid;
    public byte[] data;

    public Object getUri() {
      return Type.IM_GENERIC_STORE_UPDATE;
    }
  }

  /**
   * The seq field is declared here but not in ImSetGenericStoreAck, and the per-user results
   * arrive in uid_data.
   */
  public static class ImGetGenericStoreAck extends YYImProto {
    public Integer seq;
    public Result result;
    public Integer appid;
    public List uid_data;

    /**
     * One entry of uid_data, pairing a uid with its stored bytes.
     */
    public static class UidData {
      public Integer uid;
      public byte[]  data;
    }

    public Object getUri() {
      return Type.IM_GET_GENERIC_STORE_ACK;
    }

    public static enum Result {
      SUCCESS(0),
      FAIL(1),
      INVALID_REQ(2);
      private int value;
      private Result(int value) {
        this.value = value;
      }
      public final int value() {
        return value;
      }
      public static Result valueOf(int value) {
        Result ret = null;
        switch (value) {
          case 0: {
            ret = SUCCESS;
            break;
          }
          case 1: {
            ret = FAIL;
            break;
          }
          case 2: {
            ret = INVALID_REQ;
            break;
          }
        }
        return ret;
      }
    }

  }

  public static class ImMsgReachedServer extends YYImProto {
    public List msg_list;

    public Object getUri() {
      return Type.IM_MSG_REACHED_SERVER;
    }
  }

  public static class ImForumAddRequestNotify extends YYImProto {
    public Integer requestor_uid;
    public Integer forum_id;
    public Boolean reject;

    public Object getUri() {
      return Type.IM_FORUM_ADD_REQUEST_NOTIFY;
    }
  }

  /**
   * result holds a ban action rather than a success code: 0 decodes to ADD_BANNED_LIST and 1 to
   * REMOVE_BANNED_LIST.
   */
  public static class ImForumBannedNotify extends YYImProto {
    public Integer forum_id;
    public Integer requester_uid;
    public Result result;

    public static enum Result {
      ADD_BANNED_LIST,
      REMOVE_BANNED_LIST;

      /**
       * Any code other than 0 or 1 reaches default and returns null.
       */
      public static Result valueOf(int result) {
        Result res = null;
        switch (result) {
          case 0:
            res = ADD_BANNED_LIST;
            break;
          case 1:
            res = REMOVE_BANNED_LIST;
            break;
          default:
            break;
        }
        return res;
      }
    }

    public Object getUri() {
      return Type.IM_FORUM_BANNED_NOTIFY;
    }
  }

  /**
   * forum_list and display_list are separate raw Lists, so the two are not linked by type.
   */
  public static class GetForumDisplayModeAck extends YYImProto {
    public List forum_list;
    public List display_list;
    public Result result;

    public static enum Result {
      SUCCESS,
      INVALID_REQ,
      SERVER_ERROR;

      public static Result valueOf(int result) {
        Result res = null;
        switch (result) {
          case 0:
            res = SUCCESS;
            break;
          case 1:
            res = INVALID_REQ;
            break;
          case 2:
            res = SERVER_ERROR;
            break;
          default:
            break;
        }
        return res;
      }
    }

    public Object getUri() {
      return Type.GET_FORUM_DISPLAY_MODE_ACK;
    }
  }

  /**
   * Keeps explicit codes so that value() can give back the code each constant was built with.
   */
  public static enum ForumDisplayMode {
    NO_DISPLAY(0),
    AUTO_RECEIVE_REMIND(1),
    NUMBER_ONLY(2);

    private int value;

    private ForumDisplayMode(int value) {
      this.value = value;
    }

    public final int value() {
      return value;
    }

    /**
     * Linear search over values(); valueOf(2) gives NUMBER_ONLY and valueOf(3) returns null.
     */
    public static ForumDisplayMode valueOf(int value) {
      for (ForumDisplayMode v : ForumDisplayMode.values()) {
        if (v.value() == value) {
          return v;
        }
      }
      return null;
    }
  }

  public static class ImForumProperty {
    public Integer forum_id;
    public String logo_url;
    public Integer forum_num;
  }

  /**
   * Its Result stores explicit codes, and code 2 means NOT_ALLOWED here rather than INVALID_REQ.
   */
  public static class JoinForumAck extends YYImProto {
    public Integer forum_id;
    public Result result;

    public static enum Result {
      SUCCESS(0),
      UNKNOWN_ERROR(1),
      NOT_ALLOWED(2);

      private int value;

      private Result(int value) {
        this.value = value;
      }

      public final int value() {
        return value;
      }

      /**
       * Returns the first constant whose stored code equals value, or null when none does.
       */
      public static Result valueOf(int value) {
        for (Result v : Result.values()) {
          if (v.value() == value) {
            return v;
          }
        }
        return null;
      }
    }

    public Object getUri() {
      return Type.JOIN_FORUM_ACK;
    }
  }

  /**
   * auth_mode is decoded through the nested AuthMode, and forum_num is kept beside forum_id.
   */
  public static class SearchForumByIDAck extends YYImProto {
    public Integer forum_id;
    /**
     * forum_name and owner_nick start as empty strings, so they are non-null unless a null is
     * assigned to them later.
     */
    public String forum_name = "";
    public String owner_nick = "";
    public AuthMode auth_mode;
    public Integer forum_num;

    /**
     * Codes 0 to 3 are stored on each constant and matched by the linear search in valueOf.
     */
    public static enum AuthMode {
      ALLOW_EVERYONE(0),
      NEED_AUTH_MSG(1),
      DISALLOW_ANYONE(2),
      SOME_MAJIA_IN_CHANNEL(3);

      private int value;

      private AuthMode(int value) {
        this.value = value;
      }

      public final int value() {
        return value;
      }

      public static AuthMode valueOf(int value) {
        for (AuthMode v : AuthMode.values()) {
          if (v.value() == value) {
            return v;
          }
        }
        return null;
      }
    }

    public Object getUri() {
      return Type.SEARCH_FORUM_BY_ID_ACK;
    }
  }

  public static class ImForumGetUnreadMsgAck extends YYImProto {
    public List msg_list;
    public Integer forum_id;
    public Result result;

    public static enum Result {
      SUCCESS,
      INVALID_REQ,
      SERVER_ERROR;

      public static Result valueOf(int result) {
        Result res = null;
        switch (result) {
          case 0:
            res = SUCCESS;
            break;
          case 1:
            res = INVALID_REQ;
            break;
          case 2:
            res = SERVER_ERROR;
            break;
          default:
            break;
        }
        return res;
      }
    }

    public Object getUri() {
      return Type.IM_FORUM_GET_UNREAD_MSG_ACK;
    }
  }

  public static class ImForumGetUnreadMsgAckRes extends YYImProto {
    public Integer forum_id;
    public Integer msg_count;
    public Integer send_time;

    public Object getUri() {
      return Type.IM_FORUM_GET_UNREAD_MSG_ACK_RES;
    }
  }

  public static class ForumInfoNotify extends YYImProto {
    public static class ForumInfo {
      public Integer forum_id;
      public String forum_name;
      public Integer parent_id;
    }

    public List forum_info;

    public Object getUri() {
      return Type.FORUM_INFO_NOTIFY;
    }
  }

  public static class ImForumTailNotify extends YYImProto {
    public String tail;

    public Object getUri() {
      return Type.IM_FORUM_TAIL_NOTIFY;
    }
  }

  public static class ImGetForumPropertyAck extends YYImProto {
    public static enum Result {
      SUCCESS,
      INVALID_REQ,
      SERVER_ERROR;

      public static Result valueOf(int result) {
        Result res = null;
        switch (result) {
          case 0:
            res = SUCCESS;
            break;
          case 1:
            res = INVALID_REQ;
            break;
          case 2:
            res = SERVER_ERROR;
            break;
          default:
            break;
        }
        return res;
      }
    }

    public List property_list;
    public Result result;

    public Object getUri() {
      return Type.IM_GET_FORUM_PROPERTY_ACK;
    }
  }

  /**
   * display_mode stays a raw Integer rather than a ForumDisplayMode, so a reader has to decode it
   * separately.
   */
  public static class SaveForumDisplayModeAck extends YYImProto {
    public Integer forum_id;
    public Integer display_mode;
    public Result result;

    public static enum Result {
      SUCCESS,
      INVALID_REQ,
      SERVER_ERROR;

      public static Result valueOf(int result) {
        Result res = null;
        switch (result) {
          case 0:
            res = SUCCESS;
            break;
          case 1:
            res = INVALID_REQ;
            break;
          case 2:
            res = SERVER_ERROR;
            break;
          default:
            break;
        }
        return res;
      }
    }

    public Object getUri() {
      return Type.SAVE_FORUM_DISPLAY_MODE_ACK;
    }
  }

  public static class ImMsgSyncChatNotify extends YYImProto {
    public Integer peer_uid;
    public List msg_list;

    public Object getUri() {
      return Type.IM_MSG_SYNC_CHAT_NOTIFY;
    }
  }

  /**
   * client_type is decoded with the nested ClientType, where 0 is PC and 1 is MOBILE.
   */
  public static class ImMsgSyncRead extends YYImProto {
    public Integer sender_uid;
    public ClientType client_type;
    public Integer seq_id;

    public Object getUri() {
      return Type.IM_MSG_SYNC_READ;
    }

    /**
     * valueOf returns null for any code other than 0 or 1, since the switch has no default branch.
     */
    public static enum ClientType {
      PC(0),
      MOBILE(1);
      private int value;
      private ClientType(int value) {
        this.value = value;
      }
      public final int value() {
        return value;
      }
      public static ClientType valueOf(int value) {
        ClientType ret = null;
        switch (value) {
          case 0: {
            ret = PC;
            break;
          }
          case 1: {
            ret = MOBILE;
            break;
          }
        }
        return ret;
      }
    }
  }

  public static class ImForumSyncReadNotify extends YYImProto {
    public List forum_id_list;

    public Object getUri() {
      return Type.IM_FORUM_SYNC_READ_NOTIFY;
    }
  }

  public static class UpdateForumChatWindowStateAck extends YYImProto {
    public Integer forum_id;
    public Result result;

    public static enum Result {
      SUCCESS,
      INVALID_REQ,
      SERVER_ERROR;

      public static Result valueOf(int result) {
        Result res = null;
        switch (result) {
          case 0:
            res = SUCCESS;
            break;
          case 1:
            res = INVALID_REQ;
            break;
          case 2:
            res = SERVER_ERROR;
            break;
          default:
            break;
        }
        return res;
      }
    }

    public Object getUri() {
      return Type.UPDATE_FORUM_CHAT_WINDOW_STATE_ACK;
    }
  }

  public static class ImForumCardNickNotify extends YYImProto {
    public List forum_list;
    public List nick_list;

    public Object getUri() {
      return Type.IM_FORUM_CARD_NICK_NOTIFY;
    }
  }

  /**
   * info is built from the nested UserSubsession, which groups uid, top_sid and sub_sid.
   */
  public static class SessionUserSubsessionAck extends YYImProto {
    public static class UserSubsession {
      public Integer uid;
      public Integer top_sid;
      public Integer sub_sid;
    }

    public UserSubsession info;
    public Result result;

    public Object getUri() {
      return Type.SESSION_USER_SUBSESSION_ACK;
    }

    public static enum Result {
      SUCCESS,
      INVALID_REQ,
      SERVER_ERROR;

      public static Result valueOf(int result) {
        Result res = null;
        switch (result) {
          case 0:
            res = SUCCESS;
            break;
          case 1:
            res = INVALID_REQ;
            break;
          case 2:
            res = SERVER_ERROR;
            break;
          default:
            break;
        }
        return res;
      }
    }
  }

  public static class ImForumUnreadMsgCountNotify extends YYImProto {
    public Integer forum_id;
    public Integer total_msg_count;
    public Integer msg_count;

    public Object getUri() {
      return Type.IM_FORUM_UNREAD_MSG_COUNT_NOTIFY;
    }
  }

  public static class ImForumAddForumAckRes extends YYImProto {
    public Integer requestor_uid;
    public Integer forum_id;
    public Result result;

    public static enum Result {
      SUCCESS,
      INVALID_REQ,
      SERVER_ERROR;

      public static Result valueOf(int result) {
        Result res = null;
        switch (result) {
          case 0:
            res = SUCCESS;
            break;
          case 1:
            res = INVALID_REQ;
            break;
          case 2:
            res = SERVER_ERROR;
            break;
          default:
            break;
        }
        return res;
      }
    }

    public Object getUri() {
      return Type.IM_FORUM_ADD_FORUM_ACK_RES;
    }
  }

  public static class ImForumKickoutNotify extends YYImProto {
    public Integer forum_id;
    public Integer kicker_uid;

    public Object getUri() {
      return Type.IM_FORUM_KICKOUT_NOTIFY;
    }
  }

  public static class ImForumMsgReceivedReq extends YYImProto {
    public Integer forum_id;
    public Integer seq_id;
    public ImForumReceivedMsg msg;

    public Object getUri() {
      return Type.IM_FORUM_MSG_RECEIVED_REQ;
    }
  }

  public static class ImForumAddForumReq extends YYImProto {
    public Integer requestor_uid;
    public Integer forum_id;
    public String  auth_msg;

    public Object getUri() {
      return Type.IM_FORUM_ADD_FORUM_REQ;
    }
  }

  public static class ImForumQuitNotify extends YYImProto {
    public Integer forum_id;

    public Object getUri() {
      return Type.IM_FORUM_QUIT_NOTIFY;
    }
  }

  public static class ImRejectAddForumNotify extends YYImProto {
    public Integer forum_id;
    public String forum_name;

    public Object getUri() {
      return Type.IM_REJECT_ADD_FORUM_NOTIFY;
    }
  }

  public static class ImNewForumNotify extends YYImProto {
    public Integer forum_id;
    public String forum_name;

    public Object getUri() {
      return Type.IM_NEW_FORUM_NOTIFY;
    }
  }

  /**
   * send_time is carried next to result, and the result codes come from the nested eight-value
   * enum.
   */
  public static class ImForumMsgSendAck extends YYImProto {
    public Integer forum_id;
    public Integer seq_id;
    public Result result;
    public Integer send_time;

    public Object getUri() {
      return Type.IM_FORUM_MSG_SEND_ACK;
    }

    /**
     * Codes 3 to 7 describe why a post was refused or retried, beyond the three common forum
     * results.
     */
    public static enum Result {
      SUCCESS,
      INVALID_REQ,
      SERVER_ERROR,
      BANNED_POST,
      BANNED_CAUSE_AD,
      BANNED_CAUSE_UNKNOWN,
      RETRY_TOO_MANY_TIMES,
      BANNED_CAUSE_ADMIN_MODE;

      /**
       * valueOf(7) gives BANNED_CAUSE_ADMIN_MODE; values above 7 reach default and leave res null.
       */
      public static Result valueOf(int result) {
        Result res = null;
        switch (result) {
          case 0: {
            res = SUCCESS;
            break;
          }
          case 1: {
            res = INVALID_REQ;
            break;
          }
          case 2: {
            res = SERVER_ERROR;
            break;
          }
          case 3: {
            res = BANNED_POST;
            break;
          }
          case 4: {
            res = BANNED_CAUSE_AD;
            break;
          }
          case 5: {
            res = BANNED_CAUSE_UNKNOWN;
            break;
          }
          case 6: {
            res = RETRY_TOO_MANY_TIMES;
            break;
          }
          // The last case has no braces, unlike cases 0 to 6, but it behaves the same way.
          case 7:
            res = BANNED_CAUSE_ADMIN_MODE;
            break;
            default:
              break;
        }
        return res;
      }
    }
  }

  public static class ImForumIdNotify extends YYImProto {
    public List forum_id_list;

    public Object getUri() {
      return Type.IM_FORUM_ID_NOTIFY;
    }
  }

  /**
   * A payload with no getUri, carried inside ImForumMsgReceivedReq; it holds both an Integer
   * send_time and a Long timestamp.
   */
  public static class ImForumReceivedMsg {
    public Integer send_time;

    public Integer sender_uid;
    public String nickname;
    public String msg_text;

    public Long timestamp;
  }

  public static class ImForumDeleteNotify extends YYImProto {
    public Integer forum_id;

    public Object getUri() {
      return Type.IM_FORUM_DELETE_NOTIFY;
    }
  }

  /**
   * Returns ImForumBaseAck.Type.IM_GET_FOLDER_PROPS_ACK, because Type resolves through
   * ImForumBaseAck and not YYImProto.
   */
  public static class ImGetFolderPropsAck extends ImForumBaseAck {

    public Integer m_uGroupId;
    public List m_vecFolderProps;

    @Override
    public Object getUri() {
      return Type.IM_GET_FOLDER_PROPS_ACK;
    }
  }

  /**
   * Root of the forum acks returned by doTransmitDataParser; it holds the request user, group,
   * folder and result code that every subclass shares.
   */
  public static abstract class ImForumBaseAck implements IProto {
    public Integer m_uReqUID;
    public Integer m_uGrpID;
    public Integer m_uFldID;
    public Integer m_uResCode;

    /**
     * Compares the boxed result code with 200 by unboxing it, so a null m_uResCode throws
     * NullPointerException instead of returning false.
     */
    public boolean isSucceed() {
      return this.m_uResCode == 200;
    }

    /**
     * This Type is separate from YYImProto.Type, so a getUri result has to be checked against the
     * right enum before a cast.
     */
    public enum Type {
      IM_QUIT_FORUM_ACK,
      IM_GET_GROUP_PROPS_ACK,
      IM_GET_FOLDER_PROPS_ACK
    }
  }

  /**
   * m_bBecomeIndep is the only field it adds to the base ack fields.
   */
  public static class ImQuitForumAck extends ImForumBaseAck {
    public Boolean m_bBecomeIndep;

    public Object getUri() {
      return Type.IM_QUIT_FORUM_ACK;
    }

  }

  /**
   * A plain holder with no getUri, used as an element of folder property lists.
   */
  public static class CServerFolderProps {

    public Integer m_uFolderId;
    public String m_strFolderDesc;
    public String m_strFolderBulletin;
    public Integer m_createTime;
    
    public String m_strFolderName;
  }

  /**
   * m_vecGroupProp is a raw List; it is not typed as CServerGroupProps.
   */
  public static class ImGetGroupPropsAck extends ImForumBaseAck {
    public List m_vecGroupProp;

    public Object getUri() {
      return Type.IM_GET_GROUP_PROPS_ACK;
    }
  }

  /**
   * Plain group property record with no getUri.
   */
  public static class CServerGroupProps {
    public Integer m_uGroupId;
    public Integer m_uCategory;
    public Integer m_uSubCategory;
    public String m_strGroupName;
    public String m_strGroupDesc;
    public String m_strGroupBulletin;
    public Boolean m_bIsPrivate;
    public Boolean m_bAllowAdhocChat;
    public Integer m_createTime;
    public Integer m_uAliasId;
    public Integer m_uLogoIdex;
    public String m_strLogoUrl;
  }

  /**
   * Parent of the non-forum messages; subclasses supply getUri and return a constant of the nested
   * Type.
   */
  public static abstract class YYImProto implements IProto {
    /**
     * Each constant names one message class above, apart from INVALID_PROTOCOL, which no class
     * here returns.
     */
    public enum Type {
      INVALID_PROTOCOL,
      IM_BUDDY_LIST,
      IM_MSG_SEND_ACK,
      IM_MSG_RECEIVED_REQ,
      IM_MSG_PEER_READ,
      IM_OFFLINE_MSG_REQ,
      IM_ADD_BUDDY_ACK,
      IM_ADD_BUDDY_RESPONSE_REQ,
      IM_BUDDY_ADDED,
      IM_MSG_SAVED_ON_SERVER,
      IM_REMOVE_BUDDY_ACK,
      IM_UPDATE_CONTACT_PHONE_ACK,
      IM_UPDATE_MY_LOCATION_ACK,
      IM_MOVE_TO_BLACK_ACK,
      IM_MSG_REACHED_SERVER,
      IM_BUDDY_VERIFY_ACK,
      IM_MY_BUDDY_VERIFY_ACK,
      IM_UPDATE_MY_BUDDY_VERIFY_ACK,
      SYSTEM_MESSAGE_INFO2_NOTIFY,
      SYSTEM_MESSAGE_INFO,
      IM_MSG_SYNC_CHAT_NOTIFY,
      IM_MSG_SYNC_READ,
      IM_FORUM_SYNC_READ_NOTIFY,
      IM_SET_GENERIC_STORE_ACK,
      IM_GET_GENERIC_STORE_ACK,
      IM_GENERIC_STORE_UPDATE,
      IM_TEMP_MSG_SEND_ACK,
      IM_TEMP_MSG_RECEIVED_REQ,
      IM_FORUM_BANNED_NOTIFY,
      SESSION_USER_SUBSESSION_ACK,
      FORUM_INFO_NOTIFY,
      UPDATE_FORUM_CHAT_WINDOW_STATE_ACK,
      SAVE_FORUM_DISPLAY_MODE_ACK,
      GET_FORUM_DISPLAY_MODE_ACK,
      SEARCH_FORUM_BY_ID_ACK,
      JOIN_FORUM_ACK,
      IM_FORUM_MSG_SEND_ACK,
      IM_FORUM_MSG_RECEIVED_REQ,
      IM_FORUM_UNREAD_MSG_COUNT_NOTIFY,
      IM_FORUM_KICKOUT_NOTIFY,
      IM_FORUM_ID_NOTIFY,
      IM_FORUM_ADD_FORUM_REQ,
      IM_FORUM_ADD_FORUM_ACK_RES,
      IM_NEW_FORUM_NOTIFY,
      IM_REJECT_ADD_FORUM_NOTIFY,
      IM_FORUM_DELETE_NOTIFY,
      IM_FORUM_GET_UNREAD_MSG_ACK,
      IM_GET_FORUM_PROPERTY_ACK,
      IM_FORUM_TAIL_NOTIFY,
      IM_FORUM_CARD_NICK_NOTIFY,
      IM_FORUM_GET_UNREAD_MSG_ACK_RES,
      IM_FORUM_ADD_REQUEST_NOTIFY,
      IM_REMOVE_FROM_BLACK_ACK,
      IM_FORUM_QUIT_NOTIFY
    }
  }


  /**
   * Passes the whole byte array to the native parser and returns whatever IProto it produces; a
   * caller then checks getUri to learn the concrete class.
   */
  @Override
  public IProto doDataParser(byte[] data) {
    return ImProtoNative.nativeParse(data);
  }

  /**
   * The separate entry point for forum acks; its return type limits the result to ImForumBaseAck
   * subclasses such as ImQuitForumAck.
   */
  public ImForumBaseAck doTransmitDataParser(byte[] data){
    return ImProtoNative.nativeTransmitParse(data);
  }
}
