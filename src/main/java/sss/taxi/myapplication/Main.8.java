package sss.taxi.myapplication;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import com.google.android.gms.maps.OnMapReadyCallback;
import java.util.Vector;

public class Main extends FragmentActivity implements OnMapReadyCallback {
    public static SharedPreferences settings;
    ImageView image;


   //*****
    public static float theme_elevation = 13;

//**** data

    public static ImageView param_image;   //изображение кол-ва параметров
    public static ImageView dialog_image;   //изображение в диалоге

    public static boolean pay_view;


    //*** параметры заказа

    public static  Vector zakaz_param_name_list;     //имена опций
    /**
     * Holds strings "0" or "1" by index, parallel to zakaz_param_name_list. Both lists must be the
     * same length.
     */
    public static  Vector zakaz_param_active_list;   //состояние опций:   0- выкл; 1 - вкл
    /**
     * Each active name is followed by "~~", including the last one.
     */
    public static String zakaz_param="";             //  список активных параметров через ~~
    public static int zakaz_param_count=0;           //  количество активных параметров

    /**
     * Image shown for each active-option count, 1 through 9.
     */
    public static  int theme_image_param1 =  R.drawable.image_param1_day;    // когда есть 1 параметр
    public static  int theme_image_param2 =  R.drawable.image_param2_day;    // когда есть 2 параметр
    public static  int theme_image_param3 =  R.drawable.image_param3_day;    // когда есть 3 параметр
    public static  int theme_image_param4 =  R.drawable.image_param4_day;    // когда есть 4 параметр
    public static  int theme_image_param5 =  R.drawable.image_param5_day;    // когда есть 5 параметр
    public static  int theme_image_param6 =  R.drawable.image_param6_day;    // когда есть 6 параметр
    public static  int theme_image_param7 =  R.drawable.image_param7_day;    // когда есть 7 параметр
    public static  int theme_image_param8 =  R.drawable.image_param8_day;    // когда есть 8 параметр
    public static  int theme_image_param9 =  R.drawable.image_param9_day;    // когда есть 9 параметр

    //*****   настройки кнопок
    public static int  theme_button_cancel_color = R.drawable.button_color_gray;
    public static int  theme_button_cancel_text= Color.BLACK;
    public static int  theme_button_active_color = R.drawable.button_color_yellow;
    public static int  theme_button_active_text= Color.BLACK;
    public static int  theme_param_fon_color = R.drawable.param_fon_sky;
    public static int  theme_param_fon_deactive = R.drawable.param_fon_deactive;




    public static String my_id = "";

//****************************************************************************************************

    public static int CALL_PERMISSION_CODE = 3;

    public static String zakaz_id ="";          //текущий вызванный заказ
    public static String zakaz_car_code ="";    //текущий вызванный заказ
    public static String zakaz_car_mobil ="";   //текущий вызванный заказ

    /**
     * Snapshot of the order the call is placed for, taken in car_call_click and sent with the call
     * report.
     */
    public static String zakaz_id_now ="";         //текущий открытый заказ
    public static String zakaz_car_mobil_now ="";  //текущий открытый заказ
    public static String zakaz_car_code_now ="";   //текущий открытый заказ

    /**
     * 0 Russian, 1 Ukrainian, 2 English. Any other value leaves the texts built from it empty.
     */
    public static int my_lang=1;                  //язык приложения
    public static boolean Theme_Day=true;         //определяет день или ночь


    //****************************************************************************************************
    //****************************************************************************************************

