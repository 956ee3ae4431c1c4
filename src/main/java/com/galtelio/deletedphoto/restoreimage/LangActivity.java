/*
 * Shows language names from one string array and maps the tapped row, by position, to the code at
 * the same index in a second array. That code becomes the default Locale and the application's
 * resource configuration, then the intro screen starts. Both arrays must match in length and
 * order, or a tap picks the wrong code or indexes past the end.
 */
package com.galtelio.deletedphoto.restoreimage;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

/**
 * Lists the languages the app has strings for; the one picked becomes the app's locale, then the
 * intro starts.
 */
public class LangActivity extends AppCompatActivity {
    ListView languageList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lang_activity);
        final String[] codes = getResources().getStringArray(R.array.language_codes);
        languageList = findViewById(R.id.lang_list);
        languageList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.language_names)));
        languageList.setOnItemClickListener((parent, view, position, id) -> {
            setAppLocale(new Locale(codes[position]));
            startActivity(new Intent(LangActivity.this, IntroActivity.class));
        });
    }

    private void setAppLocale(Locale locale) {
        // Setting the default and also the application context's resources means screens created
        // after this one, such as the intro, load strings in the chosen language; this activity is
        // not recreated.
        Locale.setDefault(locale);
        Resources resources = getApplicationContext().getResources();
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
}
