package sss.taxi.myapplication;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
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
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import com.google.android.gms.maps.OnMapReadyCallback;
import java.util.Vector;

/**
 * Activity that hosts the order-options dialog. Its state lives in public static fields shared
 * with the rest of the class.
 */
public class Main extends FragmentActivity implements OnMapReadyCallback {
    public static float theme_elevation = 13.0f;
    /**
     * Selects the dialog's texts: 0, 1 and 2 each set their own strings, and any other value
     * leaves the layout's own texts.
     */
    public static int my_lang=1;

    public static boolean Theme_Day=true;

    public static String zakaz_remark="";
    /**
     * These four vectors run in parallel: index i in each describes the same option. The name list
     * backs the adapter and sets the row count.
     */
    public static Vector zakaz_param_name_list;
    public static Vector zakaz_param_summa_list;
    public static Vector zakaz_param_image_list;
    public static Vector zakaz_param_active_list;
    /**
     * True only when the user has toggled an option in the currently open dialog.
     */
    public static boolean zakaz_param_change=false;

    /**
     * Reset to 0 whenever the option selection changes, before the order is reloaded.
     */
    public static int zakaz_doplata=0;

    public static int theme_button_active_color=R.drawable.button_color_yellow;
    public static int theme_button_active_text=Color.BLACK;
    public static int theme_text_color_day;
    public static int theme_text_hint_color_day;
    public static int theme_text_color_night;
    public static int theme_text_hint_color_night;
    public static int row_theme;

