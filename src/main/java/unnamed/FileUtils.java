package unnamed;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.http.util.EncodingUtils;

/**
 * <p>
 * 文件工具类
 * </p>
 */
public class FileUtils {

	/**
	 * 解压缩.zip文件到指定路径
	 * 
	 * @param zipFile
	 * @param parentDirPath
	 * @throws IOException
	 */
	@SuppressWarnings("rawtypes")
	public static void unzipFile(File zipFile, String parentDirPath) throws IOException {
		File parentDir = new File(parentDirPath);
		// 如果指定路径不存在，则创建文件夹
		if (!parentDir.exists()) {
			parentDir.mkdirs();
		}

		String basePath = new File(parentDirPath + File.separator).getCanonicalPath();
		String basePrefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;

		ZipFile zf = new ZipFile(zipFile);
		try {
		for (Enumeration entries = zf.entries(); entries.hasMoreElements();) {
			ZipEntry entry = ((ZipEntry) entries.nextElement());
			InputStream in = zf.getInputStream(entry);
			String str = parentDirPath + File.separator + entry.getName();
			str = new String(str.getBytes(), "UTF-8");
			// 判断路径是否存在，不存在，则创建文件路径
			File file = new File(str);
			if (!file.getCanonicalPath().startsWith(basePrefix)) {
				in.close();
				zf.close();
				throw new IOException("Zip entry outside target directory: " + entry.getName());
			}
			if (entry.isDirectory()) {
				file.mkdirs();
				in.close();
				continue;
			}
			if (!file.exists()) {
				File parentFile = file.getParentFile();
				if (!parentFile.exists()) {
					parentFile.mkdirs();
				}
				file.createNewFile();
			}
			// 将压缩文件内容写入到这个文件中
			FileOutputStream out = new FileOutputStream(file);
			try {
			int c;
			byte[] by = new byte[1024];
			while ((c = in.read(by)) > 0) {
				out.write(by, 0, c);
			}
			} finally {
			// 关流顺序，先打开的后关闭
			in.close();
			out.close();
			}
		}
		} finally {
			zf.close();
		}
	}

	/**
	 * 删除文件，可以是文件或文件夹
	 *
	 * @param file
	 *            要删除的文件
	 */
	public static void deleteRecursively(File file) {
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
	 * 读取加密字符文件
	 * 
	 * @param filePath
	 * @return
	 */
	public static String readEncryptedFile(String filePath) {
		String res = "";
		try {
			FileInputStream fin = new FileInputStream(filePath);
			int length = fin.available();
			byte[] buffer = new byte[length];
			fin.read(buffer);
			fin.close();
			String input = EncodingUtils.getString(buffer, "UTF-8");
			AesDecryptor decryptor = new AesDecryptor();
			res = decryptor.decrypt(input);

		} catch (FileNotFoundException e) {
			Log.e("FileUtils", e.getMessage());
		} catch (IOException e) {
			Log.e("FileUtils", e.getMessage());
		} catch (Exception e) {

		}
		return res;
	}
	
	/**
	 * 获取指定文件夹下的非压缩文件的绝对路径列表
	 * @param dirPath 指定文件夹路径
	 * @return 非压缩文件的绝对路径列表
	 */
	public static List<String> listNonZipFiles(String dirPath) {
		File dir = new File(dirPath);
		String fileName = null;
		List<String> list = new ArrayList<String>();
		if (AppUtils.isSdCardMounted() && dir.exists()) {
			File[] files = dir.listFiles();
			if(files != null){
				for (int i = 0; i < files.length; i++) {
					fileName = files[i].getName();
					if (fileName.indexOf(".") > 0 && !fileName.endsWith(".zip")) {
						list.add(files[i].getAbsolutePath());
					}
				}
				return list;
			}
		} 
		return list;
	}
	
	/**
	 * 读取指定文件夹下的.answer文件内容
	 * @param dirName 指定文件夹路径
	 * @param sixCString 文件名中包含的字符串
	 * @return 
	 */
	public static String readAnswerFile(String dirName, String sixCString) {
		String res = "";
		String filePath = "";
		
		try {
			File file = new File(dirName);
			if (AppUtils.isSdCardMounted() && file.exists()) {
				File[] files = file.listFiles();
				if(files != null){
					for (int i = 0; i < files.length; i++) {
						String fileName = files[i].getName();
						if (fileName.contains(sixCString) && fileName.endsWith(".answer")) {
							filePath = files[i].getAbsolutePath();
							break;
						}
					}
				}
			}
			if (!TextUtils.isEmpty(filePath)) {
				FileInputStream fin = new FileInputStream(filePath);
				int length = fin.available();
				byte[] buffer = new byte[length];
				fin.read(buffer);
				fin.close();
				String input = EncodingUtils.getString(buffer, "UTF-8");
				AesDecryptor decryptor = new AesDecryptor();
				res = decryptor.decrypt(input);
			}
		} catch (FileNotFoundException e) {
			Log.e("FileUtils", e.getMessage());
		} catch (Exception e) {
			Log.e("FileUtils", e.getMessage());
		}
		return res;
	}

	/**
	 * 下载文件到本地
	 * @param context 
	 * @param key 文件标识
	 * @param zipPath 本地存储地址zipPath
	 * @param handler 返回主线程消息
	 */
	public static void downloadFile(Context context, final String key, String zipPath, Handler handler) {
		final String sourceName = key;
		String targetName = zipPath;
		String dest = zipPath.substring(0, zipPath.lastIndexOf("/"));
		// 初始化下载器
		Downloader downloader = Downloader.getInstance(context);
		downloader.download(sourceName, dest, 
				new MessageDownloadListener(handler, targetName, sourceName));
		
	}
	
	/**
	 * 复制文件
	 * @param oldPath
	 *            源文件路径
	 * @param newPath
	 *            目标文件路径
	 * @return 成功或失败
	 */
	public static boolean copyFile(String oldPath, String newPath) {
		
		boolean result = false;
		Log.d("FileUtils", "copyFile, begin");
		
		int byteread = 0;
		FileInputStream inStream = null;		// 输入流
		FileOutputStream fs = null;		// 输出流
		File oldFile = new File(oldPath);
		File newFile = new File(newPath);
		
		if (!oldFile.exists()) {
			// 文件不存在时
			Log.d("FileUtils", "copyFile, source file not exist.");
			return result;
		}
		if (!oldFile.isFile()) {
			// 不是文件时
			Log.d("FileUtils", "copyFile, source file not a file.");
			return result;
		}
		if (!oldFile.canRead()) {
			// 文件不能读取
			Log.d("FileUtils", "copyFile, source file can't read.");
			return result;
		}
		if (newFile.exists()) {
			Log.d("FileUtils", "copyFile, before copy File, delete first.");
			newFile.delete();
		}
		
		try {
			inStream = new FileInputStream(oldFile);
			fs = new FileOutputStream(newFile);
			byte[] buffer = new byte[1024];	
			while ((byteread = inStream.read(buffer)) != -1) {
				fs.write(buffer, 0, byteread);
			}
			// 刷新后再close
			fs.flush();
			fs.close();
			inStream.close();
		} catch (IOException e) {
			throw rethrowUnchecked(e);
		} catch (Exception e) {
			// 捕获除Error以外的其他异常
			e.printStackTrace();
		} finally {
			try {
				if (fs != null) fs.close();
			} catch (IOException e) {
			}
			try {
				if (inStream != null) inStream.close();
			} catch (IOException e) {
			}
		}
		
		Log.d("FileUtils", "copyFile, success");
		result = true;

		return result;
	}

	// 不声明受检异常，把IOException原样抛给调用方
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
