/*
 * Keeps push client settings in a private properties file and copies them into a ClientDefinition.
 * initDef must run first: it stores the Context, copies the bundled default file into app storage
 * if absent, and loads it into a shared static Properties. It then overwrites host, port,
 * clientKey and clientSecret from manifest meta-data. Every setter rewrites the whole file and
 * refreshes tempClientDef, and a separate state file holds one line of client state.
 */
package com.draneza.gopushlibrary.client.loader;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.draneza.gopushlibrary.client.definition.ClientDefinition;
import com.draneza.gopushlibrary.service.GoPushCli;
import com.draneza.gopushlibrary.utils.Logger;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.Properties;

/*
 * 客户端参数加载类 
 */
public class ClientLoader {

	// ClientLoader的统一标识
	private static final String TAG = "GoPushManage_ClientLoader";
	/**
	 * Set only by initDef; the getters and config setters depend on it and on prop being loaded
	 * afterwards.
	 */
	public static Context mContext;
	public static String FileName = "client_config.properties";
	/**
	 * Loaded once: loadConfig reads the file only while this is null, so later values reach it
	 * only through the setters here.
	 */
	private static Properties prop;
	public static ClientDefinition tempClientDef;//用工作临时缓存

	/**
	 * Maps 0 to mid, 1 to pmid and anything else to gid. setClientDef handles only 0 to 2, so type
	 * 3 writes gid to the file but leaves the definition unchanged.
	 */
	private static String chooseType(int type) {
		String typeStr="";
		switch (type) {
		case 0:
			typeStr = "mid";
			break;
		case 1:
			typeStr = "pmid";
			break;
		default:
			typeStr = "gid";
			break;
		}
		return typeStr;
	}

