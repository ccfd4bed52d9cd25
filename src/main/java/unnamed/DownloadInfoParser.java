/*
 * Expands the per-test entries of the bundled downloadinfo.json asset into the names of the files
 * to fetch. The constructor parses the asset once. getFileNames looks up the object stored under
 * the given key and expands its "image" string, then its "audio" string, into .jpg and .mp3 names.
 * Each string holds entries separated by "||", and a ":" suffix can expand one entry into several
 * names.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadInfoParser {

	private Context context;
	JSONObject json;
	protected final String infoFileName = "downloadinfo.json";
	private List<String> fileNames;
	private String prefix;

	public DownloadInfoParser(Context context) {
		this.context = context;
		loadJson();

	}

	public List<String> getFileNames(String tpoName) {
		prefix = tpoName;
		// A fresh list is built on every call, so callers may remove entries from the returned
		// list.
		fileNames = new ArrayList<String>();
		try {
			JSONObject sectionsJson = json.getJSONObject(prefix);
			parseImageFiles(sectionsJson);
			parseAudioFiles(sectionsJson);
		} catch (JSONException e) {
			// An unknown key yields an empty list.
			Log.i("json object", tpoName + " ; no value for prefix ");
		}
		return fileNames;
	}

	public void loadJson() {
		JSONObject jobj = null;

		try {
			InputStream is = context.getAssets().open(infoFileName);
			String jsonStr = StreamUtils.readToString(is);
			jobj = new JSONObject(jsonStr);
			json = jobj;
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	private void parseAudioFiles(JSONObject sectionsJson) {
		try {
			String audioFileName = sectionsJson.getString("audio");

			String[] audioFiles = audioFileName.split("\\|\\|");
			for (int i = 0; i < audioFiles.length; i++) {
				if (!audioFiles[i].equals("")) {
					String filename = "";
					// Type "beforeread" cascades through the branches below by reassigning type.
					// It adds name_beforeread, name_dialog, name_qd and the plain name, each made
					// by replacing "##". Type "dialog" adds the last three and "qd" the last two,
					// so "t1##:qd" gives t1_qd.mp3 and t1.mp3.
					if (audioFiles[i].contains(":")) {
						String[] temp = audioFiles[i].split(":");
						String type = temp[1];
						if (type.equalsIgnoreCase("beforeread")) {
							filename = temp[0] + ".mp3";
							filename = filename.replace("##", "_beforeread");
							fileNames.add(filename);
							type = "dialog";

						}
						if (type.equalsIgnoreCase("dialog")) {
							filename = (temp[0] + ".mp3").replace("##",
									"_dialog");
							fileNames.add(filename);
							type = "qd";

						}
						if (type.equalsIgnoreCase("qd")) {
							filename = (temp[0] + ".mp3").replace("##", "_qd");
							fileNames.add(filename);
							filename = (temp[0] + ".mp3").replace("##", "");
							fileNames.add(filename);
						} else {

							// Other suffixes are read as inclusive ranges whose number is appended
							// after "##" is dropped: "t1_r##:3-5" gives t1_r3.mp3, t1_r4.mp3 and
							// t1_r5.mp3. A suffix that is neither a type nor a range adds nothing.
							if (audioFiles[i].contains("-")) {
								String[] duration = temp[1].split("-");
								int index = Integer.parseInt(duration[0]);
								int end = Integer.parseInt(duration[1]);
								while (index <= end) {
									filename = (temp[0].replace("##", "") + index)
											+ ".mp3";
									fileNames.add(filename);
									index++;
								}
							}

						}
					} else {
						if (!audioFiles[i].equals("")) {
							filename = audioFiles[i] + ".mp3";
							fileNames.add(filename);
						}

					}

				}
			}

		} catch (Exception e) {
			// A bad range stops the remaining audio entries but keeps the names already added.
			e.printStackTrace();
			return;
		}
	}

	// 解析图片名
	private void parseImageFiles(JSONObject sectionJson) {

		try {
			String imageFileNames = sectionJson.getString("image");
			String[] imageFiles = imageFileNames.split("\\|\\|");
			for (int i = 0; i < imageFiles.length; i++) {
				String[] temp = imageFiles[i].split(":");
				if (temp.length == 1) {
					if (temp != null && !temp[0].isEmpty()) {
						String filename = temp[0] + ".jpg";
						fileNames.add(filename);
					}
				} else {
					// Here "##" is replaced in place by each number: "img##_a:1-2" gives
					// img1_a.jpg and img2_a.jpg.
					String[] tempArray = temp[1].split("-");
					int index = Integer.parseInt(tempArray[0]);
					int end = Integer.parseInt(tempArray[1]);
					while (index <= end) {
						String val = index + "";
						String filename = temp[0].replace("##", val) + ".jpg";
						fileNames.add(filename);
						index++;
					}
				}
			}
		} catch (Exception e) {
			Log.i("", "no value for image");
			return;
		}

	}
}
