package tsou.constant;

/**
 * Server addresses, set from string resources by TsouApplication. Both end with "/".
 */
public class NETWORK_CONST {
	/** Base of every relative request and page. */
	public static String port_serve = "";
	/** Base of the images that a logo names by file only. */
	public static String url_image_upload = "";
}
