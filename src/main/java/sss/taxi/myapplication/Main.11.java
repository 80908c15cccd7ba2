package sss.taxi.myapplication;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TableLayout;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import com.google.android.gms.maps.OnMapReadyCallback;

public class Main extends FragmentActivity implements OnMapReadyCallback {

    /**
     * Read by every localized text choice. Only 0, 1 and 2 are handled.
     */
    public static int my_lang = 1; // текущий язык 0 - RU, 1 - UA, 2 - EN
    /**
     * When this is 1, a changed surcharge triggers get_zakaz_xml(2) on OK.
     */
    public static int zakaz_status_id = 0;
    public static float theme_elevation = 13.0F;

    public static int theme_button_cancel_color = R.drawable.button_color_gray;
    public static int theme_button_cancel_text = Color.BLACK;
    public static int theme_button_active_color = R.drawable.button_color_yellow;
    public static int theme_button_active_text = Color.BLACK;

    /**
     * This is reassigned on each dialog open to the surcharge label in the current language.
     */
    public static String  summa_msg = "";

    //================================================== уровень Сумма
    public static boolean other_summa; // показывать ли кнопку "другая сумма"
    /**
     * Base fare. It also sets the slider range to 0..5×fare.
     */
    public static int zakaz_summa;
    /**
     * Subtracted from fare plus surcharge in every shown total.
     */
    public static int zakaz_bonus;
    /**
     * Kept equal to the slider progress by its listener.
     */
    public static int zakaz_doplata;
    public static int old_zakaz_doplata;
    /**
     * Free price. Zero means none is set and the computed total is used.
     */
    public static int zakaz_you_summa;
    /**
     * Button outside the dialog that receives the final price on OK. It must be assigned before OK
     * is pressed.
     */
    public static Button b_summa;

    /**
     * Applied with integer division, so fractions of a hryvnia are dropped from the discount.
     */
    public static  int skidka_procent; // скидка в процентах
    public static  int skidka_count;

    public static  boolean Theme_Day     = true;
    public static  int my_theme    = 1;

    public static  int theme_name_yellow    = 1;
    public static  int theme_name_blue      = 2;
    public static  int theme_name_green     = 3;
    public static  int theme_name_black     = 4;
    public static  int theme_name_aqua      = 5;
    public static  int theme_name_navy      = 6;
    public static  int theme_name_fiolet    = 7;
    public static  int theme_name_salmon    = 8;
    public static  int theme_name_coral     = 9;


    public static  int theme_text_color_day;
    public static  int theme_text_color_night;
    public static  int theme_text_hint_color_day;
    public static  int theme_text_hint_color_night;


    /**
     * показать диалог ведения Суммы в заказе такси
     *
     */
    public void show_summa(){

        // Snapshot of the surcharge at dialog open. OK compares against it so that
        // get_zakaz_xml(2) runs only when the surcharge really changed.
        old_zakaz_doplata = zakaz_doplata;

        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        LayoutInflater inflater = this.getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.summa_layout, null);


        final EditText you_summa = (EditText)  dialogLayout.findViewById(R.id.you_summa);
        final TableLayout table_summa = (TableLayout)  dialogLayout.findViewById(R.id.table_summa);
        final TableLayout table_level = (TableLayout)  dialogLayout.findViewById(R.id.table_level);

        final Button b               = (Button)  dialogLayout.findViewById(R.id.button_save);
        final Button button_min      = (Button)  dialogLayout.findViewById(R.id.button_min);
        final Button button_max      = (Button)  dialogLayout.findViewById(R.id.button_max);
        final Button button_summa    = (Button)  dialogLayout.findViewById(R.id.button_summa);

        final Button button_5        = (Button)  dialogLayout.findViewById(R.id.button_5);
        final Button button_10       = (Button)  dialogLayout.findViewById(R.id.button_10);
        final Button button_20       = (Button)  dialogLayout.findViewById(R.id.button_20);
        final Button button_30       = (Button)  dialogLayout.findViewById(R.id.button_30);
        final Button button_50       = (Button)  dialogLayout.findViewById(R.id.button_50);

