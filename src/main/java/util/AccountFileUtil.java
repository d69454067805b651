/*
 * Stores each account as a two-line file named after the account with a .dat suffix, in the data
 * directory under the working directory: the first line is the access key and the second the
 * secret key. The account name comes from the file name. load, save, delete and exists all build
 * the same path from a key, loadList scans the directory, and both readers go through readData.
 * Read failures surface as null or as skipped files, and save reports failure as false.
 */
package util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import model.AccountData;

public class AccountFileUtil {
	/** ディレクトリ名 */
	private static final String DIR_NAME = "data";
	
	/** 拡張子 */
	private static final String FILE_EXT = ".dat";
	
	/**
	 * アカウント読み取り
	 * @param key キー（アカウント名）
	 * @return アカウントデータ
	 */
	public static AccountData load(String key){
		StringBuilder sb = new StringBuilder("");
		sb.append("./");
		sb.append(DIR_NAME);
		sb.append("/");
		sb.append(key);
		sb.append(FILE_EXT);

		AccountData ad = null;
		BufferedReader br = null;
		try {
			// Null comes back both when the file is absent and when reading fails, because ad is
			// still null in either catch.
			br = new BufferedReader(new FileReader(sb.toString()));
			//名前
			ad = readData(key + FILE_EXT, br);
		} catch (FileNotFoundException e) {
			return ad;
		} catch (IOException e) {
			return ad;
		}finally{
			// The reader is closed on every path, and an error while closing is ignored so it does
			// not change the result.
			if(br != null){
				try {
					br.close();
				} catch (IOException e) {
					//無視する
				}
				br = null;
			}
		}
		return ad;
	}
	
	/**
	 * アカウント一覧取得
	 * @return アカウント（一覧）
	 */
	public static List<AccountData> loadList(){
		//読み取り対象ディレクトリからデータファイルのリストを取得
		File dir = new File("./" + DIR_NAME);
		// Only names ending in .dat are taken; listFiles gives null when the directory is missing
		// or unreadable, which leaves the result list empty.
		File[] files = dir.listFiles(new FilenameFilter() {
			@Override
			public boolean accept(File dir, String name) {
				if(name.endsWith(FILE_EXT)){
					return true;
				}
				return false;
			}
		});
		
		List<AccountData> result = new ArrayList<AccountData>();
		if(files != null){
			//更新日でソート
			Arrays.sort(files, new Comparator<File>() {
				@Override public int compare(File f1, File f2) {
					// Oldest modification first, so the list follows last-write time rather than
					// name order.
					return Long.compare(f1.lastModified(), f2.lastModified());
				}
			});
			
			//ファイル一覧を順番に読み取る
			for(File file: files){
				//ファイル名
				String fileName = file.getName();
				//key, secret
				try {
					AccountData ad = null;
					// Each file is opened separately; one that can't be opened or read is skipped
					// with continue, and the remaining files are still loaded.
					BufferedReader br = new BufferedReader(new FileReader(dir.getPath() + "/" + fileName));
					try{
						//名前
						ad = readData(fileName, br);
					}finally{
						if(br != null){
							try {
								br.close();
							} catch (Exception e) {
								//無視する
							}
							br = null;
						}
					}
					if(ad != null){
						result.add(ad);
					}
				} catch (FileNotFoundException e) {
					continue;
				} catch (IOException e) {
					continue;
				}
			}
		}
		return result;
	}

	/**
	 * データ読み取り。<br />
	 * 2行読み込む。
	 * @param fileName ファイル名
	 * @param br ファイル読み込み
	 * @return アカウントデータ
	 * @throws IOException
	 */
	private static AccountData readData(String fileName, BufferedReader br) throws IOException {
		AccountData ad = new AccountData();
		// Strips the suffix, so "main.dat" gives the name "main"; readLine returns null for a
		// missing line, so a one-line file gives a null secret key.
		ad.setName(fileName.substring(0, fileName.length() - FILE_EXT.length()));
		ad.setAccessKey(br.readLine());
		ad.setSecretKey(br.readLine());
		return ad;
	}
	
	/**
	 * ファイル保存
	 * @param ad アカウントデータ
	 * @return 成功(true)
	 */
	public static boolean save(AccountData ad){
		BufferedWriter bw = null;
		try {
			StringBuilder sb = new StringBuilder("");
			sb.append("./");
			sb.append(DIR_NAME);
			sb.append("/");
			sb.append(ad.getName());
			sb.append(FILE_EXT);
			
			File file = new File(sb.toString());
			// createNewFile leaves an existing file in place; permissions are set before
			// FileWriter truncates and rewrites the contents.
			file.createNewFile();
			restrictToOwner(file);
			
			bw = new BufferedWriter(new FileWriter(file));
			//Access Key
			bw.write(ad.getAccessKey() + System.getProperty("line.separator"));
			//Secret Key
			bw.write(ad.getSecretKey());
			bw.close();
			return true;
		} catch (IOException e) {
			return false;
		}finally{
			if(bw != null){
				try {
					bw.close();
				} catch (IOException e) {
				}
			}
		}
	}
	
	/**
	 * ファイルの読み書きを所有者のみに制限
	 * @param file 対象ファイル
	 */
	private static void restrictToOwner(File file){
		// Clearing read and write for everyone and then granting them to the owner alone leaves
		// access for the owner only, as far as the file system supports it.
		file.setReadable(false, false);
		file.setReadable(true, true);
		file.setWritable(false, false);
		file.setWritable(true, true);
	}
	
	/**
	 * アカウントデータ削除
	 * @param key キー（アカウント名）
	 * @return 成功(true)
	 */
	public static boolean delete(final String key){
		StringBuilder sb = new StringBuilder("");
		sb.append("./");
		sb.append(DIR_NAME);
		sb.append("/");
		sb.append(key);
		sb.append(FILE_EXT);
		
		File file = new File(sb.toString());
		// False when the file does not exist or could not be removed.
		return file.delete();
	}
	
	/**
	 * アカウント存在有無
	 * @param key キー（アカウント名）
	 * @return アカウントデータが存在する場合（true）
	 */
	public static boolean exists(String key){
		StringBuilder sb = new StringBuilder("");
		sb.append("./");
		sb.append(DIR_NAME);
		sb.append("/");
		sb.append(key);
		sb.append(FILE_EXT);
		
		File file = new File(sb.toString());
		return file.exists();
	}
}
