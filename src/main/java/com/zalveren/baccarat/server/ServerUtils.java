/*
 * Collects the string constants for the game protocol: message opcodes, mostly with an OP_ prefix;
 * JSON field names; delimiters; the text charset; and bet, action and table keys. The class has no
 * methods and no state of its own. Senders and receivers have to use the same constant for a
 * field, because JSON key lookups are case-sensitive and the spellings here mix cases, for example
 * SERVER_TIME is "server_time" while WAIT_TIME is "WAIT_TIME".
 */
package com.zalveren.baccarat.server;

public class ServerUtils {

	public static final String SERVER = "server";
	/**
	 * Unlike most opcodes here, the value of OP_JOIN carries no OP_ prefix.
	 */
	public static final String OP_JOIN = "JOIN";
	public static final String OP_LAST_MOVE = "OP_LAST_MOVE";
	/**
	 * This is not final, unlike its neighbours, so any code can reassign this key at run time.
	 */
	public static String OP_LAST_MOVER_NAME = "OP_LAST_MOVER_NAME";
	public static final String OP_LAST_MOVER_ID = "OP_LAST_MOVER_ID";
	public static final String OP_PLAYING = "OP_PLAYING";
	public static final String OP_DROP = "OP_DROP";
	/**
	 * Constants with lower-case names, such as chairpos and lp, hold values equal to their own
	 * names.
	 */
	public static final String chairpos = "chairpos";
	public static final String lp = "lp";
	public static final String ACTION_PAYLOAD = "ACTION_PAYLOAD";
	public static final String LAST_ACTION_PAYLOAD = "LAST_ACTION_PAYLOAD";
	/**
	 * BET and PL_BET share the value "BET", so both address the same key within one JSON object.
	 */
	public static final String BET = "BET";
	public static final String CALL = "CALL";
	public static final String SCORE = "SCORE";
	public static final String ALL = "all";
	public static final String HIGHESTWORTH = "HIGHESTWORTH";
	public static final String ACTION = "ACTION";
	public static final String IMAGE_URL = "IMAGE_URL";
	public static final String PLAYER_NAME = "PLAYER_NAME";
	public static final String MESSAGE_ARRIVED_TIME = "MESSAGE_ARRIVED_TIME";
	public static final String MESSAGE_ARRIVED_TIME_NEW = "MESSAGE_ARRIVED_TIME_NEW";
	public static final String OP_POKER_FACE_CLIENT = "OP_POKER_FACE_CLIENT";
	public static final String OP_POKER_FACE_SERVER = "OP_POKER_FACE_SERVER";
	public static final String OP_POKERFACE_ID = "OP_POKERFACE_ID";
	public static final String OP_POKERFACE_SENDER = "OP_POKERFACE_SENDER";
	public static final String OP_MOVE_SERVER = "OP_MOVE_SERVER";
	public static final String OP_CHAT_SERVER = "OP_CHAT_SERVER";
	public static final String OP_ACK_CLIENT = "OP_ACK_CLIENT";
	public static final String OP_MOVE_CLIENT = "OP_MOVE_CLIENT";
	public static final String OP_CHAT_CLIENT = "OP_CHAT_CLIENT";
	public static final String OP_CHAT_SENDER = "OP_CHAT_SENDER";
	public static final String OP_SYNC_TIME = "OP_SYNC_TIME";
	public static final String SERVER_TIME = "server_time";
	public static final String OP_PACKETID = "OP_PACKETID";
	public static final String WAIT_TIME = "WAIT_TIME";
	public static final String WAIT_TIME_FOR_MSGS = "WAIT_TIME_FOR_MSGS";
	public static final String OP_GAME_STATE_DATA = "OP_GAME_STATE_DATA";
	/**
	 * The lower-case "msgid" is the key ServerMessage.parseMessage reads; ServerMessage.MSGID is
	 * the upper-case key its toJsonString writes.
	 */
	public static final String MSGID = "msgid";
	public static final String LASTMSGNUM = "lastMsgNum";
	public static final String OP_PKR_SEND_CHAT = "OP_PKR_SEND_CHAT";
	/**
	 * This has the same value as the delimiter ServerMessage.buildMessage places between opcode
	 * and payload.
	 */
	public static final String KEYVALUEDELIMITER = "@@@";
	/**
	 * This is a standard charset name, accepted by String.getBytes and Charset.forName when
	 * encoding or decoding message text.
	 */
	public static final String MESSAGE_CHARSET = "UTF-8";
	public static final String OP_TOKEN = "OP_TOKEN";
	public static final String OP_CHAT_MESSAGE = "OP_CHAT_MESSAGE";
	public static final String OP_TOKEN_NAME = "OP_TOKEN_NAME";
	public static final String OP_PKR_BLOCK_SEAT = "OP_PKR_BLOCK_SEAT";
	public static final String OP_PKR_START_GAME = "OP_PKR_START_GAME";
	public static final String OP_PKR_GAME_STARTED = "OP_PKR_GAME_STARTED";