    public void show_user_photo(Bitmap photo, String zakaz_car_mobile) {
        final AlertDialog builder = new AlertDialog.Builder(this).create();
        LayoutInflater inflater = getLayoutInflater();
        final View dialogLayout = inflater.inflate(R.layout.car_layout, null);

        Button button_yes =  (Button) dialogLayout.findViewById(R.id.button_yes);
        ImageView user_photo = (ImageView)dialogLayout. findViewById(R.id.user_photo);
        TextView title = (TextView) dialogLayout.findViewById(R.id.title);

        user_photo.setImageDrawable(createRoundImageWithBorder(photo,30));
        button_yes.setBackgroundResource(theme_button_active_color);
        button_yes.setTextColor(theme_button_active_text);


        try {
            // View.setElevation takes pixels, so theme_elevation is 13 px whatever the screen
            // density. A failure here is ignored and the dialog still shows.
            button_yes.setElevation(theme_elevation);
            // With the default state-list animator removed, the press animation cannot replace the
            // fixed elevation set above.
            button_yes.setStateListAnimator(null);
        }catch (Exception e){}
        // The text is parsed as HTML, so markup in the string is rendered and stray '<' or '&'
        // characters may not show literally.
        title.setText(Html.fromHtml(zakaz_car_mobile));
        button_yes.setText("ОК");
        button_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                builder.dismiss();
            }
        });

        // A transparent window background lets the inflated layout's own background stand in for
        // the default dialog frame.
        builder.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        builder.setCanceledOnTouchOutside(true);
        builder.setView(dialogLayout);
        builder.show();
    }

    /**
     * Any exception from show_car_message is swallowed, so a failed open does nothing visible.
     */
    public void car_message_click() {
        try{
        show_car_message();
        }catch (Exception e){}
    }

    public void car_call_click() {
        try{
        String msg="";
        // The text is chosen by my_lang and shown only when no driver number is known.
        if (my_lang==0){msg="Номер водителя не определен.";}
        if (my_lang==1){msg="Номер водія не визначено."; }
        if (my_lang==2){msg="The driver's number is not defined."; }
        if (zakaz_car_mobil.length()>0){
            // Copy the called order into the "_now" fields before dialing, because call_phone_show
            // reports the "_now" values, not these. The copy happens even when permission is
            // missing and no call is made.
            zakaz_id_now =zakaz_id;
            zakaz_car_mobil_now =zakaz_car_mobil;
            zakaz_car_code_now =zakaz_car_code;
            call_phone_show(zakaz_car_mobil);
        }else{ show_msg(msg);}
        }catch (Exception e){}
    }

    public void call_phone_show(String phoneno_call) {
        try{
        // ACTION_CALL dials without the dialer's confirmation and needs the CALL_PHONE runtime
        // permission. Without it only the request is sent and nothing is dialed or reported, so
        // the user has to tap again.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) { //no permission
            ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.CALL_PHONE}, CALL_PERMISSION_CODE);
            Log.d(">>>>>>>ERROR", "Permission IMEI Not Granted");
        }else{
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + phoneno_call));
            // звоним водителю
            startActivity(intent);
            // This is reported only after startActivity returns. If the call cannot start, the
            // exception skips this line and the server gets nothing.
            send_cmd("sys_client_car_call|<id>"+my_id +"</id><zakaz_id>"+ zakaz_id_now +"</zakaz_id><mobil>"+ zakaz_car_mobil_now +"</mobil><car>"+ zakaz_car_code_now +"</car>");
        }}catch (Exception e){}
    }

    /**
     * Dialog offering a message or a call to the driver. Its touched choice runs car_message_click
     * or car_call_click and closes the dialog.
     */
    public void show_car_connect() {
        final AlertDialog builder = new AlertDialog.Builder(this).create();
        LayoutInflater inflater = getLayoutInflater();
        final View dialogLayout = inflater.inflate(R.layout.call_layout, null);

        Button button_no = (Button) dialogLayout.findViewById(R.id.button_no);

        button_no.setBackgroundResource(theme_button_active_color);
        button_no.setTextColor(theme_button_active_text);


            try {
            button_no.setElevation(theme_elevation);
            button_no.setStateListAnimator(null);
        }catch (Exception e){}

        TextView title = (TextView) dialogLayout.findViewById(R.id.title);

        final LinearLayout message_fon=(LinearLayout) dialogLayout.findViewById(R.id.message_fon);
        final ImageView message_image= (ImageView) dialogLayout.findViewById(R.id.message_image);
        TextView message_info= (TextView) dialogLayout.findViewById(R.id.message_info);

        final LinearLayout call_fon=(LinearLayout) dialogLayout.findViewById(R.id.call_fon);
        final ImageView call_image= (ImageView) dialogLayout.findViewById(R.id.call_image);
        TextView call_info= (TextView) dialogLayout.findViewById(R.id.call_info);

        String msg="";
        if (my_lang==0){message_info.setText("Сообщение");  call_info.setText("Позвонить"); msg="Связь с водителем";}
        if (my_lang==1){message_info.setText("Повідомлення");   call_info.setText("Набрати"); msg="Зв'язок із водієм";}
        if (my_lang==2){message_info.setText("Message");   call_info.setText("Call"); msg="Communication with the driver";}


        message_image.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true on ACTION_DOWN is what makes the view receive the matching
                // ACTION_UP. Other actions, ACTION_CANCEL included, return false and leave the
                // pressed highlight in place.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (Theme_Day) {
                        message_fon.setBackgroundResource(theme_param_fon_color);
                        call_fon.setBackgroundResource(theme_param_fon_deactive);
                        message_image.setImageResource(R.drawable.img_car_message_down_day);
                    }else{
                        message_fon.setBackgroundResource(theme_param_fon_color);
                        call_fon.setBackgroundResource(theme_param_fon_deactive);
                        message_image.setImageResource(R.drawable.img_car_message_down_day);
                    }

                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {

                    if (Theme_Day) {
                        message_fon.setBackgroundResource(theme_param_fon_deactive);
                        call_fon.setBackgroundResource(theme_param_fon_deactive);
                        message_image.setImageResource(R.drawable.img_car_message_day);
                    }else{
                        message_fon.setBackgroundResource(theme_param_fon_deactive);
                        call_fon.setBackgroundResource(theme_param_fon_deactive);
                        message_image.setImageResource(R.drawable.img_car_message_day);
                    }


                    // The action fires on any ACTION_UP, even if the finger slid off the view. The
                    // dialog is closed after the action starts.
                    car_message_click();
                    builder.dismiss();
                    return true;
                } else return false;
            }
        });

        // The label repeats the icon's handler, so touching either the text or the icon gives the
        // same highlight and action.
        message_info.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    if (Theme_Day) {
                        message_fon.setBackgroundResource(theme_param_fon_color);
                        call_fon.setBackgroundResource(theme_param_fon_deactive);
                        message_image.setImageResource(R.drawable.img_car_message_down_day);
                    }else{
                        message_fon.setBackgroundResource(theme_param_fon_color);
                        call_fon.setBackgroundResource(theme_param_fon_deactive);
                        message_image.setImageResource(R.drawable.img_car_message_down_day);
                    }

                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {

                    if (Theme_Day) {
                        message_fon.setBackgroundResource(theme_param_fon_deactive);
                        call_fon.setBackgroundResource(theme_param_fon_deactive);
                        message_image.setImageResource(R.drawable.img_car_message_day);
                    }else{
                        message_fon.setBackgroundResource(theme_param_fon_deactive);
                        call_fon.setBackgroundResource(theme_param_fon_deactive);
                        message_image.setImageResource(R.drawable.img_car_message_day);
                    }


                    car_message_click();
                    builder.dismiss();
                    return true;
                } else return false;
            }
        });

        // The call icon and its label mirror the message pair, but they highlight call_fon and
        // start car_call_click.
        call_image.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    if (Theme_Day) {
                        message_fon.setBackgroundResource(theme_param_fon_deactive);
                        call_fon.setBackgroundResource(theme_param_fon_color);
                        call_image.setImageResource(R.drawable.img_car_call_down_day);
                    }else{
                        message_fon.setBackgroundResource(theme_param_fon_deactive);
                        call_fon.setBackgroundResource(theme_param_fon_color);
                        call_image.setImageResource(R.drawable.img_car_call_down_day);
                    }


                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {

                    if (Theme_Day) {
                        message_fon.setBackgroundResource(theme_param_fon_deactive);
                        call_fon.setBackgroundResource(theme_param_fon_deactive);
                        call_image.setImageResource(R.drawable.img_car_call_day);
                    }else{
                        message_fon.setBackgroundResource(theme_param_fon_deactive);
                        call_fon.setBackgroundResource(theme_param_fon_deactive);
                        call_image.setImageResource(R.drawable.img_car_call_day);
                    }


                    car_call_click();
                    builder.dismiss();
                    return true;
                } else return false;
            }
        });

        call_info.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {


                    if (Theme_Day) {
                        message_fon.setBackgroundResource(theme_param_fon_deactive);
                        call_fon.setBackgroundResource(theme_param_fon_color);
                        call_image.setImageResource(R.drawable.img_car_call_down_day);
                    }else{
                        message_fon.setBackgroundResource(theme_param_fon_deactive);
                        call_fon.setBackgroundResource(theme_param_fon_color);
                        call_image.setImageResource(R.drawable.img_car_call_down_day);
                    }

                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {

                    if (Theme_Day) {
                        message_fon.setBackgroundResource(theme_param_fon_deactive);
                        call_fon.setBackgroundResource(theme_param_fon_deactive);
                        call_image.setImageResource(R.drawable.img_car_call_day);
                    }else{
                        message_fon.setBackgroundResource(theme_param_fon_deactive);
                        call_fon.setBackgroundResource(theme_param_fon_deactive);
                        call_image.setImageResource(R.drawable.img_car_call_day);
                    }


                    car_call_click();
                    builder.dismiss();

                    return true;
                } else return false;
            }
        });


        title.setText(Html.fromHtml(msg));
        button_no.setText("ОК");

        button_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                builder.dismiss();
            }
        });

        builder.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        builder.setCanceledOnTouchOutside(true);
        builder.setView(dialogLayout);
        builder.show();
    }
    //***************************************************************************
    public void show_exit() {
        final AlertDialog builder = new AlertDialog.Builder(this).create();
        LayoutInflater inflater = getLayoutInflater();
        final View dialogLayout = inflater.inflate(R.layout.dialog_layout, null);

        Button button_no = (Button) dialogLayout.findViewById(R.id.button_no);
        Button button_yes =  (Button) dialogLayout.findViewById(R.id.button_yes);

        button_yes.setBackgroundResource(theme_button_active_color);
        button_yes.setTextColor(theme_button_active_text);

        button_no.setBackgroundResource(theme_button_cancel_color);
        button_no.setTextColor(theme_button_cancel_text);


        try {
            button_yes.setElevation(theme_elevation);
            button_no.setElevation(theme_elevation);

            button_yes.setStateListAnimator(null);
            button_no.setStateListAnimator(null);
        }catch (Exception e){}


        // This static field is reassigned to the newest dialog's image view each time such a
        // dialog is built. Resource id 0 clears the image before the view is hidden.
        dialog_image= (ImageView) dialogLayout.findViewById(R.id.image);
        dialog_image.setImageResource(0);
        dialog_image.setVisibility(View.GONE);

        TextView message = (TextView) dialogLayout.findViewById(R.id.message);
        TextView title = (TextView) dialogLayout.findViewById(R.id.title);
        title.setVisibility(View.GONE);

        String msg="";
        String yes="";
        String no="";
        if (my_lang==0){msg="Закрыть приложение?"; yes="Закрыть"; no="Нет";}
        if (my_lang==1){msg="Закрити додаток?"; yes="Закрити"; no="Ні";}
        if (my_lang==2){msg="To close the application?"; yes="Close"; no="No";}

        message.setText(Html.fromHtml(msg));
        button_yes.setText(yes);
        button_no.setText(no);

        button_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The service is stopped first. moveTaskToBack and finish run next, and
                // System.exit(0) then ends the whole process, so nothing after it in this handler
                // runs.
                stopService(new Intent(getApplicationContext(), MyService.class));
                moveTaskToBack(true);
                finish();  //closes the current activity which is "this" activity.
                System.runFinalizersOnExit(true);
                System.exit(0);
                builder.dismiss();
            }
        });

        button_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                builder.dismiss();
            }
        });

        builder.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        builder.setCanceledOnTouchOutside(true);
        builder.setView(dialogLayout);
        builder.show();

    }

    /**
     * Same as show_exit, but the message first says the driver was notified.
     */
    public void show_entry_exit() {
        final AlertDialog builder = new AlertDialog.Builder(this).create();
        LayoutInflater inflater = getLayoutInflater();
        final View dialogLayout = inflater.inflate(R.layout.dialog_layout, null);

        Button button_no = (Button) dialogLayout.findViewById(R.id.button_no);
        Button button_yes =  (Button) dialogLayout.findViewById(R.id.button_yes);

        button_yes.setBackgroundResource(theme_button_active_color);
        button_yes.setTextColor(theme_button_active_text);

        button_no.setBackgroundResource(theme_button_cancel_color);
        button_no.setTextColor(theme_button_cancel_text);



        try {
            button_yes.setElevation(theme_elevation);
            button_no.setElevation(theme_elevation);

            button_yes.setStateListAnimator(null);
            button_no.setStateListAnimator(null);
        }catch (Exception e){}


        dialog_image= (ImageView) dialogLayout.findViewById(R.id.image);
        dialog_image.setImageResource(0);
        dialog_image.setVisibility(View.GONE);

        TextView message = (TextView) dialogLayout.findViewById(R.id.message);
        TextView title = (TextView) dialogLayout.findViewById(R.id.title);
        title.setVisibility(View.GONE);

        String msg="";
        String yes="";
        String no="";
        if (my_lang==0){msg="Водитель уведомлен.<br>Счастливого пути.<br><br>Закрыть приложение?"; yes="Закрыть"; no="Нет";}
        if (my_lang==1){msg="Водія повідомлено.<br>Щасливої дороги.<br><br>Закрити додаток?"; yes="Закрити"; no="Ні";}
        if (my_lang==2){msg="The driver has been notified.<br>Have a good trip.<br><br>To close the application?"; yes="Close"; no="No";}

        message.setText(Html.fromHtml(msg));
        button_yes.setText(yes);
        button_no.setText(no);


        button_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stopService(new Intent(getApplicationContext(), MyService.class));
                moveTaskToBack(true);
                finish();  //closes the current activity which is "this" activity.
                System.runFinalizersOnExit(true);
                System.exit(0);
                builder.dismiss();
            }
        });

        button_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                builder.dismiss();
            }
        });

        builder.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        builder.setCanceledOnTouchOutside(true);
        builder.setView(dialogLayout);
        builder.show();
    }

    //*****************************************************************************************************************************

    @Override
    public void onBackPressed(){
        // While the pay panel is visible, Back only hides it. Otherwise it asks whether to exit.
        if (pay_view){show_pay_visible(false);}
        else {
            //**** диалог закрытия приложения
            show_exit();
        }}

    //***************************************************
