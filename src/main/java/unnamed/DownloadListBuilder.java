/*
 * Works out which media file names a lecture needs, using downloadinfo.json from the app assets,
 * which is read once when the builder is constructed. For a lecture, collectFiles expands the TPO
 * entry's "audio" spec into every file name the TPO has. It then keeps the images, the passage
 * audio and the per-question audio whose names appear in that expanded set. getFileList puts a
 * fresh list in the downloadlist field before each run, and collectFiles appends into that field.
 * An exception is printed and leaves whatever had been added so far.
 */
package unnamed;

import android.text.TextUtils;

import com.telnovel.model.LectureEntity;
import com.telnovel.tpoxiaozhan.CustomApplication;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DownloadListBuilder {
	private List<String> downloadlist;

	private JSONObject jsonConfig;

	public DownloadListBuilder() {
		// A new instance always has a null config at this point, so the constructor always loads
		// it.
		if (jsonConfig == null) {
			loadConfig();
		}
	}

	public List<String> getFileList(LectureEntity lecture) {
		downloadlist = new ArrayList<String>();

		collectFiles(lecture);
		return downloadlist;
	}

	public void loadConfig() {
		InputStream inputStream;
		try {
			inputStream = CustomApplication.getInstance().getAssets()
					.open(fileName);
			String config = StreamUtils.readToString(inputStream);

			// If reading or parsing fails, jsonConfig stays null. collectFiles then fails inside
			// its try block and the list stays empty.
			jsonConfig = new JSONObject(config);
			inputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void collectFiles(LectureEntity lecture) {
		try {
			List<String> totalFileList = new ArrayList<String>();
			// The JSON key is the TPO code in the form TpoUtils.toLowerTpoCode returns.
			String tpoName = TpoUtils.toLowerTpoCode(lecture.getTpoName());
			JSONObject tpoDoc = jsonConfig.getJSONObject(tpoName);

			String arrAudio = tpoDoc.getString("audio");
			String[] arrAudios = arrAudio.split("\\|\\|");
			if (arrAudios != null && arrAudios.length > 0) {
				for (int iAudio = 0; iAudio < arrAudios.length; iAudio++) {
					if (TextUtils.isEmpty(arrAudios[iAudio]))
						continue;
					// Kinds fall through in order beforeread, dialog, qd. "x##:beforeread" adds
					// x_beforeread.mp3, x_dialog.mp3, x_qd.mp3 and x.mp3, while "x##:qd" adds only
					// the last two.
					if (arrAudios[iAudio].contains(":")) {
						String[] arraStr = arrAudios[iAudio].split(":");
						String ext = arraStr[1];
						if (ext.equalsIgnoreCase("beforeread")) {
							totalFileList
									.add((arraStr[0] + ".mp3").replace("##",
											"_beforeread"));
							ext = "dialog";
						}
						if (ext.equalsIgnoreCase("dialog")) {
							totalFileList.add(((arraStr[0] + ".mp3").replace(
									"##", "_dialog")));
							ext = "qd";
						}
						if (ext.equalsIgnoreCase("qd")) {
							totalFileList.add(((arraStr[0] + ".mp3").replace(
									"##", "_qd")));
							totalFileList.add(((arraStr[0] + ".mp3").replace(
									"##", "")));
							continue;
						}

						// A range form such as "q##:3-5" drops "##" and appends each number,
						// giving q3.mp3, q4.mp3 and q5.mp3.
						if (arrAudios[iAudio].contains("-")) {
							String[] arrRange = arraStr[1].split("-");
							int start = Integer.parseInt(arrRange[0]);
							int end = Integer.parseInt(arrRange[1]);
							for (int i = start; i <= end; i++) {
								totalFileList.add((arraStr[0].replace("##", "")
										+ i + ".mp3"));
							}
						}
					} else {
						// An entry without ":" is a bare name and gets ".mp3" appended.
						if (!arrAudios[iAudio].equals("")) {
							totalFileList.add(arrAudios[iAudio] + ".mp3");
						}
					}
				}
			}

			// Image names are added only if they also appear in the expanded audio set.
			if (tpoDoc.has("image")) {
				String arrImage = tpoDoc.getString("image");
				String[] arrImages = arrImage.split("\\|\\|");

				for (int iImage = 0; iImage < arrImages.length; iImage++) {
					String[] arraImage = arrImages[iImage].split(":");
					if (arraImage.length == 1) {
						if (arraImage != null) {
							if (!arraImage[0].isEmpty()) {
								String imageName = arraImage[0] + ".jpg";
								if (totalFileList.contains(imageName)) {
									downloadlist.add(imageName);
								}
							}
						}
					} else {
						// Unlike audio, "##" is replaced by each number, so "img##:1-3" gives
						// img1.jpg to img3.jpg.
						String[] arrRange = arraImage[1].split("-");
						int start = Integer.parseInt(arrRange[0]);
						int end = Integer.parseInt(arrRange[1]);
						for (int i = start; i <= end; i++) {
							String tmp = i + "";
							String imageName = arraImage[0].replace("##", tmp)
									+ ".jpg";
							if (totalFileList.contains(imageName)) {
								downloadlist.add(imageName);
							}
						}
					}
				}
			}

			// For example, a lecture name containing "Lecture 1" gives the TPO code +
			// "_listening_passage1_2.mp3". Only this name lowercases the code.
			StringBuffer filePrefix = new StringBuffer();
			filePrefix
					.append(tpoName.toLowerCase())
					.append("_")
					.append("listening")
					.append("_")
					.append(getPassageKey(
							lecture.getLectureName()));
			filePrefix.append(".mp3");

			if (totalFileList.contains(filePrefix.toString())) {
				downloadlist.add(filePrefix.toString());
			}

			// The lecture owns questions startQuestion through startQuestion + count - 1.
			int startQuestion = Integer.valueOf(lecture.getStartQuestion());
			int questionNum = Integer.valueOf(lecture.getQuestionCount());
			long l = System.currentTimeMillis();
			for (int i = startQuestion; i < (questionNum + startQuestion); i++) {
				filePrefix = new StringBuffer();
				// Questions above 17 fall into set 2 and are renumbered from 1. For example, i=18
				// gives question2_1 and i=17 gives question1_17.
				filePrefix.append(tpoName).append("_").append("listening")
						.append("_").append("question")
						.append(i > 17 ? (17 - 15) : 1).append("_")
						.append(i > 17 ? (i - 17) : i).append(".mp3");
				if (totalFileList.contains(filePrefix.toString())) {
					downloadlist.add(filePrefix.toString());
				}

				filePrefix = new StringBuffer();
				// Repeat files use the same set and number scheme as the question files.
				filePrefix.append(tpoName).append("_").append("listening")
						.append("_").append("repeat")
						.append(i > 17 ? (17 - 15) : 1).append("_")
						.append(i > 17 ? (i - 17) : i).append(".mp3");
				if (totalFileList.contains(filePrefix.toString())) {
					downloadlist.add(filePrefix.toString());
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//passage1_1
	private String getPassageKey(String lectureName) {
		// Checks run in order and the first substring match wins; a name that matches none gives
		// an empty key.
		String ret = "";
		if (lectureName.contains("Conversation 1")) {
			ret = "passage1_1";
		} else if (lectureName.contains("Lecture 1")) {
			ret = "passage1_2";
		} else if (lectureName.contains("Lecture 2")) {
			ret = "passage1_3";
		} else if (lectureName.contains("Conversation 2")) {
			ret = "passage2_1";
		} else if (lectureName.contains("Lecture 3")) {
			ret = "passage2_2";
		} else if (lectureName.contains("Lecture 4")) {
			ret = "passage2_3";
		}
		return ret;
	}

	/**
	 * Field initializers run before the constructor body, so loadConfig sees this value even
	 * though it is declared last.
	 */
	private final String fileName = "downloadinfo.json";

}