        final Button button_other    = (Button)  dialogLayout.findViewById(R.id.button_other);

        b.setBackgroundResource(theme_button_active_color);
        b.setTextColor(theme_button_active_text);


        button_min.setBackgroundResource(theme_button_cancel_color);
        button_min.setTextColor(theme_button_cancel_text);

        button_max.setBackgroundResource(theme_button_cancel_color);
        button_max.setTextColor(theme_button_cancel_text);

        button_5.setBackgroundResource(theme_button_cancel_color);
        button_5.setTextColor(theme_button_cancel_text);

        button_10.setBackgroundResource(theme_button_cancel_color);
        button_10.setTextColor(theme_button_cancel_text);

        button_20.setBackgroundResource(theme_button_cancel_color);
        button_20.setTextColor(theme_button_cancel_text);

        button_30.setBackgroundResource(theme_button_cancel_color);
        button_30.setTextColor(theme_button_cancel_text);

        button_50.setBackgroundResource(theme_button_cancel_color);
        button_50.setTextColor(theme_button_cancel_text);

        button_other.setBackgroundResource(theme_button_cancel_color);
        button_other.setTextColor(theme_button_cancel_text);
        // Elevation and animator setup failures are ignored so the dialog still opens.
        try{
            b.setElevation(theme_elevation);

            button_min.setElevation(theme_elevation);
            button_max.setElevation(theme_elevation);
            button_summa.setElevation(theme_elevation);

            button_5.setElevation(theme_elevation);
            button_10.setElevation(theme_elevation);
            button_20.setElevation(theme_elevation);
            button_30.setElevation(theme_elevation);
            button_50.setElevation(theme_elevation);

            button_other.setElevation(theme_elevation);

            // The default state-list animator would animate elevation on press and override the
            // fixed theme_elevation.
            b.setStateListAnimator(null);

            button_min.setStateListAnimator(null);
            button_max.setStateListAnimator(null);
            button_summa.setStateListAnimator(null);

            button_5.setStateListAnimator(null);
            button_10.setStateListAnimator(null);
            button_20.setStateListAnimator(null);
            button_30.setStateListAnimator(null);
            button_50.setStateListAnimator(null);

            button_other.setStateListAnimator(null);

        }catch (Exception ignored){}


        // The leading plus is drawn smaller than the amount through the HTML small tag.
        @SuppressLint("SetTextI18n") String set_btn_text = "<small>" + "+" + "</small>" + "5";

        button_5.setText(Html.fromHtml(set_btn_text));

        set_btn_text = "<small>" + "+" + "</small>" + "10";
        button_10.setText(Html.fromHtml(set_btn_text));

        set_btn_text = "<small>" + "+" + "</small>" + "20";
        button_20.setText(Html.fromHtml(set_btn_text));

        set_btn_text = "<small>" + "+" + "</small>" + "30";
        button_30.setText(Html.fromHtml(set_btn_text));

        set_btn_text = "<small>" + "+" + "</small>" + "50";
        button_50.setText(Html.fromHtml(set_btn_text));

        final TextView msg = (TextView)  dialogLayout.findViewById(R.id.msg);
        final TextView title = (TextView)  dialogLayout.findViewById(R.id.title);

        // Only my_lang values 0, 1 and 2 are handled. Any other value leaves the layout's own
        // text.
        if(my_lang == 0) {
            button_other.setText("Указать свою стоимость");
        }

        if(my_lang == 1) {
            button_other.setText("Вказати свою вартість");
        }
        if(my_lang == 2) {
            button_other.setText("Specify your price");
        }

        if (Theme_Day){
            you_summa.setBackgroundResource(R.drawable.button_bottom_day);

            you_summa.setTextColor(theme_text_color_day);
            you_summa.setHintTextColor(theme_text_hint_color_day);

        }else {
            you_summa.setBackgroundResource(R.drawable.button_bottom_night);

            you_summa.setTextColor(theme_text_color_night);
            you_summa.setHintTextColor(theme_text_hint_color_night);
        }

