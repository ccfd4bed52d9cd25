package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;

import com.telnovel.tpoxiaozhan.CustomApplication;
import com.telnovel.tpoxiaozhan.R;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * App常用工具类
 */
public class AppUtils {

	/**
	 * 秒数-->字符串
	 * @param seconds
	 * @return
	 */
	public static String formatSeconds(int seconds){
		return String.format("%02d:%02d", seconds / 60, seconds % 60);
	}

	/**
	 * 时间戳-->日期字符串
	 * 
	 * @param timestamp 毫秒
	 * */
	public static String formatTimestamp(String timestamp) {
		Time time = new Time();
		try {
			time.set(Long.parseLong(timestamp));
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return "";
		}
		return time.format("%Y%m%d%H%M%S");
	}

	/**
	 * 判断SDCARD是否挂载
	 * 
	 * @return true:已挂载、false:未挂载
	 */
	public static boolean isSdCardMounted() {
		String state = Environment.getExternalStorageState();
		return state.equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * 获取手机扩展存储路径
	 * 
	 * @return 实例：/mnt/sdcard
	 */
	public static String getExternalStoragePath() {
		if (isSdCardMounted()) {
			return Environment.getExternalStorageDirectory().getPath();
		}
		return null;
	}

	/**
	 * 获取指定路径下指定的文件
	 * @param parentDir
	 * @param typeId
	 * @param keyword 查询的文件名
	 * @return
	 */
	public static List<String> listFilesContaining(File parentDir, String typeId, String keyword) {
		String fileName = null;
		List<String> list = new ArrayList<String>();
		if (isSdCardMounted()) {
			File[] files = parentDir.listFiles();
			if(files != null){
				for (int i = 0; i < files.length; i++) {
					fileName = files[i].getName();
					if (fileName.indexOf(".") >= 0 && fileName.contains(keyword)) {
						list.add(fileName);
					}
				}
				return list;
			}
		} 
		return list;
	}
	
	/**
	 * 递归删除
	 * @param file
	 */
	public static void deleteRecursively(File file){
		if(file.isFile() && file.exists()){
			file.delete();
		} else if (file.isDirectory()) {
			File files[] = file.listFiles();
			if (files != null) {
				for (int i = 0; i < files.length; i++) {
					deleteRecursively(files[i]);
				}
			}
			file.delete();
		}
	}
	
	/**
	 * 重命名文件
	 * @param filePath 文件所在路径
	 * @param oldFileName 旧文件名
	 * @param newFileName 新文件名
	 */
	public static boolean renameFile(String filePath, String oldFileName, String newFileName){
		boolean isSuccess = false;
		if (!oldFileName.equals(newFileName)) {// 新文件名和旧文件名不同,执行重命名  
			File oldFile = new File(filePath + "/" + oldFileName);
			File newFile = new File(filePath + "/" + newFileName);
			if (oldFile.exists()) {
				if (newFile.exists()){  
				    Log.i("renameFile", newFileName + "已经存在！");
				} else { 
					isSuccess = oldFile.renameTo(newFile);
				} 
			}
		} else {
			Log.i("renameFile", "新文件名和旧文件名相同...");
		}
		return isSuccess;
	}

	/**
	 * 格式化的字符串MM:SS转化为毫秒数
	 * 
	 * @param str
	 *            MM:SS
	 * @return
	 */
	public static long parseMinutesSecondsToMillis(String str) {
		long totalMilliSeconds = -1;
		try {
			String[] strings = str.split(":");
			int minutes = Integer.parseInt(strings[0]);
			int seconds = Integer.parseInt(strings[1]);
			totalMilliSeconds = (minutes * 60 + seconds) * 1000;
		} catch (NumberFormatException e) {
			Log.e("ConstantUtil", "NumberFormatException error =" + e.toString());
		}

		return totalMilliSeconds;
	}
	
	/**
	 * 长日期转短日期形式
	 * @param longTime 长日期
	 * @return 例如"20140611174720"-->"06-11 17:47"
	 */
	public static String formatShortDate(String longTime) {
		String dateStr = "";
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		try {
			Date date = format.parse(longTime);
			dateStr = new SimpleDateFormat("MM-dd HH:mm").format(date);
		}catch (ParseException e) {
			e.printStackTrace();
		}
		return dateStr;
	}
	
	public static String[] optionLetters = {"A","B","C","D","E","F","G","H","I"};
	public static String optionLetterString = "ABCDEFGHI";
	public static String[] optionLabels = {"a) ","b) ","c) ","d) ","e) ","f) ","g) ","h) ","i) "};
	
	/**
	 * 将选项重新排序
	 * @param optionsDesc 类似"EC,D,AB"
	 * @return 例如"EC,AB,,D"转为"BBADA"
	 */
	public static String reorderAnswers(String optionsDesc) {
		if (optionsDesc.contains(",")) {
			String[] arr = optionsDesc.split(",");
			if (arr.length > 1) {
				// 答案长度
				int length = optionsDesc.replaceAll(",", "").length();
				String [] resultArr = new String[length];
				int index;
				for (int i = 0; i < arr.length; i++) {
					if (TextUtils.isEmpty(arr[i])) {
						continue;
					}
					char[] charArr = arr[i].toCharArray();
					for (int j = 0; j < charArr.length; j++) {
						// 每个选项的ASCII值减去A的ASCII值65正好是对应的index
						index = charArr[j] - 65;
						if (index>=resultArr.length) {
							break;
						}
						resultArr[index] = optionLetters[i];
					}
				}
				StringBuffer result = new StringBuffer();
				for (int i = 0; i < resultArr.length; i++) {
					result.append(resultArr[i]);
				}
				optionsDesc = result.toString();
			}
		}
		return optionsDesc.contains("null") ? "" : optionsDesc;
	}
	
	/**
	 * 按字母分组，把每个字母出现的位置换成对应的选项字母，各组以","隔开
	 * @param rightAnswers 例如"BCBAF"
	 * @return 各组选项字母，以","隔开
	 */
	public static String groupPositionsByLetter(String rightAnswers) {
		String result;
		int nameLength = rightAnswers.length();
		char[] c = rightAnswers.toCharArray();
		Map<Integer, String> map = new HashMap<Integer, String>();
		for (int i = 0; i < nameLength; i++) {
			// 获取字符在特定字符串中的位置。实例："B"返回1（ABC）
			int indexOfC = optionLetterString.indexOf(c[i]);
			if (map.containsKey(indexOfC)) {
				String content = map.get(indexOfC);
				map.put(indexOfC, content + optionLetters[i]);
			} else {
				map.put(indexOfC, optionLetters[i]);
			}
		}
		StringBuffer result2 = new StringBuffer();
		Set<Map.Entry<Integer, String>> set = map.entrySet();
		for (Map.Entry<Integer, String> str : set) {
			str.getKey();
			result2.append(str.getValue() + ",");
		}
		// 删除最后的","
		if (result2.length() > 0) {
			result2.deleteCharAt(result2.length() - 1);
		}
		result = result2.toString();
		return result;
	}

	/**
	 * 将字符串隔开，例如"BCBAF"-->"B,C,B,A,F"
	 * @param rightAnswers 例如"BCBAF"
	 * @return 例如"BCBAF"-->"B,C,B,A,F"
	 */
	public static String separateCharsWithComma(String rightAnswers) {
		String result;
		int nameLength = rightAnswers.length();
		char[] c = rightAnswers.toCharArray();
		StringBuffer resultbuffer = new StringBuffer();
		for (int i = 0; i < nameLength; i++) {
			resultbuffer.append(c[i]).append(",");
		}
		// 删除最后的","
		if (resultbuffer.length() > 0) {
			resultbuffer.deleteCharAt(resultbuffer.length() - 1);
		}
		result = resultbuffer.toString();
		return result;
	}
	
	/**
	 * 归并列表：第0个元素为时间列表，第1个元素为录音或文字列表，第2个元素为每段内容拼接后的字符串
	 * @param headQuestionList
	 * @return
	 */
	public static List<List<String>> mergeQuestionSegments(List<String> headQuestionList) {
		List<List<String>> resultList = new ArrayList<List<String>>();
		List<String> aTempList = new ArrayList<String>();
		for (int i = 0; i < headQuestionList.size(); i++) {
			List<List<String>> qaList = splitQuestionSegments(headQuestionList.get(i));
			List<String> indexList = qaList.get(0);
			List<String> audioList = qaList.get(1);
			if (resultList.size() == 0) {
				resultList.add(0, indexList);
				resultList.add(1, audioList);
				StringBuffer buffer = new StringBuffer();
				for(String s: audioList){
					buffer.append(s);
				}
				aTempList.add(buffer.toString());
				resultList.add(2, aTempList);
			} else {
				resultList.get(0).addAll(indexList);
				resultList.set(0, resultList.get(0));
				resultList.get(1).addAll(audioList);
				resultList.set(1, resultList.get(1));
				StringBuffer buffer = new StringBuffer();
				for(String s: audioList){
					buffer.append(s);
				}
				resultList.get(2).add(buffer.toString());
				resultList.set(2, resultList.get(2));
			}
		}
		return resultList;
	}

	// 第0个元素为时间列表
	// 第1个元素为录音或文字列表
	private static List<List<String>> splitQuestionSegments(String questionSegments) {
		
		String[] tempArr = questionSegments.split("\\|\\|");
		List<String> indexList = new ArrayList<String>();
		List<String> audioList = new ArrayList<String>();
		List<List<String>> resultList = new ArrayList<List<String>>();
		
		String str = "";
		for (int j = 0; j < tempArr.length; j++) {
			str = tempArr[j];
			if (str.contains(":")) {
				if(Character.isDigit(str.charAt(0))){
					indexList.add(str); // 存入时间
				}else if(str.length() > 5 && Character.isDigit(str.charAt(str.length()-5))){
					indexList.add(str.substring(str.length()-5, str.length())); // 存入时间
					audioList.add(str.substring(0, str.length()-5)); // 存入文件名
				}else if(str.length() > 4 && Character.isDigit(str.charAt(str.length()-4))){
					indexList.add(str.substring(str.length()-4, str.length())); // 存入时间
					audioList.add(str.substring(0, str.length()-4)); // 存入文件名
				}else {
					audioList.add(str); // 存入录音
				}
			} else {
				audioList.add(str); // 存入录音
			}
		}
		resultList.add(0, indexList);
		resultList.add(1, audioList);
		return resultList;
	}

	/**
	 * 切分目录路径
	 * 
	 * @param path
	 * @return
	 */
	public static String[] splitCategoryPath(String path) {
		String xiaoshouStr = "论文/研究项目";
		if(xiaoshouStr.equals(path)){
			return new String[]{path};
		}
		String[] arr = path.split("/");
		return arr;
	}

	public static String formatMonthDay(String date) {
		String showdate = "";
		try {
			if (!TextUtils.isEmpty(date) && date.length() == 6) {
				int month = Integer.parseInt(date.substring(2, 4));
				int day = Integer.parseInt(date.substring(4, 6));
				StringBuffer sbr = new StringBuffer();
				showdate = sbr.append(month).append("月").append(day)
						.append("日").toString();
			}
		} catch (NumberFormatException e) {
			Log.i("FundListAdapter", "getDate ====>" + e.getMessage());
		}
		return showdate;
	}

	/**
	 * 标识已显示过主页面引导提示
	 * 
	 * @param context
	 */
	public static void markMainGuideShown(Context context) {
		SharedPreferences.Editor editor = context.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit();
		editor.putBoolean("guide_main_bg", true);
		editor.commit();
	}

	/**
	 * 是否已显示过主页面引导提示
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isMainGuideShown(Context context) {
		return context.getSharedPreferences("user_info", Context.MODE_PRIVATE)
				.getBoolean("guide_main_bg", false);
	}
	
	/**
	 * 标识已显示过类目页面引导提示
	 * 
	 * @param context
	 */
	public static void markCategoryGuideShown(Context context) {
		SharedPreferences.Editor editor = context.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit();
		editor.putBoolean("guide_category_bg", true);
		editor.commit();
	}
	
	/**
	 * 是否已显示过类目页面引导提示
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isCategoryGuideShown(Context context) {
		return context.getSharedPreferences("user_info", Context.MODE_PRIVATE).getBoolean("guide_category_bg", false);
	}
	
	/**
	 * 标识已显示过查找单词页面引导提示
	 * 
	 * @param context
	 */
	public static void markFindWordGuideShown(Context context) {
		SharedPreferences.Editor editor = context.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit();
		editor.putBoolean("guide_findword_bg", true);
		editor.commit();
	}

	/**
	 * 是否已显示过查找单词页面引导提示
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isFindWordGuideShown(Context context) {
		return context.getSharedPreferences("user_info", Context.MODE_PRIVATE)
				.getBoolean("guide_findword_bg", false);
	}
	
	/**
	 * 标识已显示过手势引导
	 * @param context
	 */
	public static void markUpDownGuideShown(Context context) {
		SharedPreferences.Editor editor = context.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit();
		editor.putBoolean("guide_updown_bg", true);
		editor.commit();
	}
	
	/**
	 * 是否显示过手势引导图片
	 * @param context
	 * @return
	 */
	public static boolean isUpDownGuideShown(Context context) {
		return context.getSharedPreferences("user_info", Context.MODE_PRIVATE)
				.getBoolean("guide_updown_bg", false);
	}

	/**
	 * 获得app版本名
	 * 
	 * @param context
	 * @return
	 * @throws PackageManager.NameNotFoundException
	 */
	public static String getAppVersionName(Context context)
			throws PackageManager.NameNotFoundException {
		return context.getPackageManager().getPackageInfo(
				context.getPackageName(), 0).versionName;
	}

	/**
	 * 验证邮箱格式
	 * 
	 * @param strEmail
	 * @return
	 */
	public static boolean isValidEmail(String strEmail) {
		String strPattern = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}"
				+ "\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+"
				+ "\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
		Pattern p = Pattern.compile(strPattern);
		Matcher m = p.matcher(strEmail);
		return m.matches();
	}

