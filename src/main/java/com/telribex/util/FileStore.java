package com.telribex.util;

import android.os.Environment;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * SD卡文件存储工具
 *
 */
public final class FileStore {
	public static final String backgroundImagePath = Environment
			.getExternalStorageDirectory() + "/itoneclient/background.jpg";
	private String baseDirectory = Environment.getExternalStorageDirectory()
			+ "/itoneclient/";

	/**
	 * 目录递归删除所有文件
	 *
	 * @param file
	 *            所给目录
	 */
	public static void deleteRecursively(File file) {
		if (file != null) {
			if (file.exists() && file.isDirectory()) {
				// listFiles() returns null when the directory cannot be listed, and the for loop
				// then throws NullPointerException.
				for (File item : file.listFiles()) {
					if (item.isFile()) {
						item.delete();
					} else {
						if (item.isDirectory()) {
							deleteRecursively(item);
						}
					}
				}
				// Runs after the contents are removed, because a non-empty directory cannot be
				// deleted.
				file.delete();
			}
		}
	}

	/**
	 * 在sd卡中创建路径文件
	 *
	 * @param path
	 *            文件路径
	 * @return 创建后的目录文件
	 */
	private File createDirectory(String path) {
		File dirFile = new File(baseDirectory + path);
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {

			System.out.println("创建目录:" + dirFile.getAbsolutePath());
			// mkdir creates only the last path element, so the base directory must be created
			// first.
			System.out.println("创建结果:" + dirFile.mkdir());
		}
		return dirFile;
	}

	/**
	 * 保存文件
	 *
	 * @param path
	 *            文件路径
	 * @param fileName
	 *            文件名
	 * @param byteData
	 *            内容
	 * @return 保存的文件，无法创建或写入文件时为null
	 */
	public final File saveFile(String path, String fileName, byte[] byteData) {
		File file = null;
		BufferedOutputStream output = null;
		try {

			// Creates the base directory before the subdirectory, since createDirectory does not
			// create parents.
			if (this.fileExists("")) {
			} else {
				File parent = createDirectory("");
				System.out.println("directory in the sd card:"
						+ parent.exists());
			}
			if (this.fileExists(path)) {
			} else {

				File parent = createDirectory(path);
				System.out.println("directory in the sd card:"
						+ parent.exists());
			}

			// path is concatenated directly, so a non-empty path needs a trailing "/".
			String filePath = path + fileName;

			File newFile = new File(baseDirectory + filePath);
			newFile.createNewFile();
			file = newFile;
			// Opens in append mode, so saving to an existing name adds to the file instead of
			// replacing it: DownloadRequest saves a picture segment by segment this way.
			FileOutputStream outputStream = new FileOutputStream(file, true);
			output = new BufferedOutputStream(outputStream);
			output.write(byteData);
			output.flush();
			return file;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			file = null;
		} catch (IOException e) {
			e.printStackTrace();
			file = null;
		} finally {
			if (output != null) {
				try {
					output.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return file;
	}

	/**
	 * 判断指定路径是否有文件存在
	 *
	 * @param path
	 *            指定路径
	 * @return 是否存在文件
	 */
	public final boolean fileExists(String path) {
		File file = new File(baseDirectory + path);
		if (file.isFile()) {

		}
		return file.exists();
	}
}