        // The field starts hidden. Only button_other or a saved free price reveals it.
        you_summa.setVisibility(View.GONE);


        // Whether free-price entry is offered at all depends on other_summa.
        if (other_summa){ // показывать сумму "другая"
            button_other.setVisibility(View.VISIBLE);
        }else button_other.setVisibility(View.GONE);


        final SeekBar button_progress =  dialogLayout.findViewById(R.id.button_progress);

        // Each theme sets its own thumb and progress tint. A theme number not listed keeps the
        // layout's defaults. Any failure leaves the slider unstyled rather than aborting the
        // dialog.
        try{
            if(my_theme == theme_name_yellow){
                button_progress.setThumb(getResources().getDrawable(R.drawable.seekbar_thumb));

                try {
                    ColorStateList colorStateList = ColorStateList.valueOf(Color.rgb(56, 95, 154));
                    button_progress.setProgressTintList(colorStateList);
                } catch (Exception ignored) {}
            }
            if(my_theme == theme_name_green) {
                button_progress.setThumb(getResources().getDrawable(R.drawable.seekbar_thumb_green));

                try {
                    ColorStateList colorStateList = ColorStateList.valueOf(Color.rgb(109, 197, 52));
                    button_progress.setProgressTintList(colorStateList);
                } catch (Exception ignored) {}
            }
            if(my_theme == theme_name_blue) {
                button_progress.setThumb(getResources().getDrawable(R.drawable.seekbar_thumb_blue));

                try {
                    ColorStateList colorStateList = ColorStateList.valueOf(Color.rgb(0, 134, 229));
                    button_progress.setProgressTintList(colorStateList);

                } catch (Exception ignored) {}
            }
            if(my_theme == theme_name_black) {
                button_progress.setThumb(getResources().getDrawable(R.drawable.seekbar_thumb_black));

                try {
                    ColorStateList colorStateList = ColorStateList.valueOf(Color.rgb(15, 15, 15));
                    button_progress.setProgressTintList(colorStateList);

                } catch (Exception ignored) {}
            }

            if(my_theme == theme_name_aqua) {
                button_progress.setThumb(getResources().getDrawable(R.drawable.seekbar_thumb_aqua));

                try {
                    ColorStateList colorStateList = ColorStateList.valueOf(Color.rgb(26, 188, 156));
                    button_progress.setProgressTintList(colorStateList);

                } catch (Exception ignored) {}
            }
            if(my_theme == theme_name_navy) {
                button_progress.setThumb(getResources().getDrawable(R.drawable.seekbar_thumb_navy));

                try {
                    ColorStateList colorStateList = ColorStateList.valueOf(Color.rgb(41, 128, 185));
                    button_progress.setProgressTintList(colorStateList);

                } catch (Exception ignored) {}
            }
            if(my_theme == theme_name_fiolet) {
                button_progress.setThumb(getResources().getDrawable(R.drawable.seekbar_thumb_fiolet));

                try {
                    ColorStateList colorStateList = ColorStateList.valueOf(Color.rgb(181, 128, 226));
                    button_progress.setProgressTintList(colorStateList);

                } catch (Exception ignored) {}
            }
            if(my_theme == theme_name_salmon) {
                button_progress.setThumb(getResources().getDrawable(R.drawable.seekbar_thumb_salmon));

                try {
                    ColorStateList colorStateList = ColorStateList.valueOf(Color.rgb(237,159,32));
                    button_progress.setProgressTintList(colorStateList);

                } catch (Exception ignored) {}
            }
            if(my_theme == theme_name_coral) {
                button_progress.setThumb(getResources().getDrawable(R.drawable.seekbar_thumb_coral));

                // This has no inner try, so a tint failure here is caught by the outer catch.
                ColorStateList colorStateList = ColorStateList.valueOf(Color.rgb(250,128,114));
                button_progress.setProgressTintList(colorStateList);
            }
        } catch ( Exception ignored){}