	/**
	 * 验证手机号
	 */
	public static boolean isValidPhone(String phone) {
		Pattern p1 = Pattern
				.compile("^\\(?(\\d{3})\\)?[- ]?(\\d{3})[- ]?(\\d{4})$");
		Matcher m1 = p1.matcher(phone);

		Pattern p2 = Pattern
				.compile("^\\(?(\\d{2})\\)?[- ]?(\\d{4})[- ]?(\\d{4})$");
		Matcher m2 = p2.matcher(phone);

		return m1.matches() || m2.matches();
	}

	/**
	 * 截取标记字符之后的六个字符
	 */
	public static String extractSixCharsAfterMarker(String string) {
		int firstIndex = string.indexOf(CustomApplication.getInstance().getResources().getString(R.string.rate));
		if (firstIndex < 0 || string.length() < firstIndex + 7) {
			return "";
		}
		return string.substring(firstIndex + 1, firstIndex + 7);
	}
	
	/**
	 * 极经原题文件夹路径
	 */
	public static final String jijingDirPath = Environment.getExternalStorageDirectory().getPath()
			+ "/" + "StudyTpoFiles" + "/" + "speaking" + "/"
			+ "JIJING";
	
	/**
	 * 记录用户已做过的原题的文件夹路径
	 */
	public static String userSpeakingDirPath() {
		return Environment.getExternalStorageDirectory().getPath()
			+ "/" + "StudyTpoFiles" + "/"
			+ CustomApplication.getInstance().getUserInfo().getId() + "/"
			+ "speaking/";
	}

	
	/**
	 * 数据库名称集合
	 */
	public static final String[] speakingDatabaseNames = {
			"Database_speaking_general_example",			// 口语通用范例
			"Database_toefl_writing_general_example",		// 写作通用范例
			"Database_speaking_80",				// 口语80
			"Database_listening_word_category",	// 听力单词分类
			"Database_toefl_background_knowledge",			// 背景知识
			"Database_toefl_writing_summary",				// 写作概论
			"Database_toefl_writing_question_category",		// 写作题型
			"Database_tpo_reading_long_sentence",			// 长难句
			"Database_toefl_writing_200_sentence",			// 写作200句
			"Database_toefl_writing_300_sentence",			// 写作300句
			"Database_gre_long_sentence"					// GRE长难句
	};
	
