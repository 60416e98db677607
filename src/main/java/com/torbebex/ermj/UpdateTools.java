/*
 * Chooses and creates the folder for downloaded files, preferring external storage and falling
 * back to the app's data directory. getDownloadPath asks isStorageValid which storage has more
 * than the minimum free space. The two free-size methods measure that space in megabytes from
 * StatFs block counts. getDownloadPath then makes the TorbebexGameDownload folder and returns its
 * path with a trailing slash. Both free-space checks depend on the external storage state, so when
 * it is not mounted no storage qualifies and the path is null.
 */
package com.torbebex.ermj;

import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.File;

public class UpdateTools {

	private static UpdateTools instance = null;

	private UpdateTools() {

	}

	public static UpdateTools getInstance() {
		if (null == instance) {
			instance = new UpdateTools();
		}
		return instance;
	}


	
	/**
	 * 获取下载资源的目录路径
	 */
	public String getDownloadPath(Errenmajiang activity) {
		int storageValid = isStorageValid();
		File rootDir = null;
		String rootDirString = null;
		switch (storageValid) {
		case FileProp.SD_SRORAGE_VALID:
			// sd存储空间
			File sdDir = Environment.getExternalStorageDirectory();
			String rootDirPath = sdDir.getAbsolutePath() + "/"
					+ FileProp.DOWNLOAD_FLODER_NAME;
			rootDir = new File(rootDirPath);
			if (!rootDir.exists()) {
				rootDir.mkdirs();
			}
			// The trailing '/' lets callers append a file name directly.
			rootDirString = rootDir.getAbsolutePath() + "/";
			Log.w("chocolate", "使用SD卡存储空间，可用空间为：" + getSDCardFreeSize());
			break;

		case FileProp.INTERNAL_SRORAGE_VALID:
			// 手机内部存储空间  根目录
			String rootDirPathPhone = activity.getApplicationInfo().dataDir + "/"
					+ FileProp.DOWNLOAD_FLODER_NAME;
			// Only this branch reads the activity, so a null activity matters only when external
			// storage does not qualify.
			rootDir = new File(rootDirPathPhone);
			if (!rootDir.exists()) {
				rootDir.mkdirs();
			}
			rootDirString = rootDir.getAbsolutePath() + "/";
			Log.w("chocolate", "使用手机存储空间，可用空间为：" + getPhoneCardFreeSize());
			break;

		// Leaves rootDirString null, which callers treat as no usable storage.
		case FileProp.SRORAGE_INVALID:
			break;

		default:
			break;
		}
		return rootDirString;
	}

	/**
	 * 推测手机是否有够大的可用空间
	 */
	public int isStorageValid() {
		// External storage is checked first, so internal storage is used only when external is
		// unmounted or has 30 MB or less free.
		int ret = FileProp.SRORAGE_INVALID;
		if (isExternalStorageValid()) {
			ret = FileProp.SD_SRORAGE_VALID;
		} else if (isInternalStorageValid()) {
			ret = FileProp.INTERNAL_SRORAGE_VALID;
		}

		return ret;
	}

	/**
	 * 判断是否有外部存储
	 */
	public boolean isExternalStorageValid() {
		boolean ret = false;
		if (isSDcardMounted()) {
			// Both sizes are whole megabytes and the test is strict, so exactly 30 MB free does
			// not qualify.
			if (getSDCardFreeSize() > FileProp.MINIMUM_STORAGE_SIZE) {
				ret = true;
			}
		}
		return ret;
	}

	/**
	 * 判断是否有内部存储
	 */
	public boolean isInternalStorageValid() {
		boolean ret = false;

		if (getPhoneCardFreeSize() > FileProp.MINIMUM_STORAGE_SIZE) {
			ret = true;
		}

		return ret;
	}

	/**
	 * 获取sd卡剩余空间（M)
	 */
	public long getSDCardFreeSize() {
		// 取得sdcard文件路径  
		File path = Environment.getExternalStorageDirectory();
		// freeBlocks is a long, so the product is computed in long. E.g. 10000 free blocks of 4096
		// bytes give 40,960,000 bytes, which is 40000 KB and then 39 MB after integer division.
		StatFs statFs = new StatFs(path.getPath());
		// 获取单个数据块的大小(Byte)  
		long blocSize = statFs.getBlockSize();
		// 空闲的数据块的数量  
		long freeBlocks = statFs.getAvailableBlocks();
		// 返回SD卡空闲大小（M）  
		return (freeBlocks * blocSize / 1024) / 1024;
	}

	/**
	 * 获取手机中剩余空间（M)
	 */
	public long getPhoneCardFreeSize() {
		File path = Environment.getDataDirectory();
		StatFs statFs = new StatFs(path.getPath());
		// 获取单个数据块的大小(Byte)  
		long blocSize = statFs.getBlockSize();
		// 空闲的数据块的数量

		long freeBlocks = statFs.getAvailableBlocks();
		
		// SD卡未挂载时可用空间按0计算
		if ( !isSDcardMounted() ){
			// As a result, isInternalStorageValid is false whenever external storage is unmounted,
			// and getDownloadPath then returns null.
			freeBlocks = 0;
		}
		
		// 返回 手机长期空闲大小（M）  
		return (freeBlocks * blocSize / 1024) / 1024;
	}
	
	/** 
	 * 判断SDCard是否存在   
	 */ 
    public boolean isSDcardMounted()
    {   
        String status = Environment.getExternalStorageState();   
            
        // Only the fully mounted state counts; a read-only mount or any other state returns false.
        if (Environment.MEDIA_MOUNTED.equals(status))   
        {   
            return true;   
        }   
        return false;   
    }  

	/**
	 * 文件相关的常量
	 */
	public class FileProp {

		/**
		 * Return codes of isStorageValid, matched by the switch in getDownloadPath.
		 */
		public static final int SRORAGE_INVALID = 0;
		public static final int SD_SRORAGE_VALID = 1;
		public static final int INTERNAL_SRORAGE_VALID = 2;
		/**
		 * In megabytes, matching the units of the free-size methods.
		 */
		public static final int MINIMUM_STORAGE_SIZE = 30;
		public static final String DOWNLOAD_FLODER_NAME = "TorbebexGameDownload";

		public FileProp() {
		}
	}

}
