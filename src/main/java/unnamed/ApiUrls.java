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

}
