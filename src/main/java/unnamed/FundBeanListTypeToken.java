/*
 * Gson type token that captures ArrayList<FundBean>, letting the fund response handler deserialize
 * JSON into typed beans.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.telnovel.model.FundBean;

import java.util.ArrayList;

class FundBeanListTypeToken extends TypeToken<ArrayList<FundBean>> {
	final FundListResponseHandler owner;

	FundBeanListTypeToken(FundListResponseHandler fundListResponseHandler) {
		owner = fundListResponseHandler;
	}
}
