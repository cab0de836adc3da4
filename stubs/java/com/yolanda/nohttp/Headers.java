// Stand-in for NoHttp's Headers (com.yolanda.nohttp), written for this project from its callers.
package com.yolanda.nohttp;

import java.util.HashMap;
import java.util.List;

/**
 * The response headers of a download, by name.
 */
public class Headers extends HashMap<String, List<String>> {
}