        // The surcharge is capped at five times the base fare, e.g. a fare of 80 allows up to 400.
        // A fare of 0 gives a max of 0, so the slider and every plus button stay at 0.
        button_progress.setMax(5*(zakaz_summa )); // доплата — не более пятикратной стоимости

        // This is set before the listener is attached, so it fires no callback. The total and the
        // message below are therefore filled in by hand.
        button_progress.setProgress(zakaz_doplata);

        // Shown total is fare plus surcharge minus bonus, e.g. 100 + 20 - 10 = 110.
        @SuppressLint("SetTextI18n") String add_btn_txt = String.valueOf(zakaz_summa + zakaz_doplata - zakaz_bonus );
        add_btn_txt += "<small>" + "₴" + "</small>";
        button_summa.setText(Html.fromHtml(add_btn_txt));
        msg.setVisibility(View.INVISIBLE);

        //==================================================================================================================== слушатель движения
        button_progress.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {

                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // Every progress change writes straight into the shared static, including
                        // changes made by the step buttons. Closing the dialog by tapping outside
                        // therefore keeps the new surcharge, but b_summa is not updated and no
                        // request is sent.
                        zakaz_doplata = progress;

                        @SuppressLint("SetTextI18n") String add_btn_txt = String.valueOf(zakaz_summa + zakaz_doplata - zakaz_bonus );
                        add_btn_txt += "<small>" + "₴" + "</small>";
                        button_summa.setText(Html.fromHtml(add_btn_txt));

                        if ( zakaz_doplata > 0) {
                            msg.setText(Html.fromHtml("<small>" + summa_msg + "</small> " + String.valueOf(zakaz_doplata) + "<small>" + "₴" + "</small>"));
                            msg.setVisibility(View.VISIBLE);
                        } else msg.setVisibility(View.INVISIBLE);

                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                }
        );