	/**
	 * 点击次数名称集合
	 */
	public static final String[] pressTimesNames = {
			"PressTimes_AboutWork",						// “关于工作”
			"PressTimes_AboutExam",						// “关于考试”
			"PressTimes_LibraryAndBookStore",			// “关于图书馆与书店”
			"PressTimes_DissertationAndProject",		// “关于论文与研究项目”
			"PressTimes_campusLifeAndActivity",			// “关于校园生活与活动”
			"PressTimes_AboutCourse",					// “关于课程”
			"PressTimes_OtherScenario",					// “其他场景”
			"PressTimes_Animal",						// 动物
			"PressTimes_Astronomy",						// 天文
			"PressTimes_Ecology",						// 生态
			"PressTimes_Art",							// 美术
			"PressTimes_Archaeology",					// 考古
			"PressTimes_Psychology",					// 心理
			"PressTimes_Economics",						// 经济
			
	};
	
	/**
	 * 题目查看情况名称集合
	 */
	public static final String[] questionViewNames = {
			"QuestionView_FinishOne",
			"QuestionView_FinishTwo",
			"QuestionView_FinishThree",
			"QuestionView_FinishFour",
			"QuestionView_FinishFive",
			"QuestionView_FinishSix",
			"QuestionView_FinishSeven",
			"QuestionView_FinishEight",
	};

}
