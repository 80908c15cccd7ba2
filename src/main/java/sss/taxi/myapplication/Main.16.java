package sss.taxi.myapplication;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import com.google.android.gms.maps.OnMapReadyCallback;
import java.util.Vector;

/**
 * Activity that also acts as the map-ready callback. Only the ordering-time dialog is shown here,
 * and it keeps its state in public statics so other code can read the chosen time.
 */
public class Main extends FragmentActivity implements OnMapReadyCallback
{
    /**
     * Views outside the dialog that the OK button updates with the chosen icon and text. They must
     * be assigned before OK is pressed, or the click throws.
     */
    public static ImageView time_image;
    public static TextView time_info;
    /**
     * Row layout for the time-choice list. It is set on each show_time() call from Theme_Day
     * before the adapter inflates any row.
     */
    public static int row_theme = 0;

    /**
     * Value of zakaz_time_id when the dialog opened. OK compares against it so get_zakaz_xml(0)
     * runs only when the choice type really changed.
     */
    public static int old_zakaz_time_id=1;

    /**
     * Source text for the dialog's clock and day labels. Its "datetime" section supplies th, tm,
     * dl and dn.
     */
    public static String system_xml="";
    /**
     * "hour:minute" as typed, with no zero padding, or empty when the choice is not type 4. For
     * example, hour "9" and minute "5" give "9:5".
     */
    public static String zakaz_time="";
    /**
     * Day label plus zakaz_time, also shown in time_info. Empty unless type 4 was confirmed.
     */
    public static String zakaz_date="";

    public static int theme_text_color_day;
    public static int theme_text_color_night;
    public static int theme_text_hint_color_day;
    public static int theme_text_hint_color_night;

    /**
     * Background and text color used for the highlighted day button. The "active" pair styles the
     * OK button.
     */
    public static int theme_button_select_color=R.drawable.button_color_sky;
    public static int theme_button_select_text=Color.BLACK;
    public static int theme_button_active_color=R.drawable.button_color_yellow;
    public static int theme_button_active_text=Color.BLACK;

    /**
     * Parallel lists: entry i in the type list is the type string ("1".."4") of label i. Both must
     * be created before show_time(), since it calls clear() on them.
     */
    public static Vector zakaz_time_name_list;
    public static Vector zakaz_time_type_list;
    /**
     * Chosen type: 1, 2 and 3 are fixed choices and 4 is a scheduled day and time. The list row
     * whose type equals it shows the check mark.
     */
    public static int zakaz_time_id=1;

    public static boolean zakaz_time_change=false;
    /**
     * Selected day button, 1..7. Any other value leaves no button highlighted and gives OK an
     * empty date_info.
     */
    public static int zakaz_time_day=1;
    /**
     * Server hour and minute from the last show_time(). They are kept so the list click can
     * prefill the time fields after the dialog was built.
     */
    public static String hour_now="";
    public static String minute_now="";
    /**
     * "day-label day-number" for each of the seven buttons. They are overwritten only when both
     * server lists have exactly seven entries, otherwise they keep older values.
     */
    public static String day1_now="";
    public static String day2_now="";
    public static String day3_now="";
    public static String day4_now="";
    public static String day5_now="";
    public static String day6_now="";
    public static String day7_now="";

    /**
     * Selects one of three label sets (0, 1, 2). Any other value leaves the title and error text
     * from the layout and the choice list empty.
     */
    public static int my_lang=1;
    public static boolean Theme_Day=true;