    /**
     * Shows the options dialog. Tapping a row toggles that option. On close, the order is reloaded
     * only if something was toggled. The remark text is saved only through the OK button.
     */
    public void show_params(){
        // Cleared on every open, so closing the dialog without a toggle triggers no reload.
        zakaz_param_change=false;
        final AlertDialog builder = new AlertDialog.Builder(this).create();
        View v = getLayoutInflater().inflate(R.layout.params_layout, null);
        Button b = ( Button ) v.findViewById(R.id.button_ok);
        ImageView image_edit = ( ImageView ) v.findViewById(R.id.image_remark);
        image_edit.setImageResource(R.drawable.image_edit_day);
        final EditText remark2=(EditText) v.findViewById(R.id.remark2);

        b.setBackgroundResource(theme_button_active_color);
        b.setTextColor(theme_button_active_text);
        // Elevation and state-list styling are best effort; a failure here leaves the button
        // unstyled rather than stopping the dialog.
        try{
            b.setElevation(theme_elevation);
            b.setStateListAnimator(null);
        }catch (Exception ignored){}

        if(Theme_Day){
            remark2.setBackgroundResource(R.drawable.button_bottom_day);
            remark2.setTextColor(theme_text_color_day);
            remark2.setHintTextColor(theme_text_hint_color_day);
        }else{
            remark2.setBackgroundResource(R.drawable.button_bottom_night);
            remark2.setTextColor(theme_text_color_night);
            remark2.setHintTextColor(theme_text_hint_color_night);
        }

        // Prefills the last remark saved with OK, so an earlier cancelled edit does not show up
        // again.
        remark2.setText(zakaz_remark);
        TextView tmplg3 = ( TextView ) v.findViewById(R.id.title);
        final ListView lv = ( ListView ) v.findViewById(R.id.list);

        if(my_lang==0){
            tmplg3.setText("Пожелания");
            b.setText("\u041e\u041a");
            remark2.setHint("Уточнения для водителя");
        }

        if(my_lang==1){
            tmplg3.setText("Побажання");
            b.setText("\u041e\u041a");
            remark2.setHint("Уточнення для водія");
        }

        if(my_lang==2){
            tmplg3.setText("Wishes");
            b.setText("\u041e\u041a");
            remark2.setHint("Clarifications for the driver");
        }

        if(Theme_Day){
            lv.setDivider( new ColorDrawable( Color.rgb(50, 50, 50)));
            lv.setDividerHeight(1);
            lv.setSelector(R.drawable.list_zakaz_style_day);
        }
        else{
            lv.setDivider( new ColorDrawable( Color.rgb(78, 78, 78)));
            lv.setDividerHeight(1);
            lv.setSelector(R.drawable.list_zakaz_style_night);
        }

        // Rows are inflated from row_theme at draw time, so it must be set before the adapter is
        // attached.
        if(Theme_Day){
            row_theme=R.layout.row_param_layout_day;
        }
        else{
            row_theme=R.layout.row_param_layout_night;
        }

        // Each row is rebuilt from the parallel vectors on every draw, so the checkmark and image
        // always match the active list.
        final ArrayAdapter< String > la = new ArrayAdapter< String >(this, row_theme, zakaz_param_name_list )
        {@Override
        public View getView( int position, View convertView, ViewGroup parent )
        {
            LayoutInflater mInflater = ( LayoutInflater ) getSystemService( Context.LAYOUT_INFLATER_SERVICE );
            View row = mInflater.inflate( row_theme, parent, false );
            TextView tmplg2 = ( TextView ) row.findViewById(R.id.title);
            ImageView startImage = ( ImageView ) row.findViewById(R.id.list_image);
            ImageView startImage2 = ( ImageView ) row.findViewById(R.id.list_image2);

            if(Theme_Day){
                tmplg2.setTextColor(theme_text_color_day);
            }else{
                tmplg2.setTextColor(theme_text_color_night);
            }

            // Any missing entry or bad value in the parallel vectors is swallowed here. The row is
            // still returned, with whatever the layout shows by default.
            try{
                String zakaz_param_active=zakaz_param_active_list.get(position).toString();
                String zakaz_param_image=zakaz_param_image_list.get(position).toString();

                // An option counts as selected only when its flag starts with "1". "0", an empty
                // string, or anything else shows no checkmark.
                if(zakaz_param_active.indexOf("1")==0){
                    if(Theme_Day){
                        startImage2.setImageResource(R.drawable.image_check_day);
                    }else{
                        startImage2.setImageResource(R.drawable.image_check_night);
                    }
                }else{
                    startImage2.setImageResource(0);
                }

                // A non-numeric image code throws here, and the icon stays as inflated.
                try{
                    int apngimage=0;
                    // An empty image code counts as 0, meaning no icon.
                    if(zakaz_param_image.length()>0){
                        apngimage=Integer.parseInt(zakaz_param_image);
                    }

                    // Resource id 0 clears the image.
                    if(apngimage==0){
                        startImage.setImageResource(apngimage);
                    }

                    if(apngimage==1){
                        if(Theme_Day){
                            startImage.setImageResource(R.drawable.image_p1_day);
                        }else{
                            startImage.setImageResource(R.drawable.image_p1_night);
                        }
                    }

                    if(apngimage==2){
                        if(Theme_Day){
                            startImage.setImageResource(R.drawable.image_p2_day);
                        }else{
                            startImage.setImageResource(R.drawable.image_p2_night);
                        }
                    }

                    if(apngimage==3){
                        if(Theme_Day){
                            startImage.setImageResource(R.drawable.image_p3_day);
                        }else{
                            startImage.setImageResource(R.drawable.image_p3_night);
                        }
                    }

                    if(apngimage==4){
                        if(Theme_Day){
                            startImage.setImageResource(R.drawable.image_p4_day);
                        }else{
                            startImage.setImageResource(R.drawable.image_p4_night);
                        }
                    }

                    if(apngimage==5){
                        if(Theme_Day){
                            startImage.setImageResource(R.drawable.image_p5_day);
                        }else{
                            startImage.setImageResource(R.drawable.image_p5_night);
                        }
                    }

                    if(apngimage==6){
                        if(Theme_Day){
                            startImage.setImageResource(R.drawable.image_p6_day);
                        }else{
                            startImage.setImageResource(R.drawable.image_p6_night);
                        }
                    }

                    if(apngimage==7){
                        if(Theme_Day){
                            startImage.setImageResource(R.drawable.image_p7_day);
                        }else{
                            startImage.setImageResource(R.drawable.image_p7_night);
                        }
                    }

                    if(apngimage==8){
                        if(Theme_Day){
                            startImage.setImageResource(R.drawable.image_p8_day);
                        }else{
                            startImage.setImageResource(R.drawable.image_p8_night);
                        }
                    }

                    if(apngimage==9){
                        if(Theme_Day){
                            startImage.setImageResource(R.drawable.image_p9_day);
                        }else{
                            startImage.setImageResource(R.drawable.image_p9_night);
                        }
                    }

                    // Every code of 10 or more first gets p10. The later checks for 11 to 30 then
                    // overwrite it.
                    if(apngimage>=10){
                        if(Theme_Day){
                            startImage.setImageResource(R.drawable.image_p10_day);
                        }else{
                            startImage.setImageResource(R.drawable.image_p10_night);
                        }
                    }

                    // For 11 to 30 this replaces the p10 set just above, so code 15 ends up with
                    // image_p15.
                    if(apngimage==11){
                        if(Theme_Day){
                            startImage.setImageResource(R.drawable.image_p11_day);
                        }else{
                            startImage.setImageResource(R.drawable.image_p11_night);
                        }
                    }

                    if(apngimage==12){
                        if(Theme_Day){
                            startImage.setImageResource(R.drawable.image_p12_day);
                        }else{
                            startImage.setImageResource(R.drawable.image_p12_night);
                        }
                    }

                    if(apngimage==13){
                        if(Theme_Day){
                            startImage.setImageResource(R.drawable.image_p13_day);
                        }else{
                            startImage.setImageResource(R.drawable.image_p13_night);
                        }
                    }

                    if(apngimage==14){
                        if(Theme_Day){
                            startImage.setImageResource(R.drawable.image_p14_day);
                        }else{
                            startImage.setImageResource(R.drawable.image_p14_night);
                        }
                    }

                    if(apngimage==15){
                        if(Theme_Day){
                            startImage.setImageResource(R.drawable.image_p15_day);
                        }else{
                            startImage.setImageResource(R.drawable.image_p15_night);
                        }
                    }

                    if(apngimage==16){
                        if(Theme_Day){
                            startImage.setImageResource(R.drawable.image_p16_day);
                        }else{
                            startImage.setImageResource(R.drawable.image_p16_night);
                        }
                    }

                    if(apngimage==17){
                        if(Theme_Day){
                            startImage.setImageResource(R.drawable.image_p17_day);
                        }else{
                            startImage.setImageResource(R.drawable.image_p17_night);
                        }
                    }

                    if(apngimage==18){
                        if(Theme_Day){
                            startImage.setImageResource(R.drawable.image_p18_day);
                        }else{
                            startImage.setImageResource(R.drawable.image_p18_night);
                        }
                    }

                    if(apngimage==19){
                        if(Theme_Day){
                            startImage.setImageResource(R.drawable.image_p19_day);
                        }else{
                            startImage.setImageResource(R.drawable.image_p19_night);
                        }
                    }

                    if(apngimage==20){
                        if(Theme_Day){
                            startImage.setImageResource(R.drawable.image_p20_day);
                        }else{
                            startImage.setImageResource(R.drawable.image_p20_night);
                        }
                    }

                    if(apngimage==21){
                        if(Theme_Day){
                            startImage.setImageResource(R.drawable.image_p21_day);
                        }else{
                            startImage.setImageResource(R.drawable.image_p21_night);
                        }
                    }

                    if(apngimage==22){
                        if(Theme_Day){
                            startImage.setImageResource(R.drawable.image_p22_day);
                        }else{
                            startImage.setImageResource(R.drawable.image_p22_night);
                        }
                    }

                    if(apngimage==23){
                        if(Theme_Day){
                            startImage.setImageResource(R.drawable.image_p23_day);
                        }else{
                            startImage.setImageResource(R.drawable.image_p23_night);
                        }
                    }

                    if(apngimage==24){
                        if(Theme_Day){
                            startImage.setImageResource(R.drawable.image_p24_day);
                        }else{
                            startImage.setImageResource(R.drawable.image_p24_night);
                        }
                    }

                    if(apngimage==25){
                        if(Theme_Day){
                            startImage.setImageResource(R.drawable.image_p25_day);
                        }else{
                            startImage.setImageResource(R.drawable.image_p25_night);
                        }
                    }

                    if(apngimage==26){
                        if(Theme_Day){
                            startImage.setImageResource(R.drawable.image_p26_day);
                        }else{
                            startImage.setImageResource(R.drawable.image_p26_night);
                        }
                    }

                    if(apngimage==27){
                        if(Theme_Day){
                            startImage.setImageResource(R.drawable.image_p27_day);
                        }else{
                            startImage.setImageResource(R.drawable.image_p27_night);
                        }
                    }

                    if(apngimage==28){
                        if(Theme_Day){
                            startImage.setImageResource(R.drawable.image_p28_day);
                        }else{
                            startImage.setImageResource(R.drawable.image_p28_night);
                        }
                    }

                    if(apngimage==29){
                        if(Theme_Day){
                            startImage.setImageResource(R.drawable.image_p29_day);
                        }else{
                            startImage.setImageResource(R.drawable.image_p29_night);
                        }
                    }

                    if(apngimage==30){
                        if(Theme_Day){
                            startImage.setImageResource(R.drawable.image_p30_day);
                        }else{
                            startImage.setImageResource(R.drawable.image_p30_night);
                        }
                    }

                    // Above 30 the p10 set by the >=10 check is cleared again, so code 31 shows no
                    // icon.
                    if(apngimage>30){
                        startImage.setImageResource(0);
                    }

                }catch (Exception ignored){}

                // The index check uses the name list only. A summa list shorter than the name list
                // throws, and the outer catch leaves the title unset.
                if(position<=zakaz_param_name_list.size()){
                    String zakaz_pm=zakaz_param_summa_list.elementAt(position).toString();
                    // A price starting with "@" means no price is shown, only the name.
                    if(zakaz_pm.indexOf("@")==0){
                        tmplg2.setText(Html.fromHtml(zakaz_param_name_list.elementAt(position).toString()));
                    }else{
                        // The name is parsed as HTML, so markup in it is rendered. Example: name
                        // "Luggage", price "20" gives "Luggage 20₴", with the price in small blue
                        // text.
                        tmplg2.setText(Html.fromHtml(zakaz_param_name_list.elementAt(position).toString()+" <font color='#2E86C1'><small>"+zakaz_pm+"</small><small>\u20B4</small></font>"));
                    }
                }
            }catch(Exception ignored){}
            return row;
        }
        };
        lv.setAdapter(la);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parentAdapter, View view, int pos, long id) {
                // Skips clicks that map to no row (-1).
                if(pos!=-1){
                    try{
                        zakaz_param_change=true;
                        String zakaz_param_active=zakaz_param_active_list.get(pos).toString();
                        // Toggles the flag, writing only "0" or "1" back, so later checks on the
                        // leading "1" stay consistent.
                        if(zakaz_param_active.indexOf("1")==0){
                            zakaz_param_active_list.set(pos, "0");
                        }else{
                            zakaz_param_active_list.set(pos, "1");
                        }
                        // Redraws the rows so the checkmark follows the new flag at once.
                        la.notifyDataSetChanged();
                    }catch(Exception ignored){}
                }
            }
        });

        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reload only when an option was toggled in this dialog. zakaz_doplata is zeroed
                // first, so the reload and get_zakaz_xml(0) start from 0.
                if(zakaz_param_change){
                    zakaz_doplata=0;
                    reload_zakaz_param();
                    get_zakaz_xml(0);
                }

                // Only OK saves the remark. Cancel and outside taps drop the text typed in this
                // dialog.
                zakaz_remark=remark2.getText().toString();

                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(remark2.getWindowToken(), 0);
                builder.dismiss();
            }
        });

        // Runs on back press or an outside tap. It reloads on a change like OK, but does not save
        // the remark.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface p1) {
                if(zakaz_param_change){
                    zakaz_doplata=0;
                    reload_zakaz_param();
                    get_zakaz_xml(0);
                }

                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(remark2.getWindowToken(), 0);
            }
        });

        // Runs on every close path, including builder.dismiss() from OK and after a cancel.
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface p1) {
                if(zakaz_param_change){
                    zakaz_doplata=0;
                    reload_zakaz_param();
                    get_zakaz_xml(0);
                }

                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(remark2.getWindowToken(), 0);
            }
        });

        // Transparent window, so only the inflated layout's own background is visible instead of
        // the default dialog frame.
        builder.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // An outside tap counts as a cancel, so it goes through the cancel listener and then the
        // dismiss listener.
        builder.setCanceledOnTouchOutside(true);
        builder.setView(v);
        builder.show();
    }
}
