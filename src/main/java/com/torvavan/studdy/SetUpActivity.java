/*
 * Lets the user pick a university from a list fetched over the network and saves the choice before
 * moving on to the main screen. onCreate queues one POST request. On success, the listener decodes
 * the body and parses a JSON object whose "universities" array gives each entry a "title" and a
 * "key". It shows the titles in the list and maps taps back to the keys. A network failure instead
 * shows a non-cancelable dialog whose button closes every activity in the task. The chosen key is
 * stored under "University" in "StuddyPreferences", which the splash and site screens read.
 */
package com.torvavan.studdy;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SetUpActivity extends AppCompatActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_up);
        setTitle("Оберіть університет");

        final ListView universityListView = findViewById(R.id.universityListView);

        final SharedPreferences settings = getSharedPreferences("StuddyPreferences", MODE_PRIVATE);

        RequestQueue queue = Volley.newRequestQueue(this);


        StringRequest stringRequest = new StringRequest(Request.Method.POST, "http://api-host.example/universities.php", new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {
                // Volley decodes the body as ISO-8859-1; re-read the bytes as UTF-8
                String utf8String = new String(response.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                // Html.fromHtml turns any HTML markup or entities in the body into plain text, so
                // escaped characters become real ones before JSON parsing.
                utf8String = Html.fromHtml(utf8String).toString();

                try {

                    JSONObject object = new JSONObject(utf8String);

                    JSONArray arr = object.getJSONArray("universities");

                    // Both lists are filled in the same loop, so index i in universities and
                    // keyArray refers to the same entry; the click listener relies on this to map
                    // a list position back to its key.
                    List universities = new ArrayList<>();
                    final List keyArray = new ArrayList<>();

                    for (int i = 0; i < arr.length(); ++i) {
                        universities.add(String.valueOf(arr.getJSONObject(i).getString("title")));
                        keyArray.add(String.valueOf(arr.getJSONObject(i).getString("key")));

                    }
                    ArrayAdapter adapter = new ArrayAdapter<String>(SetUpActivity.this, android.R.layout.simple_list_item_1, universities);

                    universityListView.setAdapter(adapter);

                    universityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view,
                                                int position, long id) {
                            // Rows whose key is "city" do nothing when tapped; any other row saves
                            // its key and opens MainActivity. apply() writes to disk later but
                            // updates the in-memory value at once, so MainActivity can read it
                            // immediately.
                            if (!keyArray.get(position).equals("city")) {
                                SharedPreferences.Editor editor = settings.edit();
                                editor.putString("University", (String) keyArray.get(position));
                                editor.apply();

                                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                                startActivity(intent);
                            }
                        }
                    });


                } catch (JSONException e) {
                    // A malformed body or missing field is only logged; the list stays empty and
                    // no dialog appears.
                    Log.i("JSONError", e.getLocalizedMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("volleyerror", error.toString());
                AlertDialog.Builder builder = new AlertDialog.Builder(SetUpActivity.this);
                builder.setTitle("Помилка")
                        .setMessage("Перевірте Ваше інтернет-з'єднання")
                        .setCancelable(false)
                        .setNegativeButton("ОК",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        SetUpActivity.this.finishAffinity();
                                    }
                                });
                AlertDialog alert = builder.create();
                alert.show();
            }


        }) {

            @Override
            protected Map<String, String> getParams() {
                // The empty map means the POST carries no form parameters.
                return new HashMap<>();
            }
        };


        queue.add(stringRequest);


    }

    /**
     * The empty body swallows the back press, so this screen cannot be left with the back button.
     */
    @Override
    public void onBackPressed() {

    }

}
