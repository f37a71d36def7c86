/*
 * Callback that hands a pressed card's JSON object to a listener.
 */
package com.telvitia.android.Helper;

import org.json.JSONObject;

public interface CardPressInterface {
    public void onCardPress(JSONObject cardObj);
}
