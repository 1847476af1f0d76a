/*
 * Reads the bundled asset validjson.txt and turns it into a list of CountryRequirements.
 * loadJSONFromAsset returns the whole text with every backslash removed, or null if reading fails.
 * parseJSON then reads that text as a JSON array and builds one country per element, with its
 * upper-cased name, its photo sizes and its background colours. A JSONException stops parsing and
 * is only printed, so callers can get null or a partly filled list.
 */
package com.evnemex.saycheese.utility;

import android.content.Context;

import com.evnemex.saycheese.photorequirement.CountryRequirements;
import com.evnemex.saycheese.photorequirement.PhotoBackground;
import com.evnemex.saycheese.photorequirement.PhotoHeightWidth;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseJSON {

    /**
     * JSON key that holds each country's name in parseJSON.
     */
    public String NAME = "Name";

    public String loadJSONFromAsset(Context context) {
        String json;
        try {
            InputStream is = context.getAssets().open("validjson.txt");
            // The buffer is sized from available() and filled by a single read call before the
            // stream is closed.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            // Decoded with the platform default charset.
            json = new String(buffer);
        } catch (IOException ex) {
            ex.printStackTrace();
            // On an I/O failure the caller gets null instead of text.
            return null;
        }

        //Strip all backslashes from the raw text
        json = json.replaceAll("\\\\", "");
        return json;
    }


    public ArrayList<CountryRequirements> parseJSON(Context context) {


        // Stays null if the text does not parse as a JSON array, and that null is then returned.
        ArrayList<CountryRequirements> al_countryList = null;

        JSONArray m_jArry = null;
        try {
            m_jArry = new JSONArray(loadJSONFromAsset(context));

            al_countryList = new ArrayList<CountryRequirements>();

            for (int i = 0; i < m_jArry.length(); i++) {

                JSONObject jo_inside = m_jArry.getJSONObject(i);

                String name = jo_inside.getString(NAME);

                CountryRequirements cr = new CountryRequirements();
                // Upper-cased with the UK locale, so "France" is stored as "FRANCE".
                cr.setName(name.toUpperCase(Locale.UK));

                ArrayList<PhotoHeightWidth> al_PhotoHeightWidth = new ArrayList<PhotoHeightWidth>();
                // Each Photo element needs numeric PhotoHeight, PhotoWidth and
                // HeadHeightPercentage values; a missing key or non-number value throws
                // JSONException and ends the whole parse.
                JSONArray ar_PhotoHeightWidth = jo_inside.getJSONArray("Photo");
                for (int j = 0; j < ar_PhotoHeightWidth.length(); j++) {
                    PhotoHeightWidth phw = new PhotoHeightWidth();
		    phw.setPhotoHeight(ar_PhotoHeightWidth.getJSONObject(j).getInt("PhotoHeight"));
                    phw.setPhotoWidth(ar_PhotoHeightWidth.getJSONObject(j).getInt("PhotoWidth"));
                    phw.setHeightPercentage(ar_PhotoHeightWidth.getJSONObject(j).getInt("HeadHeightPercentage"));
                    al_PhotoHeightWidth.add(phw);
                }
                cr.setPhotoHeightWidth(al_PhotoHeightWidth);

                ArrayList<PhotoBackground> al_Background = new ArrayList<PhotoBackground>();
                // An empty Background array gives an empty list, not null.
                JSONArray ar_Background = jo_inside.getJSONArray("Background");
                for (int j = 0; j < ar_Background.length(); j++) {
                    PhotoBackground pb = new PhotoBackground();
                    pb.setBackground(ar_Background.getJSONObject(j).getString("BackgroundColor"));
                    al_Background.add(pb);
                }
                cr.setBackground(al_Background);
                // A country is appended only after both of its lists are set, so one that fails
                // part way is left out.
                al_countryList.add(cr);
            }
        } catch (JSONException e) {
            // The error is only printed, and countries added before it stay in the returned list.
            e.printStackTrace();
        }
        return al_countryList;
    }
}
