/*
 * Writes and reads text files in one fixed folder on external storage. WriteFileData creates each
 * missing level of the folder path, then replaces the file's contents with the message bytes.
 * ReadFileData reads the whole file back as a UTF-8 string and returns an empty string if anything
 * fails.
 */
package com.torbebex.ermj.file;

import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.http.util.EncodingUtils;

public class FileHelper
{

	/*
	 * sd卡文件存储
	 */

	/* 写入文件 */
	public static void WriteFileData(String fileName, String message) throws IOException
	{
		// 下面我们要获得SDCard文件系统路径，就要调用Environment类

		// 转换一下格式为string

		String sdCard = Environment.getExternalStorageDirectory().toString();

		// Each folder level is created separately, since mkdir makes a single level and fails when
		// the parent is missing.
		File baseFold = new File(sdCard + "/data");
		if (!baseFold.exists())
		{
			baseFold.mkdir(); // 建立文件夹
		}

		File fold = new File(sdCard + "/data/com");

		if (!fold.exists())
		{
			fold.mkdir(); // 建立文件夹
		}

		File fold2 = new File(sdCard + "/data/com/hswy");

		if (!fold2.exists())
		{
			fold2.mkdir(); // 建立文件夹
		}

		File fold3 = new File(sdCard + "/data/com/hswy/B9C2AA9AB5C4C4C1D1F2C8CB");
		if (!fold3.exists())
		{
			fold3.mkdir(); // 建立文件夹
		}

		String saveFileName = sdCard + "/data/com/hswy/B9C2AA9AB5C4C4C1D1F2C8CB/" + fileName;

		File saveFile = new File(saveFileName);
		// 如果文件不存在，那么才建立新的文件
		// sd卡是一个公共存储空间，因此每个人都可以对其进行读写操作。
		try
		{
			// If the file cannot be created, the method returns without writing and without
			// reporting an error.
			if (!saveFile.exists())
			{
				saveFile.createNewFile();
			}
		} catch (IOException e)
		{
			return;
		}

		// The stream is opened without append, so each call replaces the previous contents.
		try (FileOutputStream fileos = new FileOutputStream(saveFile))
		{
			byte[] bytes = message.getBytes();
			fileos.write(bytes);
		} catch (FileNotFoundException e)
		{
			;
		}
	}



	/* 读取文件 */

	public static String ReadFileData(String fileName)
	{
		String sdCard = Environment.getExternalStorageDirectory().toString();

		String readFileName = sdCard + "/data/com/hswy/B9C2AA9AB5C4C4C1D1F2C8CB/" + fileName;

		String res = "";
		try (FileInputStream fin = new FileInputStream(readFileName))
		{
			// Reads in 100-byte chunks into a growing buffer, so a file of any length is read
			// whole.
			byte buffer[] = new byte[100];
			ByteArrayOutputStream content = new ByteArrayOutputStream();

			int count;
			while ((count = fin.read(buffer)) != -1)
			{
				content.write(buffer, 0, count);
			}
			res = EncodingUtils.getString(content.toByteArray(), "UTF-8");
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return res;

	}

}
