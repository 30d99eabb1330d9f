/*
 * Keeps each user's recent search texts in SharedPreferences. Under the key uid sits a ":"-joined
 * list of entry keys, newest first. Each entry key maps to one search text. queryRecentSearch and
 * addRecentSearch read that list. removeRecentSearch deletes every entry and then the list itself.
 */
package com.yy.a.appmodel.live;

import android.content.Context;
import android.content.SharedPreferences;

import com.bratevik.utils.StringUtils2;

import java.util.HashMap;
import java.util.Map;

public class RecentSearch {
	public static final String KEYSPLIT = ":" ;

	private SharedPreferences mPreferences;
	private RecentSearch(Context context) {
		mPreferences = context.getSharedPreferences(SEARCHTEXT, Context.MODE_PRIVATE);
	}

	public static final String SEARCHTEXT = "search_text";
	private static RecentSearch mInstance;

	/**
	 * Built lazily on first call. Later calls return the same instance and ignore their context.
	 */
	public static RecentSearch getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new RecentSearch(context);
		}
		return mInstance;
	}

	public Map<String, String> queryRecentSearch(long uid, String searchkey) {
		// An empty stored list splits to [""]. The entry read for "" is then empty and gets
		// skipped.
		String keys = mPreferences.getString(uid + "", "");
		String[] entryKeys = keys.split(KEYSPLIT);
		Map<String,String> result = new HashMap<String,String>();
		for(String s:entryKeys){
			String text = mPreferences.getString(s, "");
			if(StringUtils2.isEmpty(text))
				continue;
			// Substring match, so searching "ab" also returns stored "abc". The map is keyed by
			// entry key.
			if(text.contains(searchkey))
				result.put(s, text);
		}
		return result;
	}

	public void addRecentSearch(long uid, String searchkey) {
		if(StringUtils2.isEmpty(searchkey))
			return;
		Map<String, String> map = queryRecentSearch(uid,searchkey);
		// Adds nothing when exactly the same text is already stored for this uid.
		if(map.containsValue(searchkey))
			return;
		
		String key = mPreferences.getString(uid + "", "");
		// The entry key is the uid followed by the current time in milliseconds. For example, uid
		// 7 at 1000 ms gives "71000".
		String realKey = uid + "" + System.currentTimeMillis();
		// New keys go in front, which keeps the list newest first.
		key = realKey + KEYSPLIT + key;
		
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putString(uid + "", key);
		editor.putString(realKey, searchkey);
		editor.commit();
	}

	public void removeRecentSearch(long uid) {
		SharedPreferences.Editor editor = mPreferences.edit();
		String keys = mPreferences.getString(uid + "", "");
		String[] entryKeys = keys.split(KEYSPLIT);
		for(String s:entryKeys){
			// Every entry key is removed before the list key itself. All changes apply in the
			// single commit below.
			editor.remove(s);
		}
		editor.remove(uid+"");
		editor.commit();
	}
}