	/**
	 * Runs the copy only when app storage lacks the file, so values written by the setters survive
	 * restarts. The default comes from the class path resource of the same name.
	 */
	private static void copyConfig(String fileName) {
		File file = new File(mContext.getFilesDir(), fileName);
		if (file.exists()) {
			// 不操作
			Logger.i(TAG, "消息推送读取的配置文件已经存在,无需拷贝");
		} else {
			Logger.i(TAG, "消息推送读取默认配置文件");

			InputStream is = null;
			FileOutputStream fos = null;
			try {
				is = ClientLoader.class.getClassLoader().getResourceAsStream(
						fileName);
				file = new File(mContext.getFilesDir(), fileName);
				fos = new FileOutputStream(file);
				byte[] buffer = new byte[1024];
				int len = 0;
				// Copies in 1024-byte chunks until read returns -1 at end of stream.
				while ((len = is.read(buffer)) != -1) {
					fos.write(buffer, 0, len);
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					fos.close();
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static String getClientKey() {
		loadConfig();
		return prop.getProperty("clientKey");
	}

	public static String getClientSecret() {
		loadConfig();
		return prop.getProperty("clientSecret");
	}

	/**
	 * Returns an empty string when there is no state file, otherwise the first line; readLine
	 * gives null for an empty file.
	 */
	public static String getClientState(Context context) {

		String returnState = "";
		File stateFile = new File(context.getFilesDir(), "state");
		if (!stateFile.exists())
			return returnState;
		else {
			try {
				BufferedReader input = new BufferedReader(
						new InputStreamReader(new FileInputStream(stateFile)));
				returnState = input.readLine();
				input.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return returnState;
	}

	public static String getHeartBeat() {
		loadConfig();
		return prop.getProperty("heartbeat");
	}

	public static String getHost() {
		loadConfig();
		return prop.getProperty("host");
	}

	public static String getPort() {
		loadConfig();
		return prop.getProperty("port");
	}

	public static String getUidKey() {
		loadConfig();
		return prop.getProperty("key");
	}

	/**
	 * Order matters: the file must exist before loadConfig reads it, and tempClientDef must be set
	 * before the meta-data setters, since each setter refreshes it.
	 */
	public static ClientDefinition initDef(Context context,
			ClientDefinition clientDef) {
		mContext = context;
		copyConfig(FileName);
		tempClientDef = clientDef;// 用工作临时缓存
		loadConfig();

	// Manifest values win over the copied defaults because they are written into prop and the file
	// after loading.
	loadHostAndPort();// 加载host和port清单信息
	loadKeyAndSecret();// 加载clientKey和clientSecret

		return reflectLoadDef(clientDef);
	}

	private static void loadConfig() {
		try {
			if (prop == null) {
				FileInputStream fis = mContext.openFileInput(FileName);
				prop = new Properties();
				prop.load(fis);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 加载host和port清单信息 **/
	private static void loadHostAndPort() {
		String host = "";
		String port = "";
		try {
			ApplicationInfo appInfo = mContext.getPackageManager()
					.getApplicationInfo(mContext.getPackageName(),
							PackageManager.GET_META_DATA);
			// A key absent from metaData yields the text "null" here, not an exception. The
			// NullPointerException branch covers a null metaData bundle.
			host = String.valueOf(appInfo.metaData.get("host"));
			port = String.valueOf(appInfo.metaData.get("port"));
			setHost(mContext, host);
			setPort(mContext, port);
			Logger.i(TAG, "消息推送获取清单host成功--->"+host);
		} catch (PackageManager.NameNotFoundException e) {
			Logger.e(TAG, "消息推送获取应用PackageName失败");
			e.printStackTrace();
		} catch (NullPointerException e){
			Logger.e(TAG, "消息推送获取清单host失败，请检查清单文件中是否设置host和port");
			e.printStackTrace();
		}
	}
	
	/** 加载clientKey和clientSecret **/
	private static void loadKeyAndSecret() {
		String clientKey = "";
		String clientSecret = "";
		try {
			ApplicationInfo appInfo = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(),
					PackageManager.GET_META_DATA);
			clientKey = String.valueOf(appInfo.metaData.get("clientKey"));
			clientSecret = String.valueOf(appInfo.metaData.get("clientSecret"));
			setClientKey(mContext, clientKey);
			setClientSecret(mContext, clientSecret);
			Logger.i(TAG, "消息推送获取key成功--->"+clientKey);
		} catch (PackageManager.NameNotFoundException e) {
			Logger.e(TAG, "消息推送获取应用PackageName失败");
			e.printStackTrace();
		} catch (NullPointerException e) {
			Logger.e(TAG, "消息推送获取key失败，请检查清单文件中是否设置clientKey和clientSecret");
			e.printStackTrace();
		}
	}

	/**
	 * For each field of ClientDefinition whose name is a key in prop, this parses the text by
	 * field type (long, int or kept as a String) and sets the field directly, bypassing setters. A
	 * null argument gets a fresh instance. With heartbeat=5 in the file, heartbeat becomes 5. A
	 * value that fails to parse leaves its field unchanged.
	 */
	private static ClientDefinition reflectLoadDef(ClientDefinition clientDef) {
		Field[] fields = ClientDefinition.class.getDeclaredFields();
		if (null == clientDef) {
			clientDef = new ClientDefinition();
		}
		for (int i = 0; i < fields.length; i++) {
			if (prop.containsKey(fields[i].getName())) {
				fields[i].setAccessible(true);

				try {
					Class<?> type = fields[i].getType();
					if (type == long.class) {
						fields[i].set(clientDef, Long.parseLong((String) prop
								.get(fields[i].getName())));
					} else if (type == int.class) {
						fields[i].set(clientDef, Integer.parseInt((String) prop
								.get(fields[i].getName())));
					} else
						fields[i].set(clientDef, prop.get(fields[i].getName()));
				} catch (Exception e) {
				}
			}
		}
		return clientDef;
	}

	/**
	 * Copies the value just stored in prop into the given definition. params must be a decimal
	 * long, or NumberFormatException reaches the caller.
	 */
	private static void setClientDef(int type, ClientDefinition clientDef,
			String params) {
		switch (type) {
		case 0:
			clientDef.setMid(Long.parseLong(params));
			break;
		case 1:
			clientDef.setPmid(Long.parseLong(params));
			break;
		case 2:
			clientDef.setGid(Long.parseLong(params));
			break;
		default:
			break;
		}
	}

	public static void setClientKey(Context context, String clientKey) {
		updataConfig(context, "clientKey", clientKey);
	}

	public static void setClientSecret(Context context, String clientSecret) {
		updataConfig(context, "clientSecret", clientSecret);
	}

	/**
	 * After saving, a non-null client is destroyed and restarted, so it starts again with the file
	 * holding the new value. A null client only updates the file.
	 */
	public static void setHeartbeat(Context context, int heartbeat, GoPushCli gc) {

		updataConfig(context, "heartbeat", String.valueOf(heartbeat));

		if (gc != null) {
			gc.destory();
			gc.reStart();
		}
	}

	public static void setHost(Context context, String host) {
		updataConfig(context, "host", host);
	}

	public static void setPort(Context context, String port) {
		updataConfig(context, "port", port);
	}

	public static void setUidKey(Context context, String uidKey) {
		updataConfig(context, "key", uidKey);
	}

	/** 更新配置信息 **/
	private static void updataConfig(Context mContext, String key, String port) {
		try {
			PrintStream out = new PrintStream(mContext.openFileOutput(FileName,
					Context.MODE_PRIVATE));
			prop.setProperty(key, port);
			prop.store(out, "");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		reflectLoadDef(tempClientDef);
	}

	/**
	 * Writes the id under the key that chooseType gives and copies it into clientDef. Unlike the
	 * setters, this throws the IOException from opening the file.
	 */
	public static void updateProperty(String params, int type,
			ClientDefinition clientDef) throws IOException {

		PrintStream out = new PrintStream(mContext.openFileOutput(FileName, Context.MODE_PRIVATE));
		prop.setProperty(chooseType(type), params);
		setClientDef(type, clientDef, params);
		prop.list(out);
		prop.store(out, "");
		out.close();
	}

	/**
	 * Replaces any old state file with state written without a line break, so getClientState reads
	 * it back as its first line.
	 */
	public static void writeClientState(Context context, String state) {
		File stateFile = new File(context.getFilesDir(), "state");
		if (stateFile.exists())
			stateFile.delete();

		BufferedWriter output;
		try {
			output = new BufferedWriter(new OutputStreamWriter(
					new FileOutputStream(stateFile)));
			output.write(state);
			output.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
