/*
 * Declares an empty utility class with no fields or methods.
 */
package com.sysavia.danmu.utils;

public class JsonParseReplyCommentUtils {

}
