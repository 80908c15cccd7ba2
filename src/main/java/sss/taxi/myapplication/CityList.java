/*
 * Shows the city names held in Main.city_name_list and marks with a check image each one that
 * starts with Main.my_city. Colours, drawables and the row layout follow Main.Theme_Day, and the
 * header text follows Main.my_lang. A tap writes the chosen name back into Main's static state,
 * moves the map through Main.show_city_region using the matching Main.city_gps_list entry, updates
 * Main.b_city, saves the choice with Main.save_param, and calls Main.reload_city only when the
 * city changed. The activity then closes. The back button closes it without changing anything.
 */
package sss.taxi.myapplication;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLngBounds;

public class CityList extends Activity {

    public static RelativeLayout City_Form;
    public static ListView city_list;
    public static Button b_city;
    public static ImageView b_menu;
    public static ImageView b_back;
    public static ArrayAdapter<String> main_adapter;
    /**
     * Layout resource id for a row, picked from the theme in onCreate. getView reads it for each
     * row, so it must be set before the adapter is created.
     */
    public static int row_city_layout;
    public static TableLayout title_table;
    public static LatLngBounds.Builder latLngBuilder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // If the orientation lock fails, the error is ignored and setup carries on.
        try {setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);} catch (Exception ex) {}

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_list);

        //не давать телефону уснуть
        try{
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } catch (Exception ex) {}

        try {
            if (Main.Theme_Day) {
                getWindow().setStatusBarColor(Color.BLACK); //0xFF000000
            } else {
                getWindow().setStatusBarColor(Color.BLACK);
            }
        } catch (Exception ex) {}

        City_Form = findViewById(R.id.City_Form);
        city_list = findViewById(R.id.city_list);
        title_table = findViewById(R.id.title_table);
        b_city = findViewById(R.id.b_city);
        b_back = findViewById(R.id.b_back);
        b_menu = findViewById(R.id.b_menu);

        b_menu.setVisibility(View.INVISIBLE);
        // Values 0, 1 and 2 pick Russian, Ukrainian and English text. Any other value leaves the
        // label text from the layout.
        if (Main.my_lang == 0) b_city.setText("Выберите город");
        if (Main.my_lang == 1) b_city.setText("Виберіть місто");
        if (Main.my_lang == 2) b_city.setText("Choose city");

        if (Main.Theme_Day) {
            City_Form.setBackgroundColor(Main.theme_fon_color_day);
            city_list.setDivider(new ColorDrawable(Color.rgb(180,180,180)));
            city_list.setDividerHeight(1);
            city_list.setSelector(R.drawable.list_zakaz_style_day);
            b_menu.setBackgroundResource(R.drawable.button_empty_day);
            b_menu.setImageResource(R.drawable.image_menu2_day);
            b_back.setBackgroundResource(R.drawable.button_empty_day);
            b_back.setImageResource(R.drawable.image_back2_day);
        } else {
            City_Form.setBackgroundColor(Main.theme_fon_color_night);
            city_list.setDivider(new ColorDrawable(Color.rgb(78,78,78)));
            city_list.setDividerHeight(1);
            city_list.setSelector(R.drawable.list_zakaz_style_night);
            b_menu.setBackgroundResource(R.drawable.button_empty_day);
            b_menu.setImageResource(R.drawable.image_menu2_day);
            b_back.setBackgroundResource(R.drawable.button_empty_night);
            b_back.setImageResource(R.drawable.image_back2_night);
        }

        if (Main.Theme_Day) {
            row_city_layout = R.layout.row_city_layout_day;
        } else {
            row_city_layout = R.layout.row_city_layout_night;
        }

        // The adapter is backed by Main.city_name_list itself, so changes to that list appear in
        // the rows after notifyDataSetChanged.
        main_adapter = new ArrayAdapter<String>(this, row_city_layout, Main.city_name_list)
        {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // A new row is inflated on every call and convertView is never reused, so no image
                // or colour can carry over from an earlier row; each call sets them again.
                View rowView = inflater.inflate(row_city_layout, parent, false);
                TableLayout table = rowView.findViewById(R.id.table);
                TextView title = rowView.findViewById(R.id.title);
                ImageView image = rowView.findViewById(R.id.list_image);
                if (Main.Theme_Day) {
                    title.setTextColor(Main.theme_text_color_day);
                } else {
                    title.setTextColor(Main.theme_text_color_night);
                }

                // Marking is a prefix match: with my_city "Odesa", both "Odesa" and "Odesa centre"
                // get the check. The length test is needed because indexOf("") is 0 for every
                // name, so an empty my_city would otherwise mark every row.
                if (Main.city_name_list.get(position).toString().indexOf(Main.my_city)==0 && Main.my_city.length()>0) {
                    //Работает как мое место
                    if (Main.Theme_Day) {
                        image.setImageResource(R.drawable.image_check_day);
                        title.setTextColor(Color.rgb(0,0,0));
                    } else {
                        image.setImageResource(R.drawable.image_check_night);
                        title.setTextColor(Color.rgb(200,200,200));
                    }
                } else {
                    //Не работает как мое место - убрать картинку (она должна быть пустой)
                    image.setImageResource(0);
                }

                try {
                    // Html.fromHtml renders any markup stored in a name. If this throws, the error
                    // is ignored and the title keeps its layout text.
                    if (position<=Main.city_name_list.size()) title.setText(Html.fromHtml(Main.city_name_list.elementAt(position).toString()));
                }catch (Exception ex) {}

                return rowView;
            }

        };
        city_list.setAdapter(main_adapter);

        city_list.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View itemClicked, int position,
                                    long id) {
                try {
                    if (position == -1) return;
                    // With an empty list a tap does nothing and the screen stays open.
                    if (Main.city_name_list.size() > 0) {
                        // The old value is kept so that, after my_city is overwritten, the code
                        // can tell whether the city really changed.
                        String last_city = Main.my_city;
                        Main.my_city = Main.city_name_list.get(position).toString();
                        // Redraws the rows so the check image moves to the new city.
                        main_adapter.notifyDataSetChanged();
                        try {
                            // city_gps_list is read at the same position as city_name_list, so the
                            // two lists must stay in step. A failure here is ignored so that the
                            // label, the saved value and the reload still happen.
                            Main.show_city_region(Main.city_gps_list.get(position).toString());
                        } catch (Exception ex) {}
                        Main.b_city.setText(Main.my_city);
                        Main.save_param("my_city", Main.my_city);
                        // A reload runs only when the old value differs from the new name, so
                        // picking the current city again skips it.
                        if (!last_city.equals(Main.my_city)) {
                            //Изменение города
                            Main.reload_city(Main.my_city);
                        }
                        // Runs only after every step above succeeds. An exception earlier jumps to
                        // the outer catch, and the screen stays open.
                        finish();
                    }
                } catch (Exception ex) {}
            }
        });
    }

    /**
     * Closes the list and leaves Main.my_city and every other value as it was.
     */
    public void b_back_click(View view) {
        finish();
    }
}
