/*
 * Lazily builds one shared Gson under the class lock, so every caller gets the same instance.
 */
package cn.rallavio.app.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.File;
import java.io.IOException;

/**
 * 共用的 Gson 实例。File 按路径字符串输出（上传参数打日志时会带上文件）。
 */
public class GsonHelper {

	private static Gson gson;

	public static synchronized Gson getGson() {
		if (gson == null) {
			gson = new GsonBuilder()
					.registerTypeHierarchyAdapter(File.class, new TypeAdapter<File>() {
						@Override
						public void write(JsonWriter out, File value) throws IOException {
							if (value == null) {
								out.nullValue();
							} else {
								out.value(value.getPath());
							}
						}

						@Override
						public File read(JsonReader in) throws IOException {
							// Reading expects a string token; a JSON null here makes nextString
							// throw instead of giving null.
							return new File(in.nextString());
						}
					})
					.create();
		}
		return gson;
	}
}
