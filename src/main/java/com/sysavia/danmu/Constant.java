/*
 * Holds shared compile-time constants: two integer request ids, the absolute endpoint URLs of one
 * web API, and two plain string keys; since they are static final primitives and Strings, code in
 * other classes gets copies of the values at compile time, so changing one means recompiling the
 * code that reads it.
 */
package com.sysavia.danmu;

public class Constant {
	/**
	 * The two ids differ (0 and 1), so code comparing them can tell the requests apart.
	 */
	public static final int DISCOVERY_REQUEST_ID = 0;
	public static final int SUBSCRIBE_REQUEST_ID = 1;
	public static final String SUBJECT_LIST = "https://api.gamesite.example/v1/subject-list";
	public static final String HOT_PLAYERS = "https://api.gamesite.example/v1/user-hot";
	public static final String SEARCH_COLLECTION = "https://api.gamesite.example/v1/search-collection";
	public static final String SEARCH_GAME = "https://api.gamesite.example/v1/search-game";
	public static final String SUBSCRIBE = "https://api.gamesite.example/v1/subscribe";
	public static final String SUBJECT = "https://api.gamesite.example/v1/subject";

	/**
	 * The path is "de-subscribe", not "unsubscribe".
	 */
	public static final String UNSUBSCRIBE = "https://api.gamesite.example/v1/de-subscribe";
	public static final String DISCOVERY = "https://api.gamesite.example/v1/discovery";
	public static final String FIND_FIND_SCROLL = "https://api.gamesite.example/v1/discovery-scroll";
	public static final String THIRD_PARTY_LOGIN = "https://api.gamesite.example/v1/weixin-user";
	public static final String FIND_NEW_GAME = "https://api.gamesite.example/v1/collection";
	public static final String HOT_SEARCH = "https://api.gamesite.example/v1/hot-search";
	public static final String FIND_NEW_GAME_FRAGMENT = "https://api.gamesite.example/v1/latest";
	/**
	 * Common prefix of every URL here, but the others spell it out in full rather than building on
	 * it, so a host change means editing each one.
	 */
	public static final String REQUEST_URL = "https://api.gamesite.example/v1/";
	/**
	 * These two are keys, not URLs.
	 */
	public static final String COLLECTION_LIST_ID = "collectionId";
	public static final String COLLECTION_LIST_TITLE = "collectionTitle";
}
