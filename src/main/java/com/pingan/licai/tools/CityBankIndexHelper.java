/*
 * Builds the grouped list shown by a city or bank picker. loadIndexItems hands an asset stream to
 * buildIndexJsonFromSource, which reads tab-separated city rows from it or parses the cached
 * bank-list JSON from preferences, then sorts the entries. buildIndexJson turns them into a JSON
 * array of header sections, which loadIndexItems flattens into Separator and CommonCity items.
 * mapLetterToPosition then records where each header sits in that flat list.
 */
package com.pingan.licai.tools;

import android.content.Context;

import com.pingan.common.tools.Logger;
import com.pingan.common.tools.StringUtils;
import com.pingan.licai.CityListItem;
import com.pingan.licai.R;
import com.pingan.licai.bean.BankItemBean;
import com.pingan.licai.bean.BankListBody;
import com.pingan.licai.bean.CommonCity;
import com.pingan.licai.bean.Separator;
import com.pingan.licai.common.JsonToObjectParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CityBankIndexHelper {
	
	private static String buildIndexJsonFromSource(Context context,
			InputStream is, boolean isCity) {
		List<CommonCity> commonCities = new ArrayList<CommonCity>();
		
		if (isCity) {
			try {
				BufferedReader br = new BufferedReader(new InputStreamReader(is));
				// Reading once before the loop drops the first row. Every later non-blank row
				// needs at least three tab-separated fields, which are passed to CommonCity in
				// order.
				String line = br.readLine();
				while ((line = br.readLine()) != null) {
					line = line.trim();
					if (!StringUtils.isEmpty(line)) {
						String[] info = line.split("\t");
						commonCities.add(new CommonCity(info[0], info[1], info[2]));
					}
				}
			}catch (IOException e) {
				e.printStackTrace();
				// Null marks a failed read, and buildIndexJson then emits only its header
				// sections.
				commonCities = null;
			}
		}else {
			BankListBody bankListBody = null;

			try {
				String bankList = LicaiPreferences.getBankList();
				Logger.log("IndexCityOrBankHelper", "bankList = " + bankList);
				bankListBody = JsonToObjectParser.readValue(bankList, BankListBody.class);
			} catch (Exception e) {
				e.printStackTrace();
				// bankListBody stays null here, so the loop below is skipped and only the header
				// sections are built.
				commonCities = null;
			}
			if (bankListBody != null){
				for (BankItemBean item : bankListBody.list) {
					commonCities.add(new CommonCity(item.name, item.pinyin, item.upperCode));
				}
			}
		}

		if (commonCities != null) {
			CommonCity[] commonArray = commonCities.toArray(new CommonCity[commonCities.size()]);
			// Sorts by CommonCity's natural ordering and refills the list, so entries keep that
			// order inside each letter section.
			Arrays.sort(commonArray);

			commonCities.clear();
			Collections.addAll(commonCities, commonArray);
		}

		String indexJson = null;
		try {
			indexJson = buildIndexJson(context, commonCities, isCity);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return indexJson;
	}

	/**
	 * For cities, first adds the located-city section. It is just a locating header when nothing
	 * is stored, otherwise a header holding that one city.
	 */
	private static String buildIndexJson(Context context, List<CommonCity> commonCities, boolean isCity)
			throws JSONException {
		JSONArray resultArray = new JSONArray();

		if (isCity) {
			String locateCity = LicaiPreferences.getLocateCity();
			JSONObject obj = new JSONObject();

			if (locateCity.equals("")) {
				obj.put("character", context.getString(R.string.locating));

			} else {
				obj.put("character", context.getString(R.string.locate_city));
				JSONArray cities = new JSONArray();
				cities.put(new JSONObject().put("city", locateCity));
				obj.put("cities", cities);
			}
			resultArray.put(obj);
		}

		String markCities = isCity ? "cities" : "banks";
		String markCity = isCity ? "city" : "bank";

		JSONObject obj = new JSONObject();
		if (isCity){
			obj.put("character", context.getString(R.string.hot_city));
		}else {
			obj.put("character", context.getString(R.string.hot_bank));
		}
		JSONArray cities = new JSONArray();

		String hotCities = isCity ? LicaiPreferences.getHotCities() : LicaiPreferences.getHotBanks();
		String[] hotCountrys = null;

		// Stored hot names are space-separated, e.g. "X Y" gives two entries; an empty value falls
		// back to the fixed defaults.
		if (hotCities.equals("")){
			if (isCity){
				hotCountrys = new String[]{"北京", "上海", "广州", "深圳", "杭州"};
			}else {
				hotCountrys = new String[]{"中国银行", "中国农业银行", "中国工商银行", "中国建设银行"};
			}
		}else {
			hotCountrys = hotCities.split(" ");
		}

		for (String hotCity : hotCountrys) {
			cities.put(new JSONObject().put(markCity, hotCity));
		}
		
		obj.put(markCities, cities);
		
		resultArray.put(obj);

		if (commonCities == null || commonCities.isEmpty()) {
			return resultArray.toString();
		}

		// Makes 26 passes over the whole list, one per letter from 'A' to 'Z', matching each
		// initial exactly. Entries whose initial is not an uppercase A–Z letter land in no
		// section, and letters with no entries get no section.
		char c = 'A';
		for (int i = 0; i < 26; i++) {
			JSONObject item = new JSONObject();
			JSONArray sub = new JSONArray();

			for (CommonCity cc : commonCities) {
				char cha = c;
				if (cha == cc.initial) {
					JSONObject pp = new JSONObject();
					pp.put(markCity, cc.getName());
					pp.put("pinyin", cc.getPinyin());
					pp.put("initials", cc.getInitials());
					sub.put(pp);
				}
			}

			if (sub.length() != 0) {
				item.put("character", String.valueOf(c));
				item.put(markCities, sub);
				resultArray.put(item);
			}
			c++;
		}

		return resultArray.toString();
	}
	
	public static List<CityListItem> loadIndexItems(Context context, String file, boolean isCity) {
		List<CityListItem> result = new ArrayList<CityListItem>();
		try {
			InputStream is = context.getAssets().open(file);
			JSONArray indexArray = new JSONArray(buildIndexJsonFromSource(context, is, isCity));
			is.close();
			for (int i = 0; i < indexArray.length(); i++) {
				JSONObject indexObj = indexArray.getJSONObject(i);
				String seperator = indexObj.optString("character");
				result.add(new Separator(seperator));
				JSONArray cities = indexObj.optJSONArray(isCity ? "cities" : "banks");
				if (cities == null){
					continue;
				}
				for (int j = 0; j < cities.length(); j++) {
					JSONObject cityObj = cities.getJSONObject(j);
					String name = cityObj.optString(isCity ? "city" : "bank");
					String pinyin = cityObj.optString("pinyin");
					String initials = cityObj.optString("initials");
					// matches() must fit the whole header, so only single-letter headers qualify.
					// Their entries keep pinyin and initials, while entries under the located and
					// hot headers get the '#' marker.
					if (seperator.matches("^[a-zA-Z]")) {
						result.add(new CommonCity(name, pinyin, initials));
					} else {
						result.add(new CommonCity(name, '#'));
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// On a JSON or IO error the items added so far are returned.
		return result;
	}
	
	public static void mapLetterToPosition(List<CityListItem> items, Map<Integer, Integer> map) {
		map.clear();
		if (items == null || items.isEmpty()) return;
		for (int i = 0; i < items.size(); i++) {
			CityListItem item = items.get(i);
			if (!(item instanceof Separator)) continue;
			char c = ((Separator) item).getText().toUpperCase().charAt(0);
			// Maps A to 1 through Z to 26 and non-letter headers to 0, e.g. "C" at position 12
			// gives 3 to 12; with several non-letter headers the last one seen keeps key 0.
			int index = (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') ? c - 'A' + 1 : 0;
			map.put(index, i);
		}
	}
}
