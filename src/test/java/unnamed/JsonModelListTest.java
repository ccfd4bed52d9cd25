package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.google.gson.reflect.TypeToken;
import com.telnovel.model.AnswerEntity;

/**
 * A list of models parses through a TypeToken subclass into typed elements, as the answer
 * sync reads a page of answers.
 */
public class JsonModelListTest {

	@Test
	public void anAnswerPageParsesIntoAnswerEntities() {
		String json = "[{\"number\":3,\"questionBankNo\":\"T001\",\"type\":\"reading\",\"tpoAnswer\":\"B\","
				+ "\"updateTime\":\"20261217\",\"status\":2,\"rightNum\":1,\"wrongNum\":4,\"practiceFlag\":1}]";

		List<AnswerEntity> answers = JsonHelper.fromJsonType(json,
				new TypeToken<ArrayList<AnswerEntity>>() {}.getType());

		AnswerEntity answer = answers.get(0);
		assertEquals(3, answer.getNumber());
		assertEquals("T001", answer.getQuestionBankNo());
		assertEquals("B", answer.getTpoAnswer());
		assertEquals("20261217", answer.getUpdateTime());
		assertEquals(2, answer.getStatus());
		assertEquals(4, answer.getWrongNum());
		assertEquals(1, answer.getPracticeFlag());
	}
}