	public static final String OP_PKR_GAME_ROOM_DETAILS = "OP_PKR_GAME_ROOM_DETAILS";
	public static final String GAME_REQ_ID = "game_req_id";
	public static final String PLAYING_ROOM_BET = "room_bet";
	public static final String PLAYING_OR_WAITING_TO_PLAY = "waiting_or_playing";
	public static final String REQ_ACCEPTED = "req_accepted";
	public static final String OP_PKR_GET_CHAT = "OP_PKR_GET_CHAT";
	public static final String PL_NAME = "NAME";
	public static final String PL_TIME = "TIME";
	public static final String PL_BET = "BET";
	public static final String PL_IM = "IM";
	/**
	 * This is not final, so it can be reassigned at run time, unlike most keys here.
	 */
	public static String TOURNAMENTS = "tournaments";
	/**
	 * TORUNAMENT_TYPE ("type") and TOURNAMENT_TYPE ("TOURNAMENT_TYPE") are distinct keys despite
	 * their similar names.
	 */
	public static final String TORUNAMENT_TYPE = "type";
	public static final String SIT_GO_STR = "Sitgo";
	public static final String TORUNAMENT_TIME = "time";
	public static final String CHANNEL = "channel";
	public static final String INVITED = "invited";
	public static final String MY_DISPLAYNAME = "mydpname";
	public static final String MY_RDSID = "myrdsid";
	public static final String OPPONENT_RDSID = "opponentrdsid";
	public static final String OPPONENT_DISPLAYNAME = "opponentdpname";
	/**
	 * Three colons differ from the three at-signs of KEYVALUEDELIMITER, so splitting on one leaves
	 * the other intact.
	 */
	public static final String OPPONENT_DELIMITER = ":::";
	public static final String MY_IMAGEURL = "myimgurl";
	public static final String OPPONENT_IMAGEURL = "opponentimgurl";
	public static final String BIG_BLIND = "bigBlind";
	public static final String MIN_BUYIN = "minBuyIn";
	public static final String MAX_BET = "MAX_BET";
	public static final String MIN_BET = "MIN_BET";
	public static final String TOURNAMENT_TYPE = "TOURNAMENT_TYPE";
	public static final String POKER = "poker";

	/**
	 * Keys for the five bet targets, followed by the key for the amount staked.
	 */
	public static final String BET_ON_PLAYER = "BET_ON_PLAYER";
	public static final String BET_ON_BANKER = "BET_ON_BANKER";
	public static final String BET_ON_TIE = "BET_ON_TIE";
	public static final String BET_ON_PLAYERPAIR = "BET_ON_PLAYERPAIR";
	public static final String BET_ON_BANKERPAIR = "BET_ON_BANKERPAIR";
	public static final String BETAMOUNT = "BETAMOUNT";
	
	/**
	 * Action names, used together with CALL and BET declared above.
	 */
	public static final String RAISE = "RAISE"; 
	public static final String FOLD = "FOLD"; 
	public static final String CHECK = "CHECK";
	public static final String ALLIN = "ALLIN";
	public static final String SEQ = "SEQ";

	// for unlimited texas holdem
	public static final String flop = "flop";
	/**
	 * Each of these table-state keys is lower-case and equal to its constant's name.
	 */
	public static final String turn = "turn";
	public static final String river = "river";
	public static final String cp = "cp";
	public static final String table = "table";
	public static final String players = "players";
	public static final String cards = "cards";
	public static final String face = "face";
	public static final String suit = "suit";
	public static final String deck = "deck";

	/**
	 * Like most keys here, its value repeats its own name.
	 */
	public static final String GAMESPLAYED = "GAMESPLAYED";

}
