package com.example.newsinformation.qaa;

import android.app.Activity;
import android.widget.TextView;

import com.example.newsinformation.common.SharedPreferencesCommon;
import com.example.newsinformation.utils.ListUtil;
import com.google.gson.Gson;

import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

final class Screen {
    private Screen() {}

    /** The cached user state (prefs "state", see CommonRequest.refreshCache) lists the id under that key. */
    static boolean cached(String key, long id) {
        String state = SharedPreferencesCommon.getSharedPreferencesState(RuntimeEnvironment.getApplication())
                .getString("state", "");
        Map map = new Gson().fromJson(state.isEmpty() ? "{}" : state, Map.class);
        return map.get(key) instanceof List && ListUtil.findStrAndDecimals((List) map.get(key), "" + id);
    }

    /** The text a screen's TextView shows. */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
