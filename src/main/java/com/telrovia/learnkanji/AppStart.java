/*
 * Counts app launches in private preferences, stores once the launch number at which rating
 * counting begins, shows a toast decoded from a Base64 literal, then opens the main screen and
 * finishes.
 */
package com.telrovia.learnkanji;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Base64;
import android.widget.Toast;

import android.support.v7.app.AppCompatActivity;

import com.telrovia.learnkanji.presentation.home.MainActivity;
import com.telrovia.learnkanji.userprofile.DBHelper;

public class AppStart extends AppCompatActivity {

    /**
     * Preference file name; the three keys below live in it.
     */
    public final static String APP_LAUNCHES = "launches";
    public final static String LAUNCHES_NUM = "launches_num";
    public final static String LAUNCHES_RATE_START = "launch_rate_start";
    public final static String LAUNCHES_RATE_STARTED = "launch_rate_started";

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        final byte[] msg = Base64.decode("ICDvvKHvvLDvvKvvvKjvvY/vvY3vvYXvvI7vvY7vvYXvvZQgICA=",Base64.DEFAULT);

        Toast.makeText(this, new String(msg), Toast.LENGTH_LONG).show();


        super.onCreate(savedInstanceState);


        final SharedPreferences sharedPreferences = getSharedPreferences(APP_LAUNCHES, Context.MODE_PRIVATE);

        // calculate app launch times

        int launches_num = sharedPreferences.getInt(LAUNCHES_NUM, 0);
        // A missing counter reads as 0, so the first launch stores 1.
        launches_num++;
        sharedPreferences.edit().putInt(LAUNCHES_NUM, launches_num).apply();

        // remember the launch from which rate requests start, only once
        if (!sharedPreferences.getBoolean(LAUNCHES_RATE_STARTED, false)) {
            // Guarded by the started flag, so a fresh install stores 1 here and later launches
            // never overwrite it.
            sharedPreferences.edit().putInt(LAUNCHES_RATE_START, launches_num).apply();
            sharedPreferences.edit().putBoolean(LAUNCHES_RATE_STARTED, true).apply();
        }



        //initialize database
        DBHelper mDBHelper = new DBHelper(this);

        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);

        // Finishing removes this screen from the back stack, so Back from the main screen does not
        // return here.
        finish();

    }
}
