package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The shipped dictionary's look-up: the stemming rules and a word it does not hold. */
@RunWith(RobolectricTestRunner.class)
public class DictionaryLookupTest {

	private final DictionaryDatabase dictionary = new DictionaryDatabase(RuntimeEnvironment.getApplication());

	private String headword(String form) {
		List<String> found = dictionary.lookupWordStemmed(form);
		return found == null ? null : found.get(0);
	}

	@Test
	public void inflectedFormsFindTheirHeadword() {
		String[][] cases = {
				{ " Reef ", "reef" }, // trimmed, lower case
				{ "leaves", "leave" }, // ves -> ve
				{ "species", "species" }, // the form itself first
				{ "carries", "carry" }, // ies -> y
				{ "erodes", "erode" }, // es -> e
				{ "predators", "predator" }, // s
				{ "carried", "carry" }, // ied -> y
				{ "stored", "store" }, // ed -> e
				{ "cropped", "crop" }, // doubled consonant
				{ "migrating", "migrate" }, // ing -> e
				{ "narrowest", "narrow" }, // est
				{ "narrower", "narrow" }, // er
		};
		for (String[] c : cases) {
			assertEquals(c[0], c[1], headword(c[0]));
		}
		assertTrue(dictionary.lookupWordStemmed("studies").get(1).contains("\"pron\": \"[ˈstʌdi]\""));
	}

	@Test
	public void wordNotInTheDictionaryIsNotFound() {
		assertNull(headword("qwertyish"));
		assertTrue(dictionary.lookupWord("qwerty").isEmpty());
	}
}
