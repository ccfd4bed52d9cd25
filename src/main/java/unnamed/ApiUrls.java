package unnamed;

/**
 * 接口地址
 */
public class ApiUrls {

	/**
	 * 固定域名地址
	 */
	public static String baseUrl = "http://quizbank.example";
	
	public static final String oppSelectUrl = baseUrl + "/que/bank/opp/selectOpp";
	
	public static final String classListUrl = baseUrl + "/que/opp/cla/claList";
	
	public static final String bankCountListUrl = baseUrl + "/que/bank/countList";
	
	public static final String detailCountUrl = baseUrl + "/que/detail/count";
	
	public static final String bankCountAndUrl = baseUrl + "/que/bank/countAndUrl";
	
	public static final String lastTimeUrl = baseUrl + "/que/opp/cla/lastTime";

	/**
	 * The setting that points the app at a replacement of its backend: when the system property
	 * "backend.url" is set (for example "http://127.0.0.1:8765"), every http(s) address that the
	 * app requests or downloads is sent to that server instead, path and query kept. Unset, the
	 * address is used as written.
	 */
	public static String route(String url) {
		String backend = System.getProperty("backend.url");
		if (backend == null || url == null) {
			return url;
		}
		return url.replaceFirst("^https?://[^/]+", backend);
	}

}