public static void clear_zakaz_param(){
    // This resets the count and the joined string and sets every flag to "0". The loop runs over
    // the name list's size, so a shorter flag list throws partway and the error is swallowed.
    // param_image is left as it is.
    zakaz_param_count =0;
    try {

        zakaz_param = "";
        for (int i = 0; i < zakaz_param_name_list.size(); i++) {
            zakaz_param_active_list.set(i, "0");
        }
    }catch (Exception e){}
}

public static void reload_zakaz_param(){
        // The count is reset outside the try, so it reads 0 even when the lists are null. An
        // exception inside the loop keeps the partial string and count and skips the image update
        // below.
        zakaz_param_count =0;
        try {
            zakaz_param = "";

            for (int i = 0; i < zakaz_param_name_list.size(); i++) {
                // A flag counts as active only when its string starts with "1", so "1" or "10"
                // count but "01" or " 1" do not. Example: names [A, B, C] with flags ["1", "0",
                // "1"] give zakaz_param "A~~C~~" and a count of 2.
                int t = zakaz_param_active_list.get(i).toString().indexOf("1");
                if (t == 0) {
                    zakaz_param = zakaz_param + zakaz_param_name_list.get(i).toString() + "~~";
                    zakaz_param_count++;
                }
            }

        // Exactly one image branch applies: 0 shows the empty-options image, 1 to 9 show
        // theme_image_param1..9.
        if (zakaz_param_count==0){
            if (Theme_Day) {
        param_image.setImageResource(R.drawable.image_param_day);
    }else{param_image.setImageResource(R.drawable.image_param_night);}}

            if (zakaz_param_count==1){
                if (Theme_Day) {
                    param_image.setImageResource(theme_image_param1);
                }else{param_image.setImageResource(theme_image_param1);}}

            if (zakaz_param_count==2){
                if (Theme_Day) {
                    param_image.setImageResource(theme_image_param2);
                }else{param_image.setImageResource(theme_image_param2);}}

            if (zakaz_param_count==3){
                if (Theme_Day) {
                    param_image.setImageResource(theme_image_param3);
                }else{param_image.setImageResource(theme_image_param3);}}

            if (zakaz_param_count==4){
                if (Theme_Day) {
                    param_image.setImageResource(theme_image_param4);
                }else{param_image.setImageResource(theme_image_param4);}}

            if (zakaz_param_count==5){
                if (Theme_Day) {
                    param_image.setImageResource(theme_image_param5);
                }else{param_image.setImageResource(theme_image_param5);}}

            if (zakaz_param_count==6){
                if (Theme_Day) {
                    param_image.setImageResource(theme_image_param6);
                }else{param_image.setImageResource(theme_image_param6);}}

            if (zakaz_param_count==7){
                if (Theme_Day) {
                    param_image.setImageResource(theme_image_param7);
                }else{param_image.setImageResource(theme_image_param7);}}

            if (zakaz_param_count==8){
                if (Theme_Day){
                    param_image.setImageResource(theme_image_param8);
                }else{param_image.setImageResource(theme_image_param8);}}

            if (zakaz_param_count==9){
                if (Theme_Day){
                    param_image.setImageResource(theme_image_param9);
                }else{param_image.setImageResource(theme_image_param9);}}

            // Any count above 9 reuses the nine-option image.
            if (zakaz_param_count>9){
                param_image.setImageResource(theme_image_param9);}

}catch (Exception e){}}

/**
 * commit() writes synchronously on the calling thread. Its success result is ignored, and if
 * settings is null the value is silently not saved.
 */
public static void save_param(String key,String value){
        try {
            SharedPreferences.Editor editor_save = settings.edit();
            editor_save.putString(key,value);
            editor_save.commit();
        }catch (Exception e){}
}



}