    /**
     * Builds and shows the ordering-time dialog. Clicks write zakaz_time_id and zakaz_time_day
     * immediately, so cancelling by an outside touch keeps those changes. Only OK writes
     * zakaz_time, zakaz_date and time_info.
     */
    public void show_time()
    {
        // Must be taken before any listener can change zakaz_time_id.
        old_zakaz_time_id=zakaz_time_id;

        Button b_day1,b_day2,b_day3,b_day4,b_day5,b_day6,b_day7;
        EditText time_hour,time_minute;
        TextView time_hour2;
        Button button_ok;
        zakaz_time_change=false;

        final ListView lv;

        final AlertDialog dialog = new AlertDialog.Builder(this).create();

        LayoutInflater inflater = getLayoutInflater();
        final View faddressView = inflater.inflate(R.layout.time_layout, null);

        button_ok = (Button) faddressView.findViewById(R.id.button_ok);

        button_ok.setBackgroundResource(theme_button_active_color);
        button_ok.setTextColor(theme_button_active_text);

        b_day1 = (Button) faddressView.findViewById(R.id.b_day1);
        b_day2 = (Button) faddressView.findViewById(R.id.b_day2);
        b_day3 = (Button) faddressView.findViewById(R.id.b_day3);
        b_day4 = (Button) faddressView.findViewById(R.id.b_day4);
        b_day5 = (Button) faddressView.findViewById(R.id.b_day5);
        b_day6 = (Button) faddressView.findViewById(R.id.b_day6);
        b_day7 = (Button) faddressView.findViewById(R.id.b_day7);



        // Anonymous listeners below can capture only final locals, hence these final copies. The
        // _2 and _3 names point to the same Button objects.
        final Button b_day7_2=b_day7;
        TextView title = (TextView) faddressView.findViewById(R.id.title);
        final TextView title_error = (TextView)  faddressView.findViewById(R.id.title_error);
        final TableLayout TableDay = (TableLayout) faddressView.findViewById(R.id.table_day);
        final TableLayout TableTime = (TableLayout) faddressView.findViewById(R.id.table_time);
        final TableLayout table_error = (TableLayout) faddressView.findViewById(R.id.table_error);
        // The error row starts hidden. It appears only when OK is pressed for type 4 with an empty
        // field.
        table_error.setVisibility(View.GONE);
        time_hour = (EditText) faddressView.findViewById(R.id.time_hour);
        time_hour2 = (TextView) faddressView.findViewById(R.id.time_center);
        time_minute = (EditText) faddressView.findViewById(R.id.time_minute);
        lv = (ListView) faddressView.findViewById(R.id.list);


        // Hour entry: any edit hides the error row, values above 23 become "23", and two
        // characters move focus to the minute field.
        time_hour.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {

            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Non-numeric text makes parseInt throw, and the catch leaves the text as typed.
                try {
                    table_error.setVisibility(View.GONE);

                    // setText here fires this watcher again. The nested pass sees 23 and stops, so
                    // there is no loop. For example, "7" then "5" gives "75", which becomes "23",
                    // then focus moves to minutes.
                    if (time_hour.getText().length()>0)
                        if (Integer.parseInt(time_hour.getText().toString())>23)
                            time_hour.setText("23");

                    if (time_hour.getText().length()==2)
                        time_minute.requestFocus();
                } catch (Exception e) { }
            }
        });


        // Minute entry: the same clamp with 59 as the limit, for example "75" becomes "59". There
        // is no focus move here.
        time_minute.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {

            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                try {
                    table_error.setVisibility(View.GONE);
                    if (time_minute.getText().length()>0)
                        if (Integer.parseInt(time_minute.getText().toString())>59)
                            time_minute.setText("59");

                } catch (Exception e) { }
            }
        });

        if (my_lang==0) {
            title.setText("На когда");
            button_ok.setText("ОК");
            title_error.setText(Html.fromHtml("<font color='red'>Введите время</font>"));
        }
        if (my_lang==1) {
            title.setText("На коли");
            button_ok.setText("ОК");
            title_error.setText(Html.fromHtml("<font color='red'>Введіть час</font>"));
        }
        if (my_lang==2) {
            title.setText("On when");
            button_ok.setText("ОК");
            title_error.setText(Html.fromHtml("<font color='red'>Enter time</font>"));
        }



        // Divider and pressed-state selector follow the day or night theme.
        if (Theme_Day) {
            lv.setDivider(new ColorDrawable(Color.rgb(50, 50, 50)));
            lv.setDividerHeight(1);
            lv.setSelector(R.drawable.list_zakaz_style_day);
        }
        else
        {
            lv.setDivider(new ColorDrawable(Color.rgb(78, 78, 78)));
            lv.setDividerHeight(1);
            lv.setSelector(R.drawable.list_zakaz_style_night);
        }


        if (Theme_Day) {
            time_hour.setBackgroundResource(R.drawable.button_bottom_day);
            time_hour.setTextColor(theme_text_color_day);
            time_hour.setHintTextColor(theme_text_hint_color_day);
            time_hour2.setBackgroundResource(R.drawable.button_bottom_day);
            time_hour2.setTextColor(theme_text_color_day);
            time_hour2.setHintTextColor(theme_text_hint_color_day);
            time_minute.setBackgroundResource(R.drawable.button_bottom_day);
            time_minute.setTextColor(theme_text_color_day);
            time_minute.setHintTextColor(theme_text_hint_color_day);

            b_day1.setBackgroundResource(R.drawable.button_empty_day);
            b_day2.setBackgroundResource(R.drawable.button_empty_day);
            b_day3.setBackgroundResource(R.drawable.button_empty_day);
            b_day4.setBackgroundResource(R.drawable.button_empty_day);
            b_day5.setBackgroundResource(R.drawable.button_empty_day);
            b_day6.setBackgroundResource(R.drawable.button_empty_day);
            b_day7.setBackgroundResource(R.drawable.button_empty_day);
        } else {
            time_hour.setBackgroundResource(R.drawable.button_bottom_night);
            time_hour.setTextColor(theme_text_color_night);
            time_hour.setHintTextColor(theme_text_hint_color_night);
            time_hour2.setBackgroundResource(R.drawable.button_bottom_night);
            time_hour2.setTextColor(theme_text_color_night);
            time_hour2.setHintTextColor(theme_text_hint_color_night);
            time_minute.setBackgroundResource(R.drawable.button_bottom_night);
            time_minute.setTextColor(theme_text_color_night);
            time_minute.setHintTextColor(theme_text_hint_color_night);

            b_day1.setBackgroundResource(R.drawable.button_empty_night);
            b_day2.setBackgroundResource(R.drawable.button_empty_night);
            b_day3.setBackgroundResource(R.drawable.button_empty_night);
            b_day4.setBackgroundResource(R.drawable.button_empty_night);
            b_day5.setBackgroundResource(R.drawable.button_empty_night);
            b_day6.setBackgroundResource(R.drawable.button_empty_night);
            b_day7.setBackgroundResource(R.drawable.button_empty_night);
        }

        // Day buttons start blank. They get text only if the server lists below are well formed.
        b_day1.setText("");
        b_day2.setText("");
        b_day3.setText("");
        b_day4.setText("");
        b_day5.setText("");
        b_day6.setText("");
        b_day7.setText("");

        String xml1=system_xml;

        // get_xml is applied twice: first to take the "datetime" section, then to take a field
        // from it.
        String hour = get_xml(get_xml(xml1, "datetime"),"th");
        String minute = get_xml(get_xml(xml1, "datetime"),"tm");

        String day_name_list = get_xml(get_xml(xml1, "datetime"),"dl");
        String day_name_num = get_xml(get_xml(xml1, "datetime"),"dn");

        // Kept in statics for the list click handler, which runs later.
        hour_now=hour;
        minute_now=minute;


        // Only the scheduled type shows day and time pickers.
        if (zakaz_time_id==4) {
            TableDay.setVisibility(View.VISIBLE);
            TableTime.setVisibility(View.VISIBLE);


            {
                // With no earlier scheduled time, the fields are prefilled with the server's
                // current hour and minute.
                if (zakaz_time.length() == 0) {
                    time_hour.setText(hour);
                    time_minute.setText(minute);
                } else {
                    // Splits on the first colon. For example, "14:05" gives "14" and "05". A colon
                    // at index 0 or no colon leaves the fields as the layout had them. Setting the
                    // text runs the watchers, so clamps apply.
                    if (zakaz_time.indexOf(":") > 0) {
                        String AAA="", BBB="";
                        try
                        {
                            AAA=zakaz_time.substring(0,zakaz_time.indexOf(":"));
                        }
                        catch (Exception e){}
                        try
                        {
                            BBB=zakaz_time.substring(zakaz_time.indexOf(":")+1,zakaz_time.length());
                        }
                        catch (Exception e){}


                        time_hour.setText(AAA);
                        time_minute.setText(BBB);                    }
                }
            }
        }
        else {
            TableDay.setVisibility(View.GONE);
            TableTime.setVisibility(View.GONE);
        }

        try
        {
            // "~" separates entries in both lists. The backslash only escapes it for the regex.
            String day_name_list_arr[]=day_name_list.split("\\~");
            String day_name_num_arr[]=day_name_num.split("\\~");

            // Both lists must have exactly seven entries to fill the seven buttons. Any other
            // count skips this block and leaves the buttons blank.
            if (day_name_list_arr.length==7 && day_name_num_arr.length==7)
            {
                // "<br>" puts the day number on a second line because the text goes through
                // Html.fromHtml. For example, "X" and "Y" show as two lines, while day1_now
                // becomes "X Y".
                b_day1.setText(Html.fromHtml(day_name_list_arr[0]+"<br>"+day_name_num_arr[0]));
                b_day2.setText(Html.fromHtml(day_name_list_arr[1]+"<br>"+day_name_num_arr[1]));
                b_day3.setText(Html.fromHtml(day_name_list_arr[2]+"<br>"+day_name_num_arr[2]));
                b_day4.setText(Html.fromHtml(day_name_list_arr[3]+"<br>"+day_name_num_arr[3]));
                b_day5.setText(Html.fromHtml(day_name_list_arr[4]+"<br>"+day_name_num_arr[4]));
                b_day6.setText(Html.fromHtml(day_name_list_arr[5]+"<br>"+day_name_num_arr[5]));
                b_day7.setText(Html.fromHtml(day_name_list_arr[6]+"<br>"+day_name_num_arr[6]));

                day1_now=day_name_list_arr[0]+" "+day_name_num_arr[0];
                day2_now=day_name_list_arr[1]+" "+day_name_num_arr[1];
                day3_now=day_name_list_arr[2]+" "+day_name_num_arr[2];
                day4_now=day_name_list_arr[3]+" "+day_name_num_arr[3];
                day5_now=day_name_list_arr[4]+" "+day_name_num_arr[4];
                day6_now=day_name_list_arr[5]+" "+day_name_num_arr[5];
                day7_now=day_name_list_arr[6]+" "+day_name_num_arr[6];

            }
        }
        catch (Exception e){}

        // Highlights the day kept from an earlier opening.
        if (zakaz_time_day==1) {b_day1.setBackgroundResource(theme_button_select_color);b_day1.setTextColor(theme_button_select_text);}
        if (zakaz_time_day==2) {b_day2.setBackgroundResource(theme_button_select_color);b_day2.setTextColor(theme_button_select_text);}
        if (zakaz_time_day==3) {b_day3.setBackgroundResource(theme_button_select_color);b_day3.setTextColor(theme_button_select_text);}
        if (zakaz_time_day==4) {b_day4.setBackgroundResource(theme_button_select_color);b_day4.setTextColor(theme_button_select_text);}
        if (zakaz_time_day==5) {b_day5.setBackgroundResource(theme_button_select_color);b_day5.setTextColor(theme_button_select_text);}
        if (zakaz_time_day==6) {b_day6.setBackgroundResource(theme_button_select_color);b_day6.setTextColor(theme_button_select_text);}
        if (zakaz_time_day==7) {b_day7.setBackgroundResource(theme_button_select_color);b_day7.setTextColor(theme_button_select_text);}

        final Button b_day1_2=b_day1;
        final Button b_day2_2=b_day2;
        final Button b_day3_2=b_day3;
        final Button b_day4_2=b_day4;
        final Button b_day5_2=b_day5;
        final Button b_day6_2=b_day6;

        // Each day click resets all seven backgrounds to the empty style, then highlights its own
        // button and sets zakaz_time_day.
        b_day1.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick (View v) {

                if (Theme_Day) {
                    b_day1_2.setBackgroundResource(R.drawable.button_empty_day);

                    b_day2_2.setBackgroundResource(R.drawable.button_empty_day);
                    b_day3_2.setBackgroundResource(R.drawable.button_empty_day);
                    b_day4_2.setBackgroundResource(R.drawable.button_empty_day);
                    b_day5_2.setBackgroundResource(R.drawable.button_empty_day);
                    b_day6_2.setBackgroundResource(R.drawable.button_empty_day);
                    b_day7_2.setBackgroundResource(R.drawable.button_empty_day);
                }
                else
                {
                    b_day1_2.setBackgroundResource(R.drawable.button_empty_night);
                    b_day2_2.setBackgroundResource(R.drawable.button_empty_night);
                    b_day3_2.setBackgroundResource(R.drawable.button_empty_night);
                    b_day4_2.setBackgroundResource(R.drawable.button_empty_night);
                    b_day5_2.setBackgroundResource(R.drawable.button_empty_night);
                    b_day6_2.setBackgroundResource(R.drawable.button_empty_night);
                    b_day7_2.setBackgroundResource(R.drawable.button_empty_night);
                }

                zakaz_time_day = 1;
                b_day1_2.setBackgroundResource(theme_button_select_color);
                b_day1_2.setTextColor(theme_button_select_text);
            }
        });

        b_day2.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick (View v) {

                if (Theme_Day) {
                    b_day1_2.setBackgroundResource(R.drawable.button_empty_day);

                    b_day2_2.setBackgroundResource(R.drawable.button_empty_day);
                    b_day3_2.setBackgroundResource(R.drawable.button_empty_day);
                    b_day4_2.setBackgroundResource(R.drawable.button_empty_day);
                    b_day5_2.setBackgroundResource(R.drawable.button_empty_day);
                    b_day6_2.setBackgroundResource(R.drawable.button_empty_day);
                    b_day7_2.setBackgroundResource(R.drawable.button_empty_day);
                }
                else
                {
                    b_day1_2.setBackgroundResource(R.drawable.button_empty_night);
                    b_day2_2.setBackgroundResource(R.drawable.button_empty_night);
                    b_day3_2.setBackgroundResource(R.drawable.button_empty_night);
                    b_day4_2.setBackgroundResource(R.drawable.button_empty_night);
                    b_day5_2.setBackgroundResource(R.drawable.button_empty_night);
                    b_day6_2.setBackgroundResource(R.drawable.button_empty_night);
                    b_day7_2.setBackgroundResource(R.drawable.button_empty_night);
                }

                zakaz_time_day=2;
                b_day2_2.setBackgroundResource(theme_button_select_color);
                b_day2_2.setTextColor(theme_button_select_text);
            }
        });

        final Button b_day3_3=b_day3;
        b_day3.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick (View v) {

                if (Theme_Day) {
                    b_day1_2.setBackgroundResource(R.drawable.button_empty_day);

                    b_day2_2.setBackgroundResource(R.drawable.button_empty_day);
                    b_day3_2.setBackgroundResource(R.drawable.button_empty_day);
                    b_day4_2.setBackgroundResource(R.drawable.button_empty_day);
                    b_day5_2.setBackgroundResource(R.drawable.button_empty_day);
                    b_day6_2.setBackgroundResource(R.drawable.button_empty_day);
                    b_day7_2.setBackgroundResource(R.drawable.button_empty_day);
                }
                else
                {
                    b_day1_2.setBackgroundResource(R.drawable.button_empty_night);
                    b_day2_2.setBackgroundResource(R.drawable.button_empty_night);
                    b_day3_2.setBackgroundResource(R.drawable.button_empty_night);
                    b_day4_2.setBackgroundResource(R.drawable.button_empty_night);
                    b_day5_2.setBackgroundResource(R.drawable.button_empty_night);
                    b_day6_2.setBackgroundResource(R.drawable.button_empty_night);
                    b_day7_2.setBackgroundResource(R.drawable.button_empty_night);
                }

                zakaz_time_day = 3;
                b_day3_3.setBackgroundResource(theme_button_select_color);
                b_day3_3.setTextColor(theme_button_select_text);
            }
        });


        final Button b_day4_3=b_day4;
        b_day4.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick (View v) {

                if (Theme_Day) {
                    b_day1_2.setBackgroundResource(R.drawable.button_empty_day);

                    b_day2_2.setBackgroundResource(R.drawable.button_empty_day);
                    b_day3_3.setBackgroundResource(R.drawable.button_empty_day);
                    b_day4_2.setBackgroundResource(R.drawable.button_empty_day);
                    b_day5_2.setBackgroundResource(R.drawable.button_empty_day);
                    b_day6_2.setBackgroundResource(R.drawable.button_empty_day);
                    b_day7_2.setBackgroundResource(R.drawable.button_empty_day);
                }
                else
                {
                    b_day1_2.setBackgroundResource(R.drawable.button_empty_night);
                    b_day2_2.setBackgroundResource(R.drawable.button_empty_night);
                    b_day3_3.setBackgroundResource(R.drawable.button_empty_night);
                    b_day4_2.setBackgroundResource(R.drawable.button_empty_night);
                    b_day5_2.setBackgroundResource(R.drawable.button_empty_night);
                    b_day6_2.setBackgroundResource(R.drawable.button_empty_night);
                    b_day7_2.setBackgroundResource(R.drawable.button_empty_night);
                }

                zakaz_time_day = 4;
                b_day4_3.setBackgroundResource(theme_button_select_color);
                b_day4_3.setTextColor(theme_button_select_text);
            }
        });

        final Button b_day5_3=b_day5;
        b_day5.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick (View v) {

                if (Theme_Day) {
                    b_day1_2.setBackgroundResource(R.drawable.button_empty_day);

                    b_day2_2.setBackgroundResource(R.drawable.button_empty_day);
                    b_day3_2.setBackgroundResource(R.drawable.button_empty_day);
                    b_day4_3.setBackgroundResource(R.drawable.button_empty_day);
                    b_day5_3.setBackgroundResource(R.drawable.button_empty_day);
                    b_day6_2.setBackgroundResource(R.drawable.button_empty_day);
                    b_day7_2.setBackgroundResource(R.drawable.button_empty_day);
                }
                else
                {
                    b_day1_2.setBackgroundResource(R.drawable.button_empty_night);
                    b_day2_2.setBackgroundResource(R.drawable.button_empty_night);
                    b_day3_2.setBackgroundResource(R.drawable.button_empty_night);
                    b_day4_3.setBackgroundResource(R.drawable.button_empty_night);
                    b_day5_3.setBackgroundResource(R.drawable.button_empty_night);
                    b_day6_2.setBackgroundResource(R.drawable.button_empty_night);
                    b_day7_2.setBackgroundResource(R.drawable.button_empty_night);
                }

                zakaz_time_day = 5;
                b_day5_3.setBackgroundResource(theme_button_select_color);
                b_day5_3.setTextColor(theme_button_select_text);
            }
        });

        final Button b_day6_3=b_day6;
        b_day6.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick (View v) {

                if (Theme_Day) {
                    b_day1_2.setBackgroundResource(R.drawable.button_empty_day);

                    b_day2_2.setBackgroundResource(R.drawable.button_empty_day);
                    b_day3_2.setBackgroundResource(R.drawable.button_empty_day);
                    b_day4_3.setBackgroundResource(R.drawable.button_empty_day);
                    b_day5_3.setBackgroundResource(R.drawable.button_empty_day);
                    b_day6_3.setBackgroundResource(R.drawable.button_empty_day);
                    b_day7_2.setBackgroundResource(R.drawable.button_empty_day);
                }
                else
                {
                    b_day1_2.setBackgroundResource(R.drawable.button_empty_night);
                    b_day2_2.setBackgroundResource(R.drawable.button_empty_night);
                    b_day3_2.setBackgroundResource(R.drawable.button_empty_night);
                    b_day4_3.setBackgroundResource(R.drawable.button_empty_night);
                    b_day5_3.setBackgroundResource(R.drawable.button_empty_night);
                    b_day6_3.setBackgroundResource(R.drawable.button_empty_night);
                    b_day7_2.setBackgroundResource(R.drawable.button_empty_night);
                }

                zakaz_time_day = 6;
                b_day6_3.setBackgroundResource(theme_button_select_color);
                b_day6_3.setTextColor(theme_button_select_text);
            }
        });

        b_day7.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick (View v) {

                if (Theme_Day) {
                    b_day1_2.setBackgroundResource(R.drawable.button_empty_day);

                    b_day2_2.setBackgroundResource(R.drawable.button_empty_day);
                    b_day3_2.setBackgroundResource(R.drawable.button_empty_day);
                    b_day4_3.setBackgroundResource(R.drawable.button_empty_day);
                    b_day5_3.setBackgroundResource(R.drawable.button_empty_day);
                    b_day6_3.setBackgroundResource(R.drawable.button_empty_day);
                    b_day7_2.setBackgroundResource(R.drawable.button_empty_day);
                }
                else
                {
                    b_day1_2.setBackgroundResource(R.drawable.button_empty_night);
                    b_day2_2.setBackgroundResource(R.drawable.button_empty_night);
                    b_day3_2.setBackgroundResource(R.drawable.button_empty_night);
                    b_day4_3.setBackgroundResource(R.drawable.button_empty_night);
                    b_day5_3.setBackgroundResource(R.drawable.button_empty_night);
                    b_day6_3.setBackgroundResource(R.drawable.button_empty_night);
                    b_day7_2.setBackgroundResource(R.drawable.button_empty_night);
                }

                zakaz_time_day = 7;
                b_day7_2.setBackgroundResource(theme_button_select_color);
                b_day7_2.setTextColor(theme_button_select_text);
            }
        });

        // Read by getView at inflation time, so it must be set before the list is shown.
        if (Theme_Day)
            row_theme=R.layout.row_oplata_layout_day;
        else
            row_theme=R.layout.row_oplata_layout_night;

        // The lists are refilled on every opening, so labels follow the current my_lang.
        zakaz_time_name_list.clear();
        zakaz_time_type_list.clear();
        if (my_lang==0) {
            zakaz_time_name_list.add("На ближайшее время");
            zakaz_time_type_list.add("1");
            zakaz_time_name_list.add("Через 30 мин.");
            zakaz_time_type_list.add("2");
            zakaz_time_name_list.add("Через час");
            zakaz_time_type_list.add("3");
            zakaz_time_name_list.add("Запланировать");
            zakaz_time_type_list.add("4");

        }
        if (my_lang==1) {
            zakaz_time_name_list.add("Найближчим часом");
            zakaz_time_type_list.add("1");
            zakaz_time_name_list.add("Через 30 хв.");
            zakaz_time_type_list.add("2");
            zakaz_time_name_list.add("Через годину");
            zakaz_time_type_list.add("3");
            zakaz_time_name_list.add("Запланувати");
            zakaz_time_type_list.add("4");

        }
        if (my_lang==2) {
            zakaz_time_name_list.add("For the near future");
            zakaz_time_type_list.add("1");
            zakaz_time_name_list.add("After 30 min.");
            zakaz_time_type_list.add("2");
            zakaz_time_name_list.add("In one hour");
            zakaz_time_type_list.add("3");
            zakaz_time_name_list.add("Schedule");
            zakaz_time_type_list.add("4");

        }

        // getView inflates a new row on every call and ignores convertView, so rows never carry
        // state from another position.
        final ArrayAdapter<String> list_adapter = new ArrayAdapter<String>(this, row_theme, zakaz_time_name_list) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view = layoutInflater.inflate(row_theme, parent, false);

                TextView tv = (TextView) view.findViewById(R.id.title);
                view.findViewById(R.id.title2).setVisibility(View.GONE);
                ImageView iv = (ImageView) view.findViewById(R.id.list_image);
                ImageView check_image = (ImageView) view.findViewById(R.id.list_image2);
                ImageView check_image2 = (ImageView) view.findViewById(R.id.list_image3);
                check_image2.setVisibility(View.GONE);


                if (Theme_Day)
                    tv.setTextColor(theme_text_color_day);
                else tv.setTextColor(theme_text_color_night);

                // Stays 0 if the type string does not parse, so no icon is set and no check mark
                // matches.
                int Atype=0;
                try {
                    try {Atype=Integer.parseInt(zakaz_time_type_list.get(position).toString());} catch (Exception ee){}
                    try
                    {
                        if (Atype == 1)
                        {
                            if (Theme_Day)
                                iv.setImageResource(R.drawable.image_time_day);
                            else
                            {
                                iv.setImageResource(R.drawable.image_time_night);
                            }
                        }

                        // Types 2 and 3 share the same icon.
                        if (Atype == 2)
                        {
                            if (Theme_Day)
                                iv.setImageResource(R.drawable.image_time3_day);
                            else
                            {
                                iv.setImageResource(R.drawable.image_time3_night);
                            }
                        }

                        if (Atype == 3)
                        {
                            if (Theme_Day)
                                iv.setImageResource(R.drawable.image_time3_day);
                            else
                            {
                                iv.setImageResource(R.drawable.image_time3_night);
                            }
                        }

                        if (Atype == 4)
                        {
                            if (Theme_Day)
                                iv.setImageResource(R.drawable.image_date_day);
                            else
                            {
                                iv.setImageResource(R.drawable.image_date_night);
                            }
                        }
                    }
                    catch (Exception e2){}
                } catch (Exception ee){}


                try
                {
                    // Only the row of the current zakaz_time_id shows the check mark.
                    // notifyDataSetChanged after a click moves it.
                    if (Atype==zakaz_time_id)
                    {
                        check_image.setVisibility(View.VISIBLE);
                        if (Theme_Day)
                            check_image.setImageResource(R.drawable.image_check_day);
                        else
                            check_image.setImageResource(R.drawable.image_check_night);
                    } else
                        check_image.setVisibility(View.GONE);

                    if (position<=zakaz_time_name_list.size())
                        tv.setText(Html.fromHtml(zakaz_time_name_list.elementAt(position).toString()));
                }catch (Exception e){}
                return view;
            }
        };
        lv.setAdapter(list_adapter);

        lv.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // arg2 is the clicked position. It indexes the type list, which runs parallel to
                // the name list.
                if (arg2!=-1)
                {
                    int id=0;
                    try {id=Integer.parseInt(zakaz_time_type_list.get(arg2).toString());} catch (Exception e){}
                    try
                    {
                        zakaz_time_id = id;
                        // Redraws the rows so the check mark follows the new zakaz_time_id.
                        list_adapter.notifyDataSetChanged();

                        if (zakaz_time_id==4) {
                            TableDay.setVisibility(View.VISIBLE);
                            TableTime.setVisibility(View.VISIBLE);

                            // Prefills from the saved server time only when no scheduled time was
                            // kept. A kept value stays in the fields.
                            if (zakaz_time.length() == 0) {
                                time_hour.setText(hour_now);
                                time_minute.setText(minute_now);
                            }

                            // Puts the cursor after the prefilled minutes.
                            time_minute.setSelection(time_minute.getText().length());
                        }
                        else
                        {
                            TableDay.setVisibility(View.GONE);
                            TableTime.setVisibility(View.GONE);
                            table_error.setVisibility(View.GONE);
                        }
                    }catch (Exception e){}
                }
            }
        });

        button_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared before validation, so both stay empty for types 1 to 3. They also stay
                // empty after the early return for an incomplete time.
                zakaz_time="";
                zakaz_date="";

                if (my_lang == 0) {
                    zakaz_time_name_list.add("На ближайшее время");
                    zakaz_time_type_list.add("1");
                    zakaz_time_name_list.add("Через 30 мин.");
                    zakaz_time_type_list.add("2");
                    zakaz_time_name_list.add("Через час");
                    zakaz_time_type_list.add("3");
                    zakaz_time_name_list.add("Запланировать");
                    zakaz_time_type_list.add("4");

                }
                if (my_lang == 1) {
                    zakaz_time_name_list.add("Найближчим часом");
                    zakaz_time_type_list.add("1");
                    zakaz_time_name_list.add("Через 30 хв.");
                    zakaz_time_type_list.add("2");
                    zakaz_time_name_list.add("Через годину");
                    zakaz_time_type_list.add("3");
                    zakaz_time_name_list.add("Запланувати");
                    zakaz_time_type_list.add("4");

                }
                if (my_lang == 2) {
                    zakaz_time_name_list.add("For the near future");
                    zakaz_time_type_list.add("1");
                    zakaz_time_name_list.add("After 30 min.");
                    zakaz_time_type_list.add("2");
                    zakaz_time_name_list.add("In one hour");
                    zakaz_time_type_list.add("3");
                    zakaz_time_name_list.add("Schedule");
                    zakaz_time_type_list.add("4");
                }

                // Types 1 to 3 set only the icon and label. No time or date is stored for them.
                if (zakaz_time_id==1) {
                    if (Theme_Day)
                        time_image.setImageResource(R.drawable.image_time_day);
                    else
                        time_image.setImageResource(R.drawable.image_time_night);

                    if (my_lang == 0) {
                        time_info.setText("На когда");
                    }
                    if (my_lang == 1) {
                        time_info.setText("На коли");
                    }
                    if (my_lang == 2) {
                        time_info.setText("On when");
                    }
                }

                if (zakaz_time_id==2) {
                    if (Theme_Day)
                        time_image.setImageResource(R.drawable.image_time3_day);
                    else
                        time_image.setImageResource(R.drawable.image_time3_night);

                    if (my_lang == 0) {
                        time_info.setText("Через 30 мин.");
                    }
                    if (my_lang == 1) {
                        time_info.setText("Через 30 хв.");
                    }
                    if (my_lang == 2) {
                        time_info.setText("After 30 min.");
                    }
                }

                if (zakaz_time_id==3) {
                    if (Theme_Day)
                        time_image.setImageResource(R.drawable.image_time3_day);
                    else
                        time_image.setImageResource(R.drawable.image_time3_night);

                    if (my_lang == 0) {
                        time_info.setText("Через час");
                    }
                    if (my_lang == 1) {
                        time_info.setText("Через годину");
                    }
                    if (my_lang == 2) {
                        time_info.setText("In one hour");
                    }
                }

                if (zakaz_time_id==4)
                {
                    // An empty hour or minute keeps the dialog open, shows the error row, and
                    // focuses the first empty field.
                    if (time_hour.getText().length()==0 || time_minute.getText().length()==0)
                    {
                        table_error.setVisibility(View.VISIBLE);

                        if (time_hour.getText().length()==0)
                        {
                            time_hour.requestFocus();
                            showSoftKeyboard(time_hour);
                        }else
                        if (time_minute.getText().length()==0)
                        {
                            time_minute.requestFocus();
                            showSoftKeyboard(time_minute);
                        }
                        return;
                    }
                    else
                    {
                        if (Theme_Day)
                            time_image.setImageResource(R.drawable.image_date_day);
                        else
                            time_image.setImageResource(R.drawable.image_date_night);

                        // Joined exactly as typed. The watchers cap the ranges but do not pad, so
                        // hour "9" and minute "5" give "9:5".
                        zakaz_time=time_hour.getText().toString()+":"+time_minute.getText().toString();

                        String date_info="";

                        // Uses the label stored for the selected button. For example, day3_now "X
                        // Y" with "9:5" gives "X Y 9:5".
                        if (zakaz_time_day==1) date_info=day1_now+" "+zakaz_time;
                        if (zakaz_time_day==2) date_info=day2_now+" "+zakaz_time;
                        if (zakaz_time_day==3) date_info=day3_now+" "+zakaz_time;
                        if (zakaz_time_day==4) date_info=day4_now+" "+zakaz_time;
                        if (zakaz_time_day==5) date_info=day5_now+" "+zakaz_time;
                        if (zakaz_time_day==6) date_info=day6_now+" "+zakaz_time;
                        if (zakaz_time_day==7) date_info=day7_now+" "+zakaz_time;
                        zakaz_date=date_info;
                        time_info.setText(date_info);
                    }
                }

                try
                {
                    // Hides the keyboard for both fields, since either may hold focus.
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(time_hour.getWindowToken(), 0);
                    imm.hideSoftInputFromWindow(time_minute.getWindowToken(), 0);
                } catch (Exception e){}


                try
                {
                    // Runs only when the type changed since the dialog opened. Changing just the
                    // day or time under type 4 does not trigger it.
                    if (zakaz_time_id!=old_zakaz_time_id)
                        get_zakaz_xml(0);
                }catch (Exception e){}

                dialog.dismiss();
            }
        });


        dialog.setOnCancelListener (       new DialogInterface.OnCancelListener ()  {
            @Override
            public void onCancel (DialogInterface dialogInterface)
            {
            }
        });

        dialog.setOnDismissListener (       new DialogInterface.OnDismissListener ()  {
            @Override
            public void onDismiss (DialogInterface dialogInterface)
            {
            }
        });

        // A transparent window background lets the inflated layout supply the visible background.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // An outside touch closes the dialog without running the OK logic.
        dialog.setCanceledOnTouchOutside(true);
        // The view is attached after create() and before show(), so the custom layout replaces the
        // default content.
        dialog.setView(faddressView);
        dialog.show();
    }
}
