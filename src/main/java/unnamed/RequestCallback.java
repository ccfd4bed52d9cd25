package unnamed;

public interface RequestCallback {

	/**
	* 请求成功回调
	* @param result 请求结果
	*/
	public abstract void requestSuccess(String result);

	/**
	* 请求失败回调
	* @param errorBean 错误对象
	*/
	public abstract void requestError(RequestError errorBean);

}