//---------------------------------------------------- установить заголовок сообщения

        String _first_title = "";

        if(my_lang == 0) {
            summa_msg = "Доплата к стоимости";
            b.setText("OK");
            _first_title = "Стоимость поездки";
        }

        if(my_lang == 1) {
            summa_msg = "Доплата до вартості";
            b.setText("OK");
            _first_title = "Вартість поїздки";
        }
        if(my_lang == 2) {
            summa_msg = "Additional payment to the cost";
            b.setText("OK");
            _first_title = "The cost of travel";
        }

        // This repeats the listener's message logic for the starting value. It has to run after
        // summa_msg is set for the current language, because summa_msg is shared and the listener
        // reads it later.
        if (zakaz_doplata > 0) {
            msg.setText(Html.fromHtml("<small>" + summa_msg + "</small> " + String.valueOf(zakaz_doplata) + "<small>" + "₴" + "</small>"));
            msg.setVisibility(View.VISIBLE);
        } else msg.setVisibility(View.INVISIBLE);

        title.setText(_first_title);

        //---------------------------------------------------- СЛУШАТЕЛЬ КНОПКИ ОК
        b.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The keyboard is hidden before the dialog is dismissed, in every branch.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(you_summa.getWindowToken(), 0);

                // Free-price mode is active, because button_other swapped the slider for the text
                // field.
                if (you_summa.getVisibility() == View.VISIBLE) { // открыт ввод своей суммы
                    if (you_summa.getText().length() > 0) {

                        try {
                            // If the text does not parse, zakaz_you_summa and b_summa keep their
                            // old values, but the dialog still closes.
                            zakaz_you_summa = Integer.parseInt(you_summa.getText().toString());

                            String set = "<small>" + "₴" + "</small>";
                            b_summa.setText(Html.fromHtml(String.valueOf(zakaz_you_summa) + set ));

                        } catch (Exception ignored){ }
                        dialog.dismiss();
                    } else {
                        // An empty field clears the free price, so the computed total is shown
                        // again.
                        zakaz_you_summa = 0;

                        //-------------------------------------------------------------------------------------------------скидка
                        if (skidka_procent > 0 && skidka_count > 0) {
                            int set_res = 0;
                            try {
                                 // The discount is rounded down by integer division. For example,
                                 // a total of 110 at 15% gives 110*15/100 = 16, so 94 is shown.
                                 set_res = zakaz_summa + zakaz_doplata - zakaz_bonus - (((zakaz_summa + zakaz_doplata - zakaz_bonus) * skidka_procent) / 100);
                            } catch (Exception ignored) {}

                            String set = "<small>" + "₴" + "</small>";
                            b_summa.setText(Html.fromHtml(String.valueOf(set_res) + set ));

                            if (zakaz_you_summa > 0) {
                                set = "<small>" + "₴" + "</small>";
                                b_summa.setText(Html.fromHtml(String.valueOf(zakaz_you_summa) + set ));
                            }
                        } else {
                            String set = "<small>" + "₴" + "</small>";
                            b_summa.setText(Html.fromHtml(String.valueOf(zakaz_summa + zakaz_doplata - zakaz_bonus )  + set  ));

                            if (zakaz_you_summa > 0) {
                                set = "<small>" + "₴" + "</small>";
                                b_summa.setText(Html.fromHtml(String.valueOf(zakaz_you_summa) + set ));
                            }
                        }
                        dialog.dismiss();
                    }
                }else {
//-------------------------------------------------------------------------------------------------скидка
                if(skidka_procent > 0 && skidka_count > 0) {
                    int set_res = 0;
                    try {
                        set_res = zakaz_summa + zakaz_doplata - zakaz_bonus - (((zakaz_summa + zakaz_doplata - zakaz_bonus) * skidka_procent) / 100);
                    } catch (Exception ignored) { }
                    String set = "<small>" + "₴" + "</small>";
                    b_summa.setText(Html.fromHtml(String.valueOf(set_res) + set ));

                    // A free price entered earlier overrides the computed total on b_summa.
                    if (zakaz_you_summa > 0) {
                        set = "<small>" + "₴" + "</small>";
                        b_summa.setText(Html.fromHtml(String.valueOf(zakaz_you_summa) + set ));
                    }
                } else {
                    String set = "<small>" + "₴" + "</small>";
                            b_summa.setText(Html.fromHtml(String.valueOf(zakaz_summa + zakaz_doplata - zakaz_bonus) + set ));

                    if (zakaz_you_summa > 0) {
                        set = "<small>" + "₴" + "</small>";
                        b_summa.setText(Html.fromHtml(String.valueOf(zakaz_you_summa) + set ));
                    }
                }



                // Only this slider branch can resend the order. It does so only when status is 1
                // and the surcharge differs from the value at open. A failure is swallowed so the
                // dialog still closes.
                if ( zakaz_status_id == 1 && zakaz_doplata != old_zakaz_doplata) {
                    try {

                        get_zakaz_xml(2);
                    } catch (Exception ignored) { }
                }

                    dialog.dismiss();
                }
            }
        });

        button_min.setOnClickListener(new View.OnClickListener() { public void onClick(View view) {
            // SeekBar clamps progress to 0..max, so repeated taps never go below 0 or above five
            // times the fare.
            button_progress.setProgress(button_progress.getProgress() - 1);

            if ( zakaz_doplata > 0) {
                msg.setText(Html.fromHtml("<small>" + summa_msg + "</small> " + String.valueOf(zakaz_doplata) + "<small>" + "₴" + "</small>"));
                msg.setVisibility(View.VISIBLE);
            } else msg.setVisibility(View.INVISIBLE);
        } });

        button_max.setOnClickListener(new View.OnClickListener() { public void onClick(View view) {
            button_progress.setProgress(button_progress.getProgress() + 1);

            if ( zakaz_doplata > 0) {
                msg.setText(Html.fromHtml("<small>" + summa_msg + "</small> " + String.valueOf(zakaz_doplata) + "<small>" + "₴" + "</small>"));
                msg.setVisibility(View.VISIBLE);
            } else msg.setVisibility(View.INVISIBLE);
        } });

        button_5.setOnClickListener(new View.OnClickListener() { public void onClick(View view) {
            // A step that would pass the max lands exactly on the max.
            button_progress.setProgress(button_progress.getProgress() + 5);

            if ( zakaz_doplata > 0) {
                msg.setText(Html.fromHtml("<small>" + summa_msg + "</small> " + String.valueOf(zakaz_doplata) + "<small>" + "₴" + "</small>"));
                msg.setVisibility(View.VISIBLE);
            } else msg.setVisibility(View.INVISIBLE);
        } });

        button_10.setOnClickListener(new View.OnClickListener() { public void onClick(View view) {

            button_progress.setProgress(button_progress.getProgress() + 10);

            if ( zakaz_doplata > 0) {
                msg.setText(Html.fromHtml("<small>" + summa_msg + "</small> " + String.valueOf(zakaz_doplata) + "<small>" + "₴" + "</small>"));
                msg.setVisibility(View.VISIBLE);
            } else msg.setVisibility(View.INVISIBLE);
        } });

        button_20.setOnClickListener(new View.OnClickListener() { public void onClick(View view) {

            button_progress.setProgress(button_progress.getProgress() + 20);

            if ( zakaz_doplata > 0) {
                msg.setText(Html.fromHtml("<small>" + summa_msg + "</small> " + String.valueOf(zakaz_doplata) + "<small>" + "₴" + "</small>"));
                msg.setVisibility(View.VISIBLE);
            } else msg.setVisibility(View.INVISIBLE);
        } });

        button_30.setOnClickListener(new View.OnClickListener() { public void onClick(View view) {
            button_progress.setProgress(button_progress.getProgress() + 30);

            if ( zakaz_doplata > 0) {
                msg.setText(Html.fromHtml("<small>" + summa_msg + "</small> " + String.valueOf(zakaz_doplata) + "<small>" + "₴" + "</small>"));
                msg.setVisibility(View.VISIBLE);
            } else msg.setVisibility(View.INVISIBLE);
        } });

        button_50.setOnClickListener(new View.OnClickListener() { public void onClick(View view) {
            button_progress.setProgress(button_progress.getProgress() + 50);

            if ( zakaz_doplata > 0) {
                msg.setText(Html.fromHtml("<small>" + summa_msg + "</small> " + String.valueOf(zakaz_doplata) + "<small>" + "₴" + "</small>"));
                msg.setVisibility(View.VISIBLE);
            } else msg.setVisibility(View.INVISIBLE);
        } });

        // This switches the dialog to free-price entry. The title takes the localized label of
        // this button. No shown path in the dialog leads back to the slider.
        button_other.setOnClickListener(new View.OnClickListener() { public void onClick(View view) {
            title.setText(button_other.getText().toString());

            button_other.setVisibility(View.GONE);

            msg.setVisibility(View.GONE);
            table_summa.setVisibility(View.GONE);
            table_level.setVisibility(View.GONE);
            button_progress.setVisibility(View.GONE);

            you_summa.setVisibility(View.VISIBLE);
            you_summa.requestFocus();
            showSoftKeyboard(you_summa);

        } });

        // A transparent window lets the layout's own background drawables shape the dialog.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(true);
        dialog.setView(dialogLayout);
        // The keyboard is asked to appear when the window gets focus, which serves free-price
        // entry.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.show();

        // On reopening with a free price already set, the dialog opens straight in entry mode with
        // that value filled in. This runs after show(), so the keyboard request targets a field in
        // a visible window.
        if (zakaz_you_summa > 0){

            title.setText(button_other.getText().toString());

            button_other.setVisibility(View.GONE);

            msg.setVisibility(View.GONE);
            table_summa.setVisibility(View.GONE);
            table_level.setVisibility(View.GONE);
            button_progress.setVisibility(View.GONE);
            you_summa.setVisibility(View.VISIBLE);
            you_summa.setText(String.valueOf(zakaz_you_summa));
            you_summa.requestFocus();
            showSoftKeyboard(you_summa);

        }

    }
}
